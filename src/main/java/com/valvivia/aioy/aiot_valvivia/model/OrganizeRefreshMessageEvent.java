/*
 * Carries the chosen department's id and name to subscribers, with getters only.
 */
package com.valvivia.aioy.aiot_valvivia.model;

/**
 * 组织机构切换: the chosen department's id and name.
 */
public class OrganizeRefreshMessageEvent {
    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
