/*
 * Receives the raw ApiResponse of profile edits handled by the change callbacks.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;

public interface ResponseListener {
    public void onResponse(ApiResponse response);
}
