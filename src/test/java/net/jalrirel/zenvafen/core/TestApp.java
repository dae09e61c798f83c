/*
 * Wipes the app's static state by reflection, then runs App's own initialisation. It finally
 * points TicTalkService at the DownloadStorage made for this run.
 */
package net.jalrirel.zenvafen.core;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.StandInApiClient;
import com.parse.Parse;
import com.zenvafen.ApplicationHolder;
import com.zenvafen.ChatService;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiClient;
import com.zenvafen.download.DownloadStorage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.jalrirel.zenvafen.adapter.FeedAdapter;
import net.jalrirel.zenvafen.adapter.TalkFeedAdapter;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

/**
 * Test-only: Robolectric creates the application for every test while the app's static holders
 * live on in the same class loader, so they are reset before App initialises again; so are the feed
 * tickers, which would otherwise go on ticking the rows of screens an earlier test left open.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Nulled before super.onCreate, so App sets them up again instead of keeping objects from
        // the previous test's application.
        reset(ApplicationHolder.class, "application", null);
        reset(ApiClient.class, "sessionToken", null);
        reset(ApiClient.class, "lastServerTime", 0L);
        reset(UserApi.class, "currentUser", null);
        reset(DownloadStorage.class, "instance", null);
        renew(FeedAdapter.class, "handler");
        renew(TalkFeedAdapter.class, "handler");
        ChatService.clearChatMessages();
        TictalkPushReceiver.clearPendingChatMessages();
        TictalkPushReceiver.clearPendingComments();
        StandInApiClient.clearAccount();
        AccessToken.setCurrentAccessToken(null);
        // Both are invoked through setAccessible, so they may be non-public; each must be static
        // and take no arguments, because invoke passes null and nothing else.
        call(Parse.class, "destroy");
        call(Parse.class, "disableLocalDatastore");
        super.onCreate();
        // Set after super.onCreate, because instance was nulled above and getInstance now gives
        // this run's storage; the static field would otherwise keep the earlier one.
        reset(TicTalkService.class, "downloadStorage", DownloadStorage.getInstance());
    }

    static void call(Class<?> owner, String name) {
        try {
            Method method = owner.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing member fails the test setup at once instead of leaving old
            // state in place.
            throw new IllegalStateException(e);
        }
    }

    /** Gives a static field a new instance of its own type, made with its no-argument constructor. */
    static void renew(Class<?> owner, String name) {
        try {
            // Needs a no-argument constructor on the field's declared type; otherwise
            // NoSuchMethodException ends up as the IllegalStateException below.
            Constructor<?> constructor = owner.getDeclaredField(name).getType().getDeclaredConstructor();
            constructor.setAccessible(true);
            reset(owner, name, constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver means the field must be static.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
