/*
 * Serializable result of a directory listing whose items are MCloudContentInfo records, held
 * alongside CatalogInfo entries, a completion marker, a node count and the parent catalog ID. It
 * also declares inner wrapper classes: an empty base for catalogs and an empty base for contents,
 * each extended by a single-item wrapper and a list wrapper. The wrappers are non-static inner
 * classes, so creating one needs an enclosing instance, as in result.new CatalogInfoBean().
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;
import java.util.List;

public class MCloudGetDiskResult implements Serializable {
    private List<CatalogInfo> catalogList;
    private List<MCloudContentInfo> contentList;
    /**
     * The completion marker is a String, not a boolean, and is stored unparsed.
     */
    private String isCompleted;
    /**
     * The count is a String here, whereas GetDiskResult keeps its count as an Integer, so callers
     * parse it before doing arithmetic.
     */
    private String nodeCount;
    private String parentCatalogID;
    public void setCatalogList(List<CatalogInfo> catalogList) {
        this.catalogList = catalogList;
    }
    public List<CatalogInfo> getCatalogList() {
        return this.catalogList;
    }
    public void setContentList(List<MCloudContentInfo> contentList) {
        this.contentList = contentList;
    }
    public List<MCloudContentInfo> getContentList() {
        return this.contentList;
    }
    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }
    public String getIsCompleted() {
        return this.isCompleted;
    }
    public void setNodeCount(String nodeCount) {
        this.nodeCount = nodeCount;
    }
    public String getNodeCount() {
        return this.nodeCount;
    }
    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }
    public String getParentCatalogID() {
        return this.parentCatalogID;
    }

    /**
     * Has no members of its own. It only gives the single-item and list catalog wrappers a common
     * type, so one reference can hold either.
     */
    public class BaseCatalogInfoBean {
    }

    public class CatalogInfoBean extends BaseCatalogInfoBean implements Serializable {
        private CatalogInfo catalogInfo;
        public void setCatalogInfo(CatalogInfo catalogInfo) {
            this.catalogInfo = catalogInfo;
        }
        public CatalogInfo getCatalogInfo() {
            return this.catalogInfo;
        }
    }


    /**
     * The field is named catalogInfo but holds a list, and its accessors use the name
     * catalogInfoList. Mapping by fields and mapping by accessors therefore see different property
     * names.
     */
    public class CatalogInfoListBean extends BaseCatalogInfoBean implements Serializable {
        private List<CatalogInfo> catalogInfo;
        public void setCatalogInfoList(List<CatalogInfo> catalogInfo) {
            this.catalogInfo = catalogInfo;
        }
        public List<CatalogInfo> getCatalogInfoList() {
            return this.catalogInfo;
        }
    }

    public class BaseContentInfoBean {
    }

    public class ContentInfoBean extends BaseContentInfoBean implements Serializable {
        private MCloudContentInfo contentInfo;
        public void setContentInfo(MCloudContentInfo contentInfo) {
            this.contentInfo = contentInfo;
        }
        public MCloudContentInfo getContentInfo() {
            return this.contentInfo;
        }
    }


    /**
     * The same naming split applies here: the field contentInfo holds a list, while the accessors
     * are named contentInfoList.
     */
    public class ContentInfoListBean extends BaseContentInfoBean implements Serializable {
        private List<MCloudContentInfo> contentInfo;
        public void setContentInfoList(List<MCloudContentInfo> contentInfo) {
            this.contentInfo = contentInfo;
        }
        public List<MCloudContentInfo> getContentInfoList() {
            return this.contentInfo;
        }
    }
}
