package com.quaranex.basemodule.pro.feed.bean;

/**
 * 栋舍; 与公司同为部门
 */
public class FarmHouseBean extends CompanyBean {
}
