package com.dornebex.bean;

/**
 * 角色信息，type: 1-创建角色 2-角色升级 3-进入游戏
 */
public class GameRoleBean {
    /**
     * Every field is a String and is forwarded unchanged by SDKEntry.uploadUserInfo, so numeric
     * values such as level or vip are not checked here.
     */
    private String type;
    private String roleid;
    private String rolename;
    /**
     * SDKEntry parses this into roleLevel. If it is not a number, only a log line is written and
     * the raw string is still uploaded.
     */
    private String level;
    private String server_id;
    private String server_name;
    private String hasGold;
    private String vip;
    private String roleCreateTime;
    private String sword;
    /**
     * Forwarded as the last argument of the upload, after sword.
     */
    private String ext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getHasGold() {
        return hasGold;
    }

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
