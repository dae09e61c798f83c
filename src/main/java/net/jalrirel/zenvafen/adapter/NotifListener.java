/*
 * Callbacks for notification taps: the whole notification, or its sender.
 */
package net.jalrirel.zenvafen.adapter;

import com.zenvafen.model.Notif;
import com.zenvafen.model.User;

public interface NotifListener {
    void onNotifClicked(Notif item);

    void onUserClicked(User user);
}
