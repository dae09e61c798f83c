/*
 * Handles taps on CreateVideoDialog's record button by reading and writing that dialog's fields
 * directly: recording, recorder, flipButton, recordStartTime and progressHandler. A tap while
 * recording shows the flip button again and finishes the recording. Otherwise the tap sets the
 * flag, prepares and starts the recorder, hides the flip button, stores the start time and sends
 * the progress handler its first message. Every failure path clears the flag and releases the
 * recorder, so the next tap starts afresh.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.view.View;
import android.widget.Toast;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

/**
 * The record button toggles recording. A second tap finishes it, and the first tap prepares and
 * starts the recorder.
 */
class RecordClickListener implements View.OnClickListener {
    final CreateVideoDialog dialog;

    RecordClickListener(CreateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.recording) {
            // if user taps on record button again, finish recording
            dialog.flipButton.setVisibility(View.VISIBLE);
            dialog.finishRecording();
        } else {
            // The flag is set before preparing and is cleared again if preparing or starting fails.
            dialog.recording = true;
            if (dialog.prepareRecorder()) {
                try {
                    dialog.recorder.start();
                    // don't show flip camera button
                    // when recording
                    dialog.flipButton.setVisibility(View.GONE);
                } catch (IllegalStateException err) {
                    // start() failed even though prepare succeeded: clear the flag, release the
                    // recorder and return, so no timing starts.
                    dialog.recording = false;
                    dialog.releaseRecorder();
                    Toast.makeText(dialog.getActivity(), R.string.err_video_init_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Timing starts only after start() succeeds, so the 15-second limit counts from
                // the real start.
                dialog.recordStartTime = System.currentTimeMillis();
                // Sent only after recordStartTime is stored, so a handler that measures from that
                // field counts from this recording's start.
                dialog.progressHandler.sendEmptyMessage(0);
            } else {
                dialog.recording = false;
                // Preparing failed: the recorder is released and a toast is shown, and the dialog
                // stays idle.
                dialog.releaseRecorder();
                ((BaseActivity) dialog.getActivity()).showToast(R.string.err_recorder_failed);
            }
        }
    }
}
