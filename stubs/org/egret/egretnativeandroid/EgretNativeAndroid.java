// Stand-in for the Egret native engine: runs no game; a run plays the game's side through `interfaces` and reads `sent`.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {

    /** The engine built last, so a run can reach it. */
    public static EgretNativeAndroid last;

    public final Config config = new Config();
    /** What the app registered with setExternalInterface, by name ("J2N", "LOG", "@onState", ...). */
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** What the app sent to the game with callExternalInterface, in order: (name, message). */
    public final List<Pair<String, String>> sent = new CopyOnWriteArrayList<>();
    /** The url given to initialize. */
    public String url;
    public boolean paused;
    public boolean exited;
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        last = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(new Pair<>(name, message));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }

    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }
}
