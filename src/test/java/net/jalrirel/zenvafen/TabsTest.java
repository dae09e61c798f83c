/*
 * Tests the bottom tab bar on MyProfileActivity and the unread dots on NotifsActivity. Tab clicks
 * must start their screens with CLEAR_TOP and a Src extra naming the tab they came from, and the
 * middle button shows SendOptionsDialog. The push tests share TictalkPushReceiver's static flags,
 * which are cleared after every test and again at the start of pushesRaiseTheUnreadDots.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenvafen.StandInTest;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.TabType;
import net.jalrirel.zenvafen.fragments.SendOptionsDialog;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** S1: the bottom tab bar switches screens, opens the send options and shows the unread dots. */
public class TabsTest extends StandInTest {

    @Test
    public void tabsOpenTheirScreensAndMiddleButtonTheSendOptions() {
        register("ann", "ann@example.org", "secret1");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertTrue(profile.findViewById(R.id.vTabProfile).isSelected());
        // tabs and screens are paired by index: clicking tabs[i] must start screens[i].
        int[] tabs = {R.id.vTabFeeds, R.id.vTabNotifications, R.id.vTabChatRoom, R.id.vTabProfile};
        Class<?>[] screens = {FeedsActivity.class, NotifsActivity.class, ChatHeadsActivity.class, MyProfileActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            profile.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Masked, so other flags may also be set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Every click starts from the profile screen, so Src is always TabType.Profile.
            assertEquals(TabType.Profile, next.getSerializableExtra("net.jalrirel.zenvafen.core.BottomTabsActivity.Src"));
        }
        profile.findViewById(R.id.vTabZenvaFen).performClick();
        // Lets the dialog fragment's transaction commit before it is looked up.
        await(() -> true);
        DialogFragment send = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("bottom_tabs_activity.send");
        assertTrue(send instanceof SendOptionsDialog && send.getDialog().isShowing());
        // Opened from the tab bar, the send options carry no preset recipient.
        assertNull(send.getArguments().getParcelable("to"));
        send.getDialog().findViewById(R.id.vClose).performClick();
        // Close dismisses the dialog, and the fragment is removed from the manager.
        await(() -> !send.isAdded());
    }

    /**
     * Same broadcast as the instance push, sent from any given context.
     */
    static void push(android.content.Context context, String json) {
        Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("com.parse.Data", json);
        context.sendBroadcast(push);
        await(() -> true);
    }

    @After
    public void clearFlags() {
        TictalkPushReceiver.clearChatPending();
        TictalkPushReceiver.clearNewNotificationFlag();
    }

    /** Delivers a Parse push the way the system does: a broadcast to the manifest's push receiver. */
    void push(String json) {
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", json));
        await(() -> true);
    }

    @Test
    public void pushesRaiseTheUnreadDots() {
        register("ann", "ann@example.org", "secret1");
        // Cleared before the screen starts, so both dots begin hidden.
        clearFlags();
        ActivityController<NotifsActivity> controller = Robolectric.buildActivity(NotifsActivity.class).setup();
        View chatDot = controller.get().findViewById(R.id.vChatNotification);
        View notifDot = controller.get().findViewById(R.id.vNotifIndicator);
        assertEquals(View.INVISIBLE, chatDot.getVisibility());
        assertEquals(View.INVISIBLE, notifDot.getVisibility());
        // a chat push while the screen is paused is left to the notification, the dot shows on resume
        controller.pause();
        push("{notificationType:'new_chat_message',notificationID:'2',NotificationText:'bob: hi',"
                + "chatMessageID:'5',chatMessageText:'hi',fromUserID:'1',relatedTo:'9'}");
        assertEquals(View.INVISIBLE, chatDot.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, chatDot.getVisibility());
        // The message is still pending for chat 9 after the dot is raised.
        assertEquals("hi", TictalkPushReceiver.takePendingChatMessages("9").get(0).getText());
        // a notification push while it shows raises its dot at once
        push("{notificationType:'new_wall_tictalk',notificationID:'1',NotificationText:'bob posted to your wall'}");
        // While resumed, the screen raises the notification dot without a resume.
        assertEquals(View.VISIBLE, notifDot.getVisibility());
    }
}
