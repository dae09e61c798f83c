/*
 * Click handler for the middle bottom-bar button. It plays a press animation, loaded on the first
 * click and reused afterwards, then opens the send options dialog with no receiver.
 */
package net.jalrirel.zenvafen.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.appwe.zenvafen.R;

class MiddleButtonClickListener implements View.OnClickListener {

    final BottomTabsActivity activity;
    Animation animation;

    MiddleButtonClickListener(BottomTabsActivity activity) {
        this.activity = activity;
        animation = null;
    }

    @Override
    public void onClick(View pView) {

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(this.activity, R.anim.middle_button_press);
        }

        pView.startAnimation(animation);
        this.activity.showDefaultSendDialog();
    }
}
