/*
 * Profile screen for the signed-in user, built on BaseProfileActivity. It starts with the cached
 * current user, then asks UserService for a fresh profile on every resume and replaces the viewed
 * user when the request succeeds. The picture dialog either removes the photo or adds an
 * ImagePickerFragment for the gallery or the camera. A picked file is uploaded through changePhoto
 * with MyProfileCallback; removal passes a null path.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zenvafen.ChatService;
import com.zenvafen.ProfileListener;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.TabType;
import net.jalrirel.zenvafen.fragments.ImagePickerFragment;
import net.jalrirel.zenvafen.fragments.ImagePickerHost;
import net.jalrirel.zenvafen.fragments.ImageSource;
import net.jalrirel.zenvafen.fragments.ProfilePictureAction;
import net.jalrirel.zenvafen.fragments.ProfilePictureDialog;
import net.jalrirel.zenvafen.fragments.ProfilePictureListener;
import net.jalrirel.zenvafen.fragments.compose.BaseSendDialog;

public class MyProfileActivity extends BaseProfileActivity implements ProfileListener, ImagePickerHost, ProfilePictureListener {
    public static void start(Context ctx) {
        // Starting from this screen itself does nothing; otherwise the screen opens with the
        // transition disabled.
        if (!(ctx instanceof MyProfileActivity)) {
            ctx.startActivity(new Intent(ctx, MyProfileActivity.class));
            disableTransition(ctx);
        }
    }

    private ChatService chatHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ab_icon);
        // Falls back to the cached current user only when the base class has no viewed user yet.
        if (super.getViewedUser() == null) {
            setViewedUser(UserApi.getCurrentUser());
        }
        userApi = UserService.create(this);
        chatHelper = ChatService.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so edits made elsewhere show up; a failed load keeps the user
        // already shown.
        userApi.getCurrentProfile(this);
    }

    @Override
    public void onProfileLoaded(User user, ApiResponse status) {
        if (status.isSuccess()) {
            setViewedUser(user);
        }
    }

    @Override
    protected TabType currentTab() {
        return TabType.Profile;
    }

    @Override
    protected void onStatusImageClicked(ImageView statusImage) {
        EditProfileActivity.start(this);
    }

    @Override
    protected int getStatusImageResId() {
        return R.drawable.edit_profile;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Invite and settings are handled here; any other item goes to the base class, whose
        // answer is returned.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_invite) {
            AddFriendsActivity.start(this);
        } else if (id == R.id.action_settings) {
            SettingsActivity.open(this);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void openPop() {
        ProfilePictureDialog dlg = ProfilePictureDialog.newInstance();
        dlg.show(getSupportFragmentManager(), "dlg_photo_options");

    }

    @Override
    public void onProfilePictureAction(ProfilePictureDialog dialog, ProfilePictureAction action) {
        if (action == ProfilePictureAction.Remove) {
            uploadPhoto(null);
        } else {
            // Request code 1, with output under the external "photos" path; Gallery maps to
            // ImageSource.Gallery and every other action to Camera.
            ImagePickerFragment pickerFragment = ImagePickerFragment.newInstance(1,
                    BaseSendDialog.getExternalFilePath(this, "photos"), null, action == ProfilePictureAction.Gallery ? ImageSource.Gallery : ImageSource.Camera);
            getSupportFragmentManager().beginTransaction().add(pickerFragment, "frg_picker").commit();
            // Executing the add right away attaches the fragment before showChooser is called on
            // it.
            getSupportFragmentManager().executePendingTransactions();
            pickerFragment.showChooser();
        }
    }

    private void uploadPhoto(String path) {
        userApi.changePhoto(path,
                new MyProfileCallback(this));
    }

    @Override
    public void onImageReturned(Parcelable imageWrapper, int requestCode, String outputFile) {

    }

    @Override
    public void onImagePicked(Parcelable imageWrapper, int requestCode, String outputFile) {
        // A null output file means processing failed, so an error dialog is shown instead of an
        // upload.
        if (outputFile != null) {
            uploadPhoto(outputFile);
        } else {
            showMessageDialog(R.string.err_processing_image, "dlg_process_failed");
        }
    }

    @Override
    public void onImageError(Exception ex) {
        showMessageDialog(R.string.err_image_pic_failed, "image_pick_failed");
    }

    @Override
    protected User getViewedUser() {
        // Never null while a current user exists, because it falls back to UserApi's current user.
        return super.getViewedUser() != null ? super.getViewedUser() : UserApi.getCurrentUser();
    }
}
