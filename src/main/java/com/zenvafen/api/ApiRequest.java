/*
 * Builds one multipart HTTP request with the Ion library and parses the reply into an ApiResponse.
 * The constructor opens the builder for the method and resolved URL, then attaches the session
 * token and device serial. addParam, addFile and setDataKey chain onto that builder, and then one
 * of execute (asynchronous, through a ResponseCallback) or executeSync sends it. Both send methods
 * drop the builder, so a request object can be sent only once.
 */
package com.zenvafen.api;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.zenvafen.DebugLog;
import com.zenvafen.device.DeviceInfo;

import java.io.File;

public class ApiRequest {
    final ApiClient client;
    final private String path;
    private String dataKey;
    private Builders.Any.M pending = null;

    public ApiRequest(ApiClient client, String method, String path) {
        this.client = client;
        dataKey = null;
        this.path = path;
        // ServerAddress turns the relative path into a full URL, and every later parameter and
        // file is attached to this one builder.
        pending = (Builders.Any.M)Ion.with(client.context).load(method, ServerAddress.resolve(path));
        DebugLog.log("TT_REQUEST", method + " " + path);
        addParam("token", client.getSessionToken());
        addParam("phoneSerialNumber", DeviceInfo.getDeviceSerial());
    }

    /**
     * Null values are skipped, so the field is left out rather than sent as the text "null". Other
     * values go through String.valueOf, and the token's value is masked in the log.
     */
    public ApiRequest addParam(String param, Object value) {
        if (value != null) {
            pending.setMultipartParameter(param, String.valueOf(value));
            DebugLog.log("TT_REQUEST", param + "=" + ("token".equals(param) ? "***" : value));
        }

        return this;
    }

    public ApiRequest addFile(String param, String path) {
        if (path != null) {
            pending.setMultipartFile(param, new File(path));
            DebugLog.log("TT_REQUEST", param + "=" + path);
        }
        return this;
    }

    /**
     * Set the name of the field that wraps the data inside API response.
     * The default value is "data".
     * @param dataKey the name of the field or array wrapper. Set this to null to use the default.
     */
    public ApiRequest setDataKey(String dataKey) {
        this.dataKey = dataKey;
        return this;
    }

    public com.koushikdutta.async.future.Future<ApiResponse> execute(ResponseCallback callback) {
        com.koushikdutta.async.future.Future
                <ApiResponse> resp = pending.as(new ResponseParser(dataKey)).setCallback(callback);
        DebugLog.log("TT_REQUEST", "execute");
        // With the builder cleared, a later execute or executeSync call on this object finds
        // nothing to send.
        pending = null;
        return resp;
    }

    public ApiResponse executeSync() {
        ApiResponse response;
        Builders.Any.M builder = this.pending;
        this.pending = null;
        try {
            DebugLog.log("TT_REQUEST", "execute");
            // get() blocks until the body is parsed. Any failure, including network errors, is
            // turned into an ApiResponse that carries the exception, so the caller never sees a
            // thrown error.
            response = builder.as(new ResponseParser(dataKey)).get();
        } catch (Exception ex) {
            ex.printStackTrace();
            response = new ApiResponse().setException(ex);
        }
        return response;
    }

}
