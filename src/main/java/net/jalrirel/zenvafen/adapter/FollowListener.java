/*
 * Callback through which an adapter reports a tap on a user's follow control.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;

import com.zenvafen.model.User;

public interface FollowListener {
    void onFollowClicked(View view, User user);
}
