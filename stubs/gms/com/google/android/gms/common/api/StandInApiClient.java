// Stand-in for Google Play services' GoogleApiClient (not served by any registry here): the client
// GoogleApiClient.Builder builds. It signs in only as the account a test gives it through
// setAccount; with none, connecting fails with SIGN_IN_REQUIRED and no resolution.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInApiClient implements GoogleApiClient {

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

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private SignedIn signedIn;

    StandInApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
    }

    /** The account this client is connected as, null while not connected; read by the Plus APIs. */
    public SignedIn signedIn() {
        return signedIn;
    }

    /** Reports on the main thread, as Play services does. */
    @Override
    public void connect() {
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
                    for (OnConnectionFailedListener listener : failedListeners)
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
                } else {
                    signedIn = account;
                    for (ConnectionCallbacks callback : callbacks)
                        callback.onConnected(null);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        connecting = false;
        signedIn = null;
    }

    @Override
    public boolean isConnected() {
        return signedIn != null;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    // The members below are reached by no job; this stand-in does not serve them.

    @Override
    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <A extends i, R extends Result, T extends ac<R, A>> T a(T call) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <C extends i> C getClient(j<C> key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean a(Api<?> api) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean b(Api<?> api) {
        throw new UnsupportedOperationException();
    }
}
