/*
 * Shows the image URL passed in IMAGE_EXTRA in a title-less window, sized to three quarters of the
 * screen. Tapping the image closes it through PopCloseListener.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class PopActivity extends Activity {
    /**
     * Prefixed with the class name so the extra key does not clash with other extras.
     */
    public static final String IMAGE_EXTRA = PopActivity.class.getName() + ".IMAGE";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_up);
        String img = getIntent().getStringExtra(IMAGE_EXTRA);
        if (img == null) {
            finish();
        }
        findViewById(R.id.imgPreviewPopUp).setOnClickListener(new PopCloseListener(this));
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Both sides are scaled by 0.75, so a 1080x1920 screen gives an 810x1440 image.
        findViewById(R.id.imgPreviewPopUp).setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.75), (int) (height * 0.75d)));
        ImageLoaderProvider.loadUrl(getIntent().getStringExtra(IMAGE_EXTRA), (ImageView) findViewById(R.id.imgPreviewPopUp));
    }


}
