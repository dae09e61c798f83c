package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

/**
 * Listens to profile information.
 *
 * @see UserService#getProfile
 */
public interface ProfileListener {

    /**
     * Callback on loaded profile
     *
     * @param user loaded user
     * @param response status of response
     */
    public void onProfileLoaded(User user, ApiResponse response);

}
