/*
 * Each override calls the MyAlertDialog method of the same name and then returns this, so all
 * behaviour comes unchanged from the parent. That includes the order of calls: builder() must
 * start any chain, because the other setters write to the dialog it creates.
 */
package com.lorriria.driverlibrary.widget;

import android.content.Context;
import android.view.View;

/**
 * The app's dialog. The overrides only narrow the return types, so a chain stays a MaterialDialog.
 */
public class MaterialDialog extends MyAlertDialog {

    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public MaterialDialog builder() {
        // Creates the AlertDialog and message view that every later setter in the chain writes to.
        super.builder();
        return this;
    }

    @Override
    public MaterialDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public MaterialDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public MaterialDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // The click listener is only stored here; MyAlertDialog.show() attaches it to the real
        // button.
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
