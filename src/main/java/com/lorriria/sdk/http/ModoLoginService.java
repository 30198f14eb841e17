/*
 * Declares the SDK server's endpoints for Retrofit; each method names a path under the base url
 * and returns an unstarted Call that the caller runs with enqueue or execute. Many endpoints come
 * in pairs: a form-field method, and an RN method that sends a bean as JSON body and moves a value
 * into the query string or the token into a header. Answers decode into ModoBaseJson, its typed
 * variant, or a dedicated model such as OrderInitModel or TokenCheckModel, so success is read from
 * the status field.
 */
package com.lorriria.sdk.http;

import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.ModoConfigBean;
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

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The SDK server's calls, under ModoUtil.getBaseUrl(). Plain values go as form fields, beans and
 * JSON as the body, the session token as the "token" header.
 */
public interface ModoLoginService {

    /**
     * The raw ModoBaseJson leaves data untyped, so Gson hands it back as plain maps, lists or
     * primitives; each raw-typed endpoint below behaves the same.
     */
    @FormUrlEncoded
    @POST("sdk/sendSms")
    Call<ModoBaseJson> sendSms(@Field("platform") String platform, @Field("version") String version,
                               @Field("phone") String phone, @Field("appId") String appId);

    // code arrives already percent-encoded from ModoLoginHttp.
    @FormUrlEncoded
    @POST("sdk/loginByPhone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Field("platform") String platform, @Field("version") String version,
                                                  @Field("appId") String appId, @Field("phone") String phone,
                                                  @Field("pwd") String pwd, @Field(value = "code", encoded = true) String code,
                                                  @Field("clid") int clid);

    /**
     * registerByAccount and loginByAccount take the same fields in the same order and both answer
     * with the user as data, so only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("sdk/registerByAccount")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Field("platform") String platform, @Field("version") String version,
                                                       @Field("appId") String appId, @Field("pwd") String pwd,
                                                       @Field("account") String account, @Field("clid") int clid,
                                                       @Field("code") String code);

    @FormUrlEncoded
    @POST("sdk/loginByAccount")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Field("platform") String platform, @Field("version") String version,
                                                    @Field("appId") String appId, @Field("pwd") String pwd,
                                                    @Field("account") String account, @Field("clid") int clid,
                                                    @Field("code") String code);

    /**
     * Anonymous login keyed by deviceId alone, with no account, phone or password.
     */
    @FormUrlEncoded
    @POST("sdk/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Field("platform") String platform, @Field("version") String version,
                                               @Field("appId") String appId, @Field("clid") int clid,
                                               @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("sdk/queryConfig")
    Call<ModoConfigBean> queryConfig(@Field("platform") String platform, @Field("appId") String appId,
                                     @Field("version") String version, @Field("area") Integer area,
                                     @Field("clid") int clid);

    /**
     * Carries the same kind of config request as queryConfig, but the parameters travel inside a
     * ConfigBean that the converter serializes as the JSON body.
     */
    @POST("sdk/queryConfigRN")
    Call<ModoConfigBean> queryConfigRN(@Body ConfigBean configBean);

    /**
     * Here the session token is a form field, not a header, and authToken is sent beside it.
     */
    @FormUrlEncoded
    @POST("sdk/auth")
    Call<ModoBaseJson> auth(@Field("platform") String platform, @Field("version") String version,
                            @Field("appId") String appId, @Field("token") String token,
                            @Field("authToken") String authToken);

    /**
     * wxClid is a String field sent alongside the int clid; both reach the server.
     */
    @FormUrlEncoded
    @POST("sdk/wxLogin")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Field("platform") String platform, @Field("version") String version,
                                             @Field("code") String code, @Field("appId") String appId,
                                             @Field("wxClid") String wxClid, @Field("openId") String openId,
                                             @Field("refreshToken") String refreshToken, @Field("scope") String scope,
                                             @Field("clid") int clid);

    /**
     * fbLogin and the Facebook bind calls take a prebuilt RequestBody, which Retrofit sends
     * without the converter, so the caller chooses its media type and content.
     */
    @POST("sdk/fbLogin")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Body RequestBody body);

    @FormUrlEncoded
    @POST("sdk/googleLogin")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Field("appId") String appId, @Field("platform") String platform,
                                                 @Field("version") String version, @Field("accessToken") String accessToken,
                                                 @Field("nickName") String nickName, @Field("openId") String openId,
                                                 @Field("idToken") String idToken, @Field("clid") int clid);

    /**
     * contant and recordType are form fields here, while postDeviceRN puts contant in the query
     * string and the rest in a DeviceBean body.
     */
    @FormUrlEncoded
    @POST("sdk/postDevice")
    Call<ModoBaseJson> postDevice(@Field("appId") String appId, @Field("platform") String platform,
                                  @Field("pkVersion") String pkVersion, @Field("contant") String contant,
                                  @Field("recordType") int recordType, @Field("deviceId") String deviceId,
                                  @Field("version") String version);

    @POST("sdk/postDeviceRN")
    Call<ModoBaseJson> postDeviceRN(@Body DeviceBean deviceBean, @Query("contant") String contant);

    /**
     * addRoleRN below sends the same values with serverId moved to the query string and the rest
     * in a RoleBean, which has no serverId field.
     */
    @FormUrlEncoded
    @POST("sdk/addRole")
    Call<ModoBaseJson> addRole(@Field("appId") String appId, @Field("token") String token,
                               @Field("version") String version, @Field("level") int level,
                               @Field("roleName") String roleName, @Field("serverId") String serverId,
                               @Field("platform") String platform);

    @POST("sdk/addRoleRN")
    Call<ModoBaseJson> addRoleRN(@Body RoleBean roleBean, @Query("serverId") String serverId);

    /**
     * deviceActiveRN carries the same data as a DeviceBean body and adds the session token header
     * that this form version lacks.
     */
    @FormUrlEncoded
    @POST("sdk/deviceActive")
    Call<ModoBaseJson> deviceActive(@Field("appId") String appId, @Field("platform") String platform,
                                    @Field("version") String version, @Field("recordType") int recordType,
                                    @Field("deviceId") String deviceId);

    @POST("sdk/deviceActiveRN")
    Call<ModoBaseJson> deviceActiveRN(@Body DeviceBean deviceBean, @Header("token") String token);

    /**
     * Both googleInit forms type data as GoogleInitModel, so the caller needs no cast, unlike the
     * raw ModoBaseJson calls.
     */
    @FormUrlEncoded
    @POST("sdk/googleInit")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(@Field("appId") String appId, @Field("platform") String platform);

    @POST("sdk/googleInitRN")
    Call<ModoBaseJson<GoogleInitModel>> googleInitRN(@Body ConfigBean configBean);

    /**
     * The token goes as a header, the appId as a query parameter and the purchase as a prebuilt
     * body, so the three reach the server by different routes.
     */
    @POST("sdk/googlePaySuccess")
    Call<GooglePayModel> googlePaySuccess(@Header("token") String token, @Query("appId") String appId,
                                          @Body RequestBody body);

    @POST("sdk/googlePaySuccessRN")
    Call<GooglePayModel> googlePaySuccessRN(@Body GooglePlayBean googlePlayBean, @Header("token") String token);

    /**
     * Has no token header and no appId query, so everything the server needs must be inside the
     * body.
     */
    @POST("sdk/paySuccess")
    Call<GooglePayModel> paySuccess(@Body RequestBody body);

    /**
     * goodsName is sent only by this form version, since OrderInitBean for orderInitRN has no such
     * field; a null dueTime or purchaseTime is left out of the form.
     */
    @FormUrlEncoded
    @POST("sdk/orderInit")
    Call<OrderInitModel> orderInit(@Field("appId") String appId, @Field("packageVersion") String packageVersion,
                                   @Field("amount") String amount, @Field("amountUnit") String amountUnit,
                                   @Field("dueCurrency") String dueCurrency, @Field("dueTime") Long dueTime,
                                   @Field("countryCode") String countryCode, @Field("cpOrderId") String cpOrderId,
                                   @Field("goodsId") String goodsId, @Field("goodsName") String goodsName,
                                   @Field("language") String language, @Field("payType") int payType,
                                   @Field("productId") String productId, @Field("purchaseTime") Long purchaseTime,
                                   @Field("purchaseToken") String purchaseToken, @Field("roleId") String roleId,
                                   @Field("roleName") String roleName, @Field("serverId") String serverId,
                                   @Field("paySrc") String paySrc, @Field("serverVersion") String serverVersion);

    @POST("sdk/orderInitRN")
    Call<OrderInitModel> orderInitRN(@Body OrderInitBean orderInitBean, @Header("token") String token);

    /**
     * Sends three fields and no token; the RN twin below adds the token header and moves the
     * values into a bean.
     */
    @FormUrlEncoded
    @POST("sdk/googleOrderInit")
    Call<GoogleOrderModel> googleOrderInit(@Field("amountUnit") String amountUnit, @Field("appId") String appId,
                                           @Field("goodsId") String goodsId);

    @POST("sdk/googleOrderInitRN")
    Call<GoogleOrderModel> googleOrderInitRN(@Body GoogleOrderInitBean googleOrderInitBean, @Header("token") String token);

    /**
     * tokenCheckRN adds a platform field; otherwise both checks send the same fields and answer
     * with TokenCheckModel.
     */
    @FormUrlEncoded
    @POST("sdk/tokenCheck")
    Call<TokenCheckModel> tokenCheck(@Field("appId") String appId, @Field("sdkAppId") String sdkAppId,
                                     @Field("clid") int clid, @Field("version") String version,
                                     @Field("checkType") Integer checkType);

    @FormUrlEncoded
    @POST("sdk/tokenCheckRN")
    Call<TokenCheckModel> tokenCheckRN(@Field("appId") String appId, @Field("platform") String platform,
                                       @Field("sdkAppId") String sdkAppId, @Field("clid") int clid,
                                       @Field("version") String version, @Field("checkType") Integer checkType);

    @POST("sdk/fbBind")
    Call<ModoBaseJson> fbBind(@Body RequestBody body);

    @POST("sdk/recordFbBind")
    Call<ModoBaseJson> recordFbBind(@Body RequestBody body);

    /**
     * The path string querryFbBind, not the method name, decides the endpoint; the two spellings
     * differ, and only the path has to match the server.
     */
    @POST("sdk/querryFbBind")
    Call<ModoBaseJson> queryFbBind(@Body RequestBody body);

    /**
     * Sends no body at all, so the token header alone identifies the user.
     */
    @POST("sdk/querryFbBindRN")
    Call<ModoBaseJson> queryFbBindRN(@Header("token") String token);

    @POST("sdk/getAccount")
    Call<ModoBaseJson> getAccount(@Body AccountBean accountBean, @Header("token") String token);

    @POST("sdk/addRoleLogin")
    Call<ModoBaseJson> addRoleLogin(@Body AddRoleLoginBean addRoleLoginBean, @Header("token") String token);

    /**
     * clid travels here as a String query parameter, while the form calls send it as an int field;
     * the rest goes in LoginAppIdBean as JSON.
     */
    @POST("sdk/loginByAppId")
    Call<TokenCheckModel> loginByAppId(@Body LoginAppIdBean loginAppIdBean, @Query("clid") String clid);

    /**
     * uploadClientLog and uploadLogcat each post a single message field and differ only in path.
     */
    @FormUrlEncoded
    @POST("sdk/uploadClientLog")
    Call<ModoBaseJson> uploadClientLog(@Field("message") String message);

    @FormUrlEncoded
    @POST("sdk/uploadLogcat")
    Call<ModoBaseJson> uploadLogcat(@Field("message") String message);

    /**
     * The purchase data goes as a HuaweiBean body and its signature as the query parameter
     * inAppDataSignature, which Retrofit URL-encodes.
     */
    @POST("sdk/orderHWList")
    Call<ModoBaseJson> orderHWList(@Body HuaweiBean huaweiBean, @Query("inAppDataSignature") String inAppDataSignature);
}
