/*
 * Builds the JSON requests sent to the publisher backend and derives the numeric version string
 * they carry. Each query method fills a JSONObject with fixed values, caller arguments, and device
 * details from DeviceUtil and PhoneUtils. It then posts the object through
 * BaseHttp.okhttpRequestPost, so results come back on a background thread through the given
 * callback. queryInitUrl and queryAppConfig send similar device blocks, while queryGameInfo sends
 * user data and the session instead.
 */
package com.lorriria.ysl.gf.huawei.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.PhoneUtils;
import com.lorriria.ysl.gf.huawei.BuildConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHttp{

    private static final boolean isRequestTypePost = true;

    public static void queryInitUrl(final Context context,final String sysLanguage,final String deviceId,final String lastTimeGameId,final String userLanguage, final BaseHttp.RequestCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // packageName here is a fixed literal, whereas the other queries use
            // BuildConfig.APPLICATION_ID.
            data.put("packageName", "com.duige.hzw.global");
            data.put("version", "2.1.8");
            // put replaces the earlier version value, so the request carries the result of
            // getVersionNum.
            data.put("version", InitHttp.getVersionNum());
            Log.d("TAG", "queryInitUrl: " + InitHttp.getVersionNum());
            data.put("language", "zh");
            data.put("platform", "android");
            data.put("sysLanguage", sysLanguage);
            data.put("userLanguage", userLanguage);
            data.put("channelLanguage", "zh");
            data.put("deviceId", deviceId);
            data.put("lastTimeGameId", lastTimeGameId);
            data.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            data.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));

            JSONObject equipmentInfo = new JSONObject();
            equipmentInfo.put("equipmentModel", DeviceUtil.getPhoneModel());
            equipmentInfo.put("equipmentBrand", DeviceUtil.getPhoneBrand());
            equipmentInfo.put("deviceId", deviceId);
            equipmentInfo.put("os", "android");
            equipmentInfo.put("osVersion", DeviceUtil.getBuildVersion());
            equipmentInfo.put("cpuType", DeviceUtil.getDeviceCpu());
            equipmentInfo.put("ram",DeviceUtil.getDeviceRam(context));
            equipmentInfo.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            equipmentInfo.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            equipmentInfo.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));

            data.put("equipmentInfo", equipmentInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data.toString());
        // The call runs on a new thread, so this method returns before any response arrives.
        BaseHttp.okhttpRequestPost("https://apiaws.publisher.example/pack/init", body, callback);
    }

    /**
     * Turns VERSION_NAME into digits by keeping the first part as it is and padding each later
     * part to three digits. For example, 2.1.8 splits into 2, 1 and 8 and becomes 2001008, and
     * 1.10.3 becomes 1010003.
     */
    public static String getVersionNum(){
        String versionName = BuildConfig.VERSION_NAME;
        // split takes a regex, so the dot must be escaped; otherwise every character would match.
        String[] nums = versionName.split("\\.");
        StringBuilder sb = new StringBuilder();
        sb.append(nums[0]);
        for (int i = 1; i < nums.length; i++) {
            sb.append(getVersionCode(nums[i]));
        }

        return sb.toString();
    }

    /**
     * Parts longer than three characters match no case and pass through unchanged, so 2.1234 gives
     * 21234. An empty part from two dots in a row stays empty, so 1..2 gives 1002.
     */
    private static String getVersionCode(String num){
        int length = num.length();
        switch (length){
            case 1:
                num = "00"+num;
                break;
            case 2:
                num = "0"+num;
                break;
            case 3:
                break;
        }
        return num;
    }

    /**
     * 获取app配置
     */
    public static void queryAppConfig(final Context context,final String sysLanguage,final String deviceId,final String lastTimeGameId,final String userLanguage,final String session0
            , final BaseHttp.RequestCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // Unlike queryInitUrl, packageName comes from the build, and session0, the time zone
            // and egretNativeSupportVersion are added.
            data.put("packageName", BuildConfig.APPLICATION_ID);
            data.put("language", "zh");
            data.put("platform", "android");
            data.put("sysLanguage", sysLanguage);
            data.put("userLanguage", userLanguage);
            data.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            data.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));
            data.put("version", getVersionNum());
            data.put("deviceId",deviceId);
            data.put("lastTimeGameId",lastTimeGameId);
            data.put("session0",session0);
            data.put("timeZone",DeviceUtil.getTimeZone());
            data.put("egretNativeSupportVersion", "1.0.6");


            // Here deviceId is sent only at the top level; this equipment block leaves it out.
            JSONObject equipmentInfo = new JSONObject();
            equipmentInfo.put("equipmentModel", DeviceUtil.getPhoneModel());
            equipmentInfo.put("equipmentBrand", DeviceUtil.getPhoneBrand());
            equipmentInfo.put("os", "android");
            equipmentInfo.put("osVersion", DeviceUtil.getBuildVersion());
            equipmentInfo.put("cpuType", DeviceUtil.getDeviceCpu());
            equipmentInfo.put("ram",DeviceUtil.getDeviceRam(context));
            equipmentInfo.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            equipmentInfo.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            equipmentInfo.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));
            data.put("equipmentInfo", equipmentInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same posting path as queryInitUrl; the callback's success receives the raw
        // response body text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data.toString());
        BaseHttp.okhttpRequestPost("https://apiaws.publisher.example/pack/queryAppConfig", body, callback);
    }

    /**
     * 获取游戏信息
     */
    public static void queryGameInfo(final Context context, final Userinfo userinfo, final String session0, final BaseHttp.RequestCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // fastjson turns userinfo into a string, so userData is sent as JSON text nested
            // inside the outer object rather than as an object.
            data.put("userData", JSON.toJSONString(userinfo));
            data.put("packageName",BuildConfig.APPLICATION_ID);
            // appToken is read from ModoUtil at the time of the call.
            data.put("appToken",ModoUtil.getAppToken());
            data.put("session0",session0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data.toString());
        BaseHttp.okhttpRequestPost("https://apiaws.publisher.example/pack/queryGameInfo", body, callback);
    }


}
