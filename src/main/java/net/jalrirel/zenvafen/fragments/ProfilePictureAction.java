/*
 * The choices ProfilePictureDialog reports to its listener.
 */
package net.jalrirel.zenvafen.fragments;

public enum ProfilePictureAction {
	Remove, Gallery, Camera
}
