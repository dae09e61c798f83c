/*
 * Turns a notifications reply into a list of Notif objects and passes it to the listener, with a
 * numberOfRequests count and the requested page number.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.Notif;

import java.util.ArrayList;

class NotificationsCallback extends ResponseCallback {
    final NotificationsApi api;
    final NotificationsListener listener;
    final int pageNumber;

    NotificationsCallback(NotificationsApi notificationsApi, NotificationsListener notificationsListener, int pageNumber) {
        super(notificationsApi);
        this.api = notificationsApi;
        this.listener = notificationsListener;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Starts as an empty list, so a failed response still delivers a non-null list.
        ArrayList<Notif> notifications = new ArrayList<Notif>();
        if (response.isSuccess()) {
            notifications = Notif.parseList(response.getArray());
        }
        // optInt gives 0 for a missing key, and a null JSON also gives 0; this count is read even
        // when the response is not a success.
        this.listener.onResponse(notifications, response.getJson() != null ? response.getJson().optInt("numberOfRequests") : 0, this.pageNumber, response);
    }
}
