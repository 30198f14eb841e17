package com.lorriria.ysl.gf.huawei;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lorriria.sdk.rn.ModoReactPackage;
import com.lorriria.ysl.gf.huawei.adjust.AdjustUtil;
import com.lorriria.ysl.gf.huawei.crash.CrashHandler;

import java.util.Collections;
import java.util.List;

/**
 * Hosts React Native for the SDK screens and starts crash handling and Adjust.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new ModoReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        Adjust.onCreate(new AdjustConfig(this, AdjustUtil.ADJUST_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION));
    }
}
