/*
 * With no getters or setters, the constructor is the only place these values are set, each one a
 * string, level included.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the role-login report.
 */
public class AddRoleLoginBean {
    private String packageVersion;
    private String roleId;
    private String roleName;
    private String level;
    private String serverId;
    private String serverName;

    public AddRoleLoginBean(String packageVersion, String roleId, String roleName, String level, String serverId, String serverName) {
        this.packageVersion = packageVersion;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
