/*
 * Base for the four tab screens, which share one bottom bar. setContentView places each subclass
 * layout inside the bar's container, highlights the tab given by currentTab, wires the tab and
 * middle buttons, and sets the chat and notification dots from TictalkPushReceiver state. Tab
 * switches go through TabClickListener, which records the tab being left as a Src extra; onCreate
 * reads it so that finish can suppress the exit animation. Receivers registered in onResume and
 * removed in onPause keep the dots current while the screen is visible. The middle button and the
 * send-option callbacks open the compose dialogs.
 */
package net.jalrirel.zenvafen.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.SendOptionsDialog;
import net.jalrirel.zenvafen.fragments.SendOptionsListener;
import net.jalrirel.zenvafen.fragments.compose.AudioCreateDialog;
import net.jalrirel.zenvafen.fragments.compose.CreateTextDialog;
import net.jalrirel.zenvafen.fragments.compose.CreateVideoDialog;
import net.jalrirel.zenvafen.fragments.compose.PhotoCreateDialog;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public abstract class BottomTabsActivity extends BaseActivity implements SendOptionsListener {

    //views
    View chatNotificationIndicator;
    /**
     * Both dots are package-visible so that ChatNotificationReceiver and IndicatorReceiver can set
     * them. They stay null until setContentView runs.
     */
    View notifIndicator;

    //tab the transition came from
    private TabType source = null;

    //listeners and receivers
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private View.OnClickListener middleButtonListener = new MiddleButtonClickListener(this);
    /**
     * Each activity owns its own receiver instances, so onPause unregisters exactly the ones that
     * onResume registered.
     */
    private BroadcastReceiver chatNotificationReceiver = new ChatNotificationReceiver(this);
    private BroadcastReceiver indicatorReceiver = new IndicatorReceiver(this);

    /**
     * Tells setContentView which tab to highlight and tells TabClickListener which tab to record
     * as the source.
     */
    protected abstract TabType currentTab();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //determine where the transition came from
        source = (TabType) getIntent().getSerializableExtra("net.jalrirel.zenvafen.core.BottomTabsActivity.Src");
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Reached when an existing instance is brought back with a new intent instead of being
        // created.
        super.onNewIntent(intent);
        //disable transitions between activities in the bottom tabs
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // source is null when the activity was not opened from a tab, so only screens reached from
        // another tab close without animation.
        if (source != null) {
            //disable transitions between activities in the bottom tabs
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The bottom-tab shell is set first and layoutResID is inflated into its container, so
        // subclasses call setContentView as usual.
        super.setContentView(R.layout.activity_bottom_tabs);
        ViewGroup container = (ViewGroup) findViewById(R.id.frm_tabs_activity_container);
        getLayoutInflater().inflate(layoutResID, container, true);

        // Only the four TabType values are matched; a null result leaves every tab unselected.
        TabType tabType = currentTab();
        //set selected tab
        if (tabType == TabType.Feeds) {
            selectTab(R.id.vTabFeeds);
        } else if (tabType == TabType.Notifications) {
            selectTab(R.id.vTabNotifications);
        } else if (tabType == TabType.ChatRooms) {
            selectTab(R.id.vTabChatRoom);
        } else if (tabType == TabType.Profile) {
            selectTab(R.id.vTabProfile);
        }

        //set click listeners
        setClickListeners(tabClickListener, R.id.vTabFeeds, R.id.vTabNotifications, R.id.vTabChatRoom, R.id.vTabProfile);
        setClickListeners(middleButtonListener, R.id.vTabZenvaFen);


        chatNotificationIndicator = findViewById(R.id.vChatNotification);
        notifIndicator = findViewById(R.id.vNotifIndicator);

        // The initial dot state comes from pending push data. onResume refreshes it, because
        // pushes may arrive while another screen is in front.
        chatNotificationIndicator.setVisibility(TictalkPushReceiver.isChatPending()? View.VISIBLE: View.INVISIBLE);
        notifIndicator.setVisibility(TictalkPushReceiver.isNewNotificationShown()? View.VISIBLE: View.INVISIBLE);
    }

    private void selectTab(int tabId) {

        // Marks the tab selected and, if its background is a TransitionDrawable, fades to the
        // second layer over 200 ms.
        findViewById(tabId).setSelected(true);
        Drawable background = findViewById(tabId).getBackground();
        if (background instanceof TransitionDrawable) {
            ((TransitionDrawable) background).startTransition(200);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        //register receivers that must receive broadcasts broadcasted from the pushreceiver.
        TictalkPushReceiver.registerChatReceiver(this, chatNotificationReceiver);
        TictalkPushReceiver.registerNewNotificationReceiver(this, indicatorReceiver);

        chatNotificationIndicator.setVisibility(TictalkPushReceiver.isChatPending()? View.VISIBLE: View.INVISIBLE);
        notifIndicator.setVisibility(TictalkPushReceiver.isNewNotificationShown()? View.VISIBLE: View.INVISIBLE);
    }

    @Override
    protected void onPause() {

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Ignoring it lets onPause reach super.onPause in either case.
            unregisterReceiver(chatNotificationReceiver);
        } catch (IllegalArgumentException ise) {

        }

        try {
            unregisterReceiver(indicatorReceiver);
        } catch (IllegalArgumentException ise) {

        }

        super.onPause();
    }


    /*** Dispatch events and dialogs */

    protected void showSendDialog(User receiver) {

        // Removes any earlier send dialog under the same tag first, so at most one is open.
        // showDefaultSendDialog passes null as the receiver.
        removeFragmentByTag("bottom_tabs_activity.send");
        SendOptionsDialog dialog = SendOptionsDialog.newInstance(receiver);
        dialog.show(getSupportFragmentManager(), "bottom_tabs_activity.send");

    }

    protected void showDefaultSendDialog() {

        showSendDialog(null);
    }

    /*** Utility functions */

    //disables startactivity transitions between activities
    protected static void disableTransition(Context context) {

        // Only a BottomTabsActivity context has its pending transition cleared; any other context
        // is left alone.
        if (context instanceof BottomTabsActivity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSendPhoto(User sender, User receiver) {
        // All compose dialogs share the frg_compose tag. The photo and video dialogs take only the
        // receiver, while the voice and text dialogs also take the sender.
        PhotoCreateDialog.newInstance(receiver).show(getSupportFragmentManager(), "frg_compose");
    }

    @Override
    public void onSendVoice(User sender, User receiver) {
        AudioCreateDialog.newInstance(sender, receiver).show(getSupportFragmentManager(), "frg_compose");
    }

    @Override
    public void onSendVideo(User sender, User receiver) {
        CreateVideoDialog.newInstance(receiver).show(getSupportFragmentManager(), "frg_compose");
    }

    @Override
    public void onSendDirectMessage(User sender, User receiver) {
        CreateTextDialog.newInstance(sender, receiver).show(getSupportFragmentManager(), "frg_compose");
    }
}
