package com.zenvafen.api;

import com.koushikdutta.async.future.TransformFuture;

/**
 * Feeds each raw body through ResponseParser and passes the resulting ApiResponse to b.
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
