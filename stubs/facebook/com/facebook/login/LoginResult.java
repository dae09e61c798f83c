// Stand-in for the Facebook SDK's com.facebook.login.LoginResult (not served by any registry here);
// the app reads none of its members.
package com.facebook.login;

public final class LoginResult {
    LoginResult() {
    }
}
