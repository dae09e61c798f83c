/*
 * Robolectric tests that compose talks from the feeds screen and check what the recipient and the
 * server end up with. Each test registers two users so the second follows the first, opens
 * FeedsActivity, and drives the compose dialog. The flow then moves into SendToActivity, which is
 * addressed through SelectRecipientsActivity by handing its result back by hand, and is sent. One
 * test sends a text talk and reads it as the recipient after moving the clock forward. The other
 * shadows Camera so a photo can be taken, sets a reveal date and reminder that must survive
 * recreation, then checks the server's JSON and the stored file.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenvafen.StandInTest;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FeedFragment;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** F9: compose a talk from the middle tab button, preview it, address it and send it. */
public class ComposeTest extends StandInTest {

    /**
     * Runs every task queued on the paused main looper, so clicks, fragment transactions and
     * posted callbacks have taken effect before the test looks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because fragment transactions are committed asynchronously; without it a dialog
     * just shown would not be found yet.
     */
    static Fragment byTag(FragmentActivity activity, String tag) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pops started intents one by one until one targets the wanted class, throwing away any other
     * activities started in between; those skipped intents are lost for later calls.
     */
    static Intent next(Activity from, Class<?> target) {
        Intent next;
        do next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(target.getName()));
        assertNotNull("no " + target.getSimpleName() + " started", next);
        return next;
    }

    /** bob, then ann who follows him; ann is current. */
    void annFollowsBob() {
        // bob is registered first so that ann, registered last, is the session's current user when
        // addFriend runs.
        User bob = register("bob", "bob@example.org", "secret2");
        register("ann", "ann@example.org", "secret1");
        final ApiResponse[] out = new ApiResponse[1];
        // The callback only records the response; await polls until it arrives, because the call
        // completes asynchronously.
        UserService.create(app).addFriend(bob, (u, f, r) -> out[0] = r);
        await(() -> out[0] != null);
    }

    /** The middle tab button of the Feeds screen, then one of the send options. */
    static DialogFragment compose(FeedsActivity feeds, int option) {
        // Opens the send-options sheet, then clicks the chosen option inside it; the compose
        // dialog it opens is looked up by its tag.
        feeds.findViewById(R.id.vTabZenvaFen).performClick();
        byTag(feeds, "bottom_tabs_activity.send").getView().findViewById(option).performClick();
        return (DialogFragment) byTag(feeds, "frg_compose");
    }

    /** SendToActivity: the recipients picked in SelectRecipientsActivity, then Send. */
    void addressAndSend(SendToActivity sendTo, boolean anonymous) {
        sendTo.findViewById(R.id.vAddFriends).performClick();
        // SendToActivity opened the picker with startActivityForResult; the same intent is reused
        // below so receiveResult can match the request.
        Intent pick = shadowOf(sendTo).getNextStartedActivityForResult().intent;
        // The picker is built from the started intent by hand, as Robolectric does not launch
        // started activities itself.
        SelectRecipientsActivity select = Robolectric.buildActivity(SelectRecipientsActivity.class, viaSystem(pick)).setup().get();
        ListView friends = (ListView) select.primaryFragment.getView().findViewById(android.R.id.list);
        // Exactly one friend is expected, the followed user, once the list has loaded from the
        // server.
        await(() -> friends.getCount() == 1);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        select.findViewById(R.id.vDone).performClick();
        // Feeds the picker's result code and intent back into SendToActivity, which is what the
        // system would do when the picker finishes.
        shadowOf(sendTo).receiveResult(pick, shadowOf(select).getResultCode(), viaSystem(shadowOf(select).getResultIntent()));
        ((CompoundButton) sendTo.findViewById(R.id.switchAnonymous)).setChecked(anonymous);
        shadowOf(sendTo).clickMenuItem(R.id.action_send);
        // The screen finishes only after the send succeeds, so this wait also waits for the
        // server's answer before the toast is checked.
        await(sendTo::isFinishing);
        assertEquals(sendTo.getString(R.string.toast_tictalk_sent), ShadowToast.getTextOfLatestToast());
    }

    /** The app's and the server's clock is the host's, set to the real time and moved on past the reveal. */
    @Test
    @Config(instrumentedPackages = {"com.zenvafen", "net.jalrirel.zenvafen", "standin.server"})
    public void textTalkWithTheDefaultRevealDateOpensOnceRevealed() {
        // Shifts Robolectric's clock by the gap between wall time and uptime, so the instrumented
        // app and server read the real current time. For example, with uptime 100 ms the clock
        // jumps by roughly now minus 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(new Date().getTime() - SystemClock.uptimeMillis()));
        annFollowsBob();
        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // vSendDirectMessage is the text option; it opens the write dialog the rest of the test
        // fills in.
        DialogFragment write = compose(feeds, R.id.vSendDirectMessage);

        // an empty message is refused on the spot
        write.getView().findViewById(R.id.vDone).performClick();
        // The Done click with an empty body must only toast and leave the dialog in place, since
        // the next lines reuse the same dialog view.
        assertEquals(feeds.getString(R.string.toast_empty_body), ShadowToast.getTextOfLatestToast());
        ((EditText) write.getView().findViewById(R.id.txtMessage)).setText("see you at noon");
        write.getView().findViewById(R.id.vDone).performClick();
        // The anonymous flag is set to true here, but this test does not check how the sender is
        // shown.
        addressAndSend(Robolectric.buildActivity(SendToActivity.class, next(feeds, SendToActivity.class)).setup().get(), true);

        // the Sent tab, pulled to refresh, shows it
        FeedFragment sentTab = feeds.tabFragments[2];
        // onRefresh is what a pull on the Sent tab would call; tab 2 is the Sent tab.
        sentTab.onRefresh();
        ListView sentList = (ListView) sentTab.getView().findViewById(android.R.id.list);
        await(() -> sentList.getCount() == 1);

        // once it reveals, bob downloads it from his Received tab and reads it
        CommentsTest.logIn("bob", "secret2");
        // Sixty-one minutes moves the clock past the reveal date the test expects the talk to get
        // by default, so bob's copy is ready to download.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        FeedsActivity bobsFeeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // The tab fragments are created asynchronously after setup, so the Received tab (index 1)
        // is awaited before it is read.
        await(() -> bobsFeeds.tabFragments[1] != null);
        ListView inbox = FeedsTestBase.tab(bobsFeeds, 1);
        await(() -> inbox.getCount() == 1);
        String title = ((TicTalk) inbox.getItemAtPosition(0)).getTitle();
        // The first tap on the status icon starts the download; the icon changes to the read
        // button only when it is done.
        FeedsTestBase.tapStatus(inbox, title);
        await(() -> FeedsTestBase.icon(FeedsTestBase.row(inbox, title)) == R.drawable.read_message_button);
        // The second tap, on the read icon, opens the text viewer dialog instead of downloading
        // again.
        FeedsTestBase.tapStatus(inbox, title);
        DialogFragment text = (DialogFragment) byTag(bobsFeeds, "frg_view_text");
        assertEquals("see you at noon", ((TextView) text.getView().findViewById(R.id.tvPreview)).getText().toString());
    }

    /**
     * Loads the first page of the current user's received talks and returns the raw response,
     * whose array holds the talks as JSON.
     */
    ApiResponse received() {
        final ApiResponse[] out = new ApiResponse[1];
        TicTalkService.getInstance(app).loadReceived(0, (talks, page, r) -> out[0] = r);
        await(() -> out[0] != null);
        return out[0];
    }

    /** The talk's text, or for media the address of its file, from getTicTlak.php. */
    String content(TicTalk talk) {
        // Polls for a non-null message, so a talk whose content loads as null would make await
        // time out.
        final String[] out = new String[1];
        TicTalkService.getInstance(app).loadTicTalk(talk, (t, message, r) -> out[0] = message);
        await(() -> out[0] != null);
        return out[0];
    }

    /** The camera in the host's place: it hands over a real JPEG. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance itself; the test sets the bytes
         * before the camera is used.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Calls only the JPEG callback, synchronously, with the stored bytes; the shutter and
            // raw callbacks are never called.
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    /**
     * Photo talk with a reveal date and reminder, checked through the server's received list and
     * the stored file.
     */
    @Test
    @Config(shadows = PictureCamera.class)
    public void photoTalkWithReminderAndRevealDateAndTheServerGetsItsFile() throws Exception {
        PictureCamera.jpeg = ProfileTest.jpeg();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers one front-facing camera at index 0, so the app finds a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        annFollowsBob();

        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        DialogFragment camera = compose(feeds, R.id.vSendPhoto);
        // Taking the photo leads to ViewerActivity, whose preview must hold a decoded image of the
        // shadowed JPEG.
        camera.getView().findViewById(R.id.vTakePhoto).performClick();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, next(feeds, ViewerActivity.class)).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.imgPreview)).getDrawable());
        viewer.findViewById(R.id.viewer_vContinue).performClick();
        ActivityController<SendToActivity> sendToScreen = Robolectric.buildActivity(SendToActivity.class, next(viewer, SendToActivity.class)).setup();
        // reveal tomorrow at 12:00, with the picker kept through a turn of the device
        sendToScreen.get().findViewById(R.id.vRevealDate).performClick();
        // The picker dialog must be shown before recreation so that its fragment is saved and
        // restored with the activity.
        idle();
        // Recreating the activity simulates a rotation; the restored dialog is looked up on the
        // new instance.
        sendToScreen.recreate();
        SendToActivity sendTo = sendToScreen.get();
        // One dialog shows the date picker first and the time picker after the first positive
        // click, so the positive button is clicked twice.
        AlertDialog date = (AlertDialog) ((DialogFragment) byTag(sendTo, "dlg_reveal_date")).getDialog();
        Calendar noon = Calendar.getInstance();
        // Tomorrow's date; hour and minute are set on the same Calendar below, so it ends up as
        // tomorrow at 12:00 for the later assertion.
        noon.add(Calendar.DATE, 1);
        ((DatePicker) date.findViewById(R.id.vDatePicker)).updateDate(noon.get(Calendar.YEAR), noon.get(Calendar.MONTH), noon.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TimePicker) date.findViewById(R.id.vTimePicker)).setHour(12);
        ((TimePicker) date.findViewById(R.id.vTimePicker)).setMinute(0);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // reminder 3 minutes ahead
        sendTo.findViewById(R.id.vReminder).performClick();
        ((ListView) byTag(sendTo, "dlg_reminder").getView().findViewById(android.R.id.list)).performItemClick(null, 2, 2);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        addressAndSend(sendTo, true);

        // bob receives it from nobody he can name, at noon tomorrow, with a reminder 3 minutes ahead
        CommentsTest.logIn("bob", "secret2");
        // Logging in as bob makes received() load his inbox; the single talk is at index 0.
        JSONObject received = received().getArray().optJSONObject(0);
        // A userID of "-1" is what the anonymous send leaves bob to see as the sender.
        assertEquals("-1", received.optJSONObject("user").optString("userID"));
        assertEquals(180, received.optInt("reminder"));
        // Only the first 16 characters, "yyyy-MM-dd HH:mm", are compared, so any seconds in
        // viewDate are ignored; for example "2030-01-02 12:00".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(noon.getTime()), received.optString("viewDate").substring(0, 16));
        TicTalk talk = TicTalk.fromJson(received, 0);
        assertEquals(MessageType.Photo, talk.getType());
        // until it reveals, only its sender can fetch it
        CommentsTest.logIn("ann", "secret1");
        // For a photo, content() returns the address of its file, which is opened directly from
        // the server.
        try (InputStream file = new URL(content(talk)).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, file.read(head));
            // 0xFF 0xD8 are the first two bytes of every JPEG file, so the server stored the photo
            // taken by the shadowed camera.
            assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, head);
        }
    }
}
