// Replacement for the floatingview library's FloatingView: the one floating ball, put on top of an activity's content.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {

    private static FloatingView sInstance;

    private boolean mAdded;
    private EnFloatingView mView;
    private int mIcon;
    private ViewGroup.LayoutParams mLayoutParams;
    private MagnetViewListener mListener;
    private int mMsgCount;

    protected FloatingView() {
    }

    public static synchronized FloatingView get() {
        if (sInstance == null) {
            sInstance = new FloatingView();
        }
        return sInstance;
    }

    /** The ball itself is made on the first attach, when a context is at hand. */
    public FloatingView add() {
        mAdded = true;
        return this;
    }

    /**
     * Removal happens at once on the calling thread, where the library posts it to the main
     * looper.
     */
    public FloatingView remove() {
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            if (mListener != null) {
                mListener.onRemove(mView);
            }
        }
        mView = null;
        mAdded = false;
        return this;
    }

    public FloatingView attach(Activity activity) {
        return attach(getContainer(activity));
    }

    public FloatingView detach(Activity activity) {
        return detach(getContainer(activity));
    }

    public FloatingView attach(FrameLayout container) {
        if (container == null || !mAdded) {
            return this;
        }
        if (mView == null) {
            mView = new EnFloatingView(container.getContext().getApplicationContext());
            if (mIcon != 0) {
                mView.setIconImage(mIcon);
            }
            mView.setMagnetViewListener(mListener);
            mView.setMsgCount(mMsgCount);
        }
        if (mView.getParent() == container) {
            return this;
        }
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        container.addView(mView, mLayoutParams != null ? mLayoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return this;
    }

    public FloatingView detach(FrameLayout container) {
        if (mView != null && container != null && mView.getParent() == container) {
            container.removeView(mView);
        }
        return this;
    }

    public FloatingView icon(int resId) {
        mIcon = resId;
        if (mView != null) {
            mView.setIconImage(resId);
        }
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mView != null) {
            mView.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mListener = magnetViewListener;
        if (mView != null) {
            mView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public EnFloatingView getView() {
        return mView;
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    /** Shows the count on the ball (none below one) and returns the count shown. */
    public int setMsgCount(int count) {
        mMsgCount = Math.max(count, 0);
        if (mView != null) {
            mView.setMsgCount(mMsgCount);
        }
        return mMsgCount;
    }

    private FrameLayout getContainer(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
