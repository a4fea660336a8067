/*
 * Holds a list of catalog IDs together with the cloud ID, the document library ID and the account
 * info for this request.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class DeleteCatalogReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The field is named catalogIDs, but its accessors are getCatalogIDList and setCatalogIDList.
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<String> catalogIDs;
    private String cloudID;
    private String docLibraryID;

    public List<String> getCatalogIDList() {
        return catalogIDs;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getDocLibraryID() {
        return docLibraryID;
    }

    public void setCatalogIDList(List<String> catalogIDs) {
        this.catalogIDs = catalogIDs;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDocLibraryID(String docLibraryID) {
        this.docLibraryID = docLibraryID;
    }
}
