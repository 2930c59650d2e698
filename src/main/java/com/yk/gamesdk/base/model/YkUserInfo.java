package com.yk.gamesdk.base.model;

/**
 * The user handed to ILoginListener.onLoginSuccess. Fields never set stay null.
 */
public class YkUserInfo {
    private String token;
    private String uid;
    private String userName;
    private String serverMessage;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerMessage() {
        return serverMessage;
    }
}
