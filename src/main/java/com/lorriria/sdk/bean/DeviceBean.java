/*
 * All seven values are set once in the constructor and have no accessors; recordType is the only
 * int, and the rest are strings.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the device reports.
 */
public class DeviceBean {
    private String appId;
    private String platform;
    private String pkVersion;
    private String sdkVersion;
    private int recordType;
    private String deviceId;
    private String version;

    /**
     * The argument order follows the field order, so swapping two string arguments still compiles.
     */
    public DeviceBean(String appId, String platform, String pkVersion, String sdkVersion, int recordType, String deviceId, String version) {
        this.appId = appId;
        this.platform = platform;
        this.pkVersion = pkVersion;
        this.sdkVersion = sdkVersion;
        this.recordType = recordType;
        this.deviceId = deviceId;
        this.version = version;
    }
}
