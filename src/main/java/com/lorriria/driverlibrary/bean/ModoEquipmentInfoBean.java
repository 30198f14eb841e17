/*
 * Set-only holder with no getters, so its values leave only through a serializer that reads the
 * fields. Every field is a String, so unset ones stay null.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Device description sent to the game in the doJsReady reply; Gson writes the fields.
 */
public class ModoEquipmentInfoBean {
    private String equipmentModel;
    private String equipmentBrand;
    private String deviceId;
    private String os;
    private String osVersion;
    private String cpuType;
    /**
     * Text, so a formatted size from DeviceUtil.getDeviceRam fits as is.
     */
    private String ram;
    /**
     * Also text: an int such as the one from DeviceUtil.deviceHeight must be converted, e.g. 2400
     * becomes "2400".
     */
    private String screenHeight;
    private String screenWidth;
    /**
     * Text, so "WIFI" or "NONE" from DeviceUtil.getDeviceNetworkType fits directly.
     */
    private String netWorkType;
    private String pushDeviceId;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }
}
