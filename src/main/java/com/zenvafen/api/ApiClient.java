package com.zenvafen.api;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Token and last server time are static, so every client instance shares one session.
 */
public abstract class ApiClient {
    private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public final SessionStore session = new SessionStore(this);

    final protected Context context;


    boolean cancelled = false;
    boolean paused = false;

    ArrayList<ResponseCallback> pendingCallbacks = new ArrayList<>();

    static String sessionToken = null;
    static long lastServerTime = 0;

    protected ApiClient(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        this.context = context;

        // Restore the saved session token
        if (TextUtils.isEmpty(sessionToken)) {
            // Only a client created while the token is empty reads it from preferences. Later
            // clients reuse the static value.
            sessionToken = session.loadToken();
        }

        if (context instanceof ApiListener) {
            ApiListener apiListener = (ApiListener) context;
            // Runs before any subclass constructor body, so the listener receives a partly built
            // client.
            apiListener.onAttach(this);
        }
    }
    protected static void setSessionToken(String sessionToken) {
        ApiClient.sessionToken = sessionToken;
    }

    protected static String getSessionToken() {
        return sessionToken;
    }


    /**
     * Pause all incoming callbacks; they are queued until resume().
     */
    public void pause() {
        paused = true;
    }

    /**
     * Resume all incoming callbacks.
     */
    public void resume() {
        paused = false;
        // Call pending callbacks
        for (ResponseCallback callback: pendingCallbacks) {
            // deliver replays the stored result through onCompleted, which now runs the full handling
            // because paused is false.
            callback.deliver();
        }
        pendingCallbacks.clear();
    }

    public void cancel() {
        // cancelled is never reset here, so every later response to this client is dropped.
        cancelled = true;
        pendingCallbacks.clear();
    }

}
