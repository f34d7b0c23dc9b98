package com.quaranex.basemodule.config;

/**
 * 基础配置
 */
public class BaseConfig {
    /**
     * 液态饲喂接口地址; runs point the system property "feed.base.url" at another server.
     */
    public static final String FEED_BASE_URL = System.getProperty("feed.base.url", "https://feed-api.example/");
}
