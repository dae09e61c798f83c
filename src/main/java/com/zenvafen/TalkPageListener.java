package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

/**
 * Receives a talk, its like count, whether it is now liked, and the raw response.
 */
public interface TalkPageListener {
    void onResponse(TicTalk ticTalk, int numOfLikes, boolean liked, ApiResponse apiResponse);
}
