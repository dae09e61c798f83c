// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError (not served by any registry
// here): a Graph response's error.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
