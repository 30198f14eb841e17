// Replacement for the floatingview library's EnFloatingView: the floating ball, an icon with a message-count badge.
package com.imuxuan.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;
    private final TextView mCount;

    public EnFloatingView(Context context) {
        super(context);
        int size = dp(50);
        mIcon = new ImageView(context);
        // Without an icon the ball is a plain grey circle.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        mIcon.setImageDrawable(circle);
        addView(mIcon, new LayoutParams(size, size));
        mCount = new TextView(context);
        mCount.setTextColor(Color.WHITE);
        mCount.setTextSize(10);
        mCount.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        mCount.setBackground(badge);
        addView(mCount, new LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END));
        setMsgCount(0);
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setMsgCount(int count) {
        mCount.setText(String.valueOf(count));
        mCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
