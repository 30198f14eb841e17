/*
 * Eight string fields, each with a setter and no getter; any field left unset stays null. Memory
 * state, network type, and system language and version are stored exactly as given, with no
 * formatting here.
 */
package com.lorriria.sdk.bean;

/**
 * Device and package details added to the customer-service data.
 */
public class ExtraBean {
    private String packageId;
    private String packageVersion;
    private String deviceId;
    private String deviceName;
    private String memoryState;
    private String networkType;
    private String phoneSystemLang;
    private String phoneSystemVersion;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Stored as given; this class computes no memory figure itself.
     */
    public void setMemoryState(String memoryState) {
        this.memoryState = memoryState;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhoneSystemLang(String phoneSystemLang) {
        this.phoneSystemLang = phoneSystemLang;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }
}
