/*
 * Builds the XML body that creates a folder under a safe-box parent folder. Callers set the public
 * fields and call pack. pack validates through checkInput, then writes the parent ID, new name,
 * owner number and catalog type, in that order.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxCreateCatalogExtReq extends McsInput {
    public String parentCatalogID;
    public String newCatalogName;
    public String ownerMSISDN;
    public String path;
    public int catalogType;  //目录类型
    public int manualRename;

    /**
     * Limits: the parent ID is non-empty and at most 32 characters. The name is non-empty, at most
     * 256 characters and free of anything CommonUtil.containSpecialStrs flags. The owner number is
     * non-empty and at most 128 characters. Checks run in that order, and the first failure throws
     * IllegalInputParam.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(parentCatalogID) || parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentcatalogID is error", 0);
        }

        if (StringUtil.isNullOrEmpty(newCatalogName) || newCatalogName.length() > 256 || CommonUtil.containSpecialStrs(newCatalogName)) {
            throw new McsException(McsError.IllegalInputParam, "newcatalogName is error", 0);
        }

        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<safeBoxCreateCatalogExt>");
        bufferXml.append("<safeBoxCreateCatalogExtReq>");
        bufferXml.append("<parentCatalogID>");
        bufferXml.append(this.parentCatalogID);
        bufferXml.append("</parentCatalogID>");
        bufferXml.append("<newCatalogName>");
        bufferXml.append(this.newCatalogName);
        bufferXml.append("</newCatalogName>");
        bufferXml.append("<ownerMSISDN>");
        bufferXml.append(this.ownerMSISDN);
        bufferXml.append("</ownerMSISDN>");
        // catalogType is an int, so its element is always written, with 0 when the field was never
        // set.
        bufferXml.append("<catalogType>");
        bufferXml.append(this.catalogType);
        bufferXml.append("</catalogType>");
        bufferXml.append("</safeBoxCreateCatalogExtReq>");
        bufferXml.append("</safeBoxCreateCatalogExt>");
        return bufferXml.toString();
    }
}
