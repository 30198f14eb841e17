package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.widget.MaterialDialog;

/**
 * The loading screen JConnectN drives: progress bar and texts, debug views, logo and the
 * failure dialog.
 */
public class MainView {

    private final Activity mActivity;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    private TextView mTipsTv;
    private TextView mMemoryTv;
    private Button mConsoleBtn;
    private String mVersion;
    private String mDeviceId;
    private MaterialDialog mFailDialog;

    public MainView(Activity activity) {
        mActivity = activity;
    }

    /**
     * The clear-cache button is left as the layout shows it; MainActivity handles its clicks.
     */
    public void setLoadingView(ProgressBar progressBar, TextView progressTv, TextView tipsTv, Button clearBtn) {
        mProgressBar = progressBar;
        mProgressTv = progressTv;
        mTipsTv = tipsTv;
    }

    /**
     * The debug views start hidden; the console button refreshes the memory line.
     */
    public void setDebugView(TextView memoryTv, Button consoleBtn, String version, String deviceId) {
        mMemoryTv = memoryTv;
        mConsoleBtn = consoleBtn;
        mVersion = version;
        mDeviceId = deviceId;
        consoleBtn.setOnClickListener(v -> showMemory());
        showDebug(false);
    }

    /**
     * Without logo art a solid block stands in.
     */
    public void setLogoView(RelativeLayout logoLayout, View logo, boolean hasNotch) {
        if (logo == null) {
            logo = new View(mActivity);
            logo.setBackgroundColor(0xFF3A6EA5);
        }
        logoLayout.addView(logo, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLoadingProgress(int progress, int tipResId) {
        mProgressBar.setProgress(progress);
        mProgressTv.setText(progress + "%");
        mTipsTv.setText(tipResId);
    }

    /**
     * Loading cannot go on after these failures: retry starts this activity again, exit closes it.
     * One dialog at a time; callers may be on any thread.
     */
    public void showNetFailDialog(String msg) {
        mActivity.runOnUiThread(() -> {
            if (mFailDialog != null && mFailDialog.getDialog().isShowing()) {
                return;
            }
            mFailDialog = new MaterialDialog(mActivity).builder()
                    .setTitle(mActivity.getString(R.string.driver_net_fail_title))
                    .setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton(mActivity.getString(R.string.driver_exit), v -> mActivity.finish())
                    .setPositiveButton(mActivity.getString(R.string.driver_retry), v -> {
                        mActivity.finish();
                        mActivity.startActivity(new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    });
            mFailDialog.show();
        });
    }

    public void showDebug(boolean enabled) {
        int visibility = enabled ? View.VISIBLE : View.GONE;
        mMemoryTv.setVisibility(visibility);
        mConsoleBtn.setVisibility(visibility);
        if (enabled) {
            showMemory();
        }
    }

    private void showMemory() {
        Runtime runtime = Runtime.getRuntime();
        long usedMb = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
        mMemoryTv.setText("v" + mVersion + "  " + mDeviceId + "\n" + usedMb + "/" + (runtime.maxMemory() >> 20) + " MB");
    }
}
