package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

/**
 * Receives a page of talks, its page number and the raw response.
 */
public interface TalkListListener {
    void onResponse(ArrayList<TicTalk> talks, int pageNumber, ApiResponse apiResponse);
}
