/*
 * One day's point for the feeding chart. Every value, the date included, is text, and
 * FeedingTableBean reuses the same fields for the table.
 */
package com.quaranex.basemodule.pro.feed.bean;

/**
 * 饲喂曲线的一天
 */
public class FeedingChartBean {
    /**
     * The date is kept as the string sent in the reply; parse it before sorting or doing date
     * arithmetic.
     */
    private String effectDateStr;
    /**
     * The standard amount and the actual amount arrive as separate strings, so a chart comparing
     * them must parse each one.
     */
    private String feedAmountStandard;
    private String feedAmount;
    private String waterAmount;
    private String cunlanAmount;

    public String getEffectDateStr() {
        return effectDateStr;
    }

    public void setEffectDateStr(String effectDateStr) {
        this.effectDateStr = effectDateStr;
    }

    public String getFeedAmountStandard() {
        return feedAmountStandard;
    }

    public void setFeedAmountStandard(String feedAmountStandard) {
        this.feedAmountStandard = feedAmountStandard;
    }

    public String getFeedAmount() {
        return feedAmount;
    }

    public void setFeedAmount(String feedAmount) {
        this.feedAmount = feedAmount;
    }

    public String getWaterAmount() {
        return waterAmount;
    }

    public void setWaterAmount(String waterAmount) {
        this.waterAmount = waterAmount;
    }

    public String getCunlanAmount() {
        return cunlanAmount;
    }

    public void setCunlanAmount(String cunlanAmount) {
        this.cunlanAmount = cunlanAmount;
    }
}
