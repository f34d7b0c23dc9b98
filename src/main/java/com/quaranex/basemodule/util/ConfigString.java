/*
 * Holds string constants for login: the preference file name and the keys for the stored user
 * name, password, token and tenant id, API_APPEN (which is empty), and the request header names
 * and scheme word.
 */
package com.quaranex.basemodule.util;

/**
 * 描述: 登陆相关 配置类
 */

public class ConfigString {
    /**
     * sp 相关
     */
    public final static String SP_DEFAULT="default";
    public final static String USERNAME="USERNAME";
    public final static String PASSWORD="PASSWORD";
    public final static String TOKEN="TOKEN";

    public final static String API_APPEN = "";


    public final static String TENANT_ID="TENANT_ID";
    /**
     * 登陆的Authorization===========Authorization  Bearer token
     */
    public final static String Authorization="Authorization";
    public final static String Bearer="Bearer";
    public final static String tenant_id="tenant-id";
}
