package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public interface GoogleApiClient {
    Looper getLooper();

    <A extends i, R extends Result, T extends ac<R, A>> T a(T call);

    <C extends i> C getClient(j<C> key);

    void registerConnectionCallbacks(ConnectionCallbacks callbacks);

    void registerConnectionFailedListener(OnConnectionFailedListener listener);

    void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    boolean a(Api<?> api);

    void connect();

    void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

    void unregisterConnectionFailedListener(OnConnectionFailedListener listener);

    boolean b(Api<?> api);

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builds the stand-in client, StandInApiClient. */
    final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** The Plus API is the only one served. */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /** Every scope is granted. */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new StandInApiClient(callbacks, failedListeners);
        }
    }
}
