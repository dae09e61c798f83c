/*
 * Starts the app against the test server and saves a picture of each screen. The server starts on
 * a free port, and the api.server system property points the app at it. SplashActivity is set up
 * and the clock moves on two seconds so it starts the next screen. LoginActivity is built from
 * that started intent. The property is cleared and the server stopped in finally, even if a step
 * fails.
 */
package net.jalrirel.zenvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * The README's start command (mvn test -Dtest=Start): starts the stand-in server, launches the
 * app's launcher activity under Robolectric, lets it reach the login screen and writes a picture
 * of each screen it shows to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        // Port 0 lets the system choose a free port.
        server.start(0);
        System.setProperty("api.server", server.getBaseUrl());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            picture(splash, "target/screen-1-splash.png");
            // Two seconds of main-looper time let the splash screen's delayed start of the next
            // screen run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            picture(login, "target/screen-2-login.png");
        } finally {
            System.clearProperty("api.server");
            server.stop();
        }
    }

    static void picture(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is the decor view's laid-out size. At w360dp-h640dp-xhdpi, a scale of 2, that
        // is 720 by 1280 pixels, and native graphics mode draws real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " written to " + file);
    }
}
