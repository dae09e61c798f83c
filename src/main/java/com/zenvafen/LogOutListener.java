/*
 * Receives the raw response of a log-out request, successful or not.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;

public interface LogOutListener {
    void onResponse(ApiResponse apiResponse);
}
