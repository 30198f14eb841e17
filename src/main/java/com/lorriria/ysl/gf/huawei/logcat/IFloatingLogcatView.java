/*
 * Contract for a floating icon view. Most methods return the FloatingLogcatView so calls can be
 * chained: attaching to an activity or a FrameLayout, adding or removing the view, and setting the
 * icon, layout and magnet listener.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.EnFloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

public interface IFloatingLogcatView {

    FloatingLogcatView attach(Activity activity);

    FloatingLogcatView add();

    FloatingLogcatView remove();

    FloatingLogcatView detach(Activity activity);

    FloatingLogcatView attach(FrameLayout frameLayout);

    FloatingLogcatView detach(FrameLayout frameLayout);

    FloatingLogcatView icon(int resId);

    EnFloatingView getView();

    FloatingLogcatView layoutParams(ViewGroup.LayoutParams params);

    FloatingLogcatView listener(MagnetViewListener magnetViewListener);

    /**
     * Returns an int rather than the view, so it ends a call chain.
     */
    int setMsgCount(int count);

}
