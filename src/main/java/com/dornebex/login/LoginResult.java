package com.dornebex.login;

/**
 * 登录结果：交给游戏的 uid、token 及附加信息
 */
public class LoginResult {
    /**
     * On login, uid and token are taken from the uid and tokenid fields of the server reply.
     */
    private String uid;
    private String token;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
