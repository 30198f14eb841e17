// Stand-in for React Native's ReactContext: no script runs; what native emits to it is kept in `emitted`, in order.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** Events emitted through RCTDeviceEventEmitter: (event name, data). */
    public final List<Pair<String, Object>> emitted = new CopyOnWriteArrayList<>();
    /** The modules of the host's packages, which the script would call. */
    public final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> emitted.add(new Pair<>(eventName, data));
        return jsInterface.cast(emitter);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }
}
