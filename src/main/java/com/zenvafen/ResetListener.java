/*
 * The hook that ApplicationHolder.reset calls if one was registered.
 */
package com.zenvafen;

/**
 * Listens to reset events
 */
public interface ResetListener {
    public void onReset();
}
