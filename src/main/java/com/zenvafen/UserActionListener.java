/*
 * Receives the target user together with the response of a per-user action.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

public interface UserActionListener {
    public void onUserAction(User user, ApiResponse response);
}
