/*
 * Switches between the four tab activities, with no animation, when a bottom-bar tab is clicked.
 */
package net.jalrirel.zenvafen.core;

import android.content.Intent;
import android.view.View;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ChatHeadsActivity;
import net.jalrirel.zenvafen.FeedsActivity;
import net.jalrirel.zenvafen.MyProfileActivity;
import net.jalrirel.zenvafen.NotifsActivity;

class TabClickListener implements View.OnClickListener {

    final BottomTabsActivity activity;

    TabClickListener(BottomTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View pView) {
        //start new activity on new intent without animation;
        Intent intent = null;
        // A click on any other view leaves intent null, so nothing happens.
        switch (pView.getId()) {
            case R.id.vTabFeeds:
                intent = new Intent(this.activity, FeedsActivity.class);
                break;
            case R.id.vTabNotifications:
                intent = new Intent(this.activity, NotifsActivity.class);
                break;
            case R.id.vTabChatRoom:
                intent = new Intent(this.activity, ChatHeadsActivity.class);
                break;
            case R.id.vTabProfile:
                intent = new Intent(this.activity, MyProfileActivity.class);
                break;
        }

        if (intent != null) {
            // Records the tab being left. For example, going from Feeds to Profile gives
            // MyProfileActivity a Src of Feeds, so its finish later skips the exit animation.
            intent.putExtra("net.jalrirel.zenvafen.core.BottomTabsActivity.Src", this.activity.currentTab());
            // CLEAR_TOP finishes the activities above an existing instance of the target, so
            // repeated tab switches do not keep growing the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
