/*
 * Shows the notification dot of its tab activity whenever the new-notification broadcast arrives.
 * It never hides the dot; the activity does that when it refreshes from TictalkPushReceiver state.
 */
package net.jalrirel.zenvafen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class IndicatorReceiver extends BroadcastReceiver {

    final BottomTabsActivity activity;

    IndicatorReceiver(BottomTabsActivity activity) {

        super();
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        this.activity.notifIndicator.setVisibility(View.VISIBLE);
    }
}
