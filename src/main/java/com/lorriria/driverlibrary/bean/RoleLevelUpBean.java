/*
 * Role data; the ids and the level are boxed Long, so they stay null when absent and do not become
 * zero.
 */
package com.lorriria.driverlibrary.bean;

public class RoleLevelUpBean {
    public Long roleId;
    public String roleName;
    public String roleServer;
    public Long roleLevel;
    public String createTime;
    public Long serverId;
    public String gameId;
    public String channelId;
    public String sdkOpenId;
    public String serverIndex;
    public String vipLevel;
}
