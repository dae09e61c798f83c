/*
 * Full-screen viewer for one message's file, choosing an audio, photo, video or text fragment by
 * message type. Continuing hands the message to SendToActivity, and discarding deletes its file.
 * In preview mode, leaving without sending also deletes the file. Every finish returns the message
 * in a RESULT_OK intent, which the startForResult path relies on.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.zenvafen.ChatService;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.File;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.viewer.AudioViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.BaseViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.PhotoViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.TextViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.VideoViewerFragment;
import net.jalrirel.zenvafen.fragments.viewer.ViewerCallbacks;
import net.jalrirel.zenvafen.receivers.DownloadReceiver;

public class ViewerActivity extends BaseActivity implements ViewerCallbacks {

    private ChatService chatService;
    private TicTalk tictalk;
    private User recipient;
    /**
     * preview comes from the intent and readOnly from whether local chat is enabled. sent marks
     * that the message was handed on, which keeps onPause from deleting its file.
     */
    private boolean preview, readOnly, sent = false;

    public static void start(Context src, TicTalk tictalk, User recipient) {
        launch(src, tictalk, recipient, true, 0);
    }

    public static void startForResult(Context src, TicTalk tictalk, int requestCode) {
        launch(src, tictalk, null, false, requestCode);
    }

    private static void launch(Context src, TicTalk tictalk, User recipient, boolean isPreview, int requestCode) {
        Intent i = new Intent(src, ViewerActivity.class);
        i.putExtra("tictalk", tictalk);
        i.putExtra("preview", isPreview);
        i.putExtra("to", recipient);
        // startActivityForResult exists only on Activity, so a zero code or a context that is not
        // an activity falls back to a plain start, and then no result is delivered.
        if (requestCode != 0 && src instanceof Activity) {
            ((Activity) src).startActivityForResult(i, requestCode);
        } else {
            src.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);

        chatService = ChatService.create(this);
        tictalk = getIntent().getParcelableExtra("tictalk");
        recipient = getIntent().getParcelableExtra("to");

        preview = getIntent().getBooleanExtra("preview", false);
        readOnly = !tictalk.isLocalChatEnabled();

        DownloadReceiver.cancelDownloadNotification(this, tictalk);

        // A missing or deleted file closes the viewer at once, and finish still returns the
        // message with RESULT_OK.
        if (tictalk.getFileUrl() == null || !new File(tictalk.getFileUrl()).exists()) {
            showToast(R.string.err_file_not_found);
            finish();

        } else if (savedInstanceState == null) {
            // Fragments are only added on first creation; after recreation the manager restores
            // the existing one.
            BaseViewerFragment fragment = null;

            if (tictalk.getType() == MessageType.Audio) {
                fragment = AudioViewerFragment.newInstance(tictalk, preview, readOnly);
            } else if (tictalk.getType() == MessageType.Photo) {
                fragment = PhotoViewerFragment.newInstance(tictalk, preview, readOnly);
            } else if (tictalk.getType() == MessageType.Video) {
                fragment = VideoViewerFragment.newInstance(this, tictalk, preview, readOnly);
            } else if (tictalk.getType() == MessageType.Text) {
                fragment = TextViewerFragment.newInstance(tictalk, preview, readOnly);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmViewerContainer, fragment)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();

        }

    }

    @Override
    public void finish() {
        // Overriding finish puts the result on every exit path, including back presses, which call
        // finish by default.
        Intent i = new Intent();
        i.putExtra("tictalk", tictalk);
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onContinue(BaseViewerFragment fragment, TicTalk tictalk) {
        sent = true;
        // The activity's own message is passed on, not the fragment's argument. sent is set before
        // finish so that onPause keeps the file.
        SendToActivity.start(this, this.tictalk, recipient);
        this.finish();
    }

    @Override
    public void onDiscard(BaseViewerFragment fragment, TicTalk tictalk) {
        // Only messages that are not text have their file deleted here.
        if (tictalk.getType() != MessageType.Text) {
            new File(tictalk.getFileUrl()).delete();
        }
        finish();
    }

    @Override
    protected void onPause() {
        /* remove files if not sent */
        if (preview && isFinishing() && !sent) {
            // isFinishing limits this to real exits, so a pause for rotation or for another screen
            // keeps the file.
            new File(tictalk.getFileUrl()).delete();
        }

        super.onPause();
    }

}
