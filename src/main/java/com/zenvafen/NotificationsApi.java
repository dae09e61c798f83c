package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;

public final class NotificationsApi extends ApiClient {
    /**
     * Every call builds a new instance; nothing is cached.
     */
    public static NotificationsApi getInstance(Context context) {
        return new NotificationsApi(context);
    }

    private NotificationsApi(Context context) {
        super(context);
    }

    public void getNotifications(int pageNumber, NotificationsListener listener) {
        // pageNumber is sent and also handed to the callback so it can be echoed back.
        new ApiRequest(this, "POST", "https://api.example/tictalk/getNotifications.php").addParam("pageNumber", pageNumber).setDataKey("notifications").execute(new NotificationsCallback(this, listener, pageNumber));
    }
}
