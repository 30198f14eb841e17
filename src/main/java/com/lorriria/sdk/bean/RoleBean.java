/*
 * Packs the role report as the JSON body of ModoLoginService.addRoleRN, with the server id sent
 * apart as a query parameter; the constructor copies its six arguments into fields of the same
 * names.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the role report.
 */
public class RoleBean {
    private String appId;
    private String token;
    private String version;
    private int level;
    private String roleName;
    private String platform;

    public RoleBean(String appId, String token, String version, int level, String roleName, String platform) {
        this.appId = appId;
        this.token = token;
        this.version = version;
        this.level = level;
        this.roleName = roleName;
        this.platform = platform;
    }
}
