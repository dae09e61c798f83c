// Stand-in for the Facebook SDK's com.facebook.CallbackManager (not served by any registry here).
// The stand-in's login answers without an activity of its own, so no activity result is its.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the SDK returns true for registered request codes.
                    return false;
                }
            };
        }
    }
}
