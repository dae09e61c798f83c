/*
 * Receives a talk, the message text from the server and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

public interface MessageListener {
    void onResponse(TicTalk ticTalk, String message, ApiResponse apiResponse);
}
