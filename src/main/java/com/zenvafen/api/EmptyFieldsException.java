package com.zenvafen.api;

import org.json.JSONArray;

/**
 * Status "emptyFields": the server names the required parameters it did not receive. A missing
 * token means the session is gone, so that case forces a logout.
 */
public class EmptyFieldsException extends Exception {
    private final JSONArray fields;

    public EmptyFieldsException(JSONArray fields) {
        super("Empty fields: " + fields);
        this.fields = fields != null ? fields : new JSONArray();
    }

    public boolean isForceLogout() {
        for (int i = 0; i < fields.length(); i++) {
            if ("token".equals(fields.optString(i)))
                return true;
        }
        return false;
    }
}
