/*
 * Filled through setters only, with no getters; area is an Integer so it can stay null, while
 * clid, as an int, defaults to 0.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the config and Google init queries.
 */
public class ConfigBean {
    private String appId;
    private Integer area;
    private int clid;
    private String platform;
    private String version;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public void setClid(int clid) {
        this.clid = clid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
