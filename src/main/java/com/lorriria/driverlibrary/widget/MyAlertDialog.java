/*
 * Wraps an android.app.AlertDialog whose content view is a padded TextView holding the message.
 * builder() creates both, so any setter that touches the dialog or message view needs builder() to
 * have run first, and a second builder() call replaces them. Buttons are registered with no
 * AlertDialog listener, and their View listeners are kept by button id. show() then attaches
 * handlers to the real buttons: each one dismisses first when mCanDismiss allows and then runs the
 * stored listener.
 */
package com.lorriria.driverlibrary.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Title, message and up to two buttons, set through a chain that starts with builder().
 */
public class MyAlertDialog {

    private final Context mContext;
    private AlertDialog mDialog;
    private TextView mMsgView;
    private boolean mCanDismiss = true;
    /**
     * Keyed by DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; setting the same button again
     * replaces its listener.
     */
    private final SparseArray<View.OnClickListener> mListeners = new SparseArray<>();

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        mMsgView = new TextView(mContext);
        // 24 dp converted to pixels: at density 2.0 this is 48 px on the sides, half of that (24
        // px) on top and none at the bottom.
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        mMsgView.setPadding(padding, padding / 2, padding, 0);
        mDialog = new AlertDialog.Builder(mContext).setView(mMsgView).create();
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsgView.setText(msg);
        return this;
    }

    public MyAlertDialog setMsgGravity(int gravity) {
        mMsgView.setGravity(gravity);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * With false, a button press leaves the dialog open; the caller dismisses it.
     */
    public MyAlertDialog setCanDismiss(boolean canDismiss) {
        mCanDismiss = canDismiss;
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    private MyAlertDialog setButton(int which, String text, View.OnClickListener listener) {
        // Passing a null listener still makes AlertDialog create the button; all click handling is
        // added later in show().
        mDialog.setButton(which, text, (DialogInterface.OnClickListener) null);
        mListeners.put(which, listener);
        return this;
    }

    public void show() {
        mDialog.show();
        // The buttons exist only once shown; their own handlers replace AlertDialog's auto-dismiss.
        for (int i = 0; i < mListeners.size(); i++) {
            View.OnClickListener listener = mListeners.valueAt(i);
            mDialog.getButton(mListeners.keyAt(i)).setOnClickListener(v -> {
                if (mCanDismiss) {
                    mDialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * Null until builder() has run; MainView calls isShowing() on it to keep a single failure
     * dialog on screen.
     */
    public Dialog getDialog() {
        return mDialog;
    }
}
