/*
 * Tests downloading revealed talks from the received tab and opening the downloaded copies, using
 * FeedsTestBase to send talks to ann, open her feeds and tap rows. A download counts as done when
 * the row icon turns to read_message_button. The downloaded copy is read from storage/<messageId>
 * under the external files dir, and notifications are compared by their EXTRA_TEXT. Media
 * downloads go through the DownloadManager and need finishDownload; text downloads are done by the
 * app itself.
 */
package net.jalrirel.zenvafen;

import static com.zenvafen.model.MessageType.Audio;
import static com.zenvafen.model.MessageType.Photo;
import static com.zenvafen.model.MessageType.Text;
import static com.zenvafen.model.MessageType.Video;
import static com.zenvafen.model.TalkLocation.Private;
import static com.zenvafen.model.TalkLocation.WallToWall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;

import net.jalrirel.zenvafen.fragments.viewer.AudioViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.PhotoViewerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** F4, F5: downloading a revealed talk and opening the downloaded talk. */
public class TalkDownloadTest extends FeedsTestBase {

    /**
     * F4: a tap on a revealed talk's status downloads it (text by the app, media through the
     * DownloadManager), posts a notification, marks the row read and refreshes the row from its page.
     */
    @Test
    public void downloadsTextAndMediaThenMarksThemRead() throws Exception {
        // A short byte file; its exact bytes are later compared with the downloaded copy.
        File png = media("pic.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        send("note", Text, "hello ann", 0, WallToWall, ann);
        send("gone", Text, "hi", 0, WallToWall, ann);
        // With note, gone and pic this makes 21 talks, the count awaited on the received tab.
        for (int i = 0; i < 18; i++) send("filler " + i, Text, "hi", 0, WallToWall, ann);
        send("pic", Photo, png.getPath(), 0, WallToWall, ann);
        FeedsActivity feeds = openFeedsAsAnn();
        ListView received = tab(feeds, 1);
        row(received, "filler 2");
        await(() -> received.getCount() == 21);
        // bob likes note on the server after the list has loaded, so the row shows the like only
        // after the download refreshes it from its page.
        asBob("likeTictalk", talk(received, "note"));

        // The photo downloads through the DownloadManager: a download_started toast, then
        // finishDownload completes it.
        tapStatus(received, "pic");
        assertEquals(app.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        finishDownload();
        await(() -> icon(row(received, "pic")) == R.drawable.read_message_button);
        // The downloaded copy is byte-for-byte the sent file.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(stored(received, "pic").toPath()));

        // A text talk needs no finishDownload; the app downloads it itself.
        tapStatus(received, "note");
        await(() -> icon(row(received, "note")) == R.drawable.read_message_button);
        assertTrue(stored(received, "note").exists());
        // The refreshed row now counts bob's like: "1 likes".
        await(() -> text(row(received, "note"), R.id.tvLikesCount).equals("1 likes"));
        // Notifications are listed in posting order, photo first, then text.
        assertEquals(List.of("Your photo talk has downloaded.", "Your text talk has downloaded."), notifications());

        // gone is deleted on the server, so its download fails with a toast and the row keeps
        // download_button.
        asBob("deleteTictalk", talk(received, "gone"));
        tapStatus(received, "gone");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Downloading \"gone\" failed"));
        assertEquals(R.drawable.download_button, icon(row(received, "gone")));
    }

    /**
     * F5: a downloaded talk opens from its row: text in the text viewer; photo, voice and video in
     * the viewer screen, with the host's native graphics. A download notification whose talk has
     * ended says the file is gone.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensDownloadedTalks() throws Exception {
        send("note", Text, "hello ann", 5_000, Private, ann);
        send("late", Text, "too late", 5_000, Private, ann);
        send("pic", Photo, media("pic.jpg", ProfileTest.jpeg()).getPath(), 5_000, Private, ann);
        send("voice", Audio, media("voice.m4a", new byte[] {1, 2, 3}).getPath(), 5_000, Private, ann);
        send("clip", Video, media("clip.mp4", new byte[] {4, 5, 6}).getPath(), 5_000, Private, ann);
        FeedsActivity feeds = openFeedsAsAnn();
        ListView received = tab(feeds, 1);
        // Passing time beyond clip's reveal countdown, clip being sent last, plus two seconds
        // reveals all five talks before they are tapped.
        passTime(talk(received, "clip").getRevealCountdown() + 2_000);
        for (String title : List.of("note", "late", "pic", "voice", "clip")) {
            tapStatus(received, title);
            // Only the photo, voice and video talks go through the DownloadManager.
            if (!title.equals("note") && !title.equals("late")) finishDownload();
            await(() -> icon(row(received, title)) == R.drawable.read_message_button);
        }

        tapStatus(received, "note");
        // A downloaded text opens in a dialog fragment tagged frg_view_text, not in
        // ViewerActivity.
        DialogFragment text = (DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag("frg_view_text");
        assertEquals("hello ann", ((TextView) text.getView().findViewById(R.id.tvPreview)).getText().toString());
        text.dismiss();

        ViewerActivity photo = open(feeds, received, "pic");
        assertTrue(photo.getSupportFragmentManager().findFragmentById(R.id.frmViewerContainer) instanceof PhotoViewerFragment);
        assertNotNull(((ImageView) photo.findViewById(R.id.imgPreview)).getDrawable());
        // ShadowMediaPlayer needs media info for this data source before the audio viewer can
        // prepare it; the info is a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(stored(received, "voice"))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ViewerActivity voice = open(feeds, received, "voice");
        assertTrue(voice.getSupportFragmentManager().findFragmentById(R.id.frmViewerContainer) instanceof AudioViewerFragment);
        ViewerActivity clip = open(feeds, received, "clip");
        assertEquals(Uri.fromFile(stored(received, "clip")).toString(),
                shadowOf((VideoView) clip.findViewById(R.id.videoView)).getVideoURIString());
        // The list holds a single text-download notification, which the last step opens.
        assertEquals(List.of("Your text talk has downloaded."), notifications());

        // After note's delete countdown has passed, the notification's saved intent opens a viewer
        // that shows err_file_not_found and finishes.
        passTime(talk(received, "note").getDeleteCountdown() + 2_000);
        Intent fromNotification = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        ViewerActivity gone = Robolectric.buildActivity(ViewerActivity.class, fromNotification).setup().get();
        assertEquals(app.getString(R.string.err_file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
    }

    /** Taps the downloaded talk's status and starts the viewer screen the app asks for. */
    static ViewerActivity open(FeedsActivity feeds, ListView list, String title) {
        tapStatus(list, title);
        Intent intent = shadowOf(feeds).getNextStartedActivityForResult().intent;
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        assertFalse(viewer.isFinishing());
        return viewer;
    }

    /**
     * Writes the bytes into the app's cache dir; the returned path is what send uploads as the
     * media.
     */
    File media(String name, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Where a downloaded talk is kept: storage/<messageId> under the external files dir.
     */
    File stored(ListView list, String title) {
        return new File(app.getExternalFilesDir(null), "storage/" + talk(list, title).getMessageId());
    }

    /**
     * Texts of all posted notifications, in list order.
     */
    List<String> notifications() {
        List<String> out = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            out.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return out;
    }
}
