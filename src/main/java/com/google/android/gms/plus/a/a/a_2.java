package com.google.android.gms.plus.a.a;

/**
 * Read-only accessor interface: four String, two boolean and one b_2 getter.
 */
public interface a_2 {
    String e();

    boolean f();

    String g();

    String h();

    b_2 i();

    boolean j();
}
