package com.zenvafen.api;

import com.koushikdutta.async.future.TransformFuture;

/**
 * Feeds each raw body through ResponseParser and completes with the resulting ApiResponse.
 */
class ResponseTask
        extends TransformFuture<ApiResponse, String> {
    final ResponseParser parser;
    ResponseTask(ResponseParser parser) {
        this.parser = parser;
    }
    @Override
    protected void transform(String raw) {
        setComplete(parser.parse(raw));
    }
}
