/*
 * Receives the logged-in user (null on failure) and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

public interface LogInListener {
    void onResponse(User user, ApiResponse apiResponse);
}
