/*
 * Holds the outcome of one API call: the parsed JSON and its data parts, the status, token,
 * message and server time, and any exception from transport or parsing. Setters return this so the
 * parser and callback can fill it by chaining. Success and the error text are both derived from
 * the status and the exception together.
 */
package com.zenvafen.api;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {
    private JSONObject json;
    private JSONObject extraJson;
    private JSONArray array;
    private String status;
    private String token;
    private String message;
    private String raw;
    private long serverTime;

    private Exception exception;

    public ApiResponse setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public ApiResponse setArray(JSONArray array) {
        this.array = array;
        return this;
    }

    public ApiResponse setExtra(JSONObject json) {
        this.extraJson = json;
        return this;
    }

    public ApiResponse setRaw(String raw) {
        this.raw = raw;
        return this;
    }

    public ApiResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public ApiResponse setException(Exception exception) {
        this.exception = exception;
        return this;
    }

    public ApiResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getExtra() {
        return extraJson;
    }

    public JSONArray getArray() {
        return array;
    }

    public Exception getException() {
        return exception;
    }

    public String getToken() {
        return token;
    }

    public long getServerTime() {
        return serverTime;
    }

    public ApiResponse setServerTime(long serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    public ApiResponse setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The server's message wins over the exception text. For example, after a timeout
     * ResponseCallback sets a localized message, and that message is returned instead of the
     * timeout's own text.
     */
    public String getErrorMessage() {
        if (!TextUtils.isEmpty(message))
            return message;
        if (exception != null)
            return exception.getMessage();
        return null;

    }

    /**
     * Success needs both a status of "success", compared ignoring case, and no exception. A body
     * reading "success" still counts as failed once an exception has been attached.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status) && exception == null;
    }

    /**
     * Returns the raw response text
     */
    @Override
    public String toString() {
        // Appending "" turns a null raw body into the text "null" rather than returning null.
        return raw + "";
    }
}
