// Stand-in for the Facebook SDK's com.facebook.GraphResponse (not served by any registry here).
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    /**
     * The SDK exposes this through getJSONObject.
     */
    final JSONObject body;
    private final FacebookRequestError error;

    GraphResponse(JSONObject body, FacebookRequestError error) {
        this.body = body;
        this.error = error;
    }

    /** null when the request succeeded */
    public FacebookRequestError getError() {
        return error;
    }
}
