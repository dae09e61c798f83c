package net.jalrirel.zenvafen.fragments;

/**
 * Receives the VView once its surface texture is available.
 */
public interface ViewCallback {
	void onSurfaceAvailable(VView view);
}
