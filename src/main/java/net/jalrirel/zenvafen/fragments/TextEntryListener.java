/*
 * Receives the text entered in a ProfileNoteDialog when its done view is pressed.
 */
package net.jalrirel.zenvafen.fragments;

public interface TextEntryListener {
	void onTextEntered(ProfileNoteDialog dialog, String text);
}
