// Stand-in for Google Play services' com.google.android.gms.common.api.Releasable (no member is
// used).
package com.google.android.gms.common.api;

public interface Releasable {
}
