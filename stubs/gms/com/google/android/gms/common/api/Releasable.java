// Stand-in for Google Play services' com.google.android.gms.common.api.Releasable (named by the
// first commit's plus/d.java; no member is used).
package com.google.android.gms.common.api;

public interface Releasable {
}
