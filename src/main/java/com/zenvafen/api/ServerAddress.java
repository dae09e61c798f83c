package com.zenvafen.api;

/**
 * The address setting: when the system property api.server is set (e.g. http://127.0.0.1:8111),
 * it replaces the scheme and host of a server URL; unset, the URL stays as written.
 */
public final class ServerAddress {
    private ServerAddress() {
    }

    public static String resolve(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty())
            return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
