package net.jalrirel.zenvafen;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;

class UsernameChangeListener implements ResponseListener {

    final EditProfileActivity activity;
    final String username;

    UsernameChangeListener(EditProfileActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    /**
     * The lock is released on both outcomes; success also goes through the message dialog, with the
     * new name filled into the message.
     */
    @Override
    public void onResponse(ApiResponse response) {
        activity.hideLockUi();
        if (response.isSuccess()) {
            activity.showMessageDialog(activity.getString(R.string.username_changed_fmt, username), "dlg_name_changed");
        } else {
            activity.showMessageDialog(response.getErrorMessage(), "dlg_name_change_failed");
        }
    }

}
