/*
 * Receives a single talk and the raw response of the call that produced it.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

public interface TalkListener {
    void onResponse(TicTalk ticTalk, ApiResponse apiResponse);
}
