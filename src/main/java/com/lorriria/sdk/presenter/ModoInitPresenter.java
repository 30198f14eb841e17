package com.lorriria.sdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorriria.driverlibrary.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SDK start-up calls: the config query, the role report and the device activation.
 */
public class ModoInitPresenter {
    private static final String TAG = "ModoInitPresenter";
    private final Context mContext;
    private final ModoConfigCallback mCallback;

    public ModoInitPresenter(Context context, ModoConfigCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public interface ModoConfigCallback {
        void success(ModoConfigBean bean);

        void failed(String msg);
    }

    /**
     * The answer reaches the callback on the main thread; a missing body is a failure.
     */
    public void queryConfig(String appId) {
        final Handler main = new Handler(Looper.getMainLooper());
        ModoLoginHttp.getInstance().queryConfigRN(mContext, appId, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                final ModoConfigBean bean = response.body();
                main.post(() -> {
                    if (bean != null) {
                        mCallback.success(bean);
                    } else {
                        mCallback.failed("HTTP " + response.code());
                    }
                });
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                main.post(() -> mCallback.failed(String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * The clid goes in the level slot and the role id in the server slot of the role report.
     */
    public void addRole(String appId, String roleId, String roleName, int clid, String token) {
        ModoLoginHttp.getInstance().addRoleRN(mContext, appId, token, clid, roleName, roleId, logCallback("addRole"));
    }

    /**
     * The clid is sent as the record type, as postDevice does.
     */
    public void deviceActive(String appId, int clid, String deviceId) {
        ModoLoginHttp.getInstance().deviceActiveRN(mContext, appId, clid, deviceId, logCallback("deviceActive"));
    }

    private static Callback<ModoBaseJson> logCallback(final String name) {
        return new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                LogUtil.i(TAG, name + ": " + (body == null ? "HTTP " + response.code() : body.isSuccess() + " " + body.getMsg()));
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, name + " failed: " + t.getMessage());
            }
        };
    }
}
