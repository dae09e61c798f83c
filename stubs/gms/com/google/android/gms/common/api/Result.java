// Stand-in for Google Play services' com.google.android.gms.common.api.Result (named by the first
// commit's p.java, plus/d.java, plus/i.java).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
