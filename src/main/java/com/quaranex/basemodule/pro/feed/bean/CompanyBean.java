/*
 * One company row from the department list; deptId is boxed, so a missing id is null rather than
 * 0.
 */
package com.quaranex.basemodule.pro.feed.bean;

/**
 * 公司
 */
public class CompanyBean {
    private Integer deptId;
    private String deptName;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
