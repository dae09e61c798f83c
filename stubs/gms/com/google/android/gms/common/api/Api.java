// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Plus.API is one).
package com.google.android.gms.common.api;

public final class Api<O> {
}
