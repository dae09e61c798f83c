package net.jalrirel.zenvafen.fragments;

/**
 * Selects which pickers ImagePickerFragment.showChooser offers: camera, gallery, or both in one
 * chooser.
 */
public enum ImageSource
{
	Camera,
	Gallery,
	Both
}
