/*
 * Converts a raw HTTP body into an ApiResponse for Ion. The body is first read as a string, and
 * ResponseTask then hands it to parse(String). The token, status, message and "time" fields are
 * copied over, and the field named by dataKey is exposed both as an array and as an object. Two
 * status values are turned into exceptions.
 */
package com.zenvafen.api;

import android.text.TextUtils;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.parser.AsyncParser;
import com.koushikdutta.async.parser.StringParser;
import com.zenvafen.ApplicationHolder;
import com.zenvafen.DebugLog;
import com.zenvafen.StringIds;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser
        implements AsyncParser<ApiResponse> {
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * This is the default wrapper field, and passing null to the constructor keeps it.
     */
    private String dataKey = "data";

    public ResponseParser(String dataKey) {
        if (dataKey != null)
            this.dataKey = dataKey;
    }
    public ResponseParser() {
        this(null);
    }

    @Override
    public com.koushikdutta.async.future.Future<ApiResponse> parse(DataEmitter request) {
        StringParser chain = new StringParser();
        return chain.parse(request).then(new ResponseTask(this));
    }

    @Override
    public void write(DataSink sink, ApiResponse value, CompletedCallback completed) {
        // Writes the whole JSON object back out, not only the data field.
        new StringParser().write(sink, value.getJson().toString(), completed);
    }

    ApiResponse parse(String raw) {
        JSONObject json;
        DebugLog.log("TT_RESPONSE", raw);
        JSONArray array;
        String status;
        String token;
        String message;
        long serverTime;
        ApiResponse response = new ApiResponse();
        response.setRaw(raw);
        try {
            // A body that is not a JSON object yields an empty status, an empty JSON object, the
            // exception and a localized message. As a result, isSuccess is false and
            // getErrorMessage has text to show.
            json = new JSONObject(raw);
        } catch (JSONException e) {
            DebugLog.log("TT_RESPONSE", "Parse error");
            e.printStackTrace();
            response.setStatus("");
            response.setException(e);
            response.setJson(new JSONObject());
            response.setMessage(ApplicationHolder.getApplication()
                    .getString(StringIds.err_server_parse_failed));
            return response;
        }
        token = json.optString("token");
        status = json.optString("status");
        message = json.optString("message");
        // The wrapper field is either an array or an object, so at most one of these holds data
        // and the other is replaced by an empty value. For example, {"data":[1,2]} gives the array
        // [1,2] and an empty extra object, so neither getter returns null.
        array = json.optJSONArray(dataKey);
        JSONObject extraObject = json.optJSONObject(dataKey);
        if (extraObject == null)
            extraObject = new JSONObject();
        if (array == null)
            array = new JSONArray();
        String timeString = json.optString("time");
        try {
            // A missing, empty or unparsable time gives 0. The text is read in the device's
            // default time zone, because the format sets none.
            serverTime = !TextUtils.isEmpty(timeString) ? dateFormat.parse(timeString).getTime() : 0;
        } catch (ParseException e) {
            serverTime = 0;
            e.printStackTrace();
        }

        response.setServerTime(serverTime);
        response.setToken(token);
        response.setStatus(status);
        response.setMessage(message);
        response.setExtra(extraObject);
        response.setArray(array);
        response.setJson(json);

        if ("emptyFields".equals(status)) {
            response.setException(new EmptyFieldsException(json.optJSONArray("emptyFields")));
        }
        // On a failed status, the value "invalidToken" in the token field means the session was
        // rejected.
        if ("failed".equals(status) && "invalidToken".equals(json.optString("token"))) {
            response.setException(new LoginRequiredException());
        }

        return response;
    }

    @Override
    public Type getType() {
        return ApiResponse.class;
    }
}
