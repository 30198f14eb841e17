package com.lorriria.driverlibrary.bean;

/**
 * Engine settings from the init data, copied into EgretNativeAndroid.config.
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public int loadingTimeout;
    public boolean androidBtnBack;
}
