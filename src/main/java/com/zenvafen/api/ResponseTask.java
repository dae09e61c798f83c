package com.zenvafen.api;

import com.b.a.b.n;

/**
 * Feeds each raw body through ResponseParser and passes the resulting ApiResponse to b.
 */
class ResponseTask
        extends n<ApiResponse, String> {
    final ResponseParser parser;
    ResponseTask(ResponseParser parser) {
        this.parser = parser;
    }
    @Override
    protected void a(String raw) {
        b(parser.parse(raw));
    }
}
