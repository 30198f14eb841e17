/*
 * Holds the screen's context and its ModoMainCallback, which carries a loading pair, one success
 * method per login kind and one shared failure method.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.sdk.bean.ModoUserinfo;

/**
 * Presenter of the login screen, which reports back through ModoMainCallback.
 */
public class ModoMainPresenter {
    private final Context mContext;
    private final ModoMainCallback mCallback;

    public ModoMainPresenter(Context context, ModoMainCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Each success method hands over a ModoUserinfo; loginFail gets only an error text.
     */
    public interface ModoMainCallback {
        void dismissLoading();

        void showLoading();

        void anonymousSuccess(ModoUserinfo userinfo);

        void wxLoginSuccess(ModoUserinfo userinfo);

        void fbLoginSuccess(ModoUserinfo userinfo);

        void ggLoginSuccess(ModoUserinfo userinfo);

        void loginFail(String error);
    }
}
