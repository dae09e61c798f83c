package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

/**
 * Receives a talk, a page of its users, the page number and the raw response.
 */
public interface TalkUsersListener {
    void onResponse(TicTalk ticTalk, ArrayList<User> users, int pageNumber, ApiResponse apiResponse);
}
