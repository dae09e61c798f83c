package com.zenvafen.api;

/**
 * Implemented by a Context that wants every ApiClient built on it.
 */
public interface ApiListener {

    /**
     * Called when a new api client is created with this context.
     */
    void onAttach(ApiClient client);

}
