// Stand-in for Google Play services' Result under its obfuscated name
// com.google.android.gms.common.api.z (named by the first commit's p.java, plus/d.java, plus/i.java).
package com.google.android.gms.common.api;

public interface z {
    /** getStatus() */
    Status b();
}
