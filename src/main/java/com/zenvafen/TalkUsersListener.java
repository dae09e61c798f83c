package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

/**
 * Receives a talk, its users, an int and the raw response.
 */
public interface TalkUsersListener {
    void onResponse(TicTalk ticTalk, ArrayList<User> users, int i, ApiResponse apiResponse);
}
