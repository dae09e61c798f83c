// Stand-in for Google Play services' Person.Image under its obfuscated name
// com.google.android.gms.plus.a.a.b_2 (named by the first commit's plus/a/a/a_2.java).
package com.google.android.gms.plus.a.a;

public interface b_2 {
    /** getUrl() */
    String e();
}
