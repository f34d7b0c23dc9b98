package com.quaranex.basemodule.config;

/**
 * 基础配置
 */
public class BaseConfig {
}
