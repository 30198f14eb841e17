/*
 * Hosts the React Native component "login" and turns its events into a saved login. open stores
 * the caller's ModoLoginCallback in a static field. The delegate's launch options pass the last
 * user saved under "local_user", the device name and the account history. Login events save the
 * user, set the token through ModoUtil, notify the callback, set mClose and finish; finish is
 * blocked until then. Agreement files are downloaded with OkHttp, cached in the app's files
 * directory keyed by URL, and reported back to React Native through NativeToRNModule.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.bean.AgreementBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.RNBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoMainPresenter;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.ump.AdmobUmp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SaveLoginUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ModoReactLoginActivity extends ModoReactBaseActivity implements ModoMainPresenter.ModoMainCallback {

    /**
     * Static and shared by all instances; each open replaces it.
     */
    private static ModoMainActivity.ModoLoginCallback mModoLoginCallback;
    /**
     * Gate for the finish override; only loginSuccess and verifyTokenSuccess set it.
     */
    private boolean mClose;
    private ModoMainPresenter mPresenter;

    private static InitQueryAppBean.DataDTO mRnData;

    public static void open(Context context, ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        Intent intent = new Intent(context, ModoReactLoginActivity.class);
        mModoLoginCallback = modoLoginCallback;
        startActivity(context, intent);
    }

    /**
     * Same as the first overload, but also keeps data in the static mRnData.
     */
    public static void open(Context context, InitQueryAppBean.DataDTO data, ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        Intent intent = new Intent(context, ModoReactLoginActivity.class);
        mModoLoginCallback = modoLoginCallback;
        mRnData = data;
        startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as both context and ModoMainCallback, so its results
        // arrive in the callback methods below.
        mPresenter = new ModoMainPresenter(this, this);
    }

    @Override
    protected String getMainComponentName() {
        return "login";
    }

    @Override
    protected void onEventMainThread(int what, Object object) {
        // 17: message from React Native, 100009/100010: WeChat login result, 96: UMP result
        if (what == 17 && mModoLoginCallback != null) {
            // The payload is JSON whose "event" field picks the branch. The eight login events all
            // share loginSuccess.
            String type = new JsonParser().parse(object.toString()).getAsJsonObject().get("event").getAsString();
            switch (type) {
                case "modoLogin":
                case "fbLogin":
                case "deviceLogin":
                case "lineLogin":
                case "twitterLogin":
                case "wechatLogin":
                case "VKLogin":
                case "huaweiLogin":
                    loginSuccess(object);
                    break;
                case "verifyTokenSuccess":
                    verifyTokenSuccess(object);
                    break;
                case "showUMP":
                    AdmobUmp.getInstance(this).showUmp(this, 2);
                    break;
                case "showCustomerService":
                    showCustomerService(object);
                    break;
                case "agreementDownload": //请求下载协议文件
                    // The anonymous TypeToken keeps the generic type so that Gson can fill
                    // RNBean's data field as an AgreementBean.
                    Type dataType = new TypeToken<RNBean<AgreementBean>>(){}.getType();
                    AgreementBean agreementBean = new Gson().<RNBean<AgreementBean>>fromJson(object.toString(), dataType).data;
                    downloadAgreementFile(agreementBean.path);
                    break;
                case "protocolAgree":   //同意协议
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", true);
                    finish();
                    break;
                case "protocolReject":  //拒绝
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", false);
                    finish();
                    break;
                // Each request event starts the matching platform login from the base class and
                // passes its own event name as the argument.
                case "requestHuaWeiData":
                    huaweiLogin("requestHuaWeiData");
                    break;
                case "requestFbData":
                    fbLogin("requestFbData");
                    break;
                case "requestLineData":
                    lineLogin("requestLineData");
                    break;
                case "requestWechatData":
                    wechatLogin("requestWechatData");
                    break;
                case "requestVKData":
                    vkLogin("requestVKData");
                    break;
                case "requestTwitterData":
                    twitterLogin("requestTwitterData");
                    break;
            }
        } else if (what == 100009) {
            wechatLoginSuccess(object.toString());
        } else if (what == 100010) {
            wechatLoginFailure(object.toString());
        } else if (what == 96) {
            // The object must be an Integer for this cast to work. A result of 2 calls showUmp
            // with mode 0, and any other value is ignored.
            int result = (int) object;
            if (result == 2) {
                AdmobUmp.getInstance(this).showUmp(this, 0);
            }
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLaunchBundle();
                // Gson writes a null user as the text "null", so that string is treated the same
                // as no saved user.
                String localUserStr = SPUtil.getInstance(ModoReactLoginActivity.this).getString("local_user");
                Bundle userInfoBundle = new Bundle();
                if (!TextUtils.isEmpty(localUserStr) && !"null".equals(localUserStr)) {
                    ModoUserinfo userInfo = JSON.parseObject(localUserStr, ModoUserinfo.class);
                    userInfoBundle.putString("nickName", userInfo.getNickName());
                    userInfoBundle.putString("username", userInfo.getUserName());
                    userInfoBundle.putString("openId", userInfo.getOpenId());
                    userInfoBundle.putString("phone", userInfo.getPhone());
                    userInfoBundle.putString("headImgUrl", userInfo.getHeadImgUrl());
                    userInfoBundle.putString("password", userInfo.getPassword());
                    userInfoBundle.putString("token", userInfo.getToken());
                    userInfoBundle.putString("loginType", userInfo.getLoginType());
                    userInfoBundle.putString("signature", userInfo.getSignature());
                    userInfoBundle.putString("timestamp", userInfo.getTimestamp());
                    userInfoBundle.putString("userId", userInfo.getUserId());
                    userInfoBundle.putString("isNameAuth", userInfo.getIsNameAuth()+"");
                    userInfoBundle.putString("unionId", userInfo.unionId);
                    userInfoBundle.putString("deviceId",userInfo.getDeviceId());
                    bundle.putBundle("lastLoginInfo", userInfoBundle);
                    // The saved token goes into the top-level "token" only when isSwitchAccount is
                    // not "1". It is still included inside lastLoginInfo.
                    if(!"1".equals(SPUtil.getInstance(ModoReactLoginActivity.this).getString("isSwitchAccount"))){
                        bundle.putString("token", userInfo.getToken());
                    }
                }
                bundle.putString("deviceName", DeviceUtil.getPhoneBrandModel());
                // The account history is passed as one JSON string, not as a nested bundle.
                bundle.putString("accountHistory", JSON.toJSONString(SaveLoginUtil.getUserData()));
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactLoginActivity.this);
            }
        };
    }

    private void loginSuccess(Object object) {
        // mGson comes from the base class. The payload's data field becomes the logged-in
        // ModoUserinfo.
        Type dataType = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> bean = mGson.fromJson(object.toString(), dataType);
        // Records whether this login came through Huawei; every other login type clears the flag.
        if (bean.event.equals("huaweiLogin")) {
            SPUtil.getInstance(this).putBoolean("HUAWEI_IS_LOGIN", true);
        } else {
            SPUtil.getInstance(this).putBoolean("HUAWEI_IS_LOGIN", false);
        }
        Gson gson = new Gson();
        // The full user is saved as JSON under "local_user", which getLaunchOptions reads the next
        // time this screen opens.
        SPUtil.getInstance(this).putString("local_user", gson.toJson(bean.data));
        SPUtil.getInstance(this).putString("isFBBind", "");
        // Resetting isSwitchAccount to "0" lets the next launch pass the token at top level again.
        SPUtil.getInstance(this).putString("isSwitchAccount","0");
        ModoUtil.setToken(bean.data.getToken());
        mModoLoginCallback.success(bean.data);
        if(!bean.event.equals("verifyTokenSuccess")) {
            // Username, password and login type are stored through SaveLoginUtil.
            SaveLoginUtil.savePwd(bean.data.username, bean.data.password, bean.data.loginType);
        }
        // mClose must be true before finish, or the override below would keep the screen open.
        mClose = true;
        finish();
    }

    /**
     * Refreshes an existing session. If a user is already saved, that record keeps its other
     * fields and only its token and platform are replaced with the payload's values; otherwise the
     * payload is saved as it is. The callback then gets success and showUmp, in that order.
     */
    private void verifyTokenSuccess(Object object) {
        SPUtil.getInstance(this).putBoolean("HUAWEI_IS_LOGIN", false);
        Type dataType = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> bean = mGson.fromJson(object.toString(), dataType);
        Gson gson = new Gson();
        ModoUtil.setToken(bean.data.getToken());
        String localUserStr = SPUtil.getInstance(this).getString("local_user");
        ModoUserinfo userinfo = new ModoUserinfo();
        if (TextUtils.isEmpty(localUserStr) || "null".equals(localUserStr)) {
            userinfo = bean.data;
        } else {
            userinfo = JSON.parseObject(localUserStr, ModoUserinfo.class);
            userinfo.setToken(bean.data.getToken());
            userinfo.setPlatform(bean.data.getPlatform());
        }
        SPUtil.getInstance(this).putString("local_user", gson.toJson(userinfo));
        SPUtil.getInstance(this).putString("isFBBind", "");
        SPUtil.getInstance(this).putString("isSwitchAccount","0");
        mModoLoginCallback.success(userinfo);
        mModoLoginCallback.showUmp();
        mClose = true;
        finish();
    }

    private void downloadAgreementFile(String agreementUrl){
        if (TextUtils.isEmpty(agreementUrl)){
            return;
        }
        //截取url中的文件名称
        String fileName = agreementUrl.substring(agreementUrl.lastIndexOf("/")+1);
        File file = new File(getFilesDir().getPath() + "/" + fileName);
        String lastAgreementUrl = SPUtil.getInstance(this).getString("agreementUrl");
        // The download is skipped only when the file exists and its URL matches the one recorded
        // after the last successful save.
        if(file.exists() && lastAgreementUrl.equals(agreementUrl)) { //已下载过
            downloadAgreementComplete(file.getPath());
            return;
        }
        Request request = new Request.Builder().url(agreementUrl).build();
        OkHttpClient client = new OkHttpClient();
        // The request runs asynchronously on OkHttp's threads. onFailure only logs, so React
        // Native gets no reply for a failed download.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink bufferedSink = null;
                try {
                    // An error answer is not saved or recorded as the agreement.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    //指定位置放入本地
                    File file = new File(ModoReactLoginActivity.this.getFilesDir().getPath(), agreementUrl.substring(agreementUrl.lastIndexOf("/")+1));
                    bufferedSink = Okio.buffer(Okio.sink(file));
                    bufferedSink.writeAll(response.body().source());
                    bufferedSink.close();
                    //记录下本次下载的协议的文件url，用作是否下载过的判断
                    SPUtil.getInstance(ModoReactLoginActivity.this).putString("agreementUrl",agreementUrl);
                    // Called from OkHttp's callback thread here, but from the main thread on the
                    // cached path.
                    downloadAgreementComplete(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both the response and the sink are closed whether the write succeeded,
                    // failed or returned early.
                    response.close();
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }
            }
        });
    }

    /**
     * Sends an event named "agreementDownload" with status "success" and data.path to the current
     * React context.
     */
    private void downloadAgreementComplete(String path){
        WritableMap params =  Arguments.createMap();
        params.putString("event","agreementDownload");
        params.putString("status","success");
        WritableMap data = Arguments.createMap();
        data.putString("path",path);
        params.putMap("data",data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(),params);
    }

    @Override
    public void dismissLoading() {
        // After hiding the loading view it calls finish, which only closes the screen once mClose
        // is set.
        LoadingUtil.dismiss(this);
        finish();
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(this);
    }

    /**
     * The remaining presenter callbacks take no action here; login results reach this class
     * through onEventMainThread.
     */
    @Override
    public void anonymousSuccess(ModoUserinfo anonymousUserInfo) {

    }

    @Override
    public void wxLoginSuccess(ModoUserinfo wechatUserinfo) {

    }

    @Override
    public void fbLoginSuccess(ModoUserinfo fbUserInfo) {

    }

    @Override
    public void ggLoginSuccess(ModoUserinfo ggUserInfo) {

    }

    @Override
    public void loginFail(String error) {

    }

    @Override
    public void finish() {
        if (mClose) {
            super.finish();
        }
    }
}
