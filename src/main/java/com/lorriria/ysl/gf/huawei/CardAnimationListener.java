/*
 * Listener for an animation on a card view: when the animation ends it hands that view and the
 * owning MainActivity to ViewUtil.detach, and it ignores the start and repeat events.
 */
package com.lorriria.ysl.gf.huawei;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.lorriria.ysl.gf.huawei.utils.ViewUtil;

class CardAnimationListener implements Animation.AnimationListener {
    final View cardView;
    final MainActivity mainActivity;

    CardAnimationListener(MainActivity mainActivity, View cardView) {
        this.mainActivity = mainActivity;
        this.cardView = cardView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the detach until after this callback returns. It runs on the looper of
        // the thread that delivered the end event.
        new Handler().post(() -> ViewUtil.detach(mainActivity, cardView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
