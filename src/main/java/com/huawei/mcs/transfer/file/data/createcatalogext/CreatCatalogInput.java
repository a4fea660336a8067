/*
 * Validates a request to create one catalog and serialises it into a createCatalogExt XML body.
 * pack calls checkInput first, so parentCatalogID, newCatalogName and ownerMSISDN must pass their
 * checks before any XML is built. The remaining fields are written without checks.
 */
package com.huawei.mcs.transfer.file.data.createcatalogext;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class CreatCatalogInput extends McsInput {
    public String parentCatalogID;
    public String newCatalogName;
    public String ownerMSISDN;
    public int    catalogType;
    public String path;					  //资源路径

    public int manualRename;

    /**
     * The first failing field throws McsException with IllegalInputParam. The parent ID is capped
     * at 32 characters, the name at 256 and the MSISDN at 128. The name is also rejected when
     * CommonUtil.containSpecialStrs reports a match.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(parentCatalogID) || parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentcatalogID is error", 0);
        }

        if (StringUtil.isNullOrEmpty(newCatalogName) || newCatalogName.length() > 256
                || CommonUtil.containSpecialStrs(newCatalogName)) {
            throw new McsException(McsError.IllegalInputParam, "newcatalogName is error", 0);
        }

        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {

        checkInput();
        StringBuffer inputXml = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<createCatalogExt>").append("<createCatalogExtReq>");
        inputXml.append("<parentCatalogID>").append(parentCatalogID).append("</parentCatalogID>");
        // Only the catalog name goes through CommonUtil.addCDATA; the other values are appended as
        // they are.
        inputXml.append("<newCatalogName>").append(CommonUtil.addCDATA(newCatalogName)).append("</newCatalogName>");
        inputXml.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");
        // catalogType and manualRename are ints, so unset values are written as 0.
        inputXml.append("<catalogType>").append(catalogType).append("</catalogType>");
        // A null or empty path becomes an empty path element rather than the text null.
        inputXml.append("<path>").append(StringUtil.isNullOrEmpty(path) ? "" : path).append("</path>");
        inputXml.append("<manualRename>").append(manualRename).append("</manualRename>");
        inputXml.append("</createCatalogExtReq>").append("</createCatalogExt>");
        return inputXml.toString();
    }

    @Override
    public String toString() {
        return "CreatCatalogInput{" +
                "parentCatalogID='" + parentCatalogID + '\'' +
                ", newCatalogName='" + newCatalogName + '\'' +
                ", ownerMSISDN='" + ownerMSISDN + '\'' +
                ", catalogType=" + catalogType +
                ", path='" + path + '\'' +
                ", manualRename='" + manualRename + '\'' +
                '}';
    }
}
