// Stand-in for Google Play services' com.google.android.gms.plus.internal.PlusCommonExtras, named by
// plus/f.java; only the constructor f calls. No job reaches it.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
