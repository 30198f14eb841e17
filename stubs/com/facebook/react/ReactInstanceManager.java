// Stand-in for React Native's ReactInstanceManager: one context, ready at once, holding the packages' modules.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            mReactContext.nativeModules.addAll(reactPackage.createNativeModules(mReactContext));
        }
    }

    /**
     * This is never null, unlike React Native, which returns null before its context is created.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }
}
