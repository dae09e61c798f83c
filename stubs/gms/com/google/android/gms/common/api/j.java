// Stand-in for Google Play services' Api.ClientKey, as com.google.android.gms.common.api.j (named by
// GoogleApiClient; plus.e.a is one).
package com.google.android.gms.common.api;

public final class j<C> {
}
