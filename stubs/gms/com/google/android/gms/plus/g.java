// Stand-in for Google Play services' Plus.PlusOptions under its obfuscated name
// com.google.android.gms.plus.g, as the first commit's plus/f.java uses it; Plus.PlusOptions
// extends it.
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public class g {
    /** the visible activity types */
    final Set<String> b = new HashSet<String>();
}
