package com.lorriria.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In full screen the window does not resize for the soft keyboard (Android issue 5497). This
 * shrinks the activity's content view to the visible frame while the keyboard is up.
 */
public class AndroidBug5497Workaround {
    private final View mChild;
    private final ViewGroup.LayoutParams mParams;
    private int mLastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mParams = mChild.getLayoutParams();
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect frame = new Rect();
        mChild.getWindowVisibleDisplayFrame(frame);
        int visibleHeight = frame.bottom;
        if (visibleHeight == mLastVisibleHeight) {
            return;
        }
        int fullHeight = mChild.getRootView().getHeight();
        // A hidden part of more than a quarter of the screen is the keyboard.
        mParams.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
        mLastVisibleHeight = visibleHeight;
    }
}
