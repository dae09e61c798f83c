// Stand-in for Google Play services' Releasable under its obfuscated name
// com.google.android.gms.common.api.y (named by the first commit's plus/d.java; no member is used).
package com.google.android.gms.common.api;

public interface y {
}
