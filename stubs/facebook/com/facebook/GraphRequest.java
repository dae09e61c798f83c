// Stand-in for the Facebook SDK's com.facebook.GraphRequest (not served by any registry here): the
// my-friends request asks Graph's /me/friends at the address setting (api.server) and hands the
// first page's "data" array to the callback on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.zenvafen.api.ServerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class GraphRequest {

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONArrayCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Returns nothing, where the SDK returns the GraphRequestAsyncTask it starts.
     */
    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = get();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response.body == null ? null : response.body.optJSONArray("data"), response);
                    }
                });
            }
        }).start();
    }

    private GraphResponse get() {
        try {
            URL url = new URL(ServerAddress.resolve("https://graph.facebook.com/me/friends")
                    + "?access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                        : connection.getErrorStream();
                JSONObject body = new JSONObject(read(in));
                JSONObject error = body.optJSONObject("error");
                return new GraphResponse(body, error == null ? null : new FacebookRequestError(error.optString("message")));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // A failure becomes an error carrying only the exception's text; the SDK's error also
            // keeps the exception, through getException.
            return new GraphResponse(null, new FacebookRequestError(e.toString()));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
