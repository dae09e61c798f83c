package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

/**
 * Receives a talk, an int, a flag and the raw response.
 */
public interface TalkPageListener {
    void onResponse(TicTalk ticTalk, int i, boolean flag, ApiResponse apiResponse);
}
