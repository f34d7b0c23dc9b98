package com.valvivia.aioy.aiot_valvivia.util;

/**
 * 判空: the app's name for the base module's NullUtil.
 */
public class NullUtil extends com.quaranex.basemodule.util.NullUtil {
}
