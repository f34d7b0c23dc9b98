/*
 * A two-level tree for the picker: the top node holds a children list, and ChildrenDTO carries the
 * same id, label and tissueType without one. CompanyOrFarmHouseBean builds its deeper tree by
 * extending ChildrenDTO.
 */
package com.quaranex.basemodule.pro.feed.bean;

import java.util.List;

/**
 * 选择器用的两级树: 公司, 其下为 "全部" 与各栋舍
 */
public class CompanyOrFarmHouseBeanCopy {
    /**
     * Boxed, so an absent id stays null.
     */
    private Integer id;
    private String label;
    private String tissueType;
    /**
     * Null unless it has been set, so callers must check before iterating.
     */
    private List<ChildrenDTO> children;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTissueType() {
        return tissueType;
    }

    public void setTissueType(String tissueType) {
        this.tissueType = tissueType;
    }

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    /**
     * 第二级
     */
    public static class ChildrenDTO {
        /**
         * Has the same three fields as the top node but no children list, so this class alone
         * cannot hold a further level.
         */
        private Integer id;
        private String label;
        private String tissueType;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getTissueType() {
            return tissueType;
        }

        public void setTissueType(String tissueType) {
            this.tissueType = tissueType;
        }
    }
}
