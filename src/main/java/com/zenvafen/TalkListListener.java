package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

/**
 * Receives a list of talks, an int and the raw response.
 */
public interface TalkListListener {
    void onResponse(ArrayList<TicTalk> talks, int i, ApiResponse apiResponse);
}
