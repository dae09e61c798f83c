/*
 * Common base of the compose dialogs. onCreate sets a frameless full-screen style and reads the
 * recipient, onPause calls the subclass's resetState, and onDestroy deletes the remembered temp
 * file. A subclass calls createTempFile before recording and setKeepTempFile(true) just before
 * handing the path on, so the file outlives the dialog only when it reaches the viewer.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvafen.model.User;

import java.io.File;

import net.appwe.zenvafen.R;

/**
 * Base of the compose dialogs. It reads the recipient from the arguments, and owns the temp file a
 * media dialog records into: the file is deleted when the dialog is destroyed unless it was kept
 * for the viewer.
 */
public abstract class BaseSendDialog extends DialogFragment {
    /**
     * The key every compose dialog's newInstance writes the recipient under.
     */
    static final String ARG_TO = "net.jalrirel.zenvafen.fragments.compose.AbsCreateDialog.to";

    /**
     * May be null: no recipient chosen yet.
     */
    protected User recipient;
    /**
     * Holds the path from the latest createTempFile call; while it is null, onDestroy has nothing
     * to delete.
     */
    private String tempFilePath;
    /**
     * False by default, so a dialog that is closed without finishing removes its recording.
     */
    private boolean keepTempFile = false;

    /**
     * Gives <external files dir>/<folder>/<currentTimeMillis>, a path another app (the camera) can
     * write to.
     */
    public static String getExternalFilePath(Context context, String folder) {
        File root = context.getExternalFilesDir(folder);
        root.mkdirs();
        // The file name is the current time in milliseconds with no extension: folder "audio"
        // gives <external files dir>/audio/<millis>. Two calls within the same millisecond give
        // the same path.
        return root + File.separator + System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen without a frame; the layouts draw their own background.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
        recipient = getArguments().getParcelable(ARG_TO);
    }

    /**
     * Returns the dialog to its idle state; called when it pauses.
     */
    protected abstract void resetState();

    @Override
    public void onPause() {
        // Runs on every pause, so neither a recording nor a held recorder survives the dialog
        // leaving the foreground.
        resetState();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // keepTempFile is set by the subclass just before it passes the path on, so only an
        // abandoned file is removed.
        if (!keepTempFile && tempFilePath != null)
            new File(tempFilePath).delete();
    }

    /**
     * Makes a new temp file path under folder and remembers it as this dialog's temp file.
     */
    String createTempFile(String folder) {
        tempFilePath = getExternalFilePath(getActivity(), folder);
        return tempFilePath;
    }

    String getTempFilePath() {
        return tempFilePath;
    }

    void setKeepTempFile(boolean keep) {
        keepTempFile = keep;
    }
}
