package com.google.android.gms.common.api;

import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Overloads differ only by parameter type: a(r)/b(r), a(t)/b(t) and a(c)/b(c) each take the same
 * argument type.
 */
public interface p {
    Looper a();

    <A extends i, R extends Result, T extends ac<R, A>> T a(T call);

    <C extends i> C a(j<C> key);

    void a(r callbacks);

    void a(t listener);

    void a(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    boolean a(Api<?> api);

    void b();

    void b(r callbacks);

    void b(t listener);

    boolean b(Api<?> api);

    void c();

    boolean d();

    boolean e();
}
