/*
 * Receives a page of notifications, the numberOfRequests count, its page number and the raw
 * response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Notif;

import java.util.ArrayList;

public interface NotificationsListener {
    void onResponse(ArrayList<Notif> notifications, int numberOfRequests, int pageNumber, ApiResponse apiResponse);
}
