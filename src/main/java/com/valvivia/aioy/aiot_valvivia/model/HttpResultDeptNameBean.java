/*
 * Gson fills the reply's data with a list of DataBean entries, each pairing a department id with
 * its name, by matching field names to JSON keys.
 */
package com.valvivia.aioy.aiot_valvivia.model;

import com.quaranex.basemodule.net.HttpResult;

import java.util.List;

/**
 * 部门名称查询 (selectDeptByName).
 */
public class HttpResultDeptNameBean extends HttpResult<List<HttpResultDeptNameBean.DataBean>> {
    public static class DataBean {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }
}
