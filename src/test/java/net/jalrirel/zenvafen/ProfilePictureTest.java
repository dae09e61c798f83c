/*
 * Walks the photo-picking flow by handing the results of system screens back to the screen that
 * asked for them. answer() takes one started-for-result intent, delivers a result to the paused
 * screen and resumes it; crop() builds CropImage from the pending crop request and feeds its
 * result back through answer(). Tests must answer in the order the screen asks: first the pick
 * (gallery or camera), then the crop. The first test covers a failed pick, a cancelled crop and
 * the camera path on SignUpActivity; the second uploads a gallery picture on MyProfileActivity and
 * then removes it.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.android.camera.CropImage;
import com.zenvafen.StandInTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.ImagePickerFragment;
import net.jalrirel.zenvafen.views.SignUpFieldView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** F12 picking and cropping a photo, F13 changing or removing one's own profile picture. */
public class ProfilePictureTest extends StandInTest {

    /** The system hands a result back to the paused screen, which then resumes. */
    static void answer(ActivityController<? extends Activity> screen, int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the request from the shadow's queue, so each
        // call to answer uses up exactly one request.
        Intent asked = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The screen is paused before the result arrives and resumed after it, as happens when
        // another screen returns; ComposeTest.idle then runs any work the result posted.
        screen.pause();
        shadowOf(screen.get()).receiveResult(asked, resultCode, data);
        screen.resume();
        ComposeTest.idle();
    }

    /** The crop screen runs on the picked image and its answer goes back to the picker. */
    static void crop(ActivityController<? extends Activity> screen) {
        // peek leaves the crop request queued, so the answer call below can still take it.
        Intent cropping = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), cropping.getComponent().getClassName());
        // The result is read right after setup, so building CropImage is enough for it to set its
        // result code and intent.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        answer(screen, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static File jpegFile(File file) throws Exception {
        // Files.write fails when the directory is missing, so the parent directories are created
        // first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ProfileTest.jpeg());
        return file;
    }

    @Test
    public void signUpPhotoFromTheCameraIsCroppedAndEncoded() throws Exception {
        // as LoginActivity opens it for an e-mail sign-up
        Intent intent = new Intent(app, SignUpActivity.class).putExtra("mode", AuthProvider.Username);
        ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class, intent).setup();
        SignUpActivity signUp = screen.get();
        SignUpFieldView photoField = (SignUpFieldView) signUp.findViewById(R.id.vPickPhoto);

        // a gallery answer without an image is reported
        signUp.findViewById(R.id.vPickPhoto).performClick();
        // RESULT_OK with an empty intent carries no image, and the screen reports it under
        // "image_pick_failed".
        answer(screen, Activity.RESULT_OK, new Intent());
        assertNotNull(signUp.getSupportFragmentManager().findFragmentByTag("image_pick_failed"));

        // a cancelled crop ends the pick
        signUp.findViewById(R.id.vPickPhoto).performClick();
        // OK with no data is taken as a camera answer and leads to a crop request; the second
        // answer cancels that crop, after which the picker fragment is gone.
        answer(screen, Activity.RESULT_OK, null);
        answer(screen, Activity.RESULT_CANCELED, null);
        assertNull(signUp.getSupportFragmentManager().findFragmentByTag("frg_picker"));

        // the camera writes the picture to the picker's output file and answers without data
        signUp.findViewById(R.id.vPickPhoto).performClick();
        ImagePickerFragment picker = (ImagePickerFragment) signUp.getSupportFragmentManager().findFragmentByTag("frg_picker");
        // The picker's "output" argument names the file the camera is to fill, so writing the JPEG
        // there before answering plays the camera's part.
        jpegFile(new File(picker.getArguments().getString("output")));
        answer(screen, Activity.RESULT_OK, null);
        crop(screen);
        // Once the crop is done, the photo field shows the image_picked text.
        await(() -> signUp.getString(R.string.image_picked).equals(photoField.getText()));
    }

    /** The avatar of my own profile, then one of the picture options. */
    static void pictureOption(MyProfileActivity mine, int option) {
        // Tapping the avatar shows the options dialog under "dlg_photo_options"; the chosen option
        // is clicked inside that dialog's window.
        mine.profileImage.performClick();
        ((DialogFragment) ComposeTest.byTag(mine, "dlg_photo_options")).getDialog().findViewById(option).performClick();
        ComposeTest.idle();
    }

    @Test
    public void myPictureFromTheGalleryReplacesTheAvatarAndCanBeRemoved() throws Exception {
        register("ann", "ann@example.org", "secret1");
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity mine = screen.get();

        // the gallery hands back a picture, which is cropped to 200x200 and uploaded
        pictureOption(mine, R.id.vChoosePhoto);
        File picked = jpegFile(new File(app.getCacheDir(), "picked.jpg"));
        // The gallery's answer carries the picked file's Uri as its data.
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(screen);
        // The upload runs asynchronously, so the test waits until the viewed user holds a
        // non-empty picture URL.
        await(() -> mine.getViewedUser().getPicture() != null && !mine.getViewedUser().getPicture().isEmpty());
        String picture = mine.getViewedUser().getPicture();
        // The avatar's img_url tag records which URL was loaded into it.
        assertEquals(picture, mine.profileImage.getTag(R.id.img_url));
        try (InputStream in = new URL(picture).openStream()) {
            BufferedImage image = ImageIO.read(in);
            // The 64x48 source comes back from the server at 200x200, which shows the crop size
            // was applied.
            assertEquals(200, image.getWidth());
            assertEquals(200, image.getHeight());
        }

        pictureOption(mine, R.id.vRemovePhoto);
        // Removing the picture sets it to an empty string, and the avatar falls back to the
        // place_holder drawable.
        await(() -> "".equals(mine.getViewedUser().getPicture()));
        assertEquals(R.drawable.place_holder, shadowOf(mine.profileImage.getDrawable()).getCreatedFromResId());
    }
}
