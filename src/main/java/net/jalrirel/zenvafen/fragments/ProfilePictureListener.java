/*
 * Implemented by the activity hosting ProfilePictureDialog to receive the chosen action.
 */
package net.jalrirel.zenvafen.fragments;

public interface ProfilePictureListener {
	void onProfilePictureAction(ProfilePictureDialog dialog, ProfilePictureAction action);
}
