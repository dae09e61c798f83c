package net.jalrirel.zenvafen.fragments;

/**
 * Receives the VView that was selected.
 */
public interface ViewCallback {
	void onViewSelected(VView view);
}
