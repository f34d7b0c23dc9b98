/*
 * Static emptiness checks for lists, strings, maps, arrays and plain objects, plus two helpers
 * that replace an empty string with a placeholder for display. Java picks the overload from the
 * argument's compile-time type, so the Object versions only run when no more specific type
 * applies.
 */
package com.quaranex.basemodule.util;

import java.util.List;
import java.util.Map;

/**
 * 描述: 提供一些基础判空的一些方法
 */

public class NullUtil {
    public static final boolean isNotNull(List list){
        return list != null && list.size() > 0;
    }
    public static final boolean isNull(List list){
        return list == null || list.size() == 0;
    }
    public static final boolean isNotNull(String str){
        // This check trims, but isNull(String) below does not, so "  " is neither isNull nor
        // isNotNull.
        return str != null && !"".equals(str.trim());
    }
    public static final boolean isNull(String str){
        return str == null  ? true : str.equals("") ? true : false;
    }
    public static final boolean isNotNull(Map map){
        return map != null && map.size() > 0;
    }
    public static final boolean isNull(Map map){
        return map == null || map.size() == 0;
    }
    public static final boolean isNotNull(Object[] objects){
        return objects != null && objects.length > 0;
    }
    public static final boolean isNull(Object[] objects){
        return objects == null || objects.length <= 0;
    }
    public static String nullTohengxian(String str) {
        if (isNull(str)) {
            return "-";
        }
        // The literal text "null" is also shown as "-", in addition to null and "".
        if(str.equals("null")){
            return "-";
        }
        return str;
    }
    public static String nullToWu(String str) {
        if (isNull(str)) {
            return "无";
        }
        return str;
    }
    /**
     * A List, String, Map or array passed with its own static type uses its overload and is also
     * checked for emptiness. Declared as Object, it is only checked for null.
     */
    public static final boolean isNotNull(Object obj){
        return obj != null;
    }
    public static final boolean isNull(Object obj){
        return obj == null;
    }
}
