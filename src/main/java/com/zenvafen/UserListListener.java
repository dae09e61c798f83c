package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.ArrayList;

/**
 * Listens to list of users
 */
public interface UserListListener {

    /**
     * Called when a page of users has been loaded.
     *
     * @param users the loaded users, empty if the request failed
     * @param pageNumber the requested page number
     * @param response api response
     */
    public void onUsersLoaded(ArrayList<User> users, int pageNumber, ApiResponse response);

}
