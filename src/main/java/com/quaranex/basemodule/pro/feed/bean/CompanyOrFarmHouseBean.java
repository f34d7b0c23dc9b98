/*
 * A three-level tree in which every node reuses CompanyOrFarmHouseBeanCopy.ChildrenDTO for id,
 * label and tissueType and adds a children list of the next level.
 */
package com.quaranex.basemodule.pro.feed.bean;

import java.util.List;

/**
 * 公司与栋舍树: 公司 - 场 - 栋舍; 每个节点有 id, label, tissueType
 */
public class CompanyOrFarmHouseBean extends CompanyOrFarmHouseBeanCopy.ChildrenDTO {
    /**
     * Here ChildrenDTO means the nested class below, which shadows the inherited
     * CompanyOrFarmHouseBeanCopy.ChildrenDTO.
     */
    private List<ChildrenDTO> children;

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    /**
     * 第二级(场)
     */
    public static class ChildrenDTO extends CompanyOrFarmHouseBeanCopy.ChildrenDTO {
        /**
         * The leaf class has no children field, so the tree stops at three levels.
         */
        private List<ChildrenChildrenDTO> children;

        public List<ChildrenChildrenDTO> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenChildrenDTO> children) {
            this.children = children;
        }

        /**
         * 第三级(栋舍)
         */
        public static class ChildrenChildrenDTO extends CompanyOrFarmHouseBeanCopy.ChildrenDTO {
        }
    }
}
