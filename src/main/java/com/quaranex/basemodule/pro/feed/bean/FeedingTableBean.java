package com.quaranex.basemodule.pro.feed.bean;

/**
 * 饲喂表格的一天; 与曲线同样的字段
 */
public class FeedingTableBean extends FeedingChartBean {
}
