/*
 * Holds a game role's identity and state for one zone, in public mutable fields. The three
 * constructors differ in how much they fill in: the shortest leaves userId null and createRole
 * false, the next also sets createRole, and only the longest sets userId as well. toString prints
 * every field, quoting the strings and leaving level and createRole bare.
 */
package com.obvivan.sdkplugin.bean;

public class GFGameRoleInfo {

    public String userId;
    public String gameId;
    public String zoneId;
    public String roleId;
    public String zoneName;
    public String name;
    public int level;
    public String logoutAt;
    public boolean createRole;

    public GFGameRoleInfo( String gameId, String zoneId, String roleId, String zoneName, String name, int level, String logoutAt) {
        this.gameId = gameId;
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.zoneName = zoneName;
        this.name = name;
        this.level = level;
        this.logoutAt = logoutAt;
    }

    public GFGameRoleInfo(String gameId, String zoneId, String roleId, String zoneName, String name, int level, String logoutAt, boolean createRole) {
        this.gameId = gameId;
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.zoneName = zoneName;
        this.name = name;
        this.level = level;
        this.logoutAt = logoutAt;
        this.createRole = createRole;
    }

    public GFGameRoleInfo(String userId, String gameId, String zoneId, String roleId, String zoneName, String name, int level, String logoutAt, boolean createRole) {
        this.userId = userId;
        this.gameId = gameId;
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.zoneName = zoneName;
        this.name = name;
        this.level = level;
        this.logoutAt = logoutAt;
        this.createRole = createRole;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside its quotes.
        return "GFGameRoleInfo{" +
                "userId='" + userId + "'" +
                ", gameId='" + gameId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", logoutAt='" + logoutAt + '\'' +
                ", createRole=" + createRole +
                '}';
    }
}
