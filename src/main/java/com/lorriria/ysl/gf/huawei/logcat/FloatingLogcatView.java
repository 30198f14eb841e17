package com.lorriria.ysl.gf.huawei.logcat;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

/**
 * The floating "upload log" button: a second floating view, apart from the FloatingView ball.
 */
public class FloatingLogcatView extends FloatingView implements IFloatingLogcatView {

    private static FloatingLogcatView mInstance;

    public static synchronized FloatingLogcatView get() {
        if (mInstance == null) {
            mInstance = new FloatingLogcatView();
        }
        return mInstance;
    }

    @Override
    public FloatingLogcatView attach(Activity activity) {
        super.attach(activity);
        return this;
    }

    @Override
    public FloatingLogcatView add() {
        super.add();
        return this;
    }

    @Override
    public FloatingLogcatView remove() {
        super.remove();
        return this;
    }

    @Override
    public FloatingLogcatView detach(Activity activity) {
        super.detach(activity);
        return this;
    }

    @Override
    public FloatingLogcatView attach(FrameLayout frameLayout) {
        super.attach(frameLayout);
        return this;
    }

    @Override
    public FloatingLogcatView detach(FrameLayout frameLayout) {
        super.detach(frameLayout);
        return this;
    }

    @Override
    public FloatingLogcatView icon(int resId) {
        super.icon(resId);
        return this;
    }

    @Override
    public FloatingLogcatView layoutParams(ViewGroup.LayoutParams params) {
        super.layoutParams(params);
        return this;
    }

    @Override
    public FloatingLogcatView listener(MagnetViewListener magnetViewListener) {
        super.listener(magnetViewListener);
        return this;
    }
}
