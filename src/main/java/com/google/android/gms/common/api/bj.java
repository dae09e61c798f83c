package com.google.android.gms.common.api;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

/**
 * Runs a connection result's resolution step through the fragment held in a, using b as the
 * request id passed to this.a.b(...).
 */
class bj implements Runnable {
    final bf a;
    private final int b;
    private final ConnectionResult c;

    public bj(bf fragment, int i, ConnectionResult connectionResult) {
        this.a = fragment;
        this.b = i;
        this.c = connectionResult;
    }

    @Override
    public void run() {
        // Only a result with a resolution is started here; otherwise the b_2 check chooses between
        // a dialog call and this.a.b(...).
        if (this.c.hasResolution()) {
            try {
                // the fragment's position goes into the upper 16 bits of the request code
                int size = (this.a.getActivity().getSupportFragmentManager().getFragments().indexOf(this.a) + 1) << 16;
                // Index 0 gives (1 << 16) + 1 = 65537, index 2 gives 196609; a fragment not in the
                // list (index -1) gives plain 1.
                this.c.startResolutionForResult(this.a.getActivity(), size + 1);
            } catch (IntentSender.SendIntentException e) {
                // If the intent cannot be sent, this.a.a() runs instead.
                this.a.a();
            }
        } else if (com.google.android.gms.common.b_2.b(this.c.getErrorCode())) {
            com.google.android.gms.common.b_2.a(this.c.getErrorCode(), this.a.getActivity(), this.a, 2, this.a);
        } else {
            this.a.b(this.b, this.c);
        }
    }
}
