/*
 * Plain holder of a flag and a token with getters and setters; nothing here acts on them, and they
 * start as false and null.
 */
package com.valvivia.aioy.aiot_valvivia.video.bean;

/**
 * 海康token: whether the SDK must be initialised again, and with which token
 * (the answer of ApiConfig.HK_GETTOKEN). A new bean asks for no change.
 */
public class ChangeHkTokenBean {
    private boolean isNeedChange;
    private String token;

    public boolean getIsNeedChange() {
        return isNeedChange;
    }

    public void setIsNeedChange(boolean isNeedChange) {
        this.isNeedChange = isNeedChange;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
