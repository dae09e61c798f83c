/*
 * Notifications tab: hosts NotifsFragment under the tag "notifs" in the bottom-tab layout. It
 * clears the push receiver's new-notification flag whenever the activity is created.
 */
package net.jalrirel.zenvafen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BottomTabsActivity;
import net.jalrirel.zenvafen.core.TabType;
import net.jalrirel.zenvafen.fragments.NotifsFragment;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public class NotifsActivity extends BottomTabsActivity {
    NotifsFragment notifsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifs);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ab_icon);
        // Added only on first creation; after recreation the fragment manager restores it, so it
        // is looked up by tag instead of being added twice.
        if (savedInstanceState == null) {
            notifsFragment = NotifsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.parent, notifsFragment, "notifs").commit();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            notifsFragment = (NotifsFragment) getSupportFragmentManager().findFragmentByTag("notifs");
        }

        TictalkPushReceiver.clearNewNotificationFlag();
    }

    @Override
    protected TabType currentTab() {
        return TabType.Notifications;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu for this tab.
        return false;
    }
}
