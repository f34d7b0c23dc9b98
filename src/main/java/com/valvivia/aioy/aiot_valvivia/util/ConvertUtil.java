package com.valvivia.aioy.aiot_valvivia.util;

/**
 * 转换工具: the base module's conversions, under this package's name.
 */
public class ConvertUtil extends com.quaranex.basemodule.util.ConvertUtil {
}
