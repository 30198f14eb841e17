/*
 * Runs third-party sign-ins natively as the base React Native activity and reports their outcome
 * to the JavaScript side. Each login method saves the caller's event name in mEvent, checks for
 * the provider app where it does so, and starts the provider flow. The provider's callback, often
 * reached through the request-code routing in onActivityResult, sends a map holding event, status
 * and, on success, a data map of tokens and profile fields through NativeToRNModule.sendMsg. The
 * class also builds the launch Bundle, pins the UI language and a 1.0 font scale, keeps the window
 * immersive, and forwards EventBus messages to an abstract handler.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.duige.hzw.multilingual.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ConversationBean;
import com.lorriria.sdk.bean.ExtraBean;
import com.lorriria.sdk.bean.GameUserBean;
import com.lorriria.sdk.bean.GameUserRoleBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.hw.SignInCenter;
import com.lorriria.sdk.line.LineManager;
import com.lorriria.sdk.line.OnLineLoginSuccess;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.PhoneUtils;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SimulatorUtil;
import com.lorriria.sdk.vk.VKUser;
import com.lorriria.sdk.vk.VKUserRequest;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Subclasses implement onEventMainThread(int, Object) and inherit onCreate. A subclass that
 * overrides onCreate must call super, or neither the EventBus registration nor the Facebook
 * callback is set up. The Facebook callback is needed before fbLogin can deliver any result.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {

    /**
     * Shared Gson used to parse the stored push red-dot JSON and to store the Huawei player as
     * JSON. showCustomerService and getVkUserInfo create their own Gson instead.
     */
    protected Gson mGson = new Gson();
    /**
     * Extra key under which the static startActivity stores the caller's package name before
     * launching.
     */
    private static final String APPLICATION_ID = "applicationId";
    /**
     * The string values, not the constant names, are what the JavaScript side sees as event names.
     * TO_PUSH_AUTH and REQUEST_PUSH_AUTH are sent by this class itself. MODO_PUSH_RED_DOT also
     * serves as the preference key for the cached push red-dot JSON.
     */
    public static final String FB_LOGIN = "fbLogin";
    public static final String LOGOUT = "logout";
    public static final String PICK_NATIVE_IMAGE = "pickNativeImage";
    public static final String LINE_LOGIN = "lineLogin";
    public static final String TWITTER_LOGIN = "twitterLogin";
    public static final String WECHAT_LOGIN = "wechatLogin";
    public static final String REQUEST_ORDER_DATA = "failOrder";
    public static final String CONSUME_ORDER_DATA = "orderRedelivery";
    public static final String REQUEST_FB_DATA = "requestFbData";
    public static final String REQUEST_LINE_DATA = "requestLineData";
    public static final String REQUEST_TWITTER_DATA = "requestTwitterData";
    public static final String REQUEST_WECHAT_DATA = "requestWechatData";
    public static final String REQUEST_FB_BIND = "fbBind";
    public static final String REQUEST_LINE_BIND = "lineBind";
    public static final String REQUEST_TWITTER_BIND = "twitterBind";
    public static final String REQUEST_WECHAT_BIND = "wechatBind";
    public static final String REQUEST_GOOGLE_DATA = "requestGoogleData";
    public static final String GOOGLE_LOGIN = "googleLogin";
    public static final String REQUEST_VK_DATA = "requestVKData";
    public static final String VK_LOGIN = "VKLogin";
    public static final String REQUEST_VK_BIND = "VKBind";
    public static final String DEVICE_LOGIN = "deviceLogin";
    public static final String POPUP_CLOSE = "popupClose";
    public static final String CLEAR_CACHE_DATA = "clearCache";
    public static final String PROTOCOL_REJECT = "protocolReject";
    public static final String PROTOCOL_AGREE = "protocolAgree";
    public static final String NO_MORE_UPDATE = "noMoreUpdate";
    public static final String STRONG_UP_GO = "strongUpGo";
    public static final String PERSON_EVALUATION_CLOSE = "evaluationClose";
    public static final String PERSON_RATE = "evaluationGo";
    public static final String PERSON_CENTER_CLOSE = "personalCenterClose";
    public static final String VERIFY_TOKEN_SUCCESS = "verifyTokenSuccess";
    public static final String REQUEST_PUSH_AUTH = "requestPushAuth";
    public static final String TO_PUSH_AUTH = "toPushAuth";
    public static final String TO_SETTING = "toSetting";
    public static final String LOGIN_SHOW_UMP = "showUMP";
    /**
     * Created in initFBLogin. onActivityResult calls it without a null check for the Facebook
     * login request code, which holds once onCreate has run.
     */
    private CallbackManager mCallbackManager;
    /**
     * Event name of the most recent login request, shared by every provider's callbacks. Callbacks
     * read it when they fire, not when the login starts, so if a second login starts before the
     * first one answers, both replies carry the second name.
     */
    private String mEvent;
    /**
     * Created on the first lineLogin call and then kept, because onActivityResult hands the Line
     * result to this same instance to finish the login.
     */
    private LineManager mLineManager;
    /**
     * Off-screen Twitter button, created on the first twitterLogin call. Until it exists, results
     * with unmatched request codes are not forwarded to Twitter.
     */
    private TwitterLoginButton mTwitterLogin;
    /**
     * Request codes used to route results in onActivityResult. They must stay distinct from each
     * other, from the Facebook login code and from LineManager.REQUEST_CODE used for Line.
     */
    private static int CROP_CODE = 30000;
    private static int REQUEST_GOOGLE = 10000;
    /**
     * resultVK runs only for results that arrive with this request code. A VK result delivered
     * under any other code gets no reply to React Native.
     */
    private static int REQUEST_VK = 282;
    public static final String POLICY_CLOSE = "agreementClose";
    public static final String POLICY_AGREE = "agreementAgree";
    public static final String POLICY_REJECT = "agreementReject";
    public static final String POLICY_DOWNLOAD = "agreementDownload";
    public static final String POPUP_RELOAD = "reload";

    /**华为登陆*/
    public static final String HUAWEI_LOGIN = "huaweiLogin";
    /**
     * Request code for the Huawei account sign-in page started by signInNewWay. onActivityResult
     * sends this code to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 30003;
    public static final String MODO_LOGIN = "modoLogin";
    public static final String MODO_PUSH_RED_DOT = "modoPushRedDot";
    public static final String UPDATE_TASK_DATA = "updateTaskData";
    public static final String UPDATE_BUNDLE_CLOSE = "updateBundleClose";
    public static final String UPDATE_CLOSE = "updateClose";
    /**直接跳过登录.获取用户信息*/
    public static final String REQUEST_HUAWEI_DATA = "requestHuaWeiData";
    /**客服入口*/
    public static final String SHOW_CUSTOMER_SERVICE = "showCustomerService";
    /**
     * 切换语言
     * Switching language
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering needs at least one @Subscribe method, and onEventMainThread(Message) provides
        // it for every subclass. Each registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The language runs before any string lookup in this activity, so the error texts sent to
        // React Native come out in the cached language.
        initLang();
        // Registering the Facebook callback here, once per activity instance, means every fbLogin
        // call reuses the same CallbackManager instead of stacking callbacks.
        initFBLogin();
    }


    /**
     * 根据缓存的语言设置界面语言，无缓存时使用系统默认语言
     * */
    private void initLang() {
        // An empty string means no language is cached, and the system default branch then runs.
        // getResources here goes through the override below, so a non-1 font scale is reset before
        // the locale is changed.
        String language = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");

        if (!language.equals("")) {
            // 获取res资源对象
            Resources resources = getResources();
            // 获取屏幕配置
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // 获取设置对象
            Configuration configuration = resources.getConfiguration();
            // 根据缓存的语言切换
            if (TextUtils.equals(language, "cht")){
                configuration.locale = Locale.TAIWAN;
            }else if (TextUtils.equals(language, "kor")){
                configuration.locale = Locale.KOREA;
            }else if (TextUtils.equals(language, "spa")){
                configuration.locale = new Locale("es");
            }else if (TextUtils.equals(language, "fra")){
                configuration.locale = Locale.FRANCE;
            }else{
                // Any other cached value is used as a plain language tag. For example, "en" gives
                // Locale("en") with an empty country, so getCountry then reports an empty
                // countryCode.
                configuration.locale = new Locale(language);
            }

            // Writing the modified configuration back makes later resource lookups in this process
            // resolve against the chosen locale.
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            // 获取res资源对象
            Resources resources = getResources();
            // 获取屏幕配置
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // 获取设置对象
            Configuration configuration = resources.getConfiguration();
            // 使用系统默认语言
            configuration.locale = Locale.getDefault();
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /**
     * 启动参数
     * launch data passed to RN, including push red dot data
     * @return
     */
    protected Bundle getLaunchBundle() {
        // Flags such as pushState and isSimulator go out as the strings "1" or "0", not as
        // booleans. Ints are used only for clId and area.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", ModoMainActivity.getDeviceId(this));
        bundle.putString("appId", ModoUtil.getAppid());
        bundle.putInt("clId", ModoUtil.getClid());
        // The same fixed version literal is also sent as packageVersion in the customer-service
        // extra.
        bundle.putString("packVersion", "v1.0.0");
        /**
         * 平台标志
        */
        bundle.putString("platform", "Android");
        bundle.putInt("area", 2);

        bundle.putString("lang", ModoUtil.getRnLang());

        /**
         * 系统国家代码
         * */
        bundle.putString("country",CommonUtil.getSysCountry(this));

        bundle.putString("agreementUrl", ModoUtil.getUserInitAgreementUrl());
        bundle.putString("gameVersion", ModoUtil.getGameVersion());

        /**
         * 登录注册的 需要的national地区代码
         * */
        bundle.putString("countryCode", getCountry());

        /**
         *
         * 缓存总大小
         * */
        bundle.putString("cacheSize", PreloadUtil.getTotalCacheSize(this));

        /**
         * Package name 游戏Package名称
         * */
        bundle.putString("packageName", getPackageName());

        /**
         * 通知权限状态
         * */
        bundle.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");

        //更新和有无推送事件红点
        String modoPushData = getModoPushData();
        // Push fields are added only when getModoPushData returns non-empty JSON. Each nested data
        // object goes through pushDataToBundle, which yields an empty Bundle rather than failing.
        if(!TextUtils.isEmpty(modoPushData)){
            PushRedDotBean pushRedDotBean = mGson.fromJson(modoPushData, PushRedDotBean.class);
            bundle.putString("pushMsgUrl", pushRedDotBean.pushMsgUrl);
            bundle.putBundle("pushMsgData", pushDataToBundle(pushRedDotBean.pushMsgData));
            bundle.putString("updateTaskUrl", pushRedDotBean.updateTaskUrl);
            bundle.putBundle("updateTaskData",pushDataToBundle(pushRedDotBean.updateTaskData));
        }

        // On an emulator-like device, the build fingerprint and identity fields are sent in a
        // client log along with the "1" flag. On a real device nothing is logged.
        boolean isSimulator = SimulatorUtil.isSimulator(this);
        bundle.putString("isSimulator", isSimulator?"1":"0");
        if (isSimulator){
           sendClientLog("Build.FINGERPRINT:"+Build.FINGERPRINT
                    +",Build.MODEL="+android.os.Build.MODEL
                    +",Build.SERIAL="+android.os.Build.SERIAL
                    +",Build.MANUFACTURER="+android.os.Build.MANUFACTURER
                    +",Build.BRAND="+android.os.Build.BRAND
                    +",Build.DEVICE="+android.os.Build.DEVICE
                    +",Build.PRODUCT="+android.os.Build.PRODUCT);
        }
        return bundle;
    }
    /**
     * Push red-dot data is passed on only when isSwitchAccount is stored as "0". Any other value,
     * including a missing key, gives an empty string, and getLaunchBundle then adds no push fields.
     */
    private String getModoPushData() {
        //是否切换账号: 0-未切号
        if("0".equals(SPUtil.getInstance(this).getString("isSwitchAccount"))){
            return SPUtil.getInstance(this).getString(MODO_PUSH_RED_DOT);
        }
        return "";
    }

    /**
     * Converts a string-keyed map, as Gson produces for untyped JSON objects, into a Bundle. Any
     * failure returns an empty Bundle, and a partly built one is discarded: a null argument throws
     * at keySet, and a non-String key throws at the cast.
     */
    private Bundle pushDataToBundle(Object obj) {
        try {
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) obj;
            Bundle bundle = new Bundle();
            Object key, value;
            for (Object o : map.keySet()) {
                key = o;
                value = map.get(key);
                // Only String, Integer, Double and nested map values are copied. Booleans, lists
                // and nulls are dropped without error.
                if (value instanceof String) {
                    bundle.putString((String) key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt((String) key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble((String) key, (Double) value);
                } else if (value instanceof LinkedTreeMap<?, ?>) {
                    // Nested objects recurse. For example, {"a":"x","n":{"b":"y"}} becomes a
                    // Bundle with a="x" and n as a child Bundle holding b="y".
                    bundle.putBundle((String) key, pushDataToBundle(value));
                }
            }
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 3.前往RN验证通知状态
     */
    protected void toPushAuth() {
        // Opens the notification permission settings, then reports through data.status whether
        // that screen could be opened ("success" or "fail"). It does not report whether permission
        // was actually granted.
        boolean opened = FCMNoticeUtil.openPermissionSetting(this);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event", TO_PUSH_AUTH);
        WritableMap writableMap1 = Arguments.createMap();
        writableMap1.putString("status", opened ? "success" : "fail");
        writableMap.putMap("data", writableMap1);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
    }

    /**
     * 4.推送通知状态
     */
    protected void requestPushAuth() {
        // The status is always "success". The real answer is pushState, "1" when notification
        // permission is on and "0" otherwise, read at the moment of the call.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event", REQUEST_PUSH_AUTH);
        WritableMap writableMap1 = Arguments.createMap();
        writableMap1.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");
        writableMap1.putString("status", "success");
        writableMap.putMap("data", writableMap1);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
    }


    /**
     * An exception is printed and turned into an empty string, so the launch Bundle always gets a
     * countryCode value.
     */
    private String getCountry() {
        String country = "";
        try {
            Locale locale = getResources().getConfiguration().locale;
            country = locale.getCountry().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    protected void initFBLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        // Results reach this callback only after onActivityResult passes the Facebook login
        // request code to mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //返回rn
                        getFaceBookUserInfo(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is reported with the same facebook_error text as a
                        // failure, and it is always logged.
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("event", mEvent);
                        writableMap.putString("status", getResources().getString(R.string.facebook_error));
                        String msg = writableMap.toString();
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                        sendClientLog(msg);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("event", mEvent);
                        writableMap.putString("status", getResources().getString(R.string.facebook_error));
                        String msg = writableMap.toString();
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                        // The client log is sent only when an exception object is present. The
                        // reply to React Native goes out either way.
                        if(e != null) {
                            sendClientLog(msg + e.getMessage());
                        }
                    }
                }
        );
    }

    protected void fbLogin(String eventName) {
        mEvent = eventName;

        // Login is attempted only when the Facebook app package is installed. Otherwise the
        // fb_not_install text is sent at once under the same event name.
        if (PhoneUtils.checkApkExist(this, "com.facebook.katana")) {
            if (AccessToken.getCurrentAccessToken() != null) {
                // Logging out any existing session first makes every call run a fresh login and
                // return a new token.
                LoginManager.getInstance().logOut();
            }
            // NATIVE_ONLY restricts login to the installed app, which matches the installed-app
            // check above.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", mEvent);
            writableMap.putString("status", getString(R.string.fb_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        }
    }

    protected void showCustomerService(Object data){
        // The cached user is parsed with fastjson. An empty or missing "local_user" value leaves
        // user null.
        ModoUserinfo user = null;
        String json = SPUtil.getInstance(this).getString("local_user");
        if (!TextUtils.isEmpty(json)) {
            user = JSON.parseObject(json, ModoUserinfo.class);
        }

        // The game id comes from the "CUS_GAME_ID" preference and is used for both the user and
        // the role. The game name is a fixed literal.
        String gameId = SPUtil.getInstance(this).getString("CUS_GAME_ID");
        ConversationBean conversationBean = new ConversationBean();
        GameUserBean gameUser = new GameUserBean();
        gameUser.setGameId(gameId);
        gameUser.setLanguage(ModoUtil.getSdkLanguage());
        if(user!=null){
           gameUser.setSdkOpenId(user.getOpenId());
       }
        gameUser.setSdkOpenId(SPUtil.getInstance(this).getString("mOpenId"));
        conversationBean.setGameUser(gameUser);

        GameUserRoleBean gameUserRole = new GameUserRoleBean();
        gameUserRole.setGameId(gameId);
        gameUserRole.setGameName("ysl-hms");
        conversationBean.setGameUserRole(gameUserRole);

        ExtraBean extra = new ExtraBean();
        extra.setPackageId(getPackageName());
        extra.setPackageVersion("v1.0.0");
        extra.setDeviceId(ModoMainActivity.getDeviceId(this));
        extra.setDeviceName(DeviceUtil.getPhoneBrandModel());
        extra.setMemoryState(DeviceUtil.getDeviceRam(this));
        extra.setNetworkType(DeviceUtil.getDeviceNetworkType(this));
        extra.setPhoneSystemLang(com.lorriria.driverlibrary.util.CommonUtil.getSysLanguage(this));
        extra.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
        conversationBean.setExtra(extra);

        conversationBean.setIsH5(0);
        String INFO_STR = new Gson().toJson(conversationBean);

        //Encode the entered information one more time
        String encodeInfo = INFO_STR;
        try {
            // The JSON is URL-encoded before being handed over. If encoding throws, the raw JSON
            // string is passed instead.
            encodeInfo = URLEncoder.encode(INFO_STR, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ModoUtil.showConversation(this, encodeInfo);
    }

    protected void lineLogin(String eventName) {
        mEvent = eventName;

        // The manager is reused across calls so that onActivityResult can route the Line result
        // back to the instance that started the login.
        if (mLineManager == null) {
            mLineManager = new LineManager();
        }

        if (PhoneUtils.checkApkExist(this, "jp.naver.line.android")) {
            mLineManager.login(this, new OnLineLoginSuccess() {
                @Override
                public void loginSuccess(String userId, String display_name, String access_token, String pictureUrl) {
                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("accessToken", access_token);
                    writableMap1.putString("userId", userId);
                    writableMap1.putString("channelId", "YOUR_LINE_CHANNEL_ID");
                    writableMap1.putString("nickname", display_name);

                    // headUrl is added only for a non-empty picture URL. The other fields are
                    // always present on success.
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        writableMap1.putString("headUrl", pictureUrl);
                    }

                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("event", mEvent);
                    writableMap.putString("status", "success");
                    writableMap.putMap("data", writableMap1);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                }

                @Override
                public void loginFailure(String message) {
                    // The message from the Line manager is not forwarded. React Native receives
                    // only the localized line_error text.
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("event", mEvent);
                    writableMap.putString("status", getResources().getString(R.string.line_error));
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                }
            });
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", mEvent);
            writableMap.putString("status", getString(R.string.line_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        }
    }

    protected void twitterLogin(final String eventName) {
        this.mEvent = eventName;
        if (PhoneUtils.checkApkExist(this, "com.twitter.android")) {
            // The button and its callback are set up once. The callback reads mEvent when it
            // fires, so a later twitterLogin call changes the event name of the reply.
            if (mTwitterLogin == null) {
                mTwitterLogin = new TwitterLoginButton(this);
                mTwitterLogin.setCallback(new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        getTwitterInfo(result);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("event", mEvent);
                        writableMap.putString("status", getResources().getString(R.string.twitter_error));
                        String msg = writableMap.toString();
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                        if(exception != null) {
                            sendClientLog(msg + exception.getMessage());
                        }
                    }
                });
            }

            // Clicking the off-screen button starts the Twitter authorization. Its result comes
            // back through the last branch of onActivityResult.
            mTwitterLogin.performClick();
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", mEvent);
            writableMap.putString("status", getString(R.string.tw_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        }
    }

    protected void wechatLogin(String event) {
        mEvent = event;
        // Only records the event name and starts the WeChat request. The outcome arrives later
        // through wechatLoginSuccess or wechatLoginFailure, which both reply under mEvent.
        WXEntryActivity.wxLogin(this, WXEntryActivity.getIWXAPIInstance(this));
    }

    protected void wechatLoginSuccess(String resp) {
        JSONObject jsonObject = null;
        try {
            // The response must hold openid, access_token and unionid. If any is missing, a
            // JSONException is printed and React Native gets no reply at all.
            jsonObject = new JSONObject(resp);
            getWeChatUserInfo(jsonObject.getString("openid"), jsonObject.getString("access_token"), jsonObject.getString("unionid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The given status text is sent as-is, and no client log is written for WeChat failures.
     */
    protected void wechatLoginFailure(String status) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event", mEvent);
        writableMap.putString("status", status);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
    }

    protected void vkLogin(String eventName) {
        this.mEvent = eventName;
        if (PhoneUtils.checkApkExist(this, "com.vkontakte.android")) {
            // Requests only the offline scope. The result is handled by resultVK when it arrives
            // with REQUEST_VK.
            VK.login(this, Collections.singletonList(VKScope.OFFLINE));
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", mEvent);
            writableMap.putString("status", getString(R.string.vk_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        }
    }

    private void vkLoginSuccess(VKAccessToken vkAccessToken) {
        getVkUserInfo(vkAccessToken);
    }

    /**
     * Unlike the WeChat failure path, VK failures are also sent to the client log.
     */
    private void vkLoginFailure(String status) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event", mEvent);
        writableMap.putString("status", status);
        String msg = writableMap.toString();
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        sendClientLog(msg);
    }

    /**
     * Reports only the outcome passed in ("success" or "failed") under the given event name. No
     * cache work happens here.
     */
    protected void clearCacheData(String eventName, boolean isSuccess) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event", eventName);
        writableMap.putString("status", isSuccess ? "success" : "failed");
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
    }

    @Override
    protected void onPause() {
        // Both Error and Exception thrown by the React activity's onPause are printed and
        // swallowed, so pausing never ends the activity.
        try {
            super.onPause();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests route by request code, and only the first matching branch runs. The Facebook login
     * code goes to the callback manager, 20000 goes to the Line manager, REQUEST_VK goes to
     * resultVK and SIGN_IN_INTENT to handleSignInResult; any other code goes to the Twitter login
     * button once it exists. Any exception here, including one from super, is printed and
     * swallowed, so a failed result handler never crashes the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // super.onActivityResult runs after whichever provider branch matched, so React
            // Native's own activity-result listeners also receive every result.
            if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            } else if (LineManager.REQUEST_CODE == requestCode) {
                mLineManager.onActivityResult(requestCode, resultCode, data, this);
            } else if (REQUEST_VK == requestCode) {
                resultVK(requestCode, resultCode, data);
            } else if (CROP_CODE != requestCode && SIGN_IN_INTENT == requestCode){
                handleSignInResult(data);
            } else if (mTwitterLogin != null) {
                mTwitterLogin.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing result intent, an empty result string or a non-zero status each finish the
     * activity and relaunch the app instead of replying to React Native.
     */
    private void handleSignInResult(Intent data) {
        if (data == null) {
            finish();
            restartApp();
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            finish();
            restartApp();
            return;
        }

        try {
            HuaweiIdAuthResult huaweiIdAuthResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // 0: 登录成功
            if (huaweiIdAuthResult.getStatus().getStatusCode() == 0) {
                AuthHuaweiId hwids = huaweiIdAuthResult.getHuaweiId();
                SignInCenter.get().updateAuthHuaweiId(hwids);
                // The player is fetched only when a login event name has been recorded. Otherwise
                // the account is stored and nothing is sent.
                if (mEvent != null) {
                    getCurrentPlayer();
                }
            } else {
                finish();
                restartApp();
            }
        } catch (JSONException json) {
            LogUtil.e("HUAWEI", "Failed to convert json from signInResult.");
        }
    }

    /**
     * The VK SDK parses the result and calls onLogin or onLoginFailed. The error code from
     * onLoginFailed is not forwarded.
     */
    private void resultVK(int requestCode, int resultCode, Intent data) {
        try {
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    vkLoginSuccess(vkAccessToken);
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    vkLoginFailure(getResources().getString(R.string.vk_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            vkLoginFailure(getResources().getString(R.string.vk_error));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, so immersive mode is restored after dialogs or
        // app switches.
        hideNavigationBar();
    }

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // The LAYOUT flags keep content laid out as if the bars were hidden, so the view does not
        // jump when they reappear. IMMERSIVE_STICKY keeps the bars only briefly visible after a
        // swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar 隐藏虚拟按键(导航栏)
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar 隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);// 防止点击屏幕时，隐藏虚拟按键和状态栏
        // Each call replaces the previous listener on the decor view, so only one listener is ever
        // active.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 状态栏重新显示时再次隐藏
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar 隐藏虚拟按键(导航栏)
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);// 防止点击屏幕时，隐藏虚拟按键和状态栏
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling the overridden getResources before super resets any system font scale to 1.0
        // before the configuration change is processed.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        onEventMainThread(message.what, message.obj);
    }

    /**
     * Subclasses handle the EventBus messages received on the main thread.
     * @param what message.what
     * @param obj message.obj
     */
    protected abstract void onEventMainThread(int what, Object obj);

    /**
     * Adds the caller's package name under APPLICATION_ID, then starts the given intent from the
     * given context.
     */
    public static void startActivity(Context context, Intent intent) {
        intent.putExtra(APPLICATION_ID, context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate. Without it, EventBus would keep
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    protected void sendClientLog(final String msg) {
        // The device id is appended to every message. For example, "x" becomes "x, deviceId:"
        // followed by the id. Successful responses are ignored, and failures are only printed.
        final String deviceId = ModoMainActivity.getDeviceId(this);
        //上报客户端日志
        ModoLoginHttp.getInstance().uploadClientLog(this, (msg + ", deviceId:" + deviceId), new retrofit2.Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable throwable) {
                if(throwable != null) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after the Twitter session is granted. The session supplies the token and secret, and
     * verifyCredentials supplies the profile image.
     */
    private void getTwitterInfo(final Result<TwitterSession> result) {
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
        AccountService accountService = twitterApiClient.getAccountService();
        // The arguments ask for no entities, skip the latest status and request no email, keeping
        // the account response small.
        Call<User> call = accountService.verifyCredentials(false, true, false);
        call.enqueue(new Callback<User>() {
            @Override
            public void failure(TwitterException e) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("event", mEvent);
                writableMap.putString("status", getResources().getString(R.string.twitter_error));
                String msg = writableMap.toString();
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                if(e!= null) {
                    sendClientLog(msg + e.getMessage());
                }
            }

            @Override
            public void success(Result<User> userResult) {
                // A reply is sent only when both the session result and the fetched user are
                // present. Otherwise this callback sends nothing.
                if (null != result && userResult.data != null) {
                    User tempUserInfo = userResult.data;
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("authToken", result.data.getAuthToken().token);
                    writableMap.putString("authTokenSecret", result.data.getAuthToken().secret);
                    writableMap.putString("userId", "" + result.data.getUserId());

                    writableMap.putString("twitterId", getResources().getString(R.string.twitter_consumer_key));
                    writableMap.putString("twitterSecret", getResources().getString(R.string.twitter_consumer_secret));
                    writableMap.putString("nickname", result.data.getUserName());
                    // The image URL is checked on the plain field, but the HTTPS variant is what
                    // gets sent as headUrl.
                    if (tempUserInfo != null && tempUserInfo.profileImageUrl != null) {
                        writableMap.putString("headUrl", tempUserInfo.profileImageUrlHttps);
                    }

                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("event", mEvent);
                    writableMap1.putMap("data", writableMap);
                    writableMap1.putString("status", "success");
                    // 日志中不包含令牌和密钥
                    String msg = "event:" + mEvent + ", status:success";
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                    sendClientLog(msg);
                }
            }
        });
    }

    /**
     * Asks the Graph API for the logged-in user's id, name, gender and picture, using the token
     * from the login result.
     */
    private void getFaceBookUserInfo(final LoginResult loginResult) {
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,gender,picture");
        GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                // A null JSON object, such as when the Graph request fails, sends no reply to
                // React Native.
                if (jsonObject != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("accessToken", loginResult.getAccessToken().getToken());
                    writableMap.putString("userId", loginResult.getAccessToken().getUserId());
                    // Both key spellings are sent: nickName is always empty and nickname holds the
                    // Graph name.
                    writableMap.putString("nickName", "");
                    writableMap.putString("nickname", jsonObject.optString("name"));
                    writableMap.putString("headUrl", jsonObject.optJSONObject("picture").optJSONObject("data").optString("url"));
                    writableMap.putString("facebookId", getResources().getString(R.string.facebook_app_id));

                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("event", mEvent);
                    writableMap1.putString("status", "success");
                    writableMap1.putMap("data", writableMap);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                }
            }
        });
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }

    private void getWeChatUserInfo(final String openid, final String access_token, final String unionid) {
        // Calls WeChat's user info endpoint with the token and open id as query parameters. A new
        // OkHttp client is built for each call.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                WritableMap writableMap1 = Arguments.createMap();
                writableMap1.putString("accessToken", access_token);
                writableMap1.putString("openId", openid);
                writableMap1.putString("unionId", unionid);
                writableMap1.putString("wechatId", "YOUR_WECHAT_APP_ID");

                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("event", mEvent);
                writableMap.putString("status", "success");
                writableMap.putMap("data", writableMap1);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("accessToken", access_token);
                    writableMap1.putString("openId", openid);
                    writableMap1.putString("unionId", unionid);
                    writableMap1.putString("wechatId", "YOUR_WECHAT_APP_ID");
                    writableMap1.putString("nickname", jsonObject.getString("nickname"));
                    writableMap1.putString("headUrl", jsonObject.getString("headimgurl"));

                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("event", mEvent);
                    writableMap.putString("status", "success");
                    writableMap.putMap("data", writableMap1);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the VK profile for the token's user id. Both callbacks reply "success", so the
     * login still completes when the profile lookup fails.
     */
    private void getVkUserInfo(final VKAccessToken vkAccessToken) {
        VK.execute(new VKUserRequest(vkAccessToken.getUserId()), new VKApiCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("userId", vkAccessToken.getUserId());
                writableMap.putString("accessToken", vkAccessToken.getAccessToken());
                writableMap.putInt("VKId", getResources().getInteger(R.integer.com_vk_sdk_AppId));
                VKUser vkUserInfo = new VKUser();
                try {
                    // The profile is the first element of the "response" array. A parse error
                    // leaves the default VKUser from above.
                    JSONArray dataArr = jsonObject.getJSONArray("response");
                    JSONObject data = dataArr.getJSONObject(0);
                    vkUserInfo = new Gson().fromJson(data.toString(), VKUser.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (vkUserInfo != null) {
                    // First and last names are joined with no separator. For example, "Anna" and
                    // "Lee" give "AnnaLee".
                    writableMap.putString("nickname", vkUserInfo.firstName + vkUserInfo.lastName);
                    writableMap.putString("headUrl", vkUserInfo.photo);
                }
                WritableMap writableMap1 = Arguments.createMap();
                writableMap1.putString("event", mEvent);
                writableMap1.putString("status", "success");
                writableMap1.putMap("data", writableMap);
                // 日志中不包含令牌
                String msg = "event:" + mEvent + ", status:success";
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                sendClientLog(msg);
            }

            @Override
            public void fail(VKApiExecutionException e) {
                // The profile lookup failed, so only the user id, token and VK app id are sent,
                // with no nickname or headUrl.
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("userId", vkAccessToken.getUserId());
                writableMap.putString("accessToken", vkAccessToken.getAccessToken());
                writableMap.putInt("VKId", getResources().getInteger(R.integer.com_vk_sdk_AppId));

                WritableMap writableMap1 = Arguments.createMap();
                writableMap1.putString("event", mEvent);
                writableMap1.putString("status", "success");
                writableMap1.putMap("data", writableMap);
                // 日志中不包含令牌
                String msg = "event:" + mEvent + ", status:success";
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                sendClientLog(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Tries silent sign-in first. On success the account is stored and the player is fetched; an
     * ApiException opens the sign-in page. Any other failure sends no reply.
     */
    protected void huaweiLogin(String eventName){
        this.mEvent = eventName;
        HuaweiIdAuthParams authParams = getHuaweiIdParams();
        HuaweiIdAuthService mAuthService = HuaweiIdAuthManager.getService(this, authParams);
        Task<AuthHuaweiId> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
                getCurrentPlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 静默登录失败时改用登录页面
                if (e instanceof ApiException) {
                    signInNewWay();
                }
            }
        });
    }

    /**
     * Needs the account stored in SignInCenter first. Success passes the basic player to
     * getGamePlayer, and failure replies with huawei_error and logs it.
     */
    public void getCurrentPlayer() {
        Task<Player> task = ((PlayersClientImpl)Games.getPlayersClient(this)).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                getGamePlayer(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("event", mEvent);
                writableMap.putString("status", getResources().getString(R.string.huawei_error));
                String msg = writableMap.toString();
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                sendClientLog(msg);
            }
        });
    }

    /**
     * The outer player is the basic one from getCurrentPlayer. It is used only by the failure
     * listener, while the success listener receives the detailed player.
     */
    public void getGamePlayer(Player player) {
        Task<Player> task = Games.getPlayersClient(this).getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // The detailed player is cached as JSON under "HUAWEI_PLAYER" before the reply is
                // sent.
                SPUtil.getInstance(ModoReactBaseActivity.this)
                        .putString("HUAWEI_PLAYER", mGson.toJson(player));
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("userId", player.getPlayerId());
                writableMap.putString("accessToken", player.getAccessToken());
                writableMap.putString("unionId", player.getUnionId());
                writableMap.putString("nickname", player.getDisplayName());
                // headUrl is sent explicitly as null when the player has no icon, so the key is
                // always present.
                if(player.hasIconImage() && player.getIconImageUri() != null) {
                    writableMap.putString("headUrl", player.getIconImageUri().toString());
                }else {
                    writableMap.putString("headUrl", null);
                }

                WritableMap writableMap1 = Arguments.createMap();
                writableMap1.putString("event", mEvent);
                writableMap1.putString("status", "success");
                writableMap1.putMap("data", writableMap);
                // 日志中不包含令牌
                String msg = "event:" + mEvent + ", status:success";
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                sendClientLog(msg);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 获取详细信息失败时，返回当前玩家的基本信息
                if( e instanceof ApiException){
                   int retCode =  ((ApiException) e).getStatusCode();
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("userId", player.getPlayerId());
                    writableMap.putString("accessToken", player.getAccessToken());
                    writableMap.putString("unionId", player.getUnionId());

                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("event", mEvent);
                    writableMap1.putString("status", "success");
                    writableMap1.putMap("data", writableMap);
                    // 日志中不包含令牌
                    String msg = "event:" + mEvent + ", status:success";
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap1);
                    sendClientLog(msg);
                }
            }
        });
    }

    /**
     * A random UUID serves as the session id for the game-begin event. On success the returned
     * transactionId is stored under "HUAWEI_SESSION_ID".
     */
    public void gameBegin(final Player player) {
        final String sessionId = UUID.randomUUID().toString();
        Task<String> task = Games.getPlayersClient(this).submitPlayerEvent(player.getPlayerId(), sessionId, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                // A null or unparseable response leaves any earlier stored session id unchanged.
                if (s == null) {
                    return;
                }
                try {
                    JSONObject events = new JSONObject(s);
                    SPUtil.getInstance(ModoReactBaseActivity.this)
                            .putString("HUAWEI_SESSION_ID", events.getString("transactionId"));
                } catch (JSONException err) {

                }
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int  retCode = apiException.getStatusCode();
                        }
                    }
                });
    }

    /***
     * 华为游戏登录参数
     * @return
     */
    public HuaweiIdAuthParams getHuaweiIdParams(){
       // Uses the default game-scope parameters, so silent sign-in and the sign-in page ask for
       // the same account access.
       return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                      .createParams();
    }

    /**
     * 打开华为账号登录页面
     * */
    public void signInNewWay(){
        // Builds the service with the same parameters as huaweiLogin and starts the interactive
        // page under SIGN_IN_INTENT, so onActivityResult can route its result.
        HuaweiIdAuthParams authParams = getHuaweiIdParams();
        HuaweiIdAuthService mAuthService = HuaweiIdAuthManager.getService(this, authParams);
        Intent huaweiIdIntent = mAuthService.getSignInIntent();
        startActivityForResult(huaweiIdIntent, SIGN_IN_INTENT);
    }

    /**
     * Relaunches the app's launcher activity after handleSignInResult has finished this one. It
     * returns quietly when no package manager or launch intent is available.
     */
    private void restartApp() {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            return;
        }
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            return;
        }
        // CLEAR_TOP removes any activities above an existing launcher instance, so the app comes
        // back at its entry screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
