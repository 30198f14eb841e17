/*
 * Shows the dialogs around log reporting. The confirmation dialog runs a listener when Yes is
 * pressed. The progress dialog blocks the screen, and the caller must keep it and later pass it
 * back to be dismissed.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

public class DialogUtil {

    /**
     * 显示弹窗
     *
     * @param activity
     * @return
     */
    public static ProgressDialog showProgress(Activity activity) {
        // Because the dialog cannot be cancelled, the back key cannot close it, and the returned
        // object is the only way to dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        // 设置ProgressDialog 标题
        progressDialog.setTitle("Reporting");
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("It takes a long time to report, please wait patiently.");
        // 设置ProgressDialog 是否可以按退回键取消
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 关闭
     *
     * @param progressDialog 弹窗
     */
    public static void dismissProgress(ProgressDialog progressDialog) {
        // Accepts null and skips dialogs that are already closed, so it can be called from any
        // result path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示提示弹窗
     *
     * @param activity activity
     * @param listener 确定回调
     */
    public static void showAlterDialog(Activity activity, View.OnClickListener listener) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setTitle("Confirm");
        normalDialog.setMessage("Report problem?");
        normalDialog.setPositiveButton("Yes", (dialog, which) -> {
            // The dialog is closed before the listener runs. The listener receives a null view
            // because no view triggered it, so listeners must not use that argument.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(null);
            }
        });
        normalDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }
}
