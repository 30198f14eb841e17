package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.EvaluateScoreBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.bean.ModoEnterFanPageBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.driverlibrary.widget.MaterialDialog;
import com.lorriria.sdk.AndroidBug5497Workaround;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoMessageActivity;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ModoReactPopupActivity;
import com.lorriria.sdk.activity.ModoReactUpdateActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.ConversationBean;
import com.lorriria.sdk.bean.EvaluateBean;
import com.lorriria.sdk.bean.ExtraBean;
import com.lorriria.sdk.bean.GameUserBean;
import com.lorriria.sdk.bean.GameUserRoleBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.hw.SignInCenter;
import com.lorriria.sdk.postLog.OtherMessageBean;
import com.lorriria.sdk.postLog.PostLogUtil;
import com.lorriria.sdk.presenter.FbBindPresenter;
import com.lorriria.sdk.push.FCMBadgeUtil;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.lorriria.sdk.push.FCMPushManager;
import com.lorriria.sdk.ump.AdmobUmp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.PhoneUtils;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.ysl.gf.huawei.adjust.AdjustUtil;
import com.lorriria.ysl.gf.huawei.checkNetwork.CheckInitHttp;
import com.lorriria.ysl.gf.huawei.http.BaseHttp;
import com.lorriria.ysl.gf.huawei.http.InitHttp;
import com.lorriria.ysl.gf.huawei.logcat.LogcatFileManager;
import com.lorriria.ysl.gf.huawei.playvideo.FBVideo;
import com.lorriria.ysl.gf.huawei.playvideo.GoogleVideo;
import com.lorriria.ysl.gf.huawei.receiver.NetRequest;
import com.lorriria.ysl.gf.huawei.utils.BitMapUtil;
import com.lorriria.ysl.gf.huawei.utils.LanguageUtil;
import com.lorriria.ysl.gf.huawei.utils.SavePhotoUtil;
import com.lorriria.ysl.gf.huawei.utils.StringToBitMap;
import com.lorriria.ysl.gf.huawei.utils.ViewUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main entrance
 */
public class MainActivity extends CheckPermissionsActivity implements NetRequest.NetChangeListener {
    private final String TAG = "MainActivity";
    /**
     * Preference key for the last signed-in user as JSON; showCustomer parses it with fastjson
     * into ModoUserinfo, and an empty value leaves the open id out of the conversation request.
     */
    private final String LOCAL_USER = "local_user";

    /**
     * Storage permissions checked in permissionCheckExt and requested in requestPermission; the
     * permission callbacks compare the granted or failed name against these same strings to update
     * isHaveWriteExtPermission.
     */
    private static final String[] mNeedPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Size at which onError empties mEgretErrorList. Example: the 50th distinct engine error is
     * posted and then the list is cleared, so a repeat of any earlier message is posted again
     * instead of being treated as a duplicate.
     */
    private static final int MAX_ERROR_CACHE_COUNT = 50;
    private static Locale mLocale = null;
    /**
     * Created only in initEgret, so it stays null until JConnectN asks for the engine; that is why
     * onPause, onStart, onResume and exit check it before calling pause, resume or exitGame.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * These codes belong to mHandler only and are separate from the EventBus codes in
     * onEventMainThread. FINISH_APP (4) here clears the exit flag, while EventBus code 4 exits the
     * app.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    /**
     * Delay in milliseconds before a queued MODO_LOGIN message runs modoLogin; both onNewIntent
     * and repeated login requests from the game use it.
     */
    private final long DELAY_LOGIN_TIME = 200;
    private final int MODO_LOGIN = 7;
    /**
     * Refreshed from CommonUtil.getLocale in init and only logged there.
     */
    int locale = 1;
    /**
     * Cleared only when a storage permission request fails in requestPermission, and set true
     * again when one succeeds.
     */
    boolean isHaveWriteExtPermission = true;
    /**
     * Guard for modoLogin: it becomes true after each run so later calls return at once. An
     * EventBus logout, onNewIntent, a failed loginRN and a successful loginRN set it back to
     * false.
     */
    private boolean mIsLogin = false;
    /**
     * Armed by the first back press and cleared by the FINISH_APP message 2000 ms later; a second
     * back press while it is still true calls exit.
     */
    private boolean isExit;

    /**
     * While true, a login request from the game runs modoLogin at once; loginRN success clears it,
     * and after that requests are queued on mHandler with DELAY_LOGIN_TIME.
     */
    private boolean isFirstLogin = true;
    /**
     * Becomes true once permission handling has finished or is skipped; requestSdk reloads data
     * only after that point.
     */
    private boolean isCheckPermission = false;
    /**
     * Lets only one loginRN success start queryGameInfo at a time; it is cleared when the query
     * starts and set again when the query succeeds or fails.
     */
    private boolean reQueryGameInfo = true;
    /**
     * Created lazily in onError to remember messages already posted through PostLogUtil, so the
     * same engine error is not reported twice in a row.
     */
    private ArrayList<String> mEgretErrorList;
    /**
     * When true, onKeyDown passes the back key to mJConnectN.modoOnEvent and skips the
     * double-press exit.
     */
    boolean isAndroidBtnBack = false;

    /**
     * Share settings recorded by moreShare from the game's request.
     */
    private int mContentType;
    private String mShareContent;
    private String mShareTitle;
    private String mShareDes;
    /**
     * Identity values reloaded in onJSError from two preference stores just before the error is
     * handed to onError.
     */
    private String mAccountId;
    private String mOpenId;
    private String mRoleId;
    private String mChannelId;
    private String mGameId;
    private Vibrator vibrator;

    /**
     * Language code returned by LanguageUtil.setAppLang in onCreate; it is sent with
     * queryAppConfig and compared with "fra" in mLogin to pick the welcome card over the guide.
     */
    private String userLang;
    /**
     * Filled asynchronously by Adjust.getGoogleAdId in init and passed to ModoUtil.pay; it is
     * still null if pay runs before that callback or if the id read was null.
     */
    private String googleId;

    public static final String FB_SDK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Request code for the HMS sign-in intent started by signInNewWay; handleOnActivityResult
     * matches it to parse the sign-in result.
     */
    public static final int HUAWEI_LOGIN_PAY = 10003;
    public static final String INTENT_DEEP_LINK = "deepLink";
    public static final String INTENT_PROMO_CODE = "promoCode";
    public static final String INTENT_TARGET_URL = "targetUrl";

    public static final String LAN_CHINESE = "zh_CN";
    public static final String LAN_EN = "en";
    public static final String LAN_TH = "th";

    /**
     * Last login request from the game. onNewIntent and the EventBus logout message replay it;
     * mLogin sets it back to null once a login has completed.
     */
    private ConnectionBean mLoginConnectionBean;
    private ConnectionBean mPayConnectionBean;
    /**
     * The request that the next share result belongs to. The Facebook callbacks in registerFb
     * report against it, so each new moreShare or oneShare call replaces the target.
     */
    private ConnectionBean mShareConnectionBean;
    String mUrl;
    private GoogleVideo mGoogleVideo;
    private FBVideo mFBVideo;
    /**
     * Product and server order of the purchase in progress. hwPay sets them and payNotifyCallback
     * reads them when the purchase result comes back; obtainOrder overwrites them with the owned
     * purchase's product and the stored order number.
     */
    private String mProductId;
    private String mOrderNo;
    /**
     * Price type passed to huaweiPay; the pay callback always calls hwPay with 0.
     */
    private int mType;
    private int mRequestPermissionCount;

    /**
     * Token of the purchase being delivered. payNotifyCallback or obtainOrder sets it before
     * notifyDelivery, which consumes it once the server confirms delivery.
     */
    private String purchaseToken;
    private String accessToken;
    /**
     * Set by gameBegin; gameEnd needs both this and sessionId to be non-null before it reports
     * anything.
     */
    private String playerId;
    private RewardedAd rewardedAd;
    private StringToBitMap mStringToBitMap;

    /**
     * UI Display Area
     */
    private ScrollView scrollView;
    /**
     * UI Display Area
     */
    private RelativeLayout rl_content;
    /**
     * Logo and loading layout, made visible at the start of requestData and again when game info
     * arrives.
     */
    private RelativeLayout loading_pb;
    private MainView mMainView;
    Context mContext;

    private ModoUserinfo mModoUserinfo;

    InitBean mInitBean;
    JConnectN mJConnectN;

    Userinfo mUserinfo;
    /**
     * Runs short and delayed UI work: showing and hiding the loading dialog, resetting the
     * back-press flag and replaying login requests. Codes not listed are ignored, and
     * handleMessage returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
                case SHOW:
                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case FINISH_APP:
                    isExit = false;
                    break;

                case MODO_LOGIN:
                    // The obj must be the ConnectionBean that onNewIntent or the login callback
                    // attached to the message.
                    ConnectionBean bean = (ConnectionBean) msg.obj;
                    modoLogin(bean);
                    break;
            }
            return false;
        }
    });

    /**
     * Facebook callback manager for the share dialog; onActivityResult must forward results to it,
     * or onSuccess, onCancel and onError never fire.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private AdjustUtil mAdjustUtil;

    /**
     * Icon for the guide cards. onCreate gives it bounds because setCompoundDrawables draws with
     * the bounds the drawable already has, not its intrinsic size.
     */
    private Drawable mShowGuideDrawable;

    /**
     * The transactionId returned for the GAMEBEGIN event; gameEnd sends it back with GAMEEND. It
     * stays null if the begin event failed or its reply could not be parsed.
     */
    private String sessionId = null;

    private Player mHmsPlayer;

    /**
     * Blocks overlapping pay requests until ModoUtil.pay reports success or failure; it is not
     * tied to the HMS purchase result, which comes back later through onActivityResult.
     */
    private boolean isPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The video helpers and the app language are set up before super.onCreate and before
        // setContentView, so the layout is inflated after the language change.
        GoogleVideo.initPlayVideo(this);
        FBVideo.initPlayVideo(this);

        userLang = LanguageUtil.setAppLang(this);
        super.onCreate(savedInstanceState);
        // Lets onEventMainThread receive posted Message objects; onDestroy unregisters.
        EventBus.getDefault().register(this);
        isFirstLogin = true;
        mContext = this;
        setContentView(R.layout.activity_main);
        // Fullscreen with the screen kept on while the game runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mShowGuideDrawable = getResources().getDrawable(R.drawable.floatview);
        // The icon is a square 35 dp on each side, converted to pixels by PhoneUtils.dip2px.
        int drawableSize = PhoneUtils.dip2px(this, 35);
        mShowGuideDrawable.setBounds(0, 0, drawableSize, drawableSize);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mAdjustUtil = new AdjustUtil();

        // The callback manager must exist before any share starts and before onActivityResult
        // forwards results to it.
        registerFb();

        // findView creates mJConnectN, which permissionCheckExt and init use next, so it must run
        // first.
        findView();

        //check / require
        permissionCheckExt();

        // The switch callback's handlers are all empty, so account-switch events reported by
        // ModoUtil cause no action here.
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo userinfo) {
            }

            @Override
            public void fail() {
            }

            @Override
            public void initFail() {
            }

            @Override
            public void showUmp() {
            }
        });

        // leave room between status bar
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarColor(R.color.modo_white)
                    .navigationBarEnable(true)
                    .navigationBarColor(R.color.modo_white)
                    .navigationBarWithKitkatEnable(true)// 是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
                    .navigationBarWithEMUI3Enable(true)// 是否可以修改EMUI3.1手机导航栏颜色，默认为true
                    .init();
        }

        // Applied only on Android 11 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
            AndroidBug5497Workaround.assistActivity(this);
        }

        initRemoteConfig();
        getDeepLinkData();

        // Handles a notification that launched the activity; onNewIntent does the same for
        // notifications that arrive later.
        FCMNoticeUtil.handleNotificationOpen(this, getIntent());

        AdmobUmp.getInstance(this).init(this);

        // The HMS sign-in chain starts here, separate from the permission-driven server login
        // chain, and neither waits for the other.
        initHWSDK();
    }

    /**
     * Initializes the HMS game client, starts an update check and begins HMS sign-in. The update
     * check and sign-in both run asynchronously, and sign-in does not wait for the check.
     */
    public void initHWSDK() {
        // Initialize the HMS game SDK.
        JosApps.getJosAppsClient(this).init();
        checkUpdate();
        huaweiLogin();
    }

    /**
     * The result goes to UpdateCallBack, which shows the store update dialog only when an
     * ApkUpgradeInfo comes back.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack(this));

    }
    
    /**
     * Loads defaults from remote_config_defaults, then fetches and activates. The
     * prediction_iap_and flag is read only when that succeeds, and only a true value logs
     * prediction_payer_and with an empty bundle; on failure nothing is logged.
     */
    private void initRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                boolean updated = remoteConfig.getBoolean("prediction_iap_and");
                if (updated) {
                    FirebaseAnalytics.getInstance(this).logEvent("prediction_payer_and", new Bundle());
                }
            }
        });
    }

    /**
     * Creates the Facebook share dialog and maps its outcome to shareCallback results for the
     * pending mShareConnectionBean: success, cancel, or fail with a code. Each branch does nothing
     * while mShareConnectionBean or mJConnectN is null.
     */
    private void registerFb() {
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (mShareConnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnectionBean, "success", "", "");
                }
            }

            @Override
            public void onCancel() {
                if (mShareConnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnectionBean, "cancel", "", "");
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (mShareConnectionBean != null && mJConnectN != null) {
                    String code, message;
                    // Fail codes: 1003 when the Facebook app package is not installed, 1000 when
                    // the message contains the known unsupported-content text, and 1100 for any
                    // other message or when there is no message.
                    if (PhoneUtils.checkApkExist(MainActivity.this, "com.facebook.katana")) {
                        if (e != null && !TextUtils.isEmpty(e
                                .getMessage())) {
                            message = e.getMessage();
                            code = "1100";
                            if (message.contains("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")) {
                                code = "1000";
                            }
                        } else {
                            message = "unkonwn";
                            code = "1100";
                        }
                    } else {
                        code = "1003";
                        message = "Facebook is not installed on the current device";
                    }
                    mJConnectN.shareCallback(mShareConnectionBean, "fail", code, message);
                    // The failure is also sent to recordFbBind with type 2 and the exception
                    // message.
                    ModoLoginHttp.getInstance().recordFbBind(mContext, "", "", e.getMessage(), 2, FbBindPresenter.fbCallback);
                }
            }
        });
    }

    /**
     * Each code expects a particular obj type, and unknown codes are ignored. Code 7 replays the
     * last stored login request after a logout, when one is still stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        // ThreadMode.MAIN delivers these on the main thread, so the cases can touch views and
        // start activities directly.
        switch (msg.what) {
            case 7:// logout
                mIsLogin = false;
                // A replay needs a stored request; after a completed login mLogin has cleared it,
                // so a logout then replays nothing until the game sends a new login request.
                if (mLoginConnectionBean != null) {
                    modoLogin(mLoginConnectionBean);
                }
                break;
            case 4096:// error alert
                showErrorDialog((String) msg.obj);
                break;

            // Pairs the purchase with the order id stored under "orderUuid"; both result callbacks
            // are empty, so the outcome is not passed on.
            case 2:// google pay success
                Purchase purchase = (Purchase) msg.obj;
                ModoUtil.googlePaySuccess(this,
                        SPUtil.getInstance(this).getString("orderUuid"),
                        purchase.getSignature(),
                        purchase.getOriginalJson(),
                        new ModoUtil.GooglePayCallback() {
                            @Override
                            public void success(String orderId, double price) {
                            }

                            @Override
                            public void failed(String msg) {
                            }
                        });
                break;
            // Restores a purchase, using its developer payload as the order id, and reports the
            // outcome by posting code 9 on success or 16 on failure back onto EventBus.
            case 3:// google pay recovery success
                Purchase restoredPurchase = (Purchase) msg.obj;
                ModoUtil.googlePaySuccess(this,
                        restoredPurchase.getDeveloperPayload(),
                        restoredPurchase.getSignature(),
                        restoredPurchase.getOriginalJson(),
                        new ModoUtil.GooglePayCallback() {
                            @Override
                            public void success(String orderId, double price) {
                                Message successMsg = Message.obtain();
                                successMsg.what = 9;
                                EventBus.getDefault().post(successMsg);
                            }

                            @Override
                            public void failed(String msg) {
                                Message failMsg = Message.obtain();
                                failMsg.what = 16;
                                EventBus.getDefault().post(failMsg);
                            }
                        });
                break;

            // Replies on EventBus with code 41, carrying the floating view's current message
            // count.
            case 40:// request red point
                requestRedPoint();

                break;

            case 48:// refresh red point
                UpdateTaskBean updateTaskBean = (UpdateTaskBean) msg.obj;
                updateRedPoint(updateTaskBean);
                break;

            // showUpdate runs 500 ms later through rl_content; the case is skipped entirely while
            // rl_content is null.
            case 18:
                if (rl_content != null) {
                    rl_content.postDelayed(() -> showUpdate((ConnectionBean) msg.obj), 500);
                }
                break;

            // Unlike exit(), this path finishes and ends the process without calling
            // nativeAndroid.exitGame.
            case 4:// exit app
                finish();
                System.exit(0);
                break;

            // The floating ball is refreshed before the activity is finished and started again.
            case 6:// restart game
                showHideBall();
                finish();
                restartApp(MainActivity.this);
                break;

            case 19:// refresh floating ball
                showHideBall();
                break;
            // obj is the push device id string; see successPush.
            case 35:// push device id received
                successPush(msg);
                break;

            // obj must be an Integer; only 1 opens the consent form, passing 0, while loginRN's
            // showUmp passes 1.
            case 96:
                int value = (int) msg.obj;
                if (value == 1) {
                    AdmobUmp.getInstance(this).showUmp(this,0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Answers a count request from another component by posting code 41 with the floating view's
     * message count as obj.
     */
    private void requestRedPoint() {
        Message msg = Message.obtain();
        msg.what = 41;
        msg.obj = FloatingView.get().getMsgCount();
        EventBus.getDefault().post(msg);
    }

    /**
     * Sets the floating view count from redPoint and applies the value setMsgCount returns, not
     * the raw input, to the launcher badge.
     */
    private void updateRedPoint(UpdateTaskBean updateTaskBean) {
        int count = updateTaskBean.redPoint;
        int point = FloatingView.get().setMsgCount(count);
        FCMBadgeUtil.applyBadgeCount(this,point);
    }

    /**
     * Shows a message with two actions: OK finishes the activity and ends the process, and the
     * service button opens customer service through showCustomer.
     */
    private void showErrorDialog(String message) {
        MaterialDialog materialDialog = new MaterialDialog(this).builder()
                .setTitle(getResources().getString(R.string.tips_title))
                .setMsg(message)
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.tips_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        System.exit(0);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.service), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomer();
                    }
                })
                .setCancelable(true);

        materialDialog.show();
    }

    /**
     * Needs doJsReady to have stored the extra data map in FCMPushManager first; without an
     * equipmentInfo entry nothing is sent. The device id is written into that shared bean, and the
     * whole map is re-sent as updateAppInfo.
     */
    private void successPush(Message msg) {
        if (mJConnectN != null) {
            Map<String, Object> extraData = FCMPushManager.getInstance().getExtraData();
            if (extraData != null && extraData.containsKey("equipmentInfo")) {
                ModoEquipmentInfoBean bean = (ModoEquipmentInfoBean) extraData.get("equipmentInfo");
                if (bean != null) {
                    String deviceId = (String) msg.obj;
                    bean.setPushDeviceId(deviceId);
                    mJConnectN.sdkOnEvent("updateAppInfo", extraData);
                }
            }
        }
    }

    /**
     * Builds a conversation request from the stored user, the CUS_GAME_ID game id and device
     * details, serializes it with Gson and URL-encodes it. If UTF-8 encoding throws, the unencoded
     * JSON is passed to showConversation instead.
     */
    private void showCustomer() {
        ModoUserinfo modoUserinfo = null;
        String localUser = SPUtil.getInstance(this).getString(LOCAL_USER);
        if (!TextUtils.isEmpty(localUser)) {
            modoUserinfo = JSON.parseObject(localUser, ModoUserinfo.class);
        }
        String cusGameId = SPUtil.getInstance(this).getString("CUS_GAME_ID");
        ConversationBean conversationBean = new ConversationBean();
        GameUserBean gameUserBean = new GameUserBean();
        gameUserBean.setGameId(cusGameId);
        gameUserBean.setLanguage(ModoUtil.getSdkLanguage());
        // Without a stored user the request goes out with no open id.
        if (modoUserinfo != null) {
            gameUserBean.setSdkOpenId(modoUserinfo.getOpenId());
        }
        conversationBean.setGameUser(gameUserBean);
        GameUserRoleBean gameUserRoleBean = new GameUserRoleBean();
        gameUserRoleBean.setGameId(cusGameId);
        gameUserRoleBean.setGameName("Phoenix-hms");
        conversationBean.setGameUserRole(gameUserRoleBean);
        ExtraBean extraBean = new ExtraBean();
        extraBean.setPackageId("com.lorriria.ysl.gf.huawei");
        extraBean.setPackageVersion("v1.0.0");
        extraBean.setDeviceId(ModoMainActivity.getDeviceId(this));
        extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
        extraBean.setMemoryState(DeviceUtil.getDeviceRam(this));
        extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(this));
        extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(this));
        extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
        conversationBean.setExtra(extraBean);
        conversationBean.setIsH5(0);
        String json = new Gson().toJson(conversationBean);
        try {
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ModoUtil.showConversation(this, json);
    }

    /**
     * The ConnectionBean is not read; this only opens the rating flow.
     */
    private void showUpdate(ConnectionBean connectionBean) {
        ScoreActivity.rateNow(this);
    }

    /**
     * Wires the layout's loading, debug and logo views into MainView, then creates JConnectN
     * around it. The callback is installed before the loading view is set or any request is made.
     */
    private void findView() {
        boolean hasNotch = CommonUtil.hasNotchScreen(this);
        scrollView = findViewById(R.id.scrollView);
        rl_content = findViewById(R.id.content);
        RelativeLayout loadingView = findViewById(R.id.loading_view);
        ProgressBar progressBar = findViewById(R.id.progress_pb);
        TextView progressTv = findViewById(R.id.progress_tv);
        TextView logcatTv = findViewById(R.id.tips_tv);
        this.loading_pb = findViewById(R.id.loading_pb);

        TextView logcatMemory = findViewById(R.id.tv_memory);
        Button consoleBtn = findViewById(R.id.console_btn);
        Button clearBtn = findViewById(R.id.btn_clear_cache);

        mMainView = new MainView(this);
        mMainView.setLoadingView(progressBar, progressTv, logcatTv, clearBtn);
        mMainView.setDebugView(logcatMemory, consoleBtn, "1.0.0", getStoredDeviceId());
        mMainView.setLogoView(this.loading_pb, null, hasNotch);

        mJConnectN = new JConnectN(this, mMainView);
        setJCNCallback();

        mJConnectN.setLoadingView(loadingView);

        // The clear-cache button opens the cache popup; what happens on close is decided by
        // PopupCloseCallback.
        clearBtn.setOnClickListener(v -> {
                    ModoReactPopupActivity.open(this, "cache", new PopupCloseCallback(this));
                }
        );
    }

    /**
     * 请求服务器配置，即填写初始化的参数
     */
    private void init() {
        // Marks JConnectN as initialized, starts Adjust and the network check, asks for the ad id
        // and then starts requestData. init can run more than once: both permission callbacks call
        // it, and onResume calls it again after a return from settings.
        mJConnectN.setInit(true);
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);
        mAdjustUtil.activate();
        new CheckInitHttp(mAdjustUtil);

        // The ad id arrives asynchronously; a null id is ignored and googleId keeps its previous
        // value.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (googleAdId != null) {
                    LogUtil.e("googleId", googleAdId);
                    googleId = googleAdId;
                }
            }
        });

        requestData();

        logFbKey();

        // The logcat file manager starts only in debug builds of LogcatFileManager.
        if (LogcatFileManager.ENABLE_DEBUG) {
            LogcatFileManager.getInstance(this).init();
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, String networkType) {
        if (mJConnectN != null) {
            mJConnectN.onNetEventCallback(isConnected, networkType);
        }
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the named package; a missing package
     * or digest algorithm is ignored without output.
     */
    private void logFbKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.duige.hzw.multilingual", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Picks the area for the config query. Example: AREA_CACHE "" and GAMEID_CACHE "12" query area
     * "12"; when both are empty the query goes out with "". The loading views are shown before the
     * request.
     */
    private void requestData() {
        String areaCache = SPUtil.getInstance(mContext).getString("AREA_CACHE");
        String gameIdCache = SPUtil.getInstance(mContext).getString("GAMEID_CACHE");
        if (areaCache.equals("") && !gameIdCache.equals("")) {
            areaCache = gameIdCache;
        }

        loading_pb.setVisibility(View.VISIBLE);
        mJConnectN.startLoadingAppInfo();
        queryAppConfig(areaCache);//获取区域
    }

    /**
     * Query app configuration information
     **/
    private void queryAppConfig(String area) {
        // Sends the system language, stored device id, area, userLang and session 0 to the config
        // endpoint.
        InitHttp.queryAppConfig(mContext, CommonUtil.getSysLanguage(mContext), getStoredDeviceId(), area, userLang, ModoUtil.getSession0(),
                new BaseHttp.RequestCallback() {
                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        InitQueryAppBean initQueryAppBean = gson.fromJson(result, InitQueryAppBean.class);
                        // Success needs status exactly "success" and non-null data; anything else
                        // is reported through getSdkDataFail with the generic SDK failure text.
                        if (initQueryAppBean.getStatus().equals("success") && initQueryAppBean.getData() != null) {
                            ModoUtil.setRnLang(initQueryAppBean.getData().getRnLang());
                            ModoUtil.setUserAgreementUrl(initQueryAppBean.getData().getAgreementUrl());
                            ModoUtil.setUserInitAgreementUrl(initQueryAppBean.getData().getAgreementUrl());
                            ModoUtil.setAppToken(initQueryAppBean.getData().getAppToken());
                            //customer service language
                            ModoUtil.setSdkLanguage(initQueryAppBean.getData().getCustomerLang());
                            // The server version stored here is what isLocalDifferentServer later
                            // compares with "1.0.0".
                            ModoUtil.setGoogleVersion(initQueryAppBean.getData().getAppConfig().getOfficialConfig().getVersionNum());
                            mJConnectN.setLoadingAppInfo(25);
                            // runOnUiThread moves loginRN onto the UI thread, since it may open
                            // login screens.
                            runOnUiThread(() -> loginRN(initQueryAppBean));

                        } else {
                            mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        mJConnectN.getSdkDataFail(msg);
                    }
                });
    }

    /**
     * Passes the stored policy flag and the config data to ModoUtil.loginRN. On success it copies
     * the account into mUserinfo, records a role login when ids exist, moves progress to 50 and
     * queries game info.
     */
    private void loginRN(InitQueryAppBean initQueryAppBean) {

        boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
        ModoUtil.loginRN(this, isAgreePolicy, initQueryAppBean.getData(), new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo modoInfo) {
                // Repeated success callbacks are dropped until queryGameInfo finishes and sets the
                // flag again.
                if (reQueryGameInfo) {
                    reQueryGameInfo = false;
                    isFirstLogin = false;
                    mModoUserinfo = modoInfo;
                    mIsLogin = false;
                    mUserinfo = new Userinfo();
                    mUserinfo.setUserId(modoInfo.getUserId());
                    mUserinfo.setUserDeviceId(getStoredDeviceId());
                    mUserinfo.setUserName(modoInfo.getUserName());
                    mUserinfo.setBirthday(modoInfo.getBirthday());
                    mUserinfo.setCountry(modoInfo.getCountry());
                    mUserinfo.setGender(modoInfo.getGender());
                    mUserinfo.setRegisterTime(modoInfo.getRegisterTime());
                    mUserinfo.setNickName(modoInfo.getNickName());
                    mUserinfo.setHeadImage(modoInfo.getHeadImage());
                    mUserinfo.setUpdateTime(modoInfo.getUpdateTime());
                    // Bind data and the app id list are stored as their toString forms, and only
                    // when present.
                    if (modoInfo.getUserBind() != null) {
                        mUserinfo.setUserBind(modoInfo.getUserBind().toString());
                    }
                    if (modoInfo.getAppIdList() != null) {
                        mUserinfo.setAppIdList(modoInfo.getAppIdList().toString());
                    }
                    mUserinfo.setUserValue(modoInfo.getUserValue());

                    // A role login is recorded here only when both userId and unionId are
                    // non-empty; no role name or server is known yet.
                    if (!TextUtils.isEmpty(mModoUserinfo.getUserId()) && !TextUtils.isEmpty(mModoUserinfo.getUnionId())) {
                        ModoUtil.addRoleLogin(MainActivity.this, getStoredDeviceId(), mModoUserinfo.getUserId(), null, mModoUserinfo.getUnionId(), null, mModoUserinfo.getLoginType());
                    }

                    mJConnectN.setLoadingAppInfo(50);
                    queryGameInfo(modoInfo);
                }

            }

            @Override
            public void fail() {
                mIsLogin = false;
            }

            @Override
            public void initFail() {
                mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
            }

            @Override
            public void showUmp() {
                AdmobUmp.getInstance(MainActivity.this).showUmp(MainActivity.this, 1);
            }

        });
    }

    /**
     * Fetches game configuration for mUserinfo. On success, on the UI thread, it parses InitBean,
     * moves progress to 75 and logs in by app id; missing data is reported as an SDK failure.
     */
    private void queryGameInfo(ModoUserinfo modoInfo) {
        InitHttp.queryGameInfo(mContext, mUserinfo, ModoUtil.getSession0(), new BaseHttp.RequestCallback() {
            @Override
            public void success(String result) {
                runOnUiThread(() -> {
                    // Clearing the guard here lets a later loginRN success query again.
                    reQueryGameInfo = true;
                    loading_pb.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    mInitBean = gson.fromJson(result, InitBean.class);
                    mJConnectN.setLoadingAppInfo(75);

                    if (mInitBean == null || mInitBean.getData() == null) {
                        mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                    } else {
                        loginByAppId(modoInfo);
                    }

                });
            }

            @Override
            public void fail(String msg) {
                reQueryGameInfo = true;
                mJConnectN.getSdkDataFail(msg);
            }
        });
    }

    /**
     * Needs mInitBean.data from queryGameInfo; the token check result is handled by
     * TokenCheckCallback.
     */
    private void loginByAppId(ModoUserinfo modoInfo) {
        ModoUtil.loginByAppId(MainActivity.this, mInitBean.data.appId, modoInfo.getPlatform(),
                ModoUtil.getClid(), "v1.0.0", getStoredDeviceId(), modoInfo.getToken(), new TokenCheckCallback(this));
    }

    /**
     * Posts device data and does not wait for the outcome: the response is ignored and a failure
     * only prints its stack trace.
     */
    public void postDevice(String appId, String authType, int loginType, String openId, String game_uuid) {
        ModoLoginHttp.getInstance().postDeviceRN(mContext, appId, authType, loginType, openId, game_uuid, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t != null) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * When a login request is stored, the guard is reset and modoLogin is queued after
     * DELAY_LOGIN_TIME so the relaunched activity can settle first. The intent is then checked for
     * a notification tap.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mLoginConnectionBean != null) {
            mIsLogin = false;
            Message msg = Message.obtain();
            msg.what = MODO_LOGIN;
            msg.obj = mLoginConnectionBean;
            mHandler.sendMessageDelayed(msg, DELAY_LOGIN_TIME);
        }
        FCMNoticeUtil.handleNotificationOpen(this, intent);
    }

    /**
     * Egret Init the engine
     */
    private void initEgret(NativeConfigBean nativeConfigBean, String initUrl, String preloadPath) {
        /**
         * Get instanced
         */
        nativeAndroid = new EgretNativeAndroid(this);
        // JConnectN gets the engine before the GL check, so it already holds a reference even when
        // setup stops early.
        mJConnectN.setExternalInterface(nativeAndroid);
        /**
         * Detect whether it supports OpenGL ES 2.0.
         */
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Cutout and immersive mode are always on; the other settings come from the server config
        // only when it is present.
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;
        if (nativeConfigBean != null) {
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            // The clearcache extra is set by clearCacheReload; it can only switch clearing on, and
            // only when nativeConfigBean is non-null.
            boolean clearCache = getIntent().getBooleanExtra("clearcache", false);
            if (clearCache) {
                nativeAndroid.config.clearCache = clearCache;
            }
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            if (!TextUtils.isEmpty(preloadPath)) {
                nativeAndroid.config.preloadPath = preloadPath;
            }
        }
        ConsoleLogUtil.logI("加载的地址：" + initUrl, "login", 2);
        /**
         * Pass in the url of the game to be loaded
         */
        if (!nativeAndroid.initialize(initUrl)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + initUrl, "login", 2);
            ToastUtil.showMsg(this, "Failed to initialize game");
            return;
        }
        // On Android 11 and newer the engine view goes into scrollView at index 0; older versions
        // add it at index 0 of rl_content, under the views already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            scrollView.addView(nativeAndroid.getRootFrameLayout(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout frameLayout = nativeAndroid.getRootFrameLayout();
            frameLayout.setLayoutParams(params);
            rl_content.addView(frameLayout, 0);
        }
    }

    /**
     * Shows the update page before logging in when an update is required
     * and the local version differs from the server's.
     */
    private void modoLogin(ConnectionBean bean) {
        // One run per login cycle; see mIsLogin for what re-enables it.
        if (mIsLogin) {
            return;
        }
        boolean isAgree = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
        boolean isForceOrWeakUpdate = ModoUtil.isForceUpdate() || ModoUtil.isWeakUpdate();
        boolean isDifferentServer = isLocalDifferentServer();
        // Logs in directly unless both an update is flagged and the server version differs.
        // Example: weak update with server version "1.0.1" opens the update page; weak update with
        // "1.0.0" logs in at once.
        if (!isForceOrWeakUpdate || !isDifferentServer) {
            mLogin(bean, isAgree);
        } else {
            bean.isAgree = isAgree;
            // The lambda runs mLogin when the update page lets the player continue; if the page
            // cannot open, login goes ahead right away.
            boolean isOpened = ModoReactUpdateActivity.open(this, bean, () -> mLogin(bean, isAgree));
            if (!isOpened) {
                mLogin(bean, isAgree);
            }
        }
        // Set whether login ran at once or was deferred to the update page.
        mIsLogin = true;
    }

    /**
     * True only for a non-empty server version other than "1.0.0"; for example "1.0.2" gives true,
     * while "" or "1.0.0" gives false.
     */
    private boolean isLocalDifferentServer() {
        boolean b = !"1.0.0".equals(ModoUtil.getGoogleVersion())
                && !TextUtils.isEmpty(ModoUtil.getGoogleVersion());
        return b;
    }

    /**
     * Reports the login to the game with mUserinfo, clears the stored request, starts the Google
     * helpers and the floating ball, then shows a card chosen by the account status.
     */
    private void mLogin(ConnectionBean bean, boolean isAgreePolicy) {
        mJConnectN.loginSuccess(bean, mUserinfo);
        mLoginConnectionBean = null;
        ModoUtil.googleInitData(mContext);
        showWindow();
        showHideBall();
        // Status 0 shows the guide, or the welcome card when the language is "fra"; 1 shows the
        // set-password guide; 2 shows the welcome card with the account id; other values show
        // nothing.
        ModoUtil.getAccount(this, (status, accountId) -> {
            switch (status) {
                case 0:
                    if (userLang.equals("fra")) {
                        showWelcome(accountId);
                    } else {
                        showGuide();
                    }
                    break;
                case 1:
                    showGuideSetPassword();
                    break;
                case 2:
                    showWelcome(accountId);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The ball is attached only when "isSwitchAccount" is exactly "0"; any other value, including
     * a missing one, detaches it.
     */
    private void showHideBall() {
        String isSwitchAccount = SPUtil.getInstance(this).getString("isSwitchAccount");
        if ("0".equals(isSwitchAccount)) {
            FloatingView.get().attach(this);
        } else {
            FloatingView.get().detach(this);
        }
    }

    /**
     * Shows the guide card with two clickable ranges cut out of a resource string marked with "#@"
     * pairs. A string without markers is shown as plain text.
     */
    private void showGuide() {
        View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawable, null, null, null);

        String contact = getResources().getString(R.string.guide);
        SpannableString spanText = new SpannableString(contact.replaceAll("#@", ""));
        int left = contact.indexOf("#@");
        int right = contact.indexOf("#@", left + 1);
        int left2 = contact.indexOf("#@", right + 1);
        int right2 = contact.indexOf("#@", left2 + 1);

        // Example: "ab#@cd#@ef#@gh#@" gives left 2, right 6, left2 10 and right2 14; in the
        // stripped "abcdefgh" the spans cover 2 to 4 ("cd") and 6 to 8 ("gh").
        if (left > -1) {
            // offsets compensate for the "#@" markers removed before each position
            spanText.setSpan(getClickableSpan(), left, right - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(getClickableSpan(), left2 - 4, right2 - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(spanText);
        animCardView(cardView, 5000);
    }

    /**
     * Same card with a single clickable range from the first "#@" pair of guide_1.
     */
    private void showGuideSetPassword() {
        View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawable, null, null, null);

        String contact = getResources().getString(R.string.guide_1);
        SpannableString spanText = new SpannableString(contact.replaceAll("#@", ""));
        int left = contact.indexOf("#@");
        int right = contact.indexOf("#@", left + 1);
        if (left > -1) {
            spanText.setSpan(getClickableSpan(), left, right - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(spanText);

        animCardView(cardView, 5000);
    }

    /**
     * Welcome card with the account id put into guide_2 and one colored, non-clickable range.
     */
    private void showWelcome(String accountId) {
        View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawable, null, null, null);

        // Example: a 25-character id becomes its first 19 characters plus "...", 22 in all; an id
        // of exactly 20 characters is kept whole.
        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        } else if (accountId.length() > 20) {
            accountId = accountId.substring(0, 19) + "...";
        }

        String contact = String.format(getResources().getString(R.string.guide_2), accountId);
        SpannableString spanText = new SpannableString(contact.replaceAll("#@", ""));
        int left = contact.indexOf("#@");
        int right = contact.indexOf("#@", left + 1);

        // No marker check is made here, so guide_2 must contain a "#@" pair for these offsets to
        // be valid.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_color)), left, right - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGuide.setText(spanText);

        animCardView(cardView, 3000);
    }

    /**
     * Shows a card only while no view with the cardView id is attached, so two cards never
     * overlap. It slides in, then after delayTime ms plays the exit animation, whose listener
     * receives the view. If the entry animation fails to load, a detach is posted.
     */
    private void animCardView(View view, int delayTime) {
        if (!ViewUtil.isHasAttach(this, R.id.cardView)) {
            ViewUtil.attach(this, view);
            Animation anim;
            try {
                view.clearAnimation();
                anim = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
                view.setAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().post(() -> ViewUtil.detach(this, view));
                return;
            }
            view.postDelayed(() -> {
                view.clearAnimation();
                Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
                anim1.setAnimationListener(new CardAnimationListener(this, view));
                view.setAnimation(anim1);
            }, delayTime);
        }
    }

    /**
     * Each span opens the personal info screen and is drawn in guide_color without an underline.
     */
    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ModoReactPersonInfoActivity.open(MainActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.guide_color));
                ds.setUnderlineText(false);
            }
        };

    }

    /**
     * 重启Application
     */
    public static void restartApp(Context context) {
        // With a null package manager nothing is started. CLEAR_TOP makes the new MainActivity
        // replace any copy still on the back stack.
        if (context.getPackageManager() == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Adds the floating view and opens the personal info screen on click; removal is ignored.
     */
    private void showWindow() {
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                ModoReactPersonInfoActivity.open(MainActivity.this);
            }
        });

    }

    /**
     * Left-pads a version part to three digits: "7" becomes "007" and "12" becomes "012". Three or
     * more characters, or an empty string, come back unchanged.
     */
    private String getVersionNum(String s) {
        int length = s.length();
        switch (length) {
            case 1:
                s = "00" + s;
                break;
            case 2:
                s = "0" + s;
                break;
        }
        return s;
    }

    /**
     * JConnectN callback
     */
    private void setJCNCallback() {
        // Installs the single callback through which JConnectN forwards every game and loader
        // request to this activity.
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {

            @Override
            public void init(ConnectionBean bean) {
                // mUrl is passed as is and may be null.
                mJConnectN.initCallback(bean, mUrl);
            }

            @Override
            public void onLog(String msg) {
                // Debug builds log at error level so the messages stand out; release builds use
                // info level.
                if (LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(msg, "normal", 10001);
                } else {
                    ConsoleLogUtil.logI(msg, "normal", 10001);
                }
            }

            @Override
            public void onState(String msg) {
                if (LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(msg, "login", 10010);
                } else {
                    ConsoleLogUtil.logI(msg, "login", 10010);
                    LogUtil.i(TAG, msg);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Reporting needs a loaded app id and a non-empty message. New messages are posted
                // once with device, network and loader details; repeats are dropped until the list
                // is cleared.
                if (mInitBean != null && mInitBean.data != null && !TextUtils.isEmpty(mInitBean.data.appId) && !TextUtils.isEmpty(errMsg)) {
                    if (mEgretErrorList == null) {
                        mEgretErrorList = new ArrayList<>();
                    }
                    if (!mEgretErrorList.contains(errMsg)) {
                        mEgretErrorList.add(errMsg);
                        PostLogUtil.postLog(MainActivity.this, mInitBean.data.appId, mInitBean.url,
                                "Android", DeviceUtil.getDeviceNetworkType(MainActivity.this),
                                "v1.0.0",
                                DeviceUtil.getBuildVersion(),
                                CommonUtil.getSysLanguage(MainActivity.this),
                                DeviceUtil.getPhoneBrandModel(),
                                DeviceUtil.getDeviceRam(MainActivity.this),
                                getOtherMessage(),
                                getStoredDeviceId(),
                                errMsg);
                    }
                    if (mEgretErrorList.size() >= MAX_ERROR_CACHE_COUNT) {
                        mEgretErrorList.clear();
                    }

                }
            }

            // Describes the load mode, zip and unzip results, run mode and preload files as JSON;
            // any exception gives an empty string.
            private String getOtherMessage() {
                String msg = "";
                try {
                    OtherMessageBean otherMessageBean = new OtherMessageBean(mInitBean.data.loadMode,
                            mJConnectN.loadZip, mJConnectN.unzip, mJConnectN.runModels,
                            getPreLoadFiles());
                    msg = new Gson().toJson(otherMessageBean);
                } catch (Exception e) {
                }
                return msg;
            }

            // Lists files under the preload path only in zip mode with a configured path; an
            // exception adds its message to the list instead.
            private List<String> getPreLoadFiles() {
                List<String> msgs = new ArrayList<>();
                try {
                    if ("zip".equals(mInitBean.data.loadMode) && nativeAndroid != null
                            && nativeAndroid.config != null && !TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {

                        String preloadPath = nativeAndroid.config.preloadPath;
                        msgs.addAll(FileUtil.loopDir(preloadPath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgs.add(e.getMessage());
                }
                return msgs;
            }

            @Override
            public void onJSError(String message) {
                // Three exact known engine messages are ignored entirely: no toast and no report.
                if (TextUtils.equals("TypeError: r.receivedPluginInfo is not a function\n    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n", message)
                        || TextUtils.equals("106TypeError: e.receivedPluginInfo is not a function\negret://native/WebGame.js:1:105022\n    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n", message)
                        || TextUtils.equals("107TypeError: Cannot set property 'hi' of null\negret://native/WebGame.js:1:102438\n    at r.onEditTextChange (egret://native/WebGame.js:1:102438)\n", message)) {
                    return;
                }
                ToastUtil.showMsg(mContext, message);

                // The account id is read from the com.lorriria.sdk SPUtil, where accountCreate writes
                // it. The other ids come from the driver library SPUtil, where roleLogin writes
                // them. Each read must stay on the same store as its write.
                mAccountId = SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mGameId");
                // Without a stored game id, the one from mInitBean is used, if loaded.
                if (TextUtils.isEmpty(mGameId)) {
                    if (mInitBean != null && mInitBean.data != null) {
                        mGameId = String.valueOf(mInitBean.data.gameId);
                    }
                }
                // Calls this callback's own onError, so JS errors share its deduplication and
                // reporting.
                onError(message);
            }

            @Override
            public void login(ConnectionBean obj) {
                // The request is stored first so onNewIntent and a logout can replay it. The first
                // login runs at once; later ones are delayed on mHandler.
                mLoginConnectionBean = obj;
                if (isFirstLogin) {
                    modoLogin(obj);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MODO_LOGIN;
                    msg.obj = obj;
                    mHandler.sendMessageDelayed(msg, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void loginSuc() {
                LogUtil.i(TAG, "调用loginSuc");
                // Records TYPE_CACHE as 2 in the SDK preference store.
                SPUtil.getInstance(mContext).putInt("TYPE_CACHE", 2);
            }

            @Override
            public void loginFail(String message) {
                LogUtil.i(TAG, "mainactivity 登录失败:" + message);
            }

            @Override
            public void pay(String productDecs, String productCount, String productCategory, String productName, String productPrice, String orderNo, String productId, String pTimeStamp, String extraData, String extraInfo) {
                LogUtil.i(TAG, "游戏调用支付");
                // While a request is being turned into a server order, further pay calls are
                // dropped without any reply to the game.
                if (!isPay) {
                    isPay = true;
                    ModoUtil.pay(MainActivity.this, MainActivity.this, extraInfo, productCategory, productCount, productDecs,
                            productPrice, orderNo, extraData, productId, productName, pTimeStamp,
                            ModoUtil.getToken(), "1.0.0", ModoUtil.getmArea(), "Android",
                            (long) ModoUtil.getClid(), ModoUtil.getDeviceId(MainActivity.this),
                            CommonUtil.getDeviceId(MainActivity.this), googleId,
                            CommonUtil.getIPAddress(MainActivity.this), CommonUtil.getSystemVersion(),
                            CommonUtil.getPhoneModel(),
                            new ModoUtil.OrderInitCallback() {
                                @Override
                                public void success(String product, String orderId, String thirdpartyOrderId) {
                                    // A created order starts the HMS purchase with price type 0,
                                    // using the product and order id the server returned.
                                    hwPay(product, orderId, 0);
                                    isPay = false;
                                }

                                @Override
                                public void failed(String msg) {
                                    ToastUtil.showMsg(MainActivity.this, msg);
                                    isPay = false;
                                }
                            });
                }
            }

            // Keeps the product and order in fields for payNotifyCallback and saves the order
            // number under "order_no", which obtainOrder reads back, before starting the purchase.
            private void hwPay(String productId, String orderNo, int priceType) {
                LogUtil.i(TAG, "遊戲調用支付");
                mProductId = productId;
                mOrderNo = orderNo;
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("order_no", mOrderNo);
                mType = priceType;
                huaweiPay(mProductId, mType, mOrderNo);
            }


            @Override
            public void doJsReady(ConnectionBean bean) {
                LogUtil.i(TAG, "调用doJsReady");
                // Builds a numeric version: "1.0.0" becomes "1" + "000" + "000" = 1000000; if
                // parsing fails, 1001001 is used.
                String appversion = "1.0.0";
                String[] versionArray = appversion.split("\\.");
                int length = versionArray.length;
                String conversionVersion = versionArray[0] + getVersionNum(versionArray[1]) + getVersionNum(versionArray[2]);
                int appVersionNum = -1;
                try {
                    appVersionNum = Integer.parseInt(conversionVersion);
                } catch (Exception e) {
                    appVersionNum = 1001001;
                }
                String phoneLanguage = CommonUtil.getSysLanguage(MainActivity.this);
                String gameLanguage = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                String adjustVersion = "20191205.01";

                String shareTo = "share";
                String modoScore = "evaluate";
                String modoService = "custService";
                String phoneBind = "bindPhone";
                String androidBtnBack = "androidBtnBack";
                String modoInvite = "invite";
                String takeScreenShot = "screenShot";
                String changeLanguage = "setLang";
                String switchGameServer = "setGameArea";
                String modoPlayVideo = "playVideo";
                String modoBindAccount = "bindAccount";
                String showAppAgreement = "appAgreement";
                String saveImageToLocal = "saveImageToLocal";
                String enterFacebookFanPage = "enterFanPage";
                String modoEnterAd = "loadVideo";
                String clearRescacheFiles = "clearResCache";
                String setVolume = "setVolume";
                String sdkOnEvent = "sdkOnEvent";
                // Names of the native features this host reports to the game as available.
                List<String> modoList = Arrays.asList(shareTo, modoScore, modoService, phoneBind, androidBtnBack, modoInvite, takeScreenShot, changeLanguage, switchGameServer, modoPlayVideo, modoBindAccount, showAppAgreement, saveImageToLocal, enterFacebookFanPage, modoEnterAd, clearRescacheFiles, setVolume, sdkOnEvent);
                ModoEquipmentInfoBean deviceInfoBean = new ModoEquipmentInfoBean();
                deviceInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
                deviceInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                deviceInfoBean.setDeviceId(getStoredDeviceId());
                deviceInfoBean.setOs("android");
                deviceInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
                deviceInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
                deviceInfoBean.setRam(DeviceUtil.getDeviceRam(MainActivity.this));
                deviceInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(MainActivity.this)));
                deviceInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(MainActivity.this)));
                deviceInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));

                String simCountryIso = PhoneUtils.getSimCountryIso(MainActivity.this);
                String networkCountryIso = PhoneUtils.getNetworkCountryIso(MainActivity.this);
                // The returned map is kept by FCMPushManager so successPush can later add the push
                // device id and re-send it.
                Map<String, Object> stringObjectMap = mJConnectN.doJsReadyCallback(bean, appversion, 1, appVersionNum, phoneLanguage, gameLanguage, adjustVersion, modoList, deviceInfoBean, simCountryIso, networkCountryIso);
                FCMPushManager.getInstance().setExtraData(stringObjectMap);
            }

            @Override
            public void runProgress(int startTime, int progress, String logcatMessage, String netWorkTpe) {
                LogUtil.i(TAG, "调用runProgress");
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "调用closeLoading");
            }

            @Override
            public void reloadGame() {
                // Reloading is a full activity restart, not an in-engine reload.
                showHideBall();
                finish();
                restartApp(MainActivity.this);
            }


            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                // Both exit requests from the game end the process through exit().
                exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                exit();
            }

            @Override
            public void requestSdk() {
                // Reloads server data only after permission handling has finished, so it cannot
                // start the chain a second time while a permission prompt is still open.
                if (isCheckPermission) {
                    requestData();
                }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String path, String preloadPath) {
                // Run mode is "zip" only when both download and unzip report "success" and a
                // preload path exists; otherwise it is "html". getOtherMessage reports this value.
                if (mJConnectN != null) {
                    mJConnectN.runModels = "html";
                    if (TextUtils.equals("success", mJConnectN.loadZip)) {
                        if (TextUtils.equals("success", mJConnectN.unzip) && !TextUtils.isEmpty(preloadPath)) {
                            mJConnectN.runModels = "zip";
                        }
                    }
                }
                initEgret(nativeConfigBean, path, preloadPath);
            }

            @Override
            public void showConversation(String info) {
                try {
                    // Adds device details to the game's conversation request. Only an encoding
                    // failure is caught, and it sends an empty string.
                    ConversationBean conversationBean = new Gson().fromJson(info, ConversationBean.class);
                    ExtraBean extraBean = new ExtraBean();
                    extraBean.setPackageId("com.lorriria.ysl.gf.huawei");
                    extraBean.setPackageVersion("v1.0.0");
                    extraBean.setDeviceId(ModoMainActivity.getDeviceId(MainActivity.this));
                    extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
                    extraBean.setMemoryState(DeviceUtil.getDeviceRam(MainActivity.this));
                    extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                    extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(MainActivity.this));
                    extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
                    conversationBean.setExtra(extraBean);
                    String json = new Gson().toJson(conversationBean);
                    info = URLEncoder.encode(json, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    info = "";
                }
                ModoUtil.showConversation(MainActivity.this, info);
            }

            @Override
            public void accountCreate(String accountId) {
                LogUtil.i(TAG, "调用accountCreate");
                // Written to the SDK preference store, which onJSError reads back.
                SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
                if (mAdjustUtil != null) {
                    mAdjustUtil.register();
                }
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String createTime, Long vipLevel) {
                LogUtil.i(TAG, "调用roleCreate");
                if (mAdjustUtil != null) {
                    mAdjustUtil.createRole();
                }
            }

            @Override
            public void accountLogin() {
            }

            @Override
            public void certification(ConnectionBean connectionBean) {
                // Opens authentication for the current user and returns true or false to the game.
                ModoUtil.authen(MainActivity.this, mModoUserinfo, "", new ModoAuthActivity.ModoAuthCallback() {
                    @Override
                    public void authSuc() {
                        mJConnectN.certificationResult(connectionBean, true);

                    }

                    @Override
                    public void authFail() {
                        mJConnectN.certificationResult(connectionBean, false);
                    }
                });
            }


            @Override
            public void loadVideo(ConnectionBean connectionBean, int thirdPartyType) {
                // Delegates to the activity's loadVideo, which creates a new ad helper for each
                // request.
                MainActivity.this.loadVideo(connectionBean, thirdPartyType);
            }


            @Override
            public void playVideo(ConnectionBean connectionBean, int playVideoType) {
                Log.d("Egret_playVideo", "playVideo=" + playVideoType);
                // Type 2 plays a Facebook video and any other type a Google one; a missing or
                // invalid ad is reported as "0" with code 1003.
                if (playVideoType == 2) {
                    if (mFBVideo != null && mFBVideo.isValidVideo()) {
                        mFBVideo.showFBVideo(MainActivity.this, connectionBean);// FBVideo
                    } else {
                        if (mJConnectN != null) {
                            Log.d("Egret_playVideo", "playVideo facebook fail");
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                        }
                    }
                } else {
                    if (mGoogleVideo != null && mGoogleVideo.isValidVideo()) {
                        mGoogleVideo.showGoogleVideo(MainActivity.this, connectionBean);// GoogleVideo
                    } else {
                        if (mJConnectN != null) {
                            Log.d("Egret_playVideo", "playVideo Google fail");
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                        }

                    }
                }
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer detailCode, String detail) {

            }

            @Override
            public void roleLogin(Long roleId, String roleName, String serverName, Long roleLevel, String createTime, Long serverId, String sdkGameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel) {
                // These go to the driver library preference store, which onJSError reads back.
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mOpenId", sdkOpenId);
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mGameId", sdkGameId);
                // Example: role 5 named "A" on server "S1" gives
                // "&roleId=5&roleName=A&roleServer=S1&..." with every value appended as is,
                // without URL encoding.
                ModoUtil.setmGameInfo("&roleId=" + roleId + "&roleName=" + roleName + "&roleServer=" + serverName + "&roleLevel=" + roleLevel + "&createTime=" + createTime + "&serverId=" + serverId + "&sdkGameId=" + sdkGameId + "&channelId=" + channelId + "&sdkOpenId=" + sdkOpenId + "&serverIndex=" + serverIndex + "&vipLevel=" + vipLevel);
                ModoUtil.addRole(roleId + "", createTime);
                if (mAdjustUtil != null) {
                    mAdjustUtil.roleLogin();
                }
                // Uses mModoUserinfo, which is set by loginRN success, so this must come after
                // login.
                ModoUtil.addRoleLogin(MainActivity.this, getStoredDeviceId(), mModoUserinfo.getUserId(), roleName, mModoUserinfo.unionId, serverName, mModoUserinfo.getLoginType());
            }


            /**
             * 分享
             */
            @Override
            public void moreShare(ConnectionBean connectionBean, List svgKeys, int shareType, String shareContent, String shareTitle, String shareDes, String shareImgName) {
                // Only records the share settings; no share starts here.
                mShareConnectionBean = connectionBean;
                mShareContent = shareContent;
                mContentType = shareType;
                mShareTitle = shareTitle;
                mShareDes = shareDes;
            }


            @Override
            public void oneShare(ConnectionBean connectionBean, String shareType, int contentType, String shareUrl, String shareTitle, String shareDes, String shareTip) {
                mShareConnectionBean = connectionBean;
                // Type 1 downloads the image at shareUrl with the loading dialog shown and then
                // shares it; type 2 shares shareUrl as a link; other types do nothing.
                if (contentType == 1) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(SHOW);
                    }

                    new BitMapUtil().returnBitMap(MainActivity.this, shareUrl, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }

                            if (shareType.equals("SYSTEM")) {
                                // The system share reports success as soon as the chooser opens,
                                // not when the user finishes sharing.
                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("image/*");
                                Intent chooser = Intent.createChooser(intent, "");
                                startActivity(chooser);
                                if (mShareConnectionBean != null && mJConnectN != null) {
                                    mJConnectN.shareCallback(mShareConnectionBean, "success", "", "");
                                }
                            } else {
                                SharePhoto photo = new SharePhoto.Builder()
                                        .setBitmap(bitmap)
                                        .build();
                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .addPhoto(photo)
                                        .build();
                                if (shareType.equals("FACEBOOK")) {
                                    try {
                                        // For Facebook, success, cancel and error later arrive
                                        // through the registerFb callback; only an exception while
                                        // opening is reported here.
                                        shareDialog.show(content);
                                    } catch (Exception e) {
                                        mJConnectN.shareCallback(mShareConnectionBean, "fail", "1100", "exception1:" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (mShareConnectionBean != null && mJConnectN != null) {
                                        mJConnectN.shareCallback(mShareConnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                                    }
                                    ModoLoginHttp.getInstance().recordFbBind(mContext, "", "", getResources().getString(R.string.share_tip), 2, FbBindPresenter.fbCallback);
                                    ToastUtil.show(mContext, getResources().getString(R.string.share_tip));
                                }
                            }
                        }

                        @Override
                        public void fail(String logcatMessage) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (mShareConnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnectionBean, "fail", "1001", "share pic download failure:" + logcatMessage);
                            }
                        }
                    });
                } else if (contentType == 2) {
                    // Text share through the system chooser, titled with shareTitle and reported
                    // as success once it opens.
                    if (shareType.equals("SYSTEM")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        Intent shareIntent = Intent.createChooser(sendIntent, shareTitle);
                        startActivity(shareIntent);
                        if (mShareConnectionBean != null && mJConnectN != null) {
                            mJConnectN.shareCallback(mShareConnectionBean, "success", "", "");
                        }
                    } else {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareUrl)).build();
                        if (shareType.equals("FACEBOOK")) {
                            try {
                                shareDialog.show(content);
                            } catch (Exception e) {
                                mJConnectN.shareCallback(mShareConnectionBean, "fail", "1100", "exception2:" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            if (mShareConnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                            }
                            ToastUtil.showMsg(mContext, getResources().getString(R.string.share_tip));
                        }
                    }
                }
            }


            @Override
            public void modoScore(ConnectionBean connectionBean) {
                EvaluateBean evaluateBean = new EvaluateBean();
                // Accepts "1", "2" or an empty type, opens rating and replies "1"; any other value
                // replies "0" without opening anything.
                String evaluateType = ((EvaluateScoreBean) connectionBean.data).getEvaluateType();
                if (evaluateType.equals("1") || evaluateType.equals("2") || evaluateType.equals("")) {
                    evaluateBean.setEvaluateType(evaluateType);
                    ModoUtil.rateNow(mContext, evaluateBean, getResources().getString(R.string.app_name));
                    if (mJConnectN != null) {
                        mJConnectN.modoScoreCallback(connectionBean, "1");
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoScoreCallback(connectionBean, "0");
                    }
                }
            }


            @Override
            public void showLoadingMsg(String type, String msg) {
                ToastUtil.showMsg(MainActivity.this, msg);
            }

            @Override
            public void modoVibrateLong(ConnectionBean connectionBean) {
                // Vibrator patterns start with a delay: wait 500 ms, then vibrate 3000 ms; -1
                // means no repeat. The short version waits 100 ms and vibrates 500 ms.
                vibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }

            }

            @Override
            public void modoVibrateShort(ConnectionBean connectionBean) {
                vibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }


            @Override
            public void modoBind(ConnectionBean connectionBean) {

                // The game gets "1" when the personal info screen's callback fires.
                ModoReactPersonInfoActivity.open(MainActivity.this, () -> {
                    if (mJConnectN != null) {
                        mJConnectN.bindCallback(connectionBean, "1");
                    }
                });
            }


            @Override
            public void modoQueryBound(ConnectionBean connectionBean) {
                // The first answer is cached under "isFBBind" as "1" or "0" and returned from then
                // on without a new query; it is cached only while mJConnectN exists.
                String isBind = SPUtil.getInstance(mContext).getString("isFBBind");
                if (TextUtils.isEmpty(isBind)) {
                    ModoUtil.queryBindRN(mContext, bind -> {
                        if (bind) {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "1");
                                SPUtil.getInstance(mContext).putString("isFBBind", "1");
                            }
                        } else {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "0");
                                SPUtil.getInstance(mContext).putString("isFBBind", "0");
                            }
                        }
                    });
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(connectionBean, isBind);
                    }
                }
            }


            @Override
            public void modoQueryAppAgreement(ConnectionBean connectionBean) {
                // Replies "1" when the policy has been agreed and "-1" otherwise, each with the
                // agreement text.
                if (SPUtil.getInstance(mContext).getBoolean("isAgreePolicy")) {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "1", getResources().getString(R.string.agree_text));
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "-1", getResources().getString(R.string.agree_text));
                    }
                }
            }


            @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean) {

                // Maps the policy screen's outcome to "1" for confirm, "0" for look and "-1" for
                // cancel.
                ModoReactPolicyActivity.open(MainActivity.this, new PolicyActivity.PolicyCallBack() {
                    @Override
                    public void confirm(boolean operation) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void look(boolean operation) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "0");
                        }
                    }

                    @Override
                    public void cancel(boolean operation) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "-1");
                        }
                    }
                });
            }


            @Override
            public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agree) {
                // 1 stores agreement and 0 withdraws it; other values leave the flag unchanged.
                // The game always gets "1". agree is unboxed, so it must be non-null.
                if (agree == 1) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (agree == 0) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoSaveImgToLocal(ConnectionBean connectionBean, String base64) {

                // Decodes the Base64 image and saves it to the gallery; either step failing
                // replies "0".
                new StringToBitMap().stringToBitmap(base64, new StringToBitMap.StringToBitmapCallback() {
                    @Override
                    public void success(Bitmap bmp) {
                        new SavePhotoUtil().saveToSystemGallery(mContext, bmp, new SavePhotoUtil.SaveToSystemCallback() {
                            @Override
                            public void success() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean, "1");
                                }
                            }

                            @Override
                            public void fail() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean, "0");
                                }

                            }
                        });
                    }

                    @Override
                    public void fail() {
                        if (mJConnectN != null) {
                            mJConnectN.savePhotoCallback(connectionBean, "0");
                        }
                    }

                });
            }


            @Override
            public void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean firebaseBean) {
                // Logs only Android events with a code. Map parameters become bundle entries for
                // String, Integer, Double and Boolean values; other value types and non-string
                // keys are dropped, and a non-map param logs the event with no parameters.
                if (!TextUtils.isEmpty(firebaseBean.evenCode) && "Android".equals(firebaseBean.platform)) {
                    if (firebaseBean.param instanceof LinkedTreeMap) {
                        Bundle bundle = new Bundle();
                        for (Object key : ((LinkedTreeMap) firebaseBean.param).keySet()) {
                            if (key instanceof String) {

                                Object value = ((LinkedTreeMap) firebaseBean.param).get(key);

                                if (value instanceof String) {
                                    bundle.putString((String) key, (String) value);
                                } else if (value instanceof Integer) {
                                    bundle.putInt((String) key, (Integer) value);
                                } else if (value instanceof Double) {
                                    bundle.putDouble((String) key, (Double) value);
                                } else if (value instanceof Boolean) {
                                    bundle.putBoolean((String) key, (Boolean) value);
                                }
                            }

                        }
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(firebaseBean.evenCode, bundle);
                    } else {
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(firebaseBean.evenCode, null);
                    }
                }
            }

            @Override
            public void modoEnterFanPage(ConnectionBean connectionBean, ModoEnterFanPageBean enterFanPageBean) {
                // The game gets success right after the view intent is started.
                launchFacebookApp(enterFanPageBean.getUrl());
                if (mJConnectN != null) {
                    mJConnectN.enterFanPageCallback(connectionBean, "1");
                }
            }

            @Override
            public void sdk2Adjust(String message) {
                if (mAdjustUtil != null) {
                    ConsoleLogUtil.logI("测试调用Adjust的方法：" + message);
                    mAdjustUtil.sdk2Adjust(message);
                }

            }

            @Override
            public void roleLevelUp(String levelName, String levelTime, Long vipLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");

            }

            @Override
            public void clearCache(ConnectionBean connectionBean) {
                // Reload clears the game cache, restarts with the clearcache extra and replies 1;
                // closing only replies 0.
                ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                    @Override
                    public void reload() {
                        mJConnectN.doClearGameCache();
                        clearCacheReload();
                        mJConnectN.popupCallback(connectionBean, 1);
                    }

                    @Override
                    public void close() {
                        mJConnectN.popupCallback(connectionBean, 0);
                    }
                });
            }

            @Override
            public void sdkOnEventInit(ConnectionBean connectionBean) {
                // Push starts here on the game's request, not in onCreate.
                FCMPushManager.getInstance().init(mContext,"modo_hzw");// 初始化推送
            }

            @Override
            public void modoPushRedDot(ConnectionBean connectionBean, PushRedDotBean redDotBean) {
                // The red-dot data is saved as JSON, the floating count updated and the value
                // setMsgCount returns applied as the launcher badge.
                SPUtil.getInstance(MainActivity.this).putString("modoPushRedDot",new Gson().toJson(redDotBean));
                int count = FloatingView.get().setMsgCount(redDotBean.redPoint);
                FCMBadgeUtil.applyBadgeCount(MainActivity.this, count);
                if (mJConnectN != null) {
                    mJConnectN.pushRedDotCallback(connectionBean, "1");
                }
            }
        });
    }

    /**
     * Opens the URL with any app that handles a view intent.
     */
    private void launchFacebookApp(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * A fresh helper replaces the previous one for the chosen network; playVideo later uses
     * whichever instance is stored.
     */
    private void loadVideo(ConnectionBean connectionBean, int thirdPartyType) {
        if (thirdPartyType == 2) {
            mFBVideo = new FBVideo(this, mJConnectN);
            mFBVideo.adLoadFBVideo(this, connectionBean, false); // FBVideo
        } else {
            mGoogleVideo = new GoogleVideo(this, mJConnectN);
            mGoogleVideo.adLoadGoogleVideo(this, connectionBean, false); // GoogleVideo
        }
    }

    /**
     * Returns the stored id if there is one, else the device id, else a generated UUID. It writes
     * the result back every time, so later calls return the same value.
     */
    final String getStoredDeviceId() {
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(this);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }


    /**
     * Exit game
     */
    private void exit() {
        /**
         * Notice the game exits
         */
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        // The pending back-press reset is dropped before finishing; finish() also tears down the
        // Google helpers.
        mHandler.removeMessages(FINISH_APP);
        finish();


        System.exit(0);
    }

    /**
     * Let the game pause
     */
    @Override
    protected void onPause() {
        // Pauses the engine with the activity so rendering stops in the background.
        super.onPause();
        if (nativeAndroid != null) {
            /**
             * You must call this method after the game pauses
             */
            nativeAndroid.pause();

        }
    }

    /**
     * Let the game restore
     */
    @Override
    protected void onStart() {
        // Resumes the engine; onResume resumes it again, so both resume paths are covered.
        super.onStart();
        if (nativeAndroid != null) {
            /**
             * You must call this method when the game recovery
             */
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports GAMEEND for the current session and stops any running vibration.
        gameEnd();//huawei
        vibrator.cancel();
    }

    /**
     * Let the game start and continue
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            /**
             * You must call this method when the game recovery
             */
            nativeAndroid.resume();
        }

        // isGotoSetting comes from the parent class; after a return from the settings screen the
        // dialog is closed and init runs again.
        if (isGotoSetting) {
            isGotoSetting = false;
            dismissSettingDialog();
            init();
        }
    }

    /**
     * Permission check
     */
    private void permissionCheckExt() {
        // Below Android 6.0, or when the permissions are already granted, init runs at once.
        // Otherwise the first launch shows an explanation before requesting, and later launches
        // request directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//>=6.0
            // 检查该权限是否已经获取
            if (checkPermission(mNeedPermissions)) {
                isCheckPermission = true;
                init();
            } else {
                boolean isFirstPermission = SPUtil.getInstance(this).getBoolean("firstPermission");
                if (!isFirstPermission) {
                    ModoMessageActivity.open(this, getResources().getString(R.string.permission_msg), getResources().getString(R.string.permission_content), v -> {
                        requestPermission();
                    });
                    // The flag is saved right after the explanation opens, so the explanation
                    // shows only on the first launch.
                    SPUtil.getInstance(this).putBoolean("firstPermission", true);
                } else {
                    isCheckPermission = true;
                    requestPermission();
                }
            }
        } else {
            isCheckPermission = true;
            init();
        }
    }

    /**
     * Both grant and failure continue to init, so startup goes on without storage access; a denial
     * finishes and restarts the activity.
     */
    private void requestPermission() {
        ConsoleLogUtil.logI("验证授权：checkPermission");
        setPermissionsCallback(new CheckPermissionsActivity.PermissionsCallback() {
            @Override
            public void permissionSuccess(String permission) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权成功：" + permission + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                Log.e("requesPermission", "requesPermission= " + permission);
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                        || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                    isHaveWriteExtPermission = true;
                }
                init();
            }

            @Override
            public void permissionDeny(final String permission) {
                Log.e("dd", "restart");
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void permissionFailed(String permission) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权失败：" + permission + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                        || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                    isHaveWriteExtPermission = false;
                }
                init();
            }
        });

        requestPermissions(getResources().getString(R.string.permissions), mNeedPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to ModoUtil, then to Facebook sharing, then to HMS payment and sign-in
        // handling, so each request code reaches the component that started it.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        //ModoUtil CallBack
        ModoUtil.onActivityResult(requestCode, resultCode, data);
        //facebook share
        callbackManager.onActivityResult(requestCode, resultCode, data);
        handleOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isAndroidBtnBack && mJConnectN != null) {
                mJConnectN.modoOnEvent();
            } else {
                if (!isExit) {
                    isExit = true;
                    ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                    // The second press must come within 2000 ms, before FINISH_APP clears the
                    // flag.
                    mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
                } else {
                    exit();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish path, including restarts and exit, also destroys the Google helpers.
        super.finish();
        ModoUtil.googleDestroy();
    }

    @Override
    protected void onDestroy() {
        // Ad helpers are destroyed before the activity; pending handler messages are removed so no
        // delayed login or flag reset runs after destroy.
        if (mGoogleVideo != null) {
            mGoogleVideo.destroy();
        }
        if (mFBVideo != null) {
            mFBVideo.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The app id survives process recreation and is given back to ModoUtil on restore when not
        // empty.
        outState.putString("appid", ModoUtil.getAppid());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String appid = savedInstanceState.getString("appid");
        if (!TextUtils.isEmpty(appid)) {
            ModoUtil.setAppId(appid);
        }
    }

    // Restarts the activity and asks the engine to clear its cache
    public void clearCacheReload() {
        // After finishing, the activity restarts with clearcache set, which initEgret reads to
        // turn on cache clearing. A null package manager leaves the activity finished without a
        // restart.
        showHideBall();
        finish();
        if (getPackageManager() == null) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("clearcache", true);
        startActivity(intent);
    }

    private void huaweiPay(String productId, int type, String orderNo) {
        // The server order number is attached as the developer payload. A purchase screen is
        // launched only when the status has a resolution; of the failures, only 60004 is shown to
        // the player.
        PurchaseIntentReq purchaseIntentReq = new PurchaseIntentReq();
        purchaseIntentReq.setProductId(productId);// 必须，商品ID 在IAP平台配置
        purchaseIntentReq.setPriceType(type);
        purchaseIntentReq.setDeveloperPayload(orderNo);

        Activity activity = this;
        Iap.getIapClient(this).createPurchaseIntent(purchaseIntentReq)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Status status = result.getStatus();
                        Log.d("MainActivity", "onSuccess: " + status);
                        if (status.hasResolution()) {
                            try {
                                // 6666 用于在onActivityResult函数中标识支付请求。
                                status.startResolutionForResult(activity, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            if (returnCode == 60004) {
                                ToastUtil.showMsg(MainActivity.this, "HUAWEI service is busy, please try again later.");
                            }
                        }
                    }
                });
    }

    /**
     * 补单
     */
    final void obtainOrder() {
        // Asks HMS for owned consumable purchases and, for each one in state 0, re-runs server
        // delivery. Every purchase uses the one order number last stored under "order_no". Entries
        // that fail to parse are skipped.
        Log.d("MainActivity", "查询是否需要补单");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0); //PriceType 0：消耗型商品  1：非消耗型商品 2：订阅型商品

        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (null != result && null != result.getInAppPurchaseDataList()) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // Purchase data and signatures are read by the same index, so the two
                        // lists must line up.
                        String inAppSignature = result.getInAppSignature().get(i);
                        int mPurchaseState = -1;
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            mPurchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.d("MainActivity", "onSuccess: " + inAppPurchaseDataBean.getPurchaseState());
                            Log.d("MainActivity", "onSuccess: purchase token received");
                            mProductId = inAppPurchaseDataBean.getProductId();
                            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                            mOrderNo = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("order_no");

                            Log.d("MainActivity", "补单操作");
                            if (mPurchaseState == 0 && mOrderNo != null) {
                                notifyDelivery(purchaseToken, mOrderNo, mProductId, inAppPurchaseData);
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }


    /**
     * Consuming after delivery removes the purchase from the owned list; until then obtainOrder
     * keeps finding it and delivering it again.
     */
    private void hwConsumeOrder(String token) {
        //构造消耗商品请求对象。
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        //解析支付结果中的PurchaseToken，设置入参中。
        consumeOwnedPurchaseReq.setPurchaseToken(token);

        //调用消耗商品接口。
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this).consumeOwnedPurchase(consumeOwnedPurchaseReq);

        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                Log.d("MainActivity", "onSuccess: 补单成功");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Asks the server to deliver the product, using mUserinfo's token; the purchase is consumed
     * only when the response body reports success. Otherwise the server message, or "unknown
     * error", is shown and the purchase stays owned.
     */
    private void notifyDelivery(String purchaseToken, String orderNo, String productId, String data) {
        ModoLoginHttp.getInstance().orderHWList(this, orderNo, productId, purchaseToken, mUserinfo.getToken(), data, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                Log.d("MainActivity", "success: 补单发货成功");
                ModoBaseJson body = response.body();
                if (body != null && body.isSuccess()) {
                    hwConsumeOrder(purchaseToken);
                } else {
                    if (body != null && body.getMsg() != null) {
                        ToastUtil.showMsg(MainActivity.this, body.getMsg());
                    } else {
                        ToastUtil.showMsg(MainActivity.this, "unknown error");
                    }
                }

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                t.printStackTrace();
                Log.d("MainActivity", "success: 补单发货失败");
            }
        });
    }


    /**
     * 6666 carries payment results: 0 delivers, -1 and 60051 look for owned purchases to deliver,
     * and 60000, 60003 and 60004 show a message. Other codes are ignored, and a null intent
     * returns early. HUAWEI_LOGIN_PAY carries the sign-in result.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // 用来处理支付结果的逻辑。
        if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);

            switch (purchaseResultInfo.getReturnCode()) {
                case 0: // 支付成功。
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppSignature = purchaseResultInfo.getInAppDataSignature();
                    Log.d("MainActivity", "onActivityResult: 支付成功");
                    payNotifyCallback(inAppPurchaseData);
                    break;
                case -1: // 支付失败。
                case 60051: // 用户已拥有这个商品。
                    Log.d("MainActivity", "onActivityResult: 检查是否存在未发货商品");
                    obtainOrder();
                    break;
                case 60000:
                    Log.d("MainActivity", "onActivityResult: 用户取消");
                    ToastUtil.showMsg(this, "用户取消");
                    break;
                case 60003:
                    ToastUtil.showMsg(this, "商品无效");

                    break;
                case 60004: // 服务繁忙，请稍后重试。
                    ToastUtil.showMsg(this, "HUAWEI service is busy, please try again later.");
                    break;
            }
        } else if (requestCode == HUAWEI_LOGIN_PAY) {
            // 华为登录回调
            String result = data != null ? data.getStringExtra("HUAWEIID_SIGNIN_RESULT") : null;
            // Without result data the sign-in flow stops here and the player sees a message.
            if (TextUtils.isEmpty(result)) {
                ToastUtil.showMsg(mContext, "huawei result for no-data");
                return;
            }
            try {
                HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(result);
                // Status 0 means signed in; the account is stored and the player chain continues
                // as after a silent sign-in.
                if (signInResult.getStatus().getStatusCode() == 0) {
                    SignInCenter.get().updateAuthHuaweiId(signInResult.getHuaweiId());
                    getCurrentPlayer();
                } else {
                    ToastUtil.showMsg(this, "Failed to login huawei");
                }
            } catch (JSONException e) {
                com.lorriria.sdk.util.LogUtil.e("HUAWEI", "Failed to convert json from signInResult.");
            }
        }
    }

    /**
     * Reads purchaseToken from the purchase JSON and delivers against the order and product that
     * hwPay stored; a JSON error stops delivery.
     */
    private void payNotifyCallback(String data) {
        // 支付成功后通知服务端发放商品
        try {
            JSONObject json = new JSONObject(data);
            purchaseToken = json.getString("purchaseToken");
            notifyDelivery(purchaseToken, mOrderNo, mProductId, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries silent sign-in first. On success the account is stored and the player is fetched; an
     * ApiException falls back to the interactive sign-in screen, and other failures stop here.
     */
    protected void huaweiLogin() {
        HuaweiIdAuthParams authParams = getHuaweiIdParams();
        // 静默登录华为账号，失败时改用登录页面。
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(this, authParams).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // 保存华为账户登录时获取的授权对象
                SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
                getCurrentPlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    signInNewWay();
                }
            }
        });
    }

    //设置游戏 华为sdk 请求参数
    public HuaweiIdAuthParams getHuaweiIdParams() {
        // Uses the default game auth parameters, for both the silent and the interactive sign-in.
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    //华为登录授权API
    public void signInNewWay() {
        // The result comes back in onActivityResult under HUAWEI_LOGIN_PAY.
        startActivityForResult(HuaweiIdAuthManager.getService(MainActivity.this, getHuaweiIdParams()).getSignInIntent(), HUAWEI_LOGIN_PAY);
    }

    //获取登录玩家API
    public void getCurrentPlayer() {

        // Fetches the signed-in player and passes it on to getGamePlayer; a failure shows the
        // huawei_error message.
        PlayersClientImpl mPlayersClient = (PlayersClientImpl) Games.getPlayersClient(MainActivity.this);

        Task<Player> playerTask = mPlayersClient.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                getGamePlayer(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showMsg(mContext, getResources().getString(R.string.huawei_error));

            }
        });
    }

    /**
     * Requests the game player, saves it as JSON under HUAWEI_PLAYER, keeps its access token,
     * reports GAMEBEGIN and re-delivers owned purchases.
     */
    public void getGamePlayer(Player player) {
        Task<Player> getGamePlayerTask = Games.getPlayersClient(MainActivity.this).getGamePlayer(true);

        getGamePlayerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player gamePlayer) {
                SPUtil.getInstance(MainActivity.this).putString("HUAWEI_PLAYER", new Gson().toJson(gamePlayer));
                accessToken = gamePlayer.getAccessToken();
                gameBegin(gamePlayer);
                obtainOrder();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    e.printStackTrace();
                }
            }
        });
    }

    //上报游戏开始事件 服务端
    public void gameBegin(Player player) {
        // A random UUID marks the begin event; the transactionId in the reply is kept as sessionId
        // and saved under HUAWEI_SESSION_ID. A null or unparseable reply leaves sessionId
        // unchanged.
        String eventCode = "GAMEBEGIN";
        String ts = UUID.randomUUID().toString();
        playerId = player.getPlayerId();
        Task<String> submitPlayerEventTask = Games.getPlayersClient(MainActivity.this)
                .submitPlayerEvent(player.getPlayerId(), ts, eventCode);

        submitPlayerEventTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String rtnMsg) {
                if (rtnMsg == null) {
                    return;
                }

                try {
                    JSONObject result = new JSONObject(rtnMsg);
                    // 标记本次游戏进度开始
                    sessionId = result.getString("transactionId");
                    SPUtil.getInstance(MainActivity.this).putString("HUAWEI_SESSION_ID", result.getString("transactionId"));

                } catch (JSONException e) {
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    String message = "rtnCode: " + rtnCode;
                    message += "， ";

                }
            }
        });
    }

    /**
     * Sends GAMEEND with the session from gameBegin and shows the result or the error code as a
     * toast; it does nothing until both ids are known.
     */
    public void gameEnd() {
        if (playerId == null || sessionId == null) {
            return;
        }
        Log.d("MainActivity", "gameEnd: " + playerId + " " + sessionId);
        Task<String> submitPlayerEventTask = Games.getPlayersClient(MainActivity.this)
                .submitPlayerEvent(playerId, sessionId, "GAMEEND");
        submitPlayerEventTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showMsg(mContext, "submitPlayerEvent traceId: " + result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    String message = "rtnCode:" + rtnCode;
                    ToastUtil.showMsg(mContext, message);
                }
            }
        });
    }

    private void getDeepLinkData() {
    }

    /**
     * Receives the result of checkUpdate and shows the update dialog only when the intent carries
     * an ApkUpgradeInfo under "updatesdk_update_info"; every other outcome is only logged.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private MainActivity apiActivity;

        private UpdateCallBack(MainActivity apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ConsoleLogUtil.logI("check update success");
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(this.apiActivity, (ApkUpgradeInfo) info, false);
                } else {
                    ConsoleLogUtil.logI("check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            ConsoleLogUtil.logI("check update failed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            ConsoleLogUtil.logI("check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            ConsoleLogUtil.logI("check update failed");
        }
    }

}
