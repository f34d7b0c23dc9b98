package com.valvivia.aioy.aiot_valvivia.util;

/**
 * 判空工具: the base module's checks, under this package's name.
 */
public class NullUtil extends com.quaranex.basemodule.util.NullUtil {
}
