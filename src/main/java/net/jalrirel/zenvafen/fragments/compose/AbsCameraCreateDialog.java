package net.jalrirel.zenvafen.fragments.compose;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * Base of the compose dialogs that use the camera. The camera is opened with the preview and
 * released when the dialog pauses; the argument "front_face" chooses the front camera.
 */
public abstract class AbsCameraCreateDialog extends BaseSendDialog {
    Camera camera;
    int cameraId;
    boolean flashSupported;
    CameraPreview preview;
    private boolean frontFace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frontFace = getArguments().getBoolean("front_face");
    }

    final boolean isFrontFace() {
        return frontFace;
    }

    /**
     * Creates the preview for container and opens the camera, so flashSupported is known when
     * this returns.
     */
    final CameraPreview createPreview(ViewGroup container) {
        preview = new CameraPreview(container.getContext());
        startCamera();
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null && preview != null)
            startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * Changes between the front and the back camera.
     */
    protected void switchCamera() {
        stopCamera();
        frontFace = !frontFace;
        startCamera();
    }

    private void startCamera() {
        int facing = frontFace ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        flashSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        preview.startPreview();
    }

    private void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Shows the camera picture. It turns the picture to the display's orientation, and a captured
     * JPEG needs the same turn (mirrored for the front camera).
     */
    class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private boolean surfaceReady = false;
        private int imageRotation = 0;

        CameraPreview(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        int getImageRotation() {
            return imageRotation;
        }

        void startPreview() {
            if (camera == null || !surfaceReady)
                return;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = 0;
            switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            // The formula of Camera.setDisplayOrientation's documentation.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                imageRotation = (360 - (info.orientation + degrees) % 360) % 360;
            else
                imageRotation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(imageRotation);
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
            if (camera != null)
                camera.stopPreview();
        }
    }
}
