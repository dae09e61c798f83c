// Stand-in for Google Play services' Api.Client under its obfuscated name
// com.google.android.gms.common.api.i (named by the first commit's p.java; no member is used).
package com.google.android.gms.common.api;

public interface i {
}
