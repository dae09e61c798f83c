/*
 * Shows the privacy policy page in a WebView under an action bar that carries the app icon.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ab_icon);
        final WebView browser = (WebView) findViewById(R.id.webview);
        browser.loadUrl("http://app.example/privacy/privacyPolicy.html");
    }

}
