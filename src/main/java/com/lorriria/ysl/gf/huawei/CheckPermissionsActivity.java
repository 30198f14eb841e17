/*
 * Base activity that runs a permission request and turns the RxPermissions results into one
 * callback. requestPermissions counts the per-permission results and acts only on the last one.
 * Granted reports success, and denied with rationale shows a retry dialog. Denied without
 * rationale shows a settings dialog only the first time, as recorded in the DenyPermission
 * preference, and later reports failure directly. The settings dialog is kept in myAlertDialog for
 * dismissSettingDialog, and opening app settings sets isGotoSetting. Every subclass also gets
 * sticky immersive mode on focus, the forced font scale from getResources, and a NetRequest built
 * in onCreate.
 */
package com.lorriria.ysl.gf.huawei;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorriria.driverlibrary.widget.MaterialDialog;
import com.lorriria.driverlibrary.widget.MyAlertDialog;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.ysl.gf.huawei.receiver.NetRequest;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for screens that request runtime permissions through RxPermissions. Results go to
 * the PermissionsCallback set with setPermissionsCallback. The window is kept in immersive full
 * screen and text is held at the default font scale.
 */
public class CheckPermissionsActivity extends AppCompatActivity {

  /**
   * Set true only after the app settings page was started. This class never resets it, so a
   * subclass reading it learns whether settings were opened at least once.
   */
  protected boolean isGotoSetting = false;
  /**
   * Built from the class literal, so the log tag is CheckPermissionsActivity in subclasses too.
   */
  private final String TAG = CheckPermissionsActivity.class.getSimpleName();

  /**
   * Check single or multiple permissions and applications.
   *
   * @param permissionsName call permission dialog title name
   * @param permissions check the permission you want to request.
   */
  public void requestPermissions(String permissionsName, String... permissions) {
    // A one-element array serves as the counter, because the anonymous Consumer can only capture
    // effectively final locals but must still change the count.
    int[] permissionCounts = {0};
    new RxPermissions(this)
        .requestEach(permissions)
        .subscribe(
            new Consumer<Permission>() {
              @Override
              public void accept(Permission per) throws Exception {
                // requestEach emits one Permission per requested name. Only the emission that
                // makes the count equal permissions.length triggers a callback or dialog, and that
                // last Permission alone decides the branch. With three names, the first two
                // results are only logged.
                permissionCounts[0]++;
                if (per.granted) {
                  Log.d(TAG, per.name + " is granted.");
                  if (mCallback != null && permissionCounts[0] == permissions.length) {
                    mCallback.permissionSuccess(per.name);
                  }
                } else if (per.shouldShowRequestPermissionRationale) {
                  if (permissionCounts[0] == permissions.length) {
                    // showRetryDialog takes the retry listener first, so its retry button reports
                    // permissionDeny and its cancel button reports permissionFailed.
                    showRetryDialog(
                        permissionsName,
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            if (mCallback != null) {
                              mCallback.permissionDeny(per.name);
                            }
                          }
                        },
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            if (mCallback != null) {
                              mCallback.permissionFailed(per.name);
                            }
                          }
                        },
                        permissions);
                  }
                  Log.d(TAG, per.name + " is denied. More info should be provided.");
                } else {
                  // Denied with no rationale allowed, which Android reports for example once the
                  // user has chosen not to be asked again.
                  if (permissionCounts[0] == permissions.length) {
                    // The settings dialog is shown only once; afterwards failure is reported directly.
                    if (!SPUtil.getInstance(CheckPermissionsActivity.this)
                        .getBoolean("DenyPermission")) {
                      // The dialog is kept so dismissSettingDialog can close it later.
                      myAlertDialog =
                          showExceptionDialog(
                              permissionsName,
                              new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                  if (mCallback != null) {
                                    mCallback.permissionFailed(per.name);
                                  }
                                }
                              });
                      // The flag is stored through SPUtil and nothing here clears it. Later
                      // denials of this kind, in any request, therefore skip the dialog and call
                      // permissionFailed directly.
                      SPUtil.getInstance(CheckPermissionsActivity.this)
                          .putBoolean("DenyPermission", true);
                    } else {
                      if (mCallback != null) {
                        mCallback.permissionFailed(per.name);
                      }
                    }
                  }
                  Log.d(TAG, per.name + " is denied.");
                }
              }
            });
  }

  /**
   * Holds the last settings dialog created by requestPermissions. Dialogs returned from direct
   * calls to showExceptionDialog are not stored here.
   */
  private MyAlertDialog myAlertDialog;

  public interface PermissionsCallback {
    void permissionSuccess(String permissionName);

    void permissionFailed(String permissionName);

    void permissionDeny(String permissionName);
  }

  /**
   * When null, results are only logged and dialogs still appear, but the callback-reporting
   * buttons report nothing.
   */
  private PermissionsCallback mCallback;

  public void setPermissionsCallback(PermissionsCallback callback) {
    mCallback = callback;
  }

  /** Check the permissions you set. */
  public boolean checkPermission(String[] permissionArray) {
    // Collects every permission not yet granted. The method returns true when none are missing,
    // which is also the result for an empty array.
    List<String> permissionList = new ArrayList<>();

    for (String permission : permissionArray) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(permission);
      }
    }
    return permissionList.size() <= 0;
  }

  /**
   * Display a simple dialog box
   *
   * @param permissionsName Permission name
   * @param onClickListener Pressing the close button will trigger permissionFailed.
   * @param onRetryClickListener Called when the retry button is pressed.
   * @param permissions Permissions you ask for
   */
  protected void showRetryDialog(
      String permissionsName,
      final View.OnClickListener onRetryClickListener,
      final View.OnClickListener onClickListener,
      String... permissions) {
    // The dialog is not cancellable, so the user must pick a button. permissionsName is not shown
    // in it.
    new MaterialDialog(this)
        .builder()
        .setTitle(getResources().getString(R.string.request_permission_title))
        .setMsg(getResources().getString(R.string.request_permission_msg))
        .setMsgGravity(Gravity.LEFT)
        .setPositiveButton(
            getResources().getString(R.string.retry),
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Either listener may be null, in which case the button calls nothing from here.
                if (onRetryClickListener != null) {
                  onRetryClickListener.onClick(view);
                }
              }
            })
        .setCancelable(false)
        .setNegativeButton(
            getResources().getString(R.string.cancel),
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (onClickListener != null) {
                  onClickListener.onClick(view);
                }
              }
            })
        .show();
  }

  /**
   * Display a dialog box that is not allowed
   *
   * @param permissionsName permissionName
   * @param onClickListener permissionFailed
   */
  protected MyAlertDialog showExceptionDialog(
      String permissionsName, final View.OnClickListener onClickListener) {
    // Kept final so the cancel handler can dismiss this same dialog, and returned so
    // requestPermissions can store it.
    final MyAlertDialog myAlertDialog = new MaterialDialog(this);

    myAlertDialog
        .builder()
        .setTitle(getResources().getString(R.string.request_permission_title))
        .setMsg(getResources().getString(R.string.request_permission_msg))
        .setMsgGravity(Gravity.LEFT)
        .setPositiveButton(
            getResources().getString(R.string.setting),
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The settings button does not dismiss the dialog itself; closing it is left to
                // the cancel button or dismissSettingDialog.
                startAppSettings();
              }
            })
        .setCancelable(false)
        .setCanDismiss(false)
        .setNegativeButton(
            getResources().getString(R.string.cancel),
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (onClickListener != null) {
                  onClickListener.onClick(view);
                }

                // Dismissal goes through getDialog(), the same underlying dialog that
                // dismissSettingDialog checks.
                myAlertDialog.getDialog().dismiss();
              }
            })
        .show();

    return myAlertDialog;
  }

  /** 關閉前往設定的權限提示窗 */
  protected void dismissSettingDialog() {
    // Does nothing when no settings dialog was ever stored or when it is already closed.
    if (myAlertDialog != null && myAlertDialog.getDialog().isShowing()) {
      myAlertDialog.getDialog().dismiss();
    }
  }

  private void startAppSettings() {
    try {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package: URI selects this app's own entry on the system app-details screen.
      intent.setData(Uri.parse("package:" + getPackageName()));
      startActivity(intent);
      // Reached only if startActivity did not throw, so the flag stays unset when the toast path
      // runs.
      isGotoSetting = true;
    } catch (Exception e) {
      e.printStackTrace();
      // 如果出现问题，則指示使用者自己手動開起設定與開啟權限
      Toast.makeText(this, "啟動失敗，請手動打開權限後重試", Toast.LENGTH_LONG).show();
    }
  }

  // 隐藏虚拟导航栏
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Each time the window regains focus, for example after a dialog or the settings page,
    // immersive mode is applied again.
    if (hasFocus) {
      hideNavigationBar();
    }
  }

  private void hideNavigationBar() {
    View decorView = getWindow().getDecorView();
    // Hides the status and navigation bars and lays content out behind them. IMMERSIVE_STICKY lets
    // a swipe show the bars only briefly.
    int option =
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(option);
    decorView.setOnSystemUiVisibilityChangeListener(
        new View.OnSystemUiVisibilityChangeListener() {
          @Override
          public void onSystemUiVisibilityChange(int visibility) {
            // If the system clears the fullscreen flag, the same option set is applied again.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
              decorView.setSystemUiVisibility(option);
            }
          }
        });
  }

  // 修改系統字體大小後仍使用預設字體比例
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (newConfig.fontScale != 1) {
      // Called for its side effect and its return value is discarded. The override below resets
      // the font scale on the resources before super handles the change.
      getResources();
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Runs on every call. With a system font scale of, say, 1.3, the first call replaces the
    // configuration, and later calls see 1 and skip the update.
    if (resources.getConfiguration().fontScale != 1) {
      Configuration newConfig = new Configuration();
      // setToDefaults resets every field, so the whole default configuration, not only the font
      // scale, is passed to updateConfiguration.
      newConfig.setToDefaults();
      resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
    }
    return resources;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each subclass builds a NetRequest with itself as the argument while it is being created.
    new NetRequest(CheckPermissionsActivity.this);
  }
}
