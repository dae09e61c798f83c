/*
 * Shows a title-less, swipeable set of pages supplied by ImagePagerAdapter, along with a start
 * button. Page changes go to HowItWorksPageListener and the button's click goes to
 * HowItWorksCloseListener, each given this activity.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import net.jalrirel.zenvafen.adapter.ImagePagerAdapter;
import net.appwe.zenvafen.R;

public class HowItWorksActivity extends Activity {
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, HowItWorksActivity.class));
    }

    private ViewPager pager;
    TextView startButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the framework rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_how_it_works);
        pager = (ViewPager) findViewById(R.id.view_pager);
        startButton = (TextView) findViewById(R.id.letStart);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new HowItWorksPageListener(this));
        startButton.setOnClickListener(new HowItWorksCloseListener(this));
    }
}
