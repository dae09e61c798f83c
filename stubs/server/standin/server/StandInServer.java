// Stand-in for the app's backend (its real server can't be had here): a JDK-only HTTP server on
// 127.0.0.1 answering the app's /tictalk/*.php endpoints, serving uploaded files, and answering
// Facebook's Graph /me and /me/friends for accounts a test registers with addFacebookAccount.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static standin.server.Json.obj;

public final class StandInServer {
    public static final int PAGE_SIZE = Backend.PAGE_SIZE;

    private record FacebookAccount(String accessToken, String id, String name, String email, String birthday,
                                   String about, List<String> friendIds) {
    }

    private final Backend backend = new Backend(this::getBaseUrl);
    private final Map<String, FacebookAccount> facebookById = new LinkedHashMap<>();
    private final Map<String, String> facebookPictures = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8111);
        System.out.println("Stand-in server listening at " + s.getBaseUrl());
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        ExecutorService running;
        synchronized (this) {
            running = executor;
        }
        if (running == null)
            return;
        // Requests already being answered are answered; later ones are turned away unread, which
        // resets their connections. A connection closed after its request was read, with no answer,
        // would leave the client waiting until its 30 s timeout (Ion reports no clean close before
        // the response).
        running.shutdown();
        try {
            running.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Registers a Facebook account with the Graph stand-in. birthday is in Graph's MM/dd/yyyy
     * form; about is returned as both "about" and "bio". Friendship is mutual, and /me/friends
     * lists only friends that are registered here too.
     */
    public synchronized void addFacebookAccount(String accessToken, String id, String name, String email,
                                                String birthday, String about, String... friendIds) {
        facebookById.put(id, new FacebookAccount(accessToken, id, name, email, birthday, about, Arrays.asList(friendIds)));
    }

    /** The time zone stored for a user (register.php, updateTimeZone.php); no endpoint returns it. */
    public String timeZoneOf(String userId) {
        return backend.timeZoneOf(userId);
    }

    /** Gives a registered Facebook account a profile picture, served by this server. */
    public synchronized void setFacebookPicture(String id, byte[] image, String contentType) {
        facebookPictures.put(id, backend.storeFile(contentType, image));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/tictalk/files/")) {
                Backend.StoredFile file = backend.file(path.substring("/tictalk/files/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType(), file.data());
                }
            } else if (path.startsWith("/tictalk/") && path.endsWith(".php")
                    && Backend.ENDPOINTS.contains(path.substring("/tictalk/".length(), path.length() - ".php".length()))) {
                String endpoint = path.substring("/tictalk/".length(), path.length() - ".php".length());
                Map<String, Object> answer = backend.handle(endpoint, Form.parse(exchange));
                sendJson(exchange, 200, answer);
            } else {
                String graphPath = path.replaceFirst("^/v\\d+\\.\\d+/", "/");
                if (graphPath.equals("/me") || graphPath.equals("/me/friends")) {
                    graph(exchange, graphPath, Form.parse(exchange));
                } else {
                    sendJson(exchange, 404, obj("status", "failed", "message", "Not found: " + path));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, obj("status", "failed", "message", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void graph(HttpExchange exchange, String path, Form form) throws IOException {
        String token = form.get("access_token");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.contains(" ")) token = auth.substring(auth.indexOf(' ') + 1).trim();
        Map<String, Object> answer;
        int status = 200;
        synchronized (this) {
            FacebookAccount me = null;
            for (FacebookAccount a : facebookById.values()) {
                if (a.accessToken().equals(token)) me = a;
            }
            if (me == null) {
                status = 400;
                answer = obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190));
            } else if (path.equals("/me")) {
                answer = profile(me, form.get("fields"));
            } else {
                List<Object> friends = new ArrayList<>();
                for (FacebookAccount other : facebookById.values()) {
                    if (other != me && (me.friendIds().contains(other.id()) || other.friendIds().contains(me.id()))) {
                        friends.add(obj("id", other.id(), "name", other.name()));
                    }
                }
                answer = obj("data", friends, "summary", obj("total_count", friends.size()));
            }
        }
        sendJson(exchange, status, answer);
    }

    private Map<String, Object> profile(FacebookAccount a, String fields) {
        Map<String, Object> out = obj("id", a.id());
        for (String field : (fields == null || fields.isEmpty() ? "id,name" : fields).split(",")) {
            String f = field.trim();
            switch (f.contains(".") ? f.substring(0, f.indexOf('.')) : f) {
                case "name" -> out.put("name", a.name());
                case "email" -> putIfSet(out, "email", a.email());
                case "birthday" -> putIfSet(out, "birthday", a.birthday());
                case "about" -> putIfSet(out, "about", a.about());
                case "bio" -> putIfSet(out, "bio", a.about());
                case "picture" -> {
                    String fileId = facebookPictures.get(a.id());
                    if (fileId != null) out.put("picture", obj("data", obj("url", backend.fileUrl(fileId), "is_silhouette", false)));
                }
                default -> { }
            }
        }
        return out;
    }

    private static void putIfSet(Map<String, Object> out, String key, String value) {
        if (value != null && !value.isEmpty()) out.put(key, value);
    }

    private static void sendJson(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // No connection is kept for a next request: a client that reused one after stop() closed it
        // would get no answer (Ion reports a close before any response only at its 30 s timeout).
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
