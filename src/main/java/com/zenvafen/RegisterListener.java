/*
 * Receives the registered user (null on failure) and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

public interface RegisterListener {
    void onResponse(User user, ApiResponse apiResponse);
}
