/*
 * Receives the email a reset was asked for, and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;

public interface ForgetPasswordListener {
    void onResponse(String email, ApiResponse apiResponse);
}
