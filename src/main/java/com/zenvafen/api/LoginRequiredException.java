/*
 * Marks a reply whose failed status came with an invalid token; the message text is fixed.
 */
package com.zenvafen.api;

public class LoginRequiredException extends Exception {

    @Override
    public String getMessage() {
        return "Login required";
    }
}
