/*
 * Keeps the SDK's process-wide state in static fields and offers static entry points for init,
 * login, payment, account queries and reporting. init stores the app id and area, then a presenter
 * fetches remote config; its success callback fills the feature flags, update info, policy URLs
 * and anti-addiction list that the other getters later read. Google billing runs through one
 * shared GooglePlayUtil: googleInitData or modoPay builds it, googlePay buys with it,
 * onActivityResult forwards to it, and paySuccess or googlePaySuccess stop its polling and consume
 * the purchase once the server confirms. The token, clid, area and app id that callers set are
 * concatenated into web page URLs and passed to HTTP requests. Network work is asynchronous
 * through Retrofit callbacks.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorriria.driverlibrary.bean.AntiAddictionBean;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.bean.ModoConfigBean;
import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoReactLoginActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.EvaluateBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.callback.GetAccountCallback;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.googlePay.GooglePlayUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.http.ModoPackHttp;
import com.lorriria.sdk.presenter.ModoInitPresenter;
import com.lorriria.sdk.util.ClickUtil;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SkuDetails;
import com.lorriria.sdk.util.ToastUtil;
import com.lorriria.sdk.widget.WindowUtil;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoUtil {

    private static final String TAG = ModoUtil.class.getSimpleName();

    /**
     * Filled from the config response in init's success callback; getAntiList returns this same
     * list.
     */
    public static List<AntiAddictionBean> antiList;

    /**
     * 是否显示个人中心域名
     */
    private static boolean mIsShowApp;
    /**
     * 是否显示客服
     */
    private static boolean mIsShowCustomer;
    /**
     * 是否需要用户实名
     */
    private static boolean mIsNeedNameAuth;

    /**
     * 用户初始化接口token
     */
    private static String token;
    /**
     * 用户初始化接口appid
     */
    private static String mAppid;

    private static String mTrackPage;


    /**
     *  是否显示个人中心
     */
    private static boolean mIsShowUser;
    /**
     *  初始化成功
     */
    private static boolean isInitSuccess;

    /**
     * Stored by init and used as the HTTP context by paySuccess, googleOrderInit and pay, so those
     * calls get null until init has run.
     */
    private static Context mContext;


    /**
     *  登录方式
     */
    private static String loginType;

    /**
     * Cache for getSession0: once set, the same value is returned for the rest of the process.
     */
    private static String mSession0;

    /**
     * 游戏渠道号
     */
    private static int clid = 54;


    private static String privacyPolicyUrl;
    private static String userAgreementUrl;
    /**
     * Appended raw to the end of the user-center URL in showWindow, so any content must begin with
     * "&" to form its own query parameter.
     */
    private static String mGameInfo = "";
    private static String sdkLanguage; // rn 语言()


    public static int mActivities;

    private static boolean isAllowPay;

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        ModoUtil.privacyPolicyUrl = privacyPolicyUrl;
    }

    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static void setUserAgreementUrl(String userAgreementUrl) {
        ModoUtil.userAgreementUrl = userAgreementUrl;
    }

    public static String getmGameInfo() {
        return mGameInfo;
    }

    public static void setmGameInfo(String mGameInfo) {
        ModoUtil.mGameInfo = mGameInfo;
    }

    public static String getSdkLanguage() {
        return sdkLanguage;
    }

    public static void setSdkLanguage(String sdkLanguage) {
        ModoUtil.sdkLanguage = sdkLanguage;
    }

    /**
     * 客服地址
     */
    private static String customerUrl = "https://support.sdk-vendor.example";
    /**
     * 地服
     */
    private static Integer mArea = 2;
    /**
     * Shared billing helper, replaced by googleInitData on each successful response and by every
     * modoPay call. The null-checking wrappers do nothing while it is null, but the callbacks in
     * paySuccess and googlePaySuccess use it directly, so one of its builders must have run first.
     */
    private static GooglePlayUtil mGooglePlayUtil ;
    /**
     * SKU ids and public key come only from googleInitData. modoPay passes whatever these hold
     * into a new GooglePlayUtil, which is null before the first successful response.
     */
    private static List<String> mSkuList ;
    private static String base64EncodedPublicKey ;
    private static WindowUtil windowUtil;
    /**
     * 是是否展示弱升级
     */
    private static boolean isLookUpdate;

    public static boolean isIsLookUpdate() {
        return isLookUpdate;
    }

    public static void setIsLookUpdate(boolean isLookUpdate) {
        ModoUtil.isLookUpdate = isLookUpdate;
    }

    private static String rnLang;

    private static String googleVersion = "";

    public static String getGoogleVersion() {
        return googleVersion;
    }

    public static void setGoogleVersion(String googleVersion) {
        ModoUtil.googleVersion = googleVersion;
    }

    public static String getUserInitAgreementUrl() {
        return userInitAgreementUrl;
    }

    public static void setUserInitAgreementUrl(String userInitAgreementUrl) {
        ModoUtil.userInitAgreementUrl = userInitAgreementUrl;
    }

    /**
     * 用户oauth初始化接口返回的用户协议
     */
    private static String userInitAgreementUrl;


    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static String getVersionNum() {
        return versionNum;
    }

    public static boolean isForceUpdate() {
        return isForceUpdate;
    }

    public static boolean isWeakUpdate() {
        return isWeakUpdate;
    }

    /**
     * 更新地址
     */
    private static String apkUrl;
    /**
     * 版本描述
     */
    private static String versionInfo;

    /**
     * 版本号
     */
    private static String versionNum;
    /**
     * 是否强制更新
     */
    private static boolean isForceUpdate;
    private static boolean isWeakUpdate;

    private static String gameVersion;

    public static String getGameVersion() {
        return gameVersion;
    }

    public static void setGameVersion(String gameVersion) {
        ModoUtil.gameVersion = gameVersion;
    }

    public static String getTrackPage() {
        return mTrackPage;
    }

    public static void setTrackPage(String trackPage) {
        ModoUtil.mTrackPage = trackPage;
    }

    public static String getRnLang() {
        return rnLang;
    }

    public static void setRnLang(String rnLang) {
        ModoUtil.rnLang = rnLang;
    }

    /**
     * 获取推送id
     *
     * @param context
     * @return
     */
    public static String getDevice_token(Context context) {
        // Reads the "config" preferences file; returns an empty string when no push id has been
        // stored.
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("device_token", "");
    }

    /**
     * 设置推送id
     *
     * @param context
     * @param device_token
     */
    public static void setDevice_token(Context context, String device_token) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("device_token", device_token);
        // apply queues the write to disk asynchronously, but the in-memory preferences already
        // hold the value, so a later getDevice_token returns it at once.
        edit.apply();
    }

    /**
     * Created by init; addRole and postDeviceActive call it without a null check, so init must run
     * before them.
     */
    private static ModoInitPresenter mModoInitPresenter;


    /**
     * 初始化接口
     *
     * @param context      context
     * @param appid        应用的id
     * @param area         地区
     * @param modoCallback 返回回调
     */
    public static void init(Context context, String appid, final Integer area, final ModoInitCallback modoCallback) {
        LogUtil.i(TAG, "版本号：v1.0.0");

        // These are assigned before the config request starts, so getAppid and getmArea return the
        // new values even if the request fails.
        mContext = context;
        mAppid = appid;
        mArea = area;

        mModoInitPresenter = new ModoInitPresenter(context, new ModoInitPresenter.ModoConfigCallback() {
            @Override
            public void success(ModoConfigBean modoConfigBean) {

                // Set first so isIsInitSuccess is true once any code runs after this callback; the
                // failure path resets it.
                isInitSuccess = true;

                // A flag is true only for the exact string "1". Calling equals on the literal
                // makes a null field simply false instead of throwing.
                mIsShowApp = "1".equals(modoConfigBean.getIsShowApp());
                mIsShowCustomer = "1".equals(modoConfigBean.getIsShowCustomer());
                mIsNeedNameAuth = "1".equals(modoConfigBean.getIsNeedNameAuth());
                mIsShowUser = "1".equals(modoConfigBean.getIsShowUser());
                loginType = modoConfigBean.getLoginType();
                apkUrl = modoConfigBean.getApkUrl();
                versionInfo = modoConfigBean.getVersionInfo();
                versionNum = modoConfigBean.getVersionNum();
                // The force-update flag comes from the language field: "cn" gives false, any other
                // non-empty value gives true, and empty or null gives false. For example, "en"
                // sets isForceUpdate to true.
                if(!TextUtils.isEmpty(modoConfigBean.getLanguage())){
                    if(modoConfigBean.getLanguage().equals("cn")){
                        isForceUpdate = false;
                    }else{
                        isForceUpdate = true;
                    }
                }else{
                    isForceUpdate = false;
                }
                // Same rule applied to the region field for the weak-update flag: "cn" or empty
                // gives false, anything else gives true.
                if (!TextUtils.isEmpty(modoConfigBean.getRegion())) {
                    if (modoConfigBean.getRegion().equals("cn")) {
                        isWeakUpdate = false;
                    } else {
                        isWeakUpdate = true;
                    }
                } else {
                    isWeakUpdate = false;
                }
                // Gates showAntiAddiction; with any value other than "1" the anti-addiction screen
                // never opens.
                isAntiAddiction = "1".equals(modoConfigBean.getIsAntiAddiction());
                antiList = modoConfigBean.getAntiList();
                privacyPolicyUrl = modoConfigBean.getPrivacyPolicyUrl();
                userAgreementUrl = modoConfigBean.getUserAgreementUrl();

                // The callback may be null; the config fields above are stored whether or not one
                // is given.
                if (modoCallback != null) {
                    modoCallback.success("modo SDK init success");
                }
            }

            @Override
            public void failed(String msg) {
                // Only the success flag is cleared. Flags and URLs loaded by an earlier successful
                // init keep their values.
                isInitSuccess = false;
                if (modoCallback != null) {
                    modoCallback.failed("modo SDK init failed:" + msg);
                }
            }
        });

        // The request starts after the callback object exists, so the response always has a
        // handler to land in.
        mModoInitPresenter.queryConfig(appid);
    }

    /**
     * 重新获取google数据
     * @param context
     */

    public static void googleInitData(final Context context) {
        // Uses the stored app id, so init or setAppId must come first. Any failure, null body,
        // unsuccessful result or null data leaves the existing SKU list, key and helper untouched.
        ModoLoginHttp.getInstance().googleInitRN(context, getAppid(), new Callback<ModoBaseJson<GoogleInitModel>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<GoogleInitModel>> call, Response<ModoBaseJson<GoogleInitModel>> response) {
                if(response.body()!=null){
                    ModoBaseJson<GoogleInitModel> modoBaseJson = response.body();
                    if(modoBaseJson.isSuccess()){
                        GoogleInitModel googleInitModel = modoBaseJson.getData();
                        if(googleInitModel!= null ){
                            mSkuList = googleInitModel.getItemList();
                            base64EncodedPublicKey = googleInitModel.getPublicKey();
                            // Each successful response builds a new helper bound to this context,
                            // replacing any earlier one.
                            mGooglePlayUtil = new GooglePlayUtil(context,base64EncodedPublicKey,mSkuList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<GoogleInitModel>> call, Throwable t) {

            }
        });
    }


    /**
     * Does nothing when no billing helper exists yet, and the caller gets no signal of that.
     */
    public static void googlePay(Activity activity,Context context,String orderUuid,String productId){
        if(mGooglePlayUtil!=null){
            mGooglePlayUtil.buy(activity,context,orderUuid,productId);
        }
    }

    /**
     * Reports a finished Google purchase to the server and consumes it when the server accepts it.
     * The JSON body carries the raw purchase JSON, its signature and the SDK order uuid.
     */
    public static void paySuccess(Context context,String tradeNo, String sdkSignContent, String googleOriginalJson){
        JSONObject param = new JSONObject();
        try {
            param.put("orderInfo",googleOriginalJson);
            param.put("mSignature",sdkSignContent);
            param.put("orderUuid",tradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request uses the context stored by init; the context parameter is only used to show
        // the error toast.
        ModoLoginHttp.getInstance().paySuccess(mContext, param.toString(), new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if(response.body()!=null){
                    // Polling and pay notification stop on any non-null body, whatever its status,
                    // and also on network failure. A null body leaves both running.
                    mGooglePlayUtil.cancelLooperSdkSign();
                    mGooglePlayUtil.cancelNotifyPay();
                    // Status 0 means the server accepted the purchase. productId is read from the
                    // store's purchase JSON so the right item is consumed; if that key is missing,
                    // the JSONException is caught and the purchase stays unconsumed.
                    if(response.body().getStatus() == 0){
                        try {
                            //消耗订单
                            JSONObject jsonObject = new JSONObject(googleOriginalJson);
                            String productId = jsonObject.getString("productId");
                            mGooglePlayUtil.consumeAsync(productId, tradeNo);
                            Log.i("consumeSuccess",tradeNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态","后台返回支付成功");
                    }else{
                        // On a non-zero status the purchase is not consumed; the server's message
                        // is shown as a toast.
                        ToastUtil.showMsg(context,String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId",tradeNo);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                mGooglePlayUtil.cancelLooperSdkSign();
                mGooglePlayUtil.cancelNotifyPay();
            }
        });
    }


    /**
     * Same flow as paySuccess, but it also reports to googlePayCallback, which must be non-null. A
     * null body or a network failure calls failed.
     */
    public static void googlePaySuccess(Context context,String tradeNo, String sdkSignContent, String googleOriginalJson,final GooglePayCallback googlePayCallback){
        // The raw purchase pieces go to googlePayRN as separate arguments instead of the JSON
        // object that paySuccess builds.
        ModoLoginHttp.getInstance().googlePayRN(context, tradeNo, sdkSignContent, googleOriginalJson, new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if(response.body()!=null){
                    mGooglePlayUtil.cancelLooperSdkSign();
                    mGooglePlayUtil.cancelNotifyPay();
                    if(response.body().getStatus() == 0){
                        try {
                            //消耗订单
                            JSONObject jsonObject = new JSONObject(googleOriginalJson);
                            String productId = jsonObject.getString("productId");
                            mGooglePlayUtil.consumeAsync(productId, tradeNo);
                            // Currency and amount come from the server's response data. If the
                            // purchase JSON fails to parse, the JSONException is caught and the
                            // callback receives neither success nor failed.
                            googlePayCallback.success(response.body().getData().getCurrency(),response.body().getData().getOrderAmount());
                            Log.i("consumeSuccess",tradeNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态","后台返回支付成功");
                    }else{
                        googlePayCallback.failed(String.valueOf(response.body().getMsg()));
                        ToastUtil.showMsg(context,String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId",tradeNo);
                    }
                } else {
                    // With no body the HTTP status message is reported. Polling is not cancelled
                    // on this path.
                    googlePayCallback.failed(response.message());
                }
            }
            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                mGooglePlayUtil.cancelLooperSdkSign();
                mGooglePlayUtil.cancelNotifyPay();
                googlePayCallback.failed(t.getMessage());
            }
        });

    }


    /**
     * Result of googlePaySuccess; success carries the currency and the amount the server
     * confirmed.
     */
    public interface GooglePayCallback {
        void success(String dealCurrency,double dealAmount);

        void failed(String msg);
    }

    /**
     * Only results with the billing request code are forwarded, and only when a helper exists;
     * every other request code is ignored here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        //处理活动返回
        if (requestCode == GooglePlayUtil.REQUEST_CODE) {
            if (mGooglePlayUtil != null) {
                mGooglePlayUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * 传递上报接口
     * @param roleId 角色id
     * @param roleName 角色名称
     */
    public static void addRole(String roleId, String roleName){
        // Sends the stored app id, clid and token with the role, so they should be set before the
        // report.
        mModoInitPresenter.addRole(getAppid(), roleId,roleName,getClid(), getToken());
    }


    /**
     * 设备激活上报
     */
    public static void postDeviceActive(String deviceId) {
        mModoInitPresenter.deviceActive(getAppid(),getClid(),deviceId);
    }

    /**
     * 根据缓存返回用户对象，未登录将返回空对象
     * @param activity Activity
     * @return ModoUserinfo
     */
    public static ModoUserinfo loginUser(Context activity) {
        // Returns null when no cached user JSON exists or when the "isSwitchAccount" flag is "1";
        // otherwise it returns the object parsed from the cache.
        String userJson = SPUtil.getInstance(activity).getString(ModoUtil.LOCAL_USER);
        String switchAccountFlag = SPUtil.getInstance(activity).getString("isSwitchAccount");
        ModoUserinfo modoUserinfo = JSON.parseObject(userJson, ModoUserinfo.class);
        if (TextUtils.isEmpty(userJson) || switchAccountFlag.equals("1")) {
            return null;
        }
        return modoUserinfo;
    }

    /**
     * 登录接口
     * @param activity Activity
     */
    public static void loginRN(Context activity,boolean switchaccount, InitQueryAppBean.DataDTO dataBean,ModoMainActivity.ModoLoginCallback modologinCallback) {

        // Reads the cached user, switch flag and cache type, but both branches below open the
        // React login screen with the same arguments.
        String userJson = SPUtil.getInstance(activity).getString(ModoUtil.LOCAL_USER);
        String switchAccountFlag = SPUtil.getInstance(activity).getString("isSwitchAccount");
        Integer cache = SPUtil.getInstance(activity).getInt("TYPE_CACHE",2);
        ModoUserinfo modoUserinfo = JSON.parseObject(userJson, ModoUserinfo.class);
        if (TextUtils.isEmpty(userJson) || "null".equals(userJson) || switchAccountFlag.equals("1")) {
            ModoReactLoginActivity.open(activity,dataBean,modologinCallback);
        } else {
            ModoReactLoginActivity.open(activity,dataBean,modologinCallback);
        }

    }


    public static void setAppId(String appId) {
        mAppid = appId;
    }

    public static String getAppid() {
        return mAppid;
    }

    /**
     * 打开客服页面
     *
     * @param activity Activity
     * @param cllid    渠道id
     */
    public static void showConversation(Context activity, String cllid) {
        // The fast-click guard stops repeated taps from opening several pages. cllid is appended
        // as the data parameter without URL encoding.
        if (!TextUtils.isEmpty(customerUrl) && ClickUtil.getInstance().isNotFastClick()) {
            ModoConversationWebviewActivity.open(activity, customerUrl + "?data=" + cllid);
        }
    }

    //在loading页面调用 客服办法来自不同死角
    public static void showConversationInLoadingPage(Context activity, String cllid) {
        if (!TextUtils.isEmpty(customerUrl)) {
            // Only the emptiness of customerUrl is checked here; the page opened uses a fixed
            // support host, not customerUrl, and there is no fast-click guard.
            ModoConversationWebviewActivity.open(activity, "https://support-cn.sdk-vendor.example/" + "?data=" + cllid);
        }
    }

    /**
     * 认证接口
     * @param activity Activity
     * @param modoUserinfo user对象
     */
    public static void authen(Context activity, ModoUserinfo modoUserinfo, String cllid, ModoAuthActivity.ModoAuthCallback modoAuthCallback) {
        // The auth screen opens only when the user is not yet name-authenticated (0) and the
        // config requires it; otherwise nothing happens and the callback is never called.
        final boolean needAuth = modoUserinfo.getIsNameAuth() == 0 && ModoUtil.getIsNeedNameAuth();
        if (needAuth) {
            ModoAuthActivity.open(activity, cllid, modoAuthCallback);
        }


    }

    /**
     * 改去应用市场评分
     * @param activity Activity
     * @param evaluateBean 评分判断类
     * @param cllid 渠道号
     */
    public static void rateNow(Context activity, EvaluateBean evaluateBean, String cllid) {
        ScoreActivity.open(activity, evaluateBean, cllid);
    }

    public static boolean isShowCustomer() {
        return mIsShowCustomer;
    }

    /**
     * 支付回调接口
     */
    public interface OrderInitCallback {
        /**
         * 成功
         *
         * @param id 商品id
         */
        void success(String id,String orderUuid, String timestamp);

        /**
         * 失败
         *
         * @param msg msg
         */
        void failed(String msg);
    }

    /**
     * 支付类
     * @param activity  Activity
     * @param cpOrderId cp订单号
     * @param openid openid
     * @param appid appid
     * @param orderName 订单名称
     * @param orderAmount 订单钱数
     * @param notifyUrl 回调地址
     * @param signature 签名
     * @param timestamp 时间戳
     * @param productId 谷歌上面的p
     * @param extra 额外字段
     * @param modoPayCallback 回调
     */
    public static void modoPay(Context activity, String cpOrderId, String openid, String appid, String orderName, String orderAmount,
                               String notifyUrl, String signature, String timestamp, String productId,
                               String extra, PayCallback modoPayCallback) {

        // Rebuilds the billing helper on this context from the current SKU list and key, replacing
        // any helper made by googleInitData.
        mGooglePlayUtil = new GooglePlayUtil(activity,base64EncodedPublicKey,mSkuList);

        // Built by plain concatenation with no URL encoding, so a value containing "&" or "="
        // shifts the parameters. extra is appended as is, so it must start with "&": extra
        // "&server=1" ends the query with "&lang=xx&server=1".
        String urlParam = "cpOrderId=" + cpOrderId + "&openid=" + openid
                + "&appid=" + appid + "&orderName=" + orderName + "&orderAmount=" + orderAmount
                + "&notifyUrl=" + notifyUrl + "&signature=" + signature + "&timestamp=" + timestamp
                + "&productId=" + productId + "&token=" + ModoUtil.getToken()
                + "&clid=" + ModoUtil.getClid() + "&pkVersion=v1.0.0" + "&platform=Android"
                + "&area=" + ModoUtil.getmArea() + "&lang=" + CommonUtil.getSysLanguage(activity) + extra;

        // The host depends on setIsDebug at the moment of this call.
        String urlPay = ModoUtil.getBaseUrl() + "pay/init?" + urlParam;

        ModoPayWebView.open(activity, urlPay, modoPayCallback);

    }

    /**
     * Registers the Google order with the server; the response and any failure are ignored.
     */
    public static void googleOrderInit(String tradeNo,String productId, String skuContent) {
        ModoLoginHttp.getInstance().googleOrderInitRN(mContext, tradeNo, productId, skuContent, new Callback<GoogleOrderModel>() {
            @Override
            public void onResponse(Call<GoogleOrderModel> call, Response<GoogleOrderModel> response) {
                response.body();
            }

            @Override
            public void onFailure(Call<GoogleOrderModel> call, Throwable t) {

            }
        });
    }

    /**
     * 下单接口
     * @param activity Activity
     * @param context  context
     * @param productId  商品id
     * @param appId  绑定的appid
     * @param openid openid
     * @param cpOrderId  cp订单id
     * @param orderName  订单名称
     * @param orderAmount  订单金额
     * @param timestamp  时间戳
     * @param notifyUrl  回调地址
     * @param signature  签名
     * @param extra1  额外字段
     * @param extra2  额外字段
     * @param extra3  额外字段
     * @param deposit  deposit
     * @param deposit_cur  币种
     * @param expireTime  过期时间
     * @param extra4  额外字段
     * @param extra5  额外字段
     * @param extra6  额外字段
     * @param extra7  额外字段
     * @param extra8  额外字段
     * @param extra9  额外字段
     * @param orderInitCallback 订单回调
     */
    public static void pay(final Activity activity, final Context context, final String productId,
                           String appId, String openid,
                           String cpOrderId, String orderName, String orderAmount,
                           String timestamp, String notifyUrl, String signature,
                           String extra1, String extra2, String extra3, int deposit,
                           String deposit_cur, Long expireTime, String extra4, String extra5,
                           String extra6, String extra7, String extra8, String extra9,
                           final OrderInitCallback orderInitCallback) {
        // Long.valueOf runs before the request is sent, so a timestamp that is not a number (for
        // example "abc") throws NumberFormatException to the caller and no callback fires; "12345"
        // passes as 12345.
        ModoLoginHttp.getInstance().orderInitRN(mContext, appId, openid, cpOrderId,
                orderName, orderAmount, Long.valueOf(timestamp), notifyUrl,
                signature, extra1, extra2, extra3, deposit, deposit_cur,
                expireTime, extra4, extra5, extra6, extra7, extra8, extra9,
                new Callback<OrderInitModel>() {
                    @Override
                    public void onResponse(Call<OrderInitModel> call, Response<OrderInitModel> response) {
                        if (response.body() != null) {
                            OrderInitModel orderInitModel = response.body();
                            // Status 0 means the order was created. The returned uuid is saved
                            // under "orderUuid" before the null check, so a null result also
                            // overwrites the saved value.
                            if (orderInitModel.getStatus() == 0) {
                                String orderInfo = orderInitModel.getData();
                                SPUtil.getInstance(context).putString("orderUuid",orderInfo);
                                if (orderInfo != null) {
                                    // Success returns the caller's productId and timestamp along
                                    // with the server's order uuid, which is what googlePay needs
                                    // next.
                                    orderInitCallback.success(productId,orderInfo,timestamp);
                                } else {
                                    orderInitCallback.failed(context.getResources().getString(R.string.order_empty));
                                }
                            } else {
                                orderInitCallback.failed(orderInitModel.getMsg());
                            }

                        } else {
                            orderInitCallback.failed(context.getResources().getString(R.string.order_empty));
                        }

                    }

                    // A network failure and a null body both report that the order was not created.
                    @Override
                    public void onFailure(Call<OrderInitModel> call, Throwable t) {
                        if (t != null) {
                            t.printStackTrace();
                        }
                        orderInitCallback.failed(context.getResources().getString(R.string.order_empty));
                    }
                });


    }


    /**
     * 是否绑定facebook
     * @param activity Activity
     * @param queryBindcallback 回调
     */
    public static void queryBind(Context activity, final QueryBindCallback queryBindcallback) {
        // Bound only when the string form of the data contains "FACEBOOK". A null body produces no
        // callback at all; a network failure reports false.
        ModoLoginHttp.getInstance().queryFbBindRN(activity, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() != null) {
                    ModoBaseJson modoBaseJson = response.body();
                    if (modoBaseJson.getData() != null && modoBaseJson.getData().toString().contains("FACEBOOK")) {
                        if (queryBindcallback != null) {
                            queryBindcallback.isBind(true);
                        }
                    } else {
                        if (queryBindcallback != null) {
                            queryBindcallback.isBind(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (queryBindcallback != null) {
                    queryBindcallback.isBind(false);
                }
            }
        });
    }

    public static void queryBindRN(Context activity, final QueryBindCallback queryBindcallback) {
        ModoLoginHttp.getInstance().queryFbBindRN(activity, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() != null) {
                    ModoBaseJson modoBaseJson = response.body();
                    // Unlike queryBind, any non-empty data counts as bound, whatever provider it
                    // names.
                    if (modoBaseJson.getData() != null && !TextUtils.isEmpty(modoBaseJson.getData().toString())) {
                        if (queryBindcallback != null) {
                            queryBindcallback.isBind(true);
                        }
                    } else {
                        if (queryBindcallback != null) {
                            queryBindcallback.isBind(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (queryBindcallback != null) {
                    queryBindcallback.isBind(false);
                }
            }
        });
    }
    /**
     * 获取账号信息
     *
     * @param activity
     * @param getAccountCallback  回调
     */
    public static void getAccount(Context activity, final GetAccountCallback getAccountCallback) {
        // Reads account data as Gson maps with "thirdBind", "loginType" and "nickname" keys. A
        // missing key or an unexpected type throws inside the try, is caught, and the callback
        // gets no call.
        ModoLoginHttp.getInstance().getAccount(activity, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() != null) {
                    try {
                        ModoBaseJson modoBaseJson = response.body();
                        if (modoBaseJson.isSuccess()) {
                            // loginSize counts third-party bindings and loginTypeSize counts login
                            // methods. The contains checks below run on the map's string form, so
                            // they match both keys and values.
                            int loginSize = ((LinkedTreeMap) ((LinkedTreeMap) modoBaseJson.getData()).get("thirdBind")).size();
                            int loginTypeSize = ((LinkedTreeMap) ((LinkedTreeMap) modoBaseJson.getData()).get("loginType")).size();
                            String loginType = ((LinkedTreeMap) modoBaseJson.getData()).get("loginType").toString();
                            String userName = ((LinkedTreeMap) modoBaseJson.getData()).get("nickname").toString();
                            if (getAccountCallback != null) {

                                // Code 0 means a quick-login account: no bindings and no login
                                // types, or no bindings with DEVICE but no ACCOUNT. For example,
                                // thirdBind {} and loginType {DEVICE=x} give 0 with the nickname.
                                if (loginSize == 0 && loginTypeSize == 0) {
                                    getAccountCallback.isQuickLogin(0, userName);
                                } else if (loginSize == 0 && !loginType.contains("ACCOUNT") && loginType.contains("DEVICE")) {
                                    getAccountCallback.isQuickLogin(0, userName);
                                } else if (loginSize > 0 && loginTypeSize == 0) {
                                    getAccountCallback.isQuickLogin(1, userName);
                                } else if (loginSize > 0 && !loginType.contains("ACCOUNT")) {
                                    getAccountCallback.isQuickLogin(1, userName);
                                } else if (loginSize > 0 && loginType.contains("ACCOUNT")) {
                                    String account = ((LinkedTreeMap) ((LinkedTreeMap) modoBaseJson.getData()).get("loginType")).get("ACCOUNT").toString();
                                    getAccountCallback.isQuickLogin(2, account);
                                } else if (loginSize == 0 && loginType.contains("ACCOUNT")) {
                                    String account = ((LinkedTreeMap) ((LinkedTreeMap) modoBaseJson.getData()).get("loginType")).get("ACCOUNT").toString();
                                    getAccountCallback.isQuickLogin(2, account);
                                } else {
                                    getAccountCallback.isQuickLogin(-1, userName);
                                }

                            }
                        } else {
                            if (getAccountCallback != null)
                                getAccountCallback.isQuickLogin(-1, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Network failure sends no callback, so callers must not wait on one.
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {

            }
        });
    }


    public interface ModoInitCallback {
        void success(String msg);

        void failed(String msg);
    }

    /**
     * 打开个人中心页面
     * @param activity Activity
     * @param openCenterCallback  回调
     */
    public static void showWindow(Context activity, OpenCenterCallback openCenterCallback) {
        // The page URL carries app id, token, clid, system language, area and SDK language, with
        // mGameInfo appended raw at the end.
        ModoUserCenterWebviewActivity.open(activity, ModoUtil.getBaseUrl() + "usercenter/to/page?appid=" + ModoUtil.getAppid() + "&token=" + ModoUtil.getToken() + ""
                        + "&platform=Android" + "&clid=" + ModoUtil.getClid() + "&lang=" + CommonUtil.getSysLanguage(activity)
                        + "&version=v1.0.0" + "&area=" + ModoUtil.getmArea() + "&sdkLanguage=" + ModoUtil.getSdkLanguage() + ModoUtil.getmGameInfo()
                , openCenterCallback);
    }

    /**
     * 获取个人中心是否可以打开
     * @return boolean
     */
    public static boolean ismIsShowUser() {
        return mIsShowUser;
    }

    public static boolean getIsShowApp() {
        return mIsShowApp;
    }

    /**
     * 获取用户是否需要实名认证
     * @return
     */
    public static boolean getIsNeedNameAuth() {
        return mIsNeedNameAuth;
    }

    /**
     * 获取是否已经初始化
     * @return
     */
    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    public static Integer getmArea() {
        return mArea;
    }


    public static void googleDestroy(){
        if(mGooglePlayUtil != null){
            mGooglePlayUtil.destroyHelper();
        }
    }


    /**
     * Parses the config's login type JSON array, for example "[1,3]" becomes {1,3}. Returns null
     * when init has not stored one; malformed JSON makes Gson throw.
     */
    public static int[] getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
            return null;
        } else {
            int[] loginArrays = new Gson().fromJson(loginType, int[].class);
            LogUtil.i("TAG", "sd");
            return loginArrays;
        }
    }


    /**
     * 地址更改
     */
    private static boolean isDebug = false;
    /**
     * Switches both base URLs for every URL built after this call; URLs already built keep their
     * host.
     */
    public static void setIsDebug(boolean debug){
        isDebug = debug;
    }
    /**
     * Set by init from config and read by showAntiAddiction; it is public, so other code can also
     * change it.
     */
    public static boolean isAntiAddiction=false;

    public static final int WINDOW_PERMISSION_RESULT_CODE = 21;
    /**
     * Preferences key for the cached user JSON read by loginUser and loginRN.
     */
    public static final String LOCAL_USER = "local_user";

    /**
     * Static holder for the switch-account login callback; it lives for the whole process until
     * replaced.
     */
    public static ModoMainActivity.ModoLoginCallback modoLoginCallback;

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        ModoUtil.modoLoginCallback = modoLoginCallback;
    }

    public static ModoMainActivity.ModoLoginCallback getSwitchCallback() {
        return modoLoginCallback;
    }


    /**
     * 获取SDK根地址
     *
     * @return SDK根地址
     */
    public static String getBaseUrl() {
        // Release host unless setIsDebug(true) was called; used for the pay and user-center pages.
        if(isDebug==true){
            return "https://dev-tunnel-one.example/";
        }else{
            return "https://sdk.sdk-vendor.example/";
        }

    }
    /**
     * Base URL chosen the same way as getBaseUrl but pointing at a separate API path.
     */
    public static String getBasePackUrl(){
        if(isDebug==true){
            return "https://dev-tunnel-two.example/center-v0.0.2/www/index.php/";
        }else{
            return "https://api.sdk-vendor.example/";
        }
    }

    /**
     * show antiAddiction activity
     */
    public static void showAntiAddiction(Context activity,int type) {
        // Only opens when the config enabled anti-addiction; otherwise the call does nothing.
        if (isAntiAddiction){
            ModoAntiAddictionActivity.open(activity,type);
        }
    }
    /**
     * 客户端日志上传
     */
    public static void clientLog(Context activity, String clientLog){
        // Uploads through ModoPackHttp; the response is ignored and failures are only printed.
        ModoPackHttp.getInstance().clientLog(activity, clientLog, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t!=null){
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing until a billing helper exists.
     */
    public static void queryInventoryAsync(){
        if(mGooglePlayUtil!=null){
            mGooglePlayUtil.queryInventoryAsync();
        }
    }

    /**
     * Returns null when no billing helper exists, the same as for an unknown product.
     */
    public static SkuDetails getSkuDetails(String productId){
        if(mGooglePlayUtil!=null){
           return mGooglePlayUtil.getSkuDetails(productId);
        }
        return null;
    }

    public static List<AntiAddictionBean> getAntiList() {
        return antiList;
    }


    /**
     * 角色登录上报接口
     *
     * @param context    context
     * @param appid      appid
     * @param openid     openid
     * @param roleid     roleid
     * @param rolename   rolename
     * @param server     server
     * @param deviceinfo deviceinfo
     */
    public static void addRoleLogin(Context context, String appid, String openid, String roleid, String rolename, String server, String deviceinfo) {
        // Nothing is sent when deviceinfo is null, and the caller is not told. Response and
        // failure are not reported back.
        if (deviceinfo != null) {
            ModoLoginHttp.getInstance().addRoleLogin(context, appid, openid, roleid, rolename, server, deviceinfo, new Callback<ModoBaseJson>() {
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

    }

    public static void loginByAppId(Context context, String thirdAppid, String openId, long timestamp,
                                    String signature,String deviceId,String extInfo,Callback<TokenCheckModel> callback) {
        // Thin pass-through; the caller's callback receives the token check result directly.
        ModoLoginHttp.getInstance().loginByAppId(context,thirdAppid,openId,timestamp,signature,deviceId,extInfo,callback);
    }

    /**
     * Separate from token, which init's callers set and the URLs and reports use.
     */
    private static String appToken;

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String appToken) {
        ModoUtil.appToken = appToken;
    }


    public static String getSession0() {
        // Generated once per process: 32 characters, each drawn from the 36 symbols 0-9 and A-Z,
        // which gives about 165 bits of randomness.
        if(mSession0 != null){
            return mSession0;
        }

        char[] seedArray = new char[] { '0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
                'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
                'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T','U', 'V', 'W', 'X', 'Y', 'Z' };

        int strLength = 32;

        SecureRandom rand = new SecureRandom();

        StringBuilder str = new StringBuilder();

        for (int i = 0; i < strLength; i++) {
            // nextInt(36) picks an index from 0 to 35 with equal odds, so every symbol is equally
            // likely.
            str.append(seedArray[rand.nextInt(seedArray.length)]);
        }

        mSession0 = str.toString();

        return mSession0;
    }

    /**
     * Takes the stored id first, then the platform id from CommonUtil, then a random UUID. Writing
     * the result back means later calls return the same value even if it was random.
     */
    public static String getDeviceId(Context context) {
        //先获取本地的存储的deviceId
        String deviceId = SPUtil.getInstance(context).getString("deviceId");

        if(TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(context);
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
        }

        SPUtil.getInstance(context).putString("deviceId", deviceId);

        return deviceId;

    }

    public static void sendClientLog(Context context, String clientLog){
        // Gets the device id from ModoMainActivity, not from this class's getDeviceId, and appends
        // it as ", deviceId:<id>". Unlike clientLog, it uploads through ModoLoginHttp.
        String deviceId = ModoMainActivity.getDeviceId(context);

        clientLog += ", deviceId:" + deviceId;
        ModoLoginHttp.getInstance().uploadClientLog(context, clientLog, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t!=null){
                    t.printStackTrace();
                }
            }
        });
    }

}
