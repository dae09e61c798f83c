/*
 * Builds the account requests (log-in, registration, log-out, time-zone update and password reset)
 * and sends each as a POST request handed to a callback that reads the reply. Log-in and
 * registration resolve the account kind the same way: a non-empty Facebook id wins, then a Google+
 * id, and otherwise a plain account is used. The chosen type number travels to the callback, which
 * sets it on the saved user. The static currentUser is shared with those callbacks: it is loaded
 * lazily from the session, replaced on log-in, registration or setCurrentUser, and emptied by
 * clearSession.
 */
package com.zenvafen;

import android.content.Context;
import android.text.TextUtils;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.device.DeviceInfo;
import com.zenvafen.model.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class UserApi extends ApiClient {
    /**
     * Formats registration birthdates as year-month-day, for example 2000-01-31; the US locale
     * keeps the digits ASCII whatever the device language.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Cached current user, written by the log-in and register callbacks and read through
     * getCurrentUser; null means not yet loaded, or logged out.
     */
    static User currentUser = null;

    /**
     * Creates a fresh instance on every call; the static helpers below also create their own
     * instances.
     */
    public static UserApi getInstance(Context context) {
        return new UserApi(context);
    }

    private UserApi(Context context) {
        super(context);
    }

    public void logInWithUser(User user, LogInListener listener) {
        // The user id travels in the Google+ id slot, so a user with a non-empty id logs in as
        // "googleplus" with password "null". The parse id is sent as deviceToken.
        sendLogIn(user.getName(), null, null, user.getUserId(), user.isParse(), user.getParseId(), listener);
    }

    public void logIn(String usernameOrEmail, String password, boolean isParse, String parseId, LogInListener listener) {
        sendLogIn(usernameOrEmail, password, null, null, isParse, parseId, listener);
    }

    public void logInWithFacebook(String facebookId, boolean isParse, String parseId, LogInListener listener) {
        sendLogIn(null, null, facebookId, null, isParse, parseId, listener);
    }

    private void sendLogIn(String userName, String password, String facebookId, String googlePlusId, boolean isParse, String deviceToken, LogInListener listener) {
        int accountType;
        String accountTypeName = "tictalk";
        // If either social id is non-empty, the password is replaced by the literal "null"; the
        // branches below repeat this for each kind.
        if (!(TextUtils.isEmpty(facebookId) && TextUtils.isEmpty(googlePlusId))) {
            password = "null";
        }
        String loginName;
        // Facebook takes precedence, and a Google+ id is ignored when both are set. Example:
        // facebookId "123" sends accountType "facebook", userName "123" and password "null", and
        // passes type 1 to the callback.
        if (!TextUtils.isEmpty(facebookId)) {
            password = "null";
            accountTypeName = "facebook";
            accountType = 1;
            loginName = facebookId;
        } else if (!TextUtils.isEmpty(googlePlusId)) {
            password = "null";
            accountTypeName = "googleplus";
            accountType = 2;
            loginName = googlePlusId;
        } else {
            // Plain log-in: the user name or email and the caller's password go out as given, with
            // accountType "tictalk" and type 0.
            loginName = userName;
            accountType = 0;
        }
        // isParse is sent as 1 or 0, and the profile in the reply is read under the "profile" key.
        new ApiRequest(this, "POST", "https://api.example/tictalk/logIn.php").addParam("accountType", accountTypeName).addParam("userName", loginName).addParam("password", password).addParam("phoneSerialNumber", DeviceInfo.getDeviceSerial()).addParam("regID", DeviceInfo.getGcmId()).addParam("isParse", isParse ? 1 : 0).addParam("deviceToken", deviceToken).setDataKey("profile").execute(new LogInCallback(this, accountType, listener));
    }

    public void registerWithGooglePlus(User user, String googlePlusId, RegisterListener listener) {
        sendRegister(user, null, googlePlusId, null, listener);
    }

    public void registerWithFacebook(User user, String facebookId, RegisterListener listener) {
        sendRegister(user, facebookId, null, null, listener);
    }

    public void registerWithPassword(User user, String password, RegisterListener listener) {
        sendRegister(user, null, null, password, listener);
    }

    private void sendRegister(User user, String facebookId, String googlePlusId, String password, RegisterListener listener) {
        String accountTypeName = "tictalk";
        // Same precedence as log-in: Facebook first, then Google+, and otherwise a plain password
        // account.
        if (!(TextUtils.isEmpty(facebookId) && TextUtils.isEmpty(googlePlusId))) {
            password = "null";
        }
        int accountType;
        String socialNetworkId;
        if (!TextUtils.isEmpty(facebookId)) {
            password = "null";
            accountTypeName = "facebook";
            accountType = 1;
            socialNetworkId = facebookId;
        } else if (!TextUtils.isEmpty(googlePlusId)) {
            password = "null";
            accountTypeName = "googleplus";
            accountType = 2;
            socialNetworkId = googlePlusId;
        } else {
            // A plain registration sends a null socialNetworkID.
            socialNetworkId = null;
            accountType = 0;
        }
        String picture = user.getPicture();
        // An empty picture is sent as the literal string "null".
        if (TextUtils.isEmpty(picture)) {
            picture = "null";
        }
        // A blank about-me falls back to the app's about_me string resource, and profileType is
        // always "public". The birthdate is formatted with DATE_FORMAT, so getDate() must not be
        // null or the format call throws.
        new ApiRequest(this, "POST", "https://api.example/tictalk/register.php").addParam("name", user.getName()).addParam("birthdate", DATE_FORMAT.format(user.getDate())).addParam("profileType", "public").addParam("password", password).addParam("aboutme", TextUtils.isEmpty(user.getAboutMe()) ? ApplicationHolder.getApplication().getString(StringIds.about_me) : user.getAboutMe()).addParam("socialNetworkID", socialNetworkId).addParam("email", user.getEmail()).addParam("timeZone", DeviceInfo.getTimeZoneId()).addParam("accountType", accountTypeName).addParam("regID", DeviceInfo.getGcmId()).addParam("photo", picture).setDataKey("profile").execute(new RegisterCallback(this, accountType, listener));
    }

    public void logOut(LogOutListener listener) {
        // No parameters are sent; the callback clears local state only when the server reports
        // success.
        new ApiRequest(this, "POST", "https://api.example/tictalk/logOut.php").execute(new LogOutCallback(this, listener));
    }

    public void updateTimeZone() {
        // Sends the device's current time-zone id; TimeZoneCallback ignores the reply.
        new ApiRequest(this, "POST", "https://api.example/tictalk/updateTimeZone.php").addParam("timeZone", DeviceInfo.getTimeZoneId()).execute(new TimeZoneCallback(this));
    }

    public void forgetPassword(String email, ForgetPasswordListener listener) {
        // The email also goes to the callback, so the listener learns which address the reply
        // concerns.
        new ApiRequest(this, "POST", "https://api.example/tictalk/forgetPassword.php").addParam("email", email).execute(new ForgetPasswordCallback(this, listener, email));
    }

    protected static void setCurrentUser(User user) {
        // The new user takes the cached user's account type (0 when none is cached), overwriting
        // its own, and is saved before it becomes current.
        user.setAccountType(currentUser != null ? currentUser.getAccountType() : 0);
        new UserApi(ApplicationHolder.getApplication()).session.saveUser(user);
        currentUser = user;
    }

    public static User getCurrentUser() {
        // Loads from the session on first use; if loadUser yields null, the next call tries again.
        if (currentUser == null) {
            currentUser = new UserApi(ApplicationHolder.getApplication()).session.loadUser();
        }
        return currentUser;
    }

    protected static void saveCurrentUser() {
        // Does nothing when no user is cached.
        if (currentUser != null) {
            new UserApi(ApplicationHolder.getApplication()).session.saveUser(currentUser);
        }
    }

    /**
     * Clears memory and the token before the stored session, and returns session.clearSession()'s result.
     */
    public static boolean clearSession() {
        currentUser = null;
        setSessionToken(null);
        return new UserApi(ApplicationHolder.getApplication()).session.clearSession();
    }
}
