/*
 * Sends each SDK backend request (phone, account, anonymous and third-party logins, config
 * queries, device and role records, payment orders, Facebook binding and log uploads) as an
 * asynchronous Retrofit call whose result goes to the caller's Callback. One shared instance
 * lazily builds a single Retrofit client and one ModoLoginService proxy, and every public method
 * goes through getService(context) and then enqueue. Many methods add the platform constant, the
 * literal version "v1.0.0", and values read from ModoUtil at call time, such as the client id, app
 * id, area or stored token. The RN-suffixed variants pack fields into a bean object and pass a
 * token or id beside it, while other methods send separate arguments or a JSON body built by hand.
 */
package com.lorriria.sdk.http;

import android.content.Context;
import android.util.Log;

import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.ModoConfigBean;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.AddRoleLoginBean;
import com.lorriria.sdk.bean.ConfigBean;
import com.lorriria.sdk.bean.DeviceBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderInitBean;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.GooglePlayBean;
import com.lorriria.sdk.bean.HuaweiBean;
import com.lorriria.sdk.bean.LoginAppIdBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.RoleBean;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {
    /**
     * Built on the first getRetrofit call and reused after that, so the Context, base URL and
     * OkHttp client from that first call stay in effect for the life of the instance.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit proxy for the request interface, created once from mRetrofit and shared by every
     * request method.
     */
    private ModoLoginService mModoLoginService;
    private static ModoLoginHttp mInstance;
    /**
     * Value sent as the platform field by most requests; recordFbBind writes its own lowercase
     * literal instead.
     */
    public static final String mPlatform = "Android";

    private ModoLoginHttp() {

    }

    /**
     * Creates the instance on the first call and stores it, so later calls return the same object
     * and share its cached client and service.
     */
    public static ModoLoginHttp getInstance() {
        ModoLoginHttp instance = ModoLoginHttp.mInstance;
        if (instance == null) {
            instance = new ModoLoginHttp();
        }
        ModoLoginHttp.mInstance = instance;
        return ModoLoginHttp.mInstance;
    }

    /**
     * ModoUtil.getBaseUrl() is read only when the client is first built, so a later change to the
     * base URL does not reach requests already served by this cached client. The Gson converter
     * turns responses into the bean types named in each Callback.
     */
    private Retrofit getRetrofit(Context context) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(ModoUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(context))
                    .build();
        }

        return mRetrofit;
    }

    /**
     * Builds the service on first use; a Context passed later only matters if this is the first
     * call.
     */
    private ModoLoginService getService(Context context) {
        if (mModoLoginService == null) {
            mModoLoginService = getRetrofit(context).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    /**
     * The app id comes from ModoUtil rather than from a parameter, so it must be set there before
     * this is called.
     */
    public void sendSms(Context context, String phone, Callback<ModoBaseJson> callback) {
        getService(context).sendSms(mPlatform, "v1.0.0", phone, ModoUtil.getAppid()).enqueue(callback);
    }

    /**
     * URL-encodes the verification code with UTF-8 before sending it, so "a b+" becomes "a+b%2B".
     * If the encoding throws, the stack trace is printed and the raw code is sent. Phone and
     * password pass through unchanged.
     */
    public void loginByPhone(Context context, String appId, String phone, String pwd, String code, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            code = URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService(context).loginByPhone(mPlatform, "v1.0.0", appId, phone, pwd, code, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * The password bytes from the platform default charset go through BASE64Encoder before they
     * are sent. A null password throws a NullPointerException at getBytes before any request is
     * made.
     */
    public void registerByAccount(Context context, String appId, String pwd, String account, String code, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String encodedPwd=new BASE64Encoder().encode(pwd.getBytes());
        getService(context).registerByAccount(mPlatform, "v1.0.0", appId, encodedPwd, account, ModoUtil.getClid(), code).enqueue(callback);
    }

    /**
     * Encodes the password the same way as registerByAccount, so login sends the form that
     * registration stored.
     */
    public void loginByAccount(Context context, String appId, String pwd, String account, String code, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String encodedPwd=new BASE64Encoder().encode(pwd.getBytes());
        getService(context).loginByAccount(mPlatform, "v1.0.0", appId, encodedPwd, account, ModoUtil.getClid(), code).enqueue(callback);
    }

    /**
     * The device id comes from ModoMainActivity for the given context and identifies the anonymous
     * user together with the client id.
     */
    public void anonymous(Context context, String appId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String deviceId = ModoMainActivity.getDeviceId(context);
        getService(context).anonymous(mPlatform, "v1.0.0", appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * The service takes the app id before the version here, which is a different order from most
     * other calls, and it also sends the area from ModoUtil.
     */
    public void queryConfig(Context context, String appId, Callback<ModoConfigBean> callback) {
        getService(context).queryConfig(mPlatform, appId, "v1.0.0", ModoUtil.getmArea(), ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * Sends the same five values as queryConfig, packed into one ConfigBean.
     */
    public void queryConfigRN(Context context, String appId, Callback<ModoConfigBean> callback) {
        ConfigBean configBean=new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform(mPlatform);
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v1.0.0");
        getService(context).queryConfigRN(configBean).enqueue(callback);
    }

    /**
     * Sends both tokens as given, with no client id.
     */
    public void auth(Context context, String appId, String token, String authToken, Callback<ModoBaseJson> callback) {
        getService(context).auth(mPlatform, "v1.0.0", appId, token, authToken).enqueue(callback);
    }

    /**
     * Sends the clid parameter and also ModoUtil.getClid() as two separate arguments.
     */
    public void wxLogin(Context context, String code, String appId, String clid, String openId, String refreshToken, String scope, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(context).wxLogin(mPlatform, "v1.0.0", code, appId, clid, openId, refreshToken, scope, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * Builds the JSON body field by field. If a put throws, the trace is printed and the body is
     * sent with only the fields added before the failure. In Android's org.json, putting a null
     * value removes the key, so null arguments are left out of the body.
     */
    public void fbLogin(Context context, String appId, String nickName, String accessToken, String userId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("userId", userId);
            mJSONObject.put("appId", appId);
            mJSONObject.put("clid", ModoUtil.getClid());
            mJSONObject.put("nickName", nickName);
            mJSONObject.put("platform", mPlatform);
            mJSONObject.put("pkVersion", "v1.0.0");
            mJSONObject.put("accessToken", accessToken);
            mJSONObject.put("phoneModel", CommonUtil.getPhoneModel());
            mJSONObject.put("osVersion", CommonUtil.getSystemVersion());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Declares the body as UTF-8 JSON, so the server reads the string produced by
        // mJSONObject.toString().
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJSONObject.toString());
        getService(context).fbLogin(msg).enqueue(callback);
    }

    /**
     * The app id goes first in this service call, and the client id is read from ModoUtil.
     */
    public void googleLogin(Context context, String appId, String accessToken, String nickName, String openId, String idToken, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(context).googleLogin(appId, mPlatform, "v1.0.0", accessToken, nickName, openId, idToken, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * Passes the content string and the record type through unchanged.
     */
    public void postDevice(Context context, String appId, String contant, int recordType, String deviceId, String version, Callback<ModoBaseJson> callback) {
        getService(context).postDevice(appId, mPlatform, "v1.0.0", contant, recordType, deviceId, version).enqueue(callback);
    }

    /**
     * DeviceBean gets the version literal twice, and the content string goes beside the bean
     * instead of inside it.
     */
    public void postDeviceRN(Context context, String appId, String contant, int recordType, String deviceId, String version, Callback<ModoBaseJson> callback) {
        getService(context).postDeviceRN(new DeviceBean(appId, mPlatform, "v1.0.0", "v1.0.0", recordType, deviceId, version)
        ,contant).enqueue(callback);
    }

    /**
     * Sends the level as an int together with the token given by the caller.
     */
    public void addRole(Context context, String appId, String token, int level, String roleName, String serverId, Callback<ModoBaseJson> callback) {
        getService(context).addRole(appId, token, "v1.0.0", level, roleName, serverId, mPlatform).enqueue(callback);
    }

    /**
     * The token goes inside RoleBean, and the server id is passed as a separate argument.
     */
    public void addRoleRN(Context context, String appId, String token, int level, String roleName, String serverId, Callback<ModoBaseJson> callback) {
        getService(context).addRoleRN(new RoleBean(appId, token, "v1.0.0",level,roleName,mPlatform),serverId).enqueue(callback);
    }

    /**
     * Sends the record type and device id unchanged.
     */
    public void deviceActive(Context context, String appId, int recordType, String deviceId, Callback<ModoBaseJson> callback) {
        getService(context).deviceActive(appId, mPlatform, "v1.0.0", recordType, deviceId).enqueue(callback);
    }
    /**
     * Passes null for the bean's last field, which postDeviceRN fills with a version, and sends
     * the stored token from ModoUtil beside the bean.
     */
    public void deviceActiveRN(Context context, String appId, int recordType, String deviceId, Callback<ModoBaseJson> callback) {
        getService(context).deviceActiveRN(new DeviceBean(appId, mPlatform, "v1.0.0", "v1.0.0", recordType, deviceId,null),ModoUtil.getToken()).enqueue(callback);
    }
    /**
     * Sends only the app id and platform.
     */
    public void googleInit(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        getService(context).googleInit(appId, mPlatform).enqueue(callback);
    }

    /**
     * Builds the same ConfigBean fields as queryConfigRN for the Google init request.
     */
    public void googleInitRN(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        ConfigBean configBean = new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform(mPlatform);
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v1.0.0");
        getService(context).googleInitRN(configBean).enqueue(callback);
    }

    /**
     * Sends purchaseData unchanged as the raw request body labelled as JSON, so the caller must
     * supply JSON text.
     */
    public void googlePay(Context context, String token, String appId, String purchaseData, Callback<GooglePayModel> callback) {
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), purchaseData);
        getService(context).googlePaySuccess(token, appId, msg).enqueue(callback);
    }

    /**
     * purchaseData goes into GooglePlayBean with the caller's token, while the token stored in
     * ModoUtil is sent beside the bean.
     */
    public void googlePayRN(Context context, String token, String appId, String purchaseData, Callback<GooglePayModel> callback) {
        getService(context).googlePaySuccessRN(new GooglePlayBean(purchaseData, appId, token, "v1.0.0"),
                ModoUtil.getToken()).enqueue(callback);
    }

    /**
     * Sends the caller's JSON string as the body without changing it.
     */
    public void paySuccess(Context context, String json, Callback<GooglePayModel> callback) {
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        getService(context).paySuccess(msg).enqueue(callback);
    }

    /**
     * Passes all twenty order fields to the service unchanged and in the same order.
     */
    public void orderInit(Context context, String appId, String packageVersion, String amount, String amountUnit, String dueCurrency, Long dueTime,
                          String countryCode, String cpOrderId, String goodsId, String goodsName, String language, int payType,
                          String productId, Long purchaseTime, String purchaseToken, String roleId, String roleName, String serverId, String paySrc, String serverVersion,
                          Callback<OrderInitModel> callback) {
        getService(context).orderInit(appId,packageVersion, amount, amountUnit, dueCurrency, dueTime, countryCode, cpOrderId,
                goodsId, goodsName, language, payType, productId, purchaseTime,  purchaseToken, roleId, roleName, serverId, paySrc, serverVersion).enqueue(callback);
    }

    /**
     * Unlike orderInit, this takes a token instead of a goods name. The token goes beside
     * OrderInitBean, and the other fields fill the bean in the same order as orderInit.
     */
    public void orderInitRN(Context context, String appId, String packageVersion, String amount, String amountUnit, String dueCurrency, Long dueTime,
                            String countryCode, String cpOrderId, String goodsId, String token, String language, int payType, String productId, Long purchaseTime,
                            String purchaseToken, String roleId, String roleName, String serverId, String paySrc, String serverVersion, Callback<OrderInitModel> callback) {
        getService(context).orderInitRN(new OrderInitBean(appId, packageVersion, amount, amountUnit, dueCurrency, dueTime, countryCode, cpOrderId,
                goodsId, language, payType, productId, purchaseTime,  purchaseToken, roleId, roleName, serverId, paySrc, serverVersion), token).enqueue(callback);
    }

    /**
     * Sends the three arguments unchanged.
     */
    public void googleOrderInit(Context context, String amountUnit, String appId, String goodsId, Callback<GoogleOrderModel> callback) {
        getService(context).googleOrderInit(amountUnit, appId, goodsId).enqueue(callback);
    }
    /**
     * The bean holds only the goods id and the version literal, and the caller's token is passed
     * beside it.
     */
    public void googleOrderInitRN(Context context, String amountUnit, String token,String goodsId, Callback<GoogleOrderModel> callback) {
        getService(context).googleOrderInitRN(new GoogleOrderInitBean(goodsId, "v1.0.0"),token).enqueue(callback);
    }
    /**
     * Sends the appId parameter and also ModoUtil.getAppid(), together with the client id and the
     * check type.
     */
    public void tokenCheck(Context context, String appId, Integer checkType, Callback<TokenCheckModel> callback) {
        getService(context).tokenCheck(appId, ModoUtil.getAppid(),ModoUtil.getClid(), "v1.0.0", checkType).enqueue(callback);
    }
    /**
     * Same as tokenCheck, with the platform added after the app id.
     */
    public void tokenCheckRN(Context context, String appId,Integer checkType, Callback<TokenCheckModel> callback) {
        getService(context).tokenCheckRN(appId, mPlatform,ModoUtil.getAppid(),ModoUtil.getClid(), "v1.0.0", checkType).enqueue(callback);
    }
    /**
     * The app id and token are read from ModoUtil when the call is made, not taken from
     * parameters. A JSON failure is handled the same way as in fbLogin.
     */
    public void fbBind(Context context, String accessToken, String facebookUserId, Callback<ModoBaseJson> callback) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("facebookUserId", facebookUserId);
            mJSONObject.put("appId", ModoUtil.getAppid());
            mJSONObject.put("token", ModoUtil.getToken());
            mJSONObject.put("accessToken",accessToken);
            mJSONObject.put("phoneModel", CommonUtil.getPhoneModel());
            mJSONObject.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJSONObject.toString());
        getService(context).fbBind(msg).enqueue(callback);
    }
    /**
     * The third-party platform is fixed to "Facebook", and the platform field uses a lowercase
     * literal rather than mPlatform. The result and record type are sent unchanged.
     */
    public void recordFbBind(Context context, String thirdAppId, String thirdOpenId, String result,int recordType, Callback<ModoBaseJson> callback) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("token", ModoUtil.getToken());
            mJSONObject.put("appId", ModoUtil.getAppid());
            mJSONObject.put("thirdAppId", thirdAppId);
            mJSONObject.put("thirdOpenId", thirdOpenId);
            mJSONObject.put("result",result);
            mJSONObject.put("platform","android");
            mJSONObject.put("thirdPlatform","Facebook");
            mJSONObject.put("recordType",recordType);
            mJSONObject.put("phoneModel", CommonUtil.getPhoneModel());
            mJSONObject.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJSONObject.toString());
        getService(context).recordFbBind(msg).enqueue(callback);
    }

    /**
     * The body carries only the app id and stored token.
     */
    public void queryFbBind(Context context, Callback<ModoBaseJson> callback) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("appId",ModoUtil.getAppid());
            mJSONObject.put("token",ModoUtil.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody msg = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJSONObject.toString());
        getService(context).queryFbBind(msg).enqueue(callback);
    }

    /**
     * Sends the stored token alone with no body fields.
     */
    public void queryFbBindRN(Context context, Callback<ModoBaseJson> callback) {
        getService(context).queryFbBindRN(ModoUtil.getToken()).enqueue(callback);
    }

    /**
     * Sends a default-constructed AccountBean with the stored token.
     */
    public void getAccount(Context context, Callback<ModoBaseJson> callback){
        getService(context).getAccount(new AccountBean(),ModoUtil.getToken()).enqueue(callback);
    }
    /**
     * The level is a String here, whereas addRole takes an int. All six fields go into
     * AddRoleLoginBean and the stored token is passed beside it.
     */
    public void addRoleLogin(Context context, String packageVersion,String roleId,
                             String roleName,String level,String serverId,String serverName,Callback<ModoBaseJson> callback) {
        getService(context).addRoleLogin(new AddRoleLoginBean(packageVersion,roleId,roleName,level,serverId,serverName),ModoUtil.getToken()).enqueue(callback);
    }
    /**
     * Builds the Call before enqueueing it so that call.request() can be read for the log line.
     * The clid comes from the caller rather than ModoUtil.
     */
    public void loginByAppId(Context context,String appid,String hash,long timestamp,String token,String deviceId,String clid,Callback<TokenCheckModel> callback){
        LoginAppIdBean bean=new LoginAppIdBean(appid,hash,timestamp,token,deviceId);
        Call<TokenCheckModel> call=getService(context).loginByAppId(bean,clid);
        Log.d("TAG", "loginByAppId: "+call.request().body());
        call.enqueue(callback);
    }
    /**
     * Sends the message string unchanged.
     */
    public void uploadClientLog(Context context,String mes,Callback<ModoBaseJson> callback){
        getService(context).uploadClientLog(mes).enqueue(callback);
    }
    /**
     * Sends the logcat text unchanged as the request argument.
     */
    public void uploadLogcat(Context context,String mes,Callback<ModoBaseJson> callback){
        getService(context).uploadLogcat(mes).enqueue(callback);
    }
    /**
     * signatureData is stored as the bean's order info, while inAppDataSignature is passed as a
     * separate argument beside the bean.
     */
    public void orderHWList(Context context, String orderUuid, String productId, String purchaseToken,String inAppDataSignature,String signatureData,Callback<ModoBaseJson> callback){
        HuaweiBean bean=new HuaweiBean();
        bean.setOrderUuid(orderUuid);
        bean.setPackageVersion("v1.0.0");
        bean.setProductId(productId);
        bean.setPurchaseToken(purchaseToken);
        bean.setOrderInfo(signatureData);
        getService(context).orderHWList(bean,inAppDataSignature).enqueue(callback);
    }
}
