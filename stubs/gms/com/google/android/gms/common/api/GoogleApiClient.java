// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
// by any registry here), named as the app calls it; it is the first commit's client interface p.
// It signs in only as the account a test gives it through setAccount; with none, connecting fails
// with SIGN_IN_REQUIRED and no resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient implements p {

    public interface ConnectionCallbacks extends r {
    }

    public interface OnConnectionFailedListener extends t {
    }

    /** The signed-in account: the person's fields, the account e-mail, and the visible people. */
    public static final class SignedIn {
        public final String id, displayName, email, birthday, imageUrl;
        public final List<String> visiblePeopleIds;

        SignedIn(String id, String displayName, String email, String birthday, String imageUrl,
                 List<String> visiblePeopleIds) {
            this.id = id;
            this.displayName = displayName;
            this.email = email;
            this.birthday = birthday;
            this.imageUrl = imageUrl;
            this.visiblePeopleIds = Collections.unmodifiableList(new ArrayList<String>(visiblePeopleIds));
        }
    }

    private static SignedIn account;

    /**
     * For tests: the account the next connection signs in as. birthday is yyyy-MM-dd or null;
     * imageUrl may be null.
     */
    public static void setAccount(String id, String displayName, String email, String birthday,
                                  String imageUrl, List<String> visiblePeopleIds) {
        account = new SignedIn(id, displayName, email, birthday, imageUrl, visiblePeopleIds);
    }

    /** For tests: no account, so connecting fails. */
    public static void clearAccount() {
        account = null;
    }

    public static final class Builder {
        private final List<r> callbacks = new ArrayList<r>();
        private final List<t> failedListeners = new ArrayList<t>();

        public Builder(Context context) {
        }

        /** addConnectionCallbacks */
        public Builder a(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** addOnConnectionFailedListener */
        public Builder a(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** addApi: the Plus API is the only one served. */
        public <O> Builder a(Api<O> api, O options) {
            return this;
        }

        /** addScope: every scope is granted. */
        public Builder a(Scope scope) {
            return this;
        }

        /** build() */
        public GoogleApiClient b() {
            return new GoogleApiClient(callbacks, failedListeners);
        }
    }

    private final List<r> callbacks;
    private final List<t> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private SignedIn signedIn;

    GoogleApiClient(List<r> callbacks, List<t> failedListeners) {
        this.callbacks = new ArrayList<r>(callbacks);
        this.failedListeners = new ArrayList<t>(failedListeners);
    }

    /** The account this client is connected as, null while not connected; read by the Plus APIs. */
    public SignedIn signedIn() {
        return signedIn;
    }

    /** connect(): reports on the main thread, as Play services does. */
    @Override
    public void b() {
        if (connecting || signedIn != null)
            return;
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting)
                    return;
                connecting = false;
                if (account == null) {
                    for (t listener : failedListeners)
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
                } else {
                    signedIn = account;
                    for (r callback : callbacks)
                        callback.onConnected(null);
                }
            }
        });
    }

    /** disconnect() */
    @Override
    public void c() {
        connecting = false;
        signedIn = null;
    }

    /** isConnected() */
    @Override
    public boolean d() {
        return signedIn != null;
    }

    /** isConnecting() */
    @Override
    public boolean e() {
        return connecting;
    }

    // The members of p below are reached by no job; this stand-in does not serve them.

    @Override
    public Looper a() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <A extends i, R extends Result, T extends ac<R, A>> T a(T call) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <C extends i> C a(j<C> key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(r callbacks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(t listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean a(Api<?> api) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void b(r callbacks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void b(t listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean b(Api<?> api) {
        throw new UnsupportedOperationException();
    }
}
