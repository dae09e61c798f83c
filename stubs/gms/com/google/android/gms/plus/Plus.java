// Stand-in for Google Play services' com.google.android.gms.plus.Plus (not served by any registry
// here), named as the app calls it: its fields (c API, d and e scopes, g people, h account) are
// those of the obfuscated e.
package com.google.android.gms.plus;

public final class Plus extends e {
    private Plus() {
    }

    public static final class PlusOptions extends g {
        PlusOptions() {
        }

        /** builder() */
        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            /** build() */
            public PlusOptions a() {
                return new PlusOptions();
            }
        }
    }
}
