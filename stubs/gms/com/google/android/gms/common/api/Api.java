// Stand-in for Google Play services' com.google.android.gms.common.api.Api (named by the first
// commit's p.java; Plus.c is one).
package com.google.android.gms.common.api;

public final class Api<O> {
}
