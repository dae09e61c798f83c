// Stand-in for Google Play services' Api under its obfuscated name
// com.google.android.gms.common.api.c (named by the first commit's p.java; Plus.c is one).
package com.google.android.gms.common.api;

public final class c<O> {
}
