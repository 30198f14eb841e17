/*
 * All three operations work on android.R.id.content through getContent. attach moves the view
 * there even if it sits under another parent, and detach removes it.
 */
package com.lorriria.ysl.gf.huawei.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view on top of the activity's content (android.R.id.content), at the top centre, and
 * takes it off again.
 */
public class ViewUtil {

    /**
     * findViewById searches the whole content tree, so a view with that id counts even if it was
     * not added through attach.
     */
    public static boolean isHasAttach(Activity activity, int viewId) {
        return getContent(activity).findViewById(viewId) != null;
    }

    /**
     * The view must leave its old parent first, because addView throws for a child that already
     * has a parent. Attaching the same view twice therefore moves it instead of adding it twice.
     */
    public static void attach(Activity activity, View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        getContent(activity).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * removeView does nothing when the view is not a direct child of the content view.
     */
    public static void detach(Activity activity, View view) {
        getContent(activity).removeView(view);
    }

    private static ViewGroup getContent(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
