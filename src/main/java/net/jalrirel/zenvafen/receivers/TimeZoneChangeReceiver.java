/*
 * Calls UserApi.updateTimeZone on every broadcast it receives, without checking the intent's
 * action.
 */
package net.jalrirel.zenvafen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.UserApi;

public class TimeZoneChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UserApi.getInstance(context).updateTimeZone();
    }
}
