/*
 * Lets the user pick an image in two steps and returns it to the hosting activity. showChooser
 * starts the camera, a gallery picker or a combined chooser. A successful first step then starts a
 * 200 by 200 crop under request code 10. The crop result is encoded to base64 in the background,
 * and ResizeResultListener passes it to the host. A cancel reports the original output path and
 * the fragment removes itself. An empty first result is stored as an error and reported on the
 * next onResume.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.Base64ImageTask;

public class ImagePickerFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the result callbacks call it directly, so they
     * expect the fragment to be attached.
     */
    ImagePickerHost host;
    /**
     * Code of the first step, also returned to the host to tell picks apart. It must differ from
     * 10, or crop results would take the first-step branch and start another crop.
     */
    int requestCode;
    /**
     * Payload returned to the host unchanged with each result.
     */
    Parcelable object;
    /**
     * Path of the latest crop file, set by createOutputPath and read when the crop step returns.
     */
    private String outputPath;
    /**
     * File URI the camera is asked to write its photo to, built from the output argument.
     */
    private Uri outputUri;
    private ImageSource source;
    /**
     * Held until onResume, because onActivityResult runs before the fragment resumes.
     */
    private Exception error;

    public static ImagePickerFragment newInstance(int reqCode, String output, Parcelable object) {
        return newInstance(reqCode, output, object, ImageSource.Both);
    }

    /**
     * output must be non-null, since onCreate builds a File from it.
     */
    public static ImagePickerFragment newInstance(int reqCode, String output, Parcelable object, ImageSource source) {
        Bundle args = new Bundle();
        args.putInt("req_code", reqCode);
        args.putString("output", output);
        args.putParcelable("object", object);
        args.putSerializable("source", source);
        ImagePickerFragment fragment = new ImagePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that fields not kept in the arguments, such as outputPath, survive
        // configuration changes while the external activities run.
        setRetainInstance(true);
        Bundle args = getArguments();
        requestCode = args.getInt("req_code");
        object = args.getParcelable("object");
        String output = args.getString("output");
        source = (ImageSource) args.getSerializable("source");
        outputUri = Uri.fromFile(new File(output));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the activity can host the picker; a target fragment is not considered.
        if (!(activity instanceof ImagePickerHost))
            throw new ClassCastException(activity.getLocalClassName() + " must implement ImagePickerHost");
        host = (ImagePickerHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    public void showChooser() {
        // With Camera or Gallery, the chooser wraps a single intent; any other value, such as
        // null, starts nothing.
        if (source == ImageSource.Camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent = Intent.createChooser(intent, getString(R.string.title_select_source));
            startActivityForResult(intent, requestCode);
        }
        else if (source == ImageSource.Gallery){
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(intent, getString(R.string.title_select_source));
            startActivityForResult(intent, requestCode);
        }
        else if (source == ImageSource.Both) {
            List<Intent> cameraIntents = new ArrayList<Intent>();

            // Camera capture intent that writes to the output file.
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

            PackageManager packageManager = getActivity().getPackageManager();
            // With no camera app the list is empty, and the chooser offers only content pickers.
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.title_select_source));

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            startActivityForResult(chooserIntent, requestCode);
        }
    }

    /**
     * Used after a cancel or error has been reported, so the retained fragment leaves the
     * activity's manager.
     */
    private void removeFromManager() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // An OK result with our own code, or with the crop step's code 10.
        boolean isCamera = false;
        // request code 10 is the crop step
        if (resCode == Activity.RESULT_OK && (reqCode == requestCode || reqCode == 10)) {
            // A null result intent, or one whose action is the capture action, is treated as the
            // camera path, and the image is read from outputUri. Otherwise the picked URI comes
            // from the intent's data.
            if (resCode == Activity.RESULT_OK && reqCode == requestCode) {
                if (data == null)
                    isCamera = true;
                else {
                    final String action = data.getAction();
                    if (action != null)
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }

                Uri selectedImageUri;
                if (isCamera)
                    selectedImageUri = outputUri;
                else if (data == null)
                    selectedImageUri = null;
                else
                    selectedImageUri = data.getData();

                // With no image, nothing is reported here; onResume reports the stored error.
                if (selectedImageUri == null) {
                    error = new FileNotFoundException();
                } else {
                    // Each crop writes to a new file named by the current time in milliseconds, in
                    // the app's CROP folder. Its path is kept in outputPath for the crop result.
                    Uri cropOutputUri = Uri.fromFile(new File(createOutputPath("CROP")));
                    // Crops to 200 by 200, scaling the image and scaling it up when the source is
                    // smaller.
                    com.android.camera.CropImageIntentBuilder crop = new com.android.camera.CropImageIntentBuilder(200, 200, cropOutputUri);
                    crop.setScale(true);
                    crop.setScaleUpIfNeeded(true);
                    crop.setOutlineColor(0xFF03A9F4);
                    crop.setSourceImage(selectedImageUri);
                    // Code 10 sends the crop result to the branch below.
                    startActivityForResult(crop.getIntent(getActivity()), 10);
                }
            } else if (resCode == Activity.RESULT_OK && reqCode == 10) {
                // outputPath must still hold the crop path here, which retaining the instance
                // ensures across recreation.
                String path = getOutputPath();
                Uri selectedImageUri = Uri.fromFile(new File(path));
                Base64ImageTask task = new Base64ImageTask(new ResizeResultListener(this), 800);
                // Runs on the shared thread pool so encoding stays off the main thread.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedImageUri);
            }
        }
        else {
            // Results with other request codes, and a cancelled first or crop step, land here. The
            // host gets the original output path and this fragment removes itself.
            host.onImageReturned(object, reqCode, outputUri.getPath());
            removeFromManager();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports and clears itself in one pass. The fragment is removed, so the same error is not
        // reported on a later resume of this instance.
        if (error != null) {
            host.onImageError(error);
            removeFromManager();
        }
    }

    protected String createOutputPath(String folder) {
        outputPath = buildFilePath(getActivity(), folder);
        return outputPath;
    }

    /**
     * Creates the folder inside the app's private files directory if needed. The returned path is
     * named by the current time in milliseconds, so two calls in the same millisecond give the
     * same path.
     */
    public static String buildFilePath(Context context, String folder) {
        String root = context.getFilesDir() + File.separator + folder;
        new File(root).mkdirs();
        return root + File.separator + System.currentTimeMillis();
    }

    public String getOutputPath() {
        return outputPath;
    }
}
