/*
 * Implemented by the activity hosting SendOptionsDialog; each method receives the sender and the
 * recipient for one send option.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.User;

public interface SendOptionsListener {
	void onSendPhoto(User fromCurrentUser, User recipient);

	void onSendVoice(User fromCurrentUser, User recipient);

	void onSendVideo(User fromCurrentUser, User recipient);

	void onSendDirectMessage(User fromCurrentUser, User recipient);
}
