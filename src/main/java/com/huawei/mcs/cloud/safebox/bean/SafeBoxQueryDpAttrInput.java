/*
 * Builds the archive-attribute query for a safe-box file by reusing inherited ownerMSISDN,
 * contentID and their validation, then writing them, owner first, inside safeBoxQueryDpAttr and
 * safeBoxQueryDpAttrReq.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.querydecompressionattr.QueryDecompressAttrInput;

public class SafeBoxQueryDpAttrInput extends QueryDecompressAttrInput {

    @Override
    public String pack() throws McsException {
        // The inherited checkInput can throw McsException before any XML is built.
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<safeBoxQueryDpAttr>");
        sb.append("<safeBoxQueryDpAttrReq>");
        sb.append("<ownerMSISDN>");
        sb.append(ownerMSISDN);
        sb.append("</ownerMSISDN>");
        
        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");
        
        sb.append("</safeBoxQueryDpAttrReq>");
        sb.append("</safeBoxQueryDpAttr>");
        return sb.toString();
    }

}
