/*
 * Moves CreateVideoDialog's progressBar in step with the elapsed recording time, posting itself
 * again every 30 ms, and calls finishRecording once 15 seconds have passed. On each tick it writes
 * the elapsed time back to the dialog's elapsedTime field.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the progress bar while recording and ends the recording at 15 seconds.
 */
class RecordTimerHandler extends Handler {
    final CreateVideoDialog dialog;

    RecordTimerHandler(CreateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        long currentTime = System.currentTimeMillis();
        dialog.elapsedTime = currentTime - dialog.recordStartTime;

        // note: 1000 coz it's the max progress value on ProgressBar
        float percentage = Math.min((dialog.elapsedTime * 1000) / 15000, 1000);
        dialog.progressBar.setProgress((int) percentage);

        // The handler re-posts itself every 30 ms until the limit is reached.
        if (dialog.elapsedTime >= 15000) {
            // No further message is posted on this branch, so the loop ends together with the
            // recording.
            dialog.finishRecording();
            // flipButton is checked for null because this tick can arrive when the button is not
            // there.
            if (dialog.flipButton != null)
                dialog.flipButton.setVisibility(View.VISIBLE);
        } else sendEmptyMessageDelayed(0, 30);
    }
}
