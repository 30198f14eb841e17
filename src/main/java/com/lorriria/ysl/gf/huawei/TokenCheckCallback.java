/*
 * Retrofit callback for the token check that fills MainActivity's shared state from the result.
 * When the body is present with status 0, it copies the user info into mUserinfo, initialises the
 * Modo SDK and stores game ids and config from mInitBean. It then passes the init data to
 * mJConnectN, posts device details and checks orders. Any other response, or a network failure,
 * reports the modo_sdk_fail string through getSdkDataFail.
 */
package com.lorriria.ysl.gf.huawei;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.ysl.gf.huawei.logcat.LogcatFileManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TokenCheckCallback implements Callback<TokenCheckModel> {
    final MainActivity mainActivity;

    TokenCheckCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
        // The whole handling is posted to the UI thread, so the MainActivity fields set below are
        // written there.
        mainActivity.runOnUiThread(() -> {
            TokenCheckModel tokenCheckModel = response.body();
            // Loading is set to 100 before the status is checked, so it reaches 100 on failure as
            // well as on success.
            mainActivity.mJConnectN.setLoadingAppInfo(100);
            // A null body, which Retrofit gives for an unsuccessful HTTP response, or any non-zero
            // status goes to the failure branch.
            if (tokenCheckModel != null && tokenCheckModel.getStatus() == 0) {

                ModoUserinfo modoUserinfo = tokenCheckModel.getData();

                mainActivity.mUserinfo.setUnionId(modoUserinfo.unionId);
                mainActivity.mUserinfo.setHeadImgUrl(modoUserinfo.getHeadImgUrl());
                mainActivity.mUserinfo.setSignature(modoUserinfo.getSignature());
                mainActivity.mUserinfo.setOpenId(modoUserinfo
                        .getOpenId());
                mainActivity.mUserinfo.setIsNameAuth(modoUserinfo.getIsNameAuth());
                mainActivity.mUserinfo.setTimestamp(modoUserinfo.getTimestamp());
                mainActivity.mUserinfo.setToken(modoUserinfo.getToken());
                mainActivity.mUserinfo.setPlatform(modoUserinfo.getPlatform());

                if (LogcatFileManager.ENABLE_DEBUG) {
                    LogcatFileManager.getInstance(mainActivity).setOpenId(modoUserinfo.getOpenId());
                }

                //SDK初始化
                if (mainActivity.mInitBean.data.appId != null) {
                    // The init listener is given this callback. The device-active post that
                    // follows uses MainActivity's stored device id.
                    ModoUtil.init(mainActivity.getApplicationContext(),mainActivity.mInitBean.data.appId,2,new ModoInitListener(this));
                    ModoUtil.postDeviceActive(mainActivity.getStoredDeviceId());
                }
                // This runs whether or not the init above was called, so the app id is whatever
                // ModoUtil holds at this point.
                mainActivity.mUserinfo.setAppId(ModoUtil.getAppid());
                if (mainActivity.mInitBean != null) {//获取initBean后

                    //保存gameid
                    SPUtil.getInstance(mainActivity.mContext).putString("GAMEID_CACHE", String.valueOf(mainActivity.mInitBean.data.gameId));
                    //保存CUS_GAME_ID
                    SPUtil.getInstance(mainActivity.mContext).putString("CUS_GAME_ID", String.valueOf(mainActivity.mInitBean.data.gameId));
                    if (mainActivity.mInitBean.data.nativeConfig != null) {
                        mainActivity.isAndroidBtnBack = mainActivity.mInitBean.data.nativeConfig.androidBtnBack;
                    }

                    //保存url
                    mainActivity.mUrl = mainActivity.mInitBean.url;

                    ModoUtil.setGameVersion(mainActivity.mInitBean.getData().gameVersion);

                    // The permission flag is given to mJConnectN before the init bean is passed on
                    // with getSdkDataSuc.
                    mainActivity.mJConnectN.setHaveWriteExtPermission((mainActivity.isHaveWriteExtPermission));//是否已有写入權限
                    mainActivity.mJConnectN.getSdkDataSuc(mainActivity.mInitBean);

                    SPUtil.getInstance(mainActivity.mContext).putString("AREA_CACHE", "");
                    SPUtil.getInstance(mainActivity.mContext).putString("GAMEID_CACHE", "");
                }
                String deviceToken = ModoUtil.getDevice_token(mainActivity);
                String deviceId = ModoMainActivity.getDeviceId(mainActivity);
                // The device report sends the app id from ModoUtil, the token just returned, the
                // value of ModoUtil.getClid, and both device identifiers read just above.
                mainActivity.postDevice(ModoUtil.getAppid(), modoUserinfo.getToken(), ModoUtil.getClid(), deviceId, deviceToken);

                //游戏中订单校验
                mainActivity.obtainOrder();

            } else {
                //token校验失败
                mainActivity.mJConnectN.getSdkDataFail(mainActivity.getResources().
                        getString(R.string.modo_sdk_fail));
            }
        });
    }

    @Override
    public void onFailure(Call<TokenCheckModel> call, Throwable t) {
        // Unlike onResponse, this call is not wrapped in runOnUiThread.
        mainActivity.mJConnectN.getSdkDataFail(mainActivity.getResources().
                getString(R.string.modo_sdk_fail));
    }
}
