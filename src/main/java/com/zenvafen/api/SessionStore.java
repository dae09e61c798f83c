/*
 * Keeps the session token and the current user as strings in a private preferences file. Every
 * write uses commit, which writes synchronously and returns whether it succeeded, and that result
 * is passed back to the caller.
 */
package com.zenvafen.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvafen.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStore {
    final ApiClient client;

    protected SessionStore(ApiClient client) {
        this.client = client;
    }

    private SharedPreferences getPrefs() {
        return client.context.getSharedPreferences("tt_session", Context.MODE_PRIVATE);
    }

    public boolean saveToken(String token) {
        return getPrefs().edit().putString("token", token).commit();
    }

    public boolean saveUser(User user) {
        boolean ok;
        // Saving a null user clears both the user and the token instead of storing an empty entry.
        if (user == null)
            return clearSession();

        JSONObject json = user.toJson();
        // If the user cannot be converted to JSON, nothing is written and false is returned.
        if (json == null)
            ok = false;
        else
            ok = getPrefs().edit().putString("user", json.toString()).commit();
        return ok;
    }

    public boolean clearSession() {
        return getPrefs().edit().remove("user").remove("token").commit();

    }

    public User loadUser() {
        User user = null;
        String userJson = getPrefs().getString("user", null);
        if (userJson != null) {
            try {
                // Stored text that is not valid JSON is logged and treated as no saved user.
                user = User.fromJson(new JSONObject(userJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    public String loadToken() {
        return getPrefs().getString("token", null);
    }
}
