/*
 * Request parameters for the feeding endpoints, turned into JSON by BaseModel.getBody. Every field
 * has an object type, so anything left unset is null and Gson leaves it out of the body.
 */
package com.quaranex.basemodule.pro.feed.net;

import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;
import java.util.List;

/**
 * 饲喂接口的请求参数(字段名即 JSON 键, 未设的不发送)
 */
public class FeedParam {
    /**
     * Example: setting only deptId 5 and deviceId 12 gives the body {"deptId":5,"deviceId":12}.
     */
    private Integer deptId;
    private String effectDate;
    private String tissueType;
    private Integer deviceId;
    /**
     * id is text, unlike the Integer deptId and deviceId.
     */
    private String id;
    /**
     * startDate and endDate are plain strings, and this class does not check their format.
     */
    private String startDate;
    private String endDate;
    /**
     * The list elements are serialized whole, so their primitive fields such as mixDuration and
     * check are sent even when they are 0 or false.
     */
    private List<SiweiSettingBean.PlansListDTO> plansList;
    private List<SiweiSettingBean.SwDeviceListDTO> swDeviceList;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getTissueType() {
        return tissueType;
    }

    public void setTissueType(String tissueType) {
        this.tissueType = tissueType;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<SiweiSettingBean.PlansListDTO> getPlansList() {
        return plansList;
    }

    public void setPlansList(List<SiweiSettingBean.PlansListDTO> plansList) {
        this.plansList = plansList;
    }

    public List<SiweiSettingBean.SwDeviceListDTO> getSwDeviceList() {
        return swDeviceList;
    }

    public void setSwDeviceList(List<SiweiSettingBean.SwDeviceListDTO> swDeviceList) {
        this.swDeviceList = swDeviceList;
    }
}
