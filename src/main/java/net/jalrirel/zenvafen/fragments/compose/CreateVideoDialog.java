/*
 * Records a video clip of up to 15 seconds into a temp file from the camera preview built by the
 * base class, with a torch toggle and a camera flip. Record clicks go to RecordClickListener and
 * progress ticks to RecordTimerHandler, and both are given this dialog. prepareRecorder unlocks
 * the camera and hands it to a MediaRecorder; releaseRecorder and resetState undo that and lock
 * the camera again. finishRecording keeps the temp file and opens ViewerActivity with a Video
 * TicTalk that points at it. The flash state is saved and restored when the fragment is recreated.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvafen.UserApi;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ViewerActivity;

public class CreateVideoDialog extends AbsCameraCreateDialog implements View.OnClickListener {
    /**
     * Non-null only from prepareRecorder until releaseRecorder; resetState checks it to decide
     * whether there is a recording to stop.
     */
    MediaRecorder recorder;
    ProgressBar progressBar;
    boolean recording = false;
    long recordStartTime = 0;
    long elapsedTime = 0;

    View flipButton;
    private ImageView flashButton;
    private ViewGroup previewContainer;

    /**
     * Defaults to the front camera.
     */
    public static CreateVideoDialog newInstance(final User to) {
        return newInstance(to, true);
    }

    public static CreateVideoDialog newInstance(final User to, boolean frontFace) {
        CreateVideoDialog dialog = new CreateVideoDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TO, to);
        args.putBoolean("front_face", frontFace);
        dialog.setArguments(args);

        return dialog;
    }

    private boolean flashOn = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreateView can restore the torch state after recreation.
        outState.putBoolean("flash_on", flashOn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("flash_on");
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dlg_create_video, container, false);

        previewContainer = (ViewGroup) view.findViewById(R.id.frmCameraViewContainer);
        flashButton = (ImageView) view.findViewById(R.id.imgFlash);
        flipButton = view.findViewById(R.id.vFlip);
        view.findViewById(R.id.vRecord).setOnClickListener(recordClickListener);
        view.findViewById(R.id.vFlip).setOnClickListener(this);
        view.findViewById(R.id.imgFlash).setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressLength);
        // Progress runs on a scale from 0 to 1000 instead of the default 100.
        progressBar.setMax(1000);

        flashButton.setVisibility(flashOn && !isFrontFace() ? View.GONE : View.VISIBLE);

        AbsCameraCreateDialog.CameraPreview preview = createPreview(previewContainer);
        previewContainer.addView(preview);

        // This runs after the preview is created and added, and it sets the visibility the flash
        // button keeps.
        flashButton.setVisibility(!flashSupported ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * Returns true when the recorder is ready to start. If prepare throws, the recorder is
     * released and the camera relocked, and the method returns false; only IllegalStateException
     * also shows a toast.
     */
    final boolean prepareRecorder() {
        boolean start = true;
        recorder = new MediaRecorder();
        // MediaRecorder can only use the camera after it is unlocked, so this must come before
        // setCamera.
        camera.unlock();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        // Audio and video sources must be set before setProfile, which fills in the formats and
        // encoders for both.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // profile of the open camera when there are several cameras, else of camera 0
        if (Camera.getNumberOfCameras() > 1)
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
        else
            recorder.setProfile(CamcorderProfile.get(0, CamcorderProfile.QUALITY_HIGH));
        // 15000 ms is also the limit in RecordTimerHandler, so both values must change together.
        recorder.setMaxDuration(15000);
        recorder.setOutputFile(createTempFile("video"));
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        // Tags the video with the sensor orientation of the open camera, so players show it
        // upright.
        recorder.setOrientationHint(info.orientation);

        try {
            recorder.prepare();
        } catch (IllegalStateException err) {
            releaseRecorder();
            Toast.makeText(getActivity(), R.string.err_video_init_failed, Toast.LENGTH_LONG).show();
            start = false;
        } catch (IOException err) {
            releaseRecorder();
            start = false;
        }

        return start;
    }

    /**
     * Does nothing when no recorder exists, so a second call does not lock the camera again.
     */
    final void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    @Override
    protected void resetState() {
        // Stops only when a recorder exists; stop is what finishes writing the output file.
        if (recorder != null)
            recorder.stop();
        releaseRecorder();
        // Locks the camera even when no recorder was made, so the base preview owns it again.
        if (camera != null)
            camera.lock();
        recording = false;
        // Drops pending timer messages with what 0, so no progress tick arrives after the reset.
        progressHandler.removeMessages(0);
        // May run before the view is built, when the progress bar does not exist yet.
        if (progressBar != null)
            progressBar.setProgress(0);
    }

    Handler progressHandler = new RecordTimerHandler(this);

    final void finishRecording() {
        // Set before anything is torn down, since the recorded file's path is handed to
        // ViewerActivity below.
        setKeepTempFile(true);
        // Stops the recorder first so the file is complete before its path is used.
        resetState();
        TicTalk msg = new TicTalk()
                .setUser(UserApi.getCurrentUser())
                .setType(MessageType.Video)
                .setFileUrl(getTempFilePath());

        ViewerActivity.start(getActivity(), msg, recipient);

        dismiss();
    }

    View.OnClickListener recordClickListener = new RecordClickListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFlash:
                // Turns the torch off if it is on. Otherwise it turns the torch on only where the
                // camera supports it: without torch support, flashOn stays false and the icon
                // stays the same.
                Camera.Parameters parameters = camera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                // The platform returns null when the camera has no flash, so an empty list keeps
                // contains() from failing.
                if (flashModes == null)
                    flashModes = new ArrayList<>();

                String flashMode = null;
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                parameters = camera.getParameters();

                if (flashOn) {
                    flashOn = false;
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashButton.setImageResource(R.drawable.flash_off);
                } else if (flashMode != null) {
                    flashOn = true;
                    parameters.setFlashMode(flashMode);
                    flashButton.setImageResource(R.drawable.flash_on);
                }

                camera.setParameters(parameters);
                break;
            case R.id.vFlip:
                switchCamera();
                break;
        }
    }

    /**
     * After the base class switches cameras, this sets continuous video focus where the new camera
     * supports it and shows the flash button only if flash is supported.
     */
    @Override
    protected void switchCamera() {
        super.switchCamera();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        if (flashButton != null)
            flashButton.setVisibility(flashSupported ? View.VISIBLE : View.GONE);
    }
}
