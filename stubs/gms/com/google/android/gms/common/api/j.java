// Stand-in for Google Play services' Api.ClientKey under its obfuscated name
// com.google.android.gms.common.api.j (named by the first commit's p.java; plus.e.a is one).
package com.google.android.gms.common.api;

public final class j<C> {
}
