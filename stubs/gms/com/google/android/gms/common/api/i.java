// Stand-in for Google Play services' Api.Client, as com.google.android.gms.common.api.i (named by
// GoogleApiClient; no member is used).
package com.google.android.gms.common.api;

public interface i {
}
