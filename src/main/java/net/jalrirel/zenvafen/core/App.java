/*
 * Initializes the app's services once per process and performs logout. onCreate sets up Parse and
 * the Facebook SDK, saves the current Parse installation in the background, and stores itself as
 * the instance. Static helpers such as FeedStorageCleaner and ImageDecodeTask use that instance as
 * their Context. onReset shows a login-required toast and then runs logout.
 */
package net.jalrirel.zenvafen.core;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.zenvafen.ApplicationHolder;
import com.zenvafen.DebugLog;
import com.zenvafen.ResetListener;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.LoginActivity;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;
import net.jalrirel.zenvafen.storage.FeedStorageCleaner;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class App extends Application implements ResetListener {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();


        Parse.enableLocalDatastore(this);
        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        //for facebook
        FacebookSdk.sdkInitialize(this);
        if(ParseInstallation.getCurrentInstallation() != null) {
            ParseInstallation.getCurrentInstallation().saveInBackground();
        }

        // getInstance returns null to any caller that runs before this line.
        instance = this;

        ImageLoaderProvider.initialize(this);
        ApplicationHolder.initialize(this, this);
        DebugLog.disable();

    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onReset() {
        Toast.makeText(this, R.string.login_required, Toast.LENGTH_LONG).show();
        logout();
    }

    public void logout() {

        //remove downloaded images and audios from file storage
        FeedStorageCleaner.clearFeedStorage();

        //clear data that arrived from push notifications
        TictalkPushReceiver.clearPendingChatMessages();
        TictalkPushReceiver.clearPendingComments();

        Intent logout = new Intent(this, LoginActivity.class);
        // NEW_TASK lets an Application context start an activity. CLEAR_TASK empties the existing
        // task, so Back cannot return to screens of the logged-out session.
        logout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logout);
        //clear all notifications
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // A failure in the Facebook logout is ignored. By then the login screen has already been
        // started and the local media and push data cleared.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {}
    }
}
