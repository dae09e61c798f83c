/*
 * Shows the camera preview that AbsCameraCreateDialog provides, takes a picture when vTakePhoto is
 * tapped and switches cameras when vFlip is tapped. The picture is passed to a PhotoCallback that
 * holds this dialog; onPhotoTaken and restartPreview are package-private so that such a helper can
 * call them. onPhotoTaken keeps the temp file, builds a photo TicTalk from the current user and
 * opens it in ViewerActivity.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.UserApi;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ViewerActivity;

/**
 * Takes a photo with the camera; PhotoCallback stores it in a temp file and hands it back for the
 * preview.
 */
public class PhotoCreateDialog extends AbsCameraCreateDialog implements View.OnClickListener {

    /**
     * Starts with the front-facing camera, as CreateVideoDialog does.
     */
    public static PhotoCreateDialog newInstance(final User to) {
        PhotoCreateDialog dialog = new PhotoCreateDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TO, to);
        // front_face is set to true for every photo dialog this factory builds.
        args.putBoolean("front_face", true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_create_photo, container, false);
        ViewGroup previewContainer = (ViewGroup) view.findViewById(R.id.frmCameraViewContainer);
        view.findViewById(R.id.vTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.vFlip).setOnClickListener(this);
        // The preview view is created with its container and added to it before the layout is
        // returned.
        previewContainer.addView(createPreview(previewContainer));
        return view;
    }

    /**
     * Restarts the preview, which stops when a picture is taken, for the next shot.
     */
    void restartPreview() {
        camera.startPreview();
    }

    /**
     * Opens ViewerActivity with the taken photo, as CreateVideoDialog.finishRecording does with
     * its recording.
     */
    void onPhotoTaken(Uri photo) {
        // The file must be kept before dismiss, because dismissing leads to onDestroy, which would
        // otherwise delete it.
        setKeepTempFile(true);
        TicTalk msg = new TicTalk()
                .setUser(UserApi.getCurrentUser())
                .setType(MessageType.Photo)
                .setFileUrl(photo.getPath());

        ViewerActivity.start(getActivity(), msg, recipient);

        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vTakePhoto:
                // The shutter and raw callbacks are null, so only the JPEG data is delivered, to
                // the PhotoCallback.
                camera.takePicture(null, null, new PhotoCallback(this));
                break;
            case R.id.vFlip:
                switchCamera();
                break;
        }
    }

    /**
     * Left empty because this dialog holds no recorder of its own to stop when it pauses.
     */
    @Override
    protected void resetState() {
    }
}
