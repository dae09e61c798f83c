/*
 * Records a voice message from the microphone into a temp file that BaseSendDialog owns, then
 * hands that file to ViewerActivity as an audio TicTalk. The recorder field doubles as the
 * dialog's state: null means idle, so onClick starts recording when it is null and finishes
 * otherwise. resetState, which BaseSendDialog runs on every pause, stops and releases a live
 * recorder, so leaving the screen mid-recording returns the dialog to idle. The sender comes from
 * this class's own argument and the recipient from the base class's ARG_TO.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.IOException;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ViewerActivity;
import net.jalrirel.zenvafen.core.BaseActivity;

/**
 * Records a voice talk: the first tap on the record button starts recording, the second finishes
 * it and opens ViewerActivity with the recorded temp file.
 */
public class AudioCreateDialog extends BaseSendDialog implements View.OnClickListener {
    /**
     * Read from the "key_user" argument in onCreate; it becomes the user of the TicTalk built in
     * finishRecording.
     */
    private User sender;
    private MediaRecorder recorder;

    public static AudioCreateDialog newInstance(final User sender, final User to) {
        AudioCreateDialog dialog = new AudioCreateDialog();
        Bundle args = new Bundle();
        args.putParcelable("key_user", sender);
        args.putParcelable(ARG_TO, to);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this class reads "key_user"; super.onCreate, called just above, has already read
        // the recipient under ARG_TO.
        sender = getArguments().getParcelable("key_user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_create_audio, container, false);
        view.findViewById(R.id.vRecord).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // A non-null recorder means a recording is running, because startRecording nulls it again
        // whenever preparing or starting fails.
        if (recorder == null) {
            startRecording(view);
        } else {
            finishRecording();
        }
    }

    private void startRecording(View recordButton) {
        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder and prepare; in another order these calls throw IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // createTempFile also stores the path in the base class, so onDestroy deletes this file
        // unless finishRecording marks it as kept.
        recorder.setOutputFile(createTempFile("audio"));
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setSelected(true);
        } catch (IOException | IllegalStateException err) {
            // Releasing and nulling the recorder puts the dialog back to idle, so the next tap
            // tries a fresh start instead of finishing a recording that never began.
            recorder.release();
            recorder = null;
            ((BaseActivity) getActivity()).showToast(R.string.err_recorder_failed);
        }
    }

    private void finishRecording() {
        // The temp file is kept for the viewer, as in CreateVideoDialog.finishRecording.
        setKeepTempFile(true);
        // resetState stops and releases the recorder before the viewer gets the path, so the file
        // is complete; it also nulls recorder.
        resetState();
        TicTalk msg = new TicTalk()
                .setUser(sender)
                .setType(MessageType.Audio)
                .setFileUrl(getTempFilePath());

        // recipient may still be null here when no recipient was chosen.
        ViewerActivity.start(getActivity(), msg, recipient);

        dismiss();
    }

    /**
     * Stops and releases the recorder, if one is recording.
     */
    @Override
    protected void resetState() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }
}
