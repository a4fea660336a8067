/*
 * Builds a safeBoxUpdateCatalogInfo request from public fields the caller sets. pack validates the
 * lengths of MSISDN, catalogID and catalogName, then writes five request elements in a fixed
 * order: MSISDN, catalogID, catalogName, catalogType and manualRename.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxUpdateCatalogInfoReq extends McsInput {

    public String MSISDN;

    public String catalogID;

    public String catalogName;

    /**
     * Defaults to -2 and is always written, so a caller who leaves it unset sends -2.
     */
    public int    catalogType  = -2;

    /**
     * Also always written; it is sent as 0 when the caller leaves it unchanged.
     */
    public int    manualRename = 0;

    private String extProp1;

    private String extProp2;

    private String extProp3;

    private String extProp4;

    private String extProp5;

    private void checkInput() throws McsException {
        // Limits are MSISDN 1 to 128, catalogID 1 to 32 and catalogName 1 to 256 characters; the
        // first field that fails throws IllegalInputParam.
        if (StringUtil.isNullOrEmpty(MSISDN) || MSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "MSISDN is error", 0);
        }

        if (StringUtil.isNullOrEmpty(catalogID) || catalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "catalogID is error", 0);
        }
        
        if (StringUtil.isNullOrEmpty(catalogName) || catalogName.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "catalogName is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<safeBoxUpdateCatalogInfo>");

        sb.append("<safeBoxUpdateCatalogInfoReq>");
        sb.append("<MSISDN>");
        sb.append(MSISDN);
        sb.append("</MSISDN>");

        sb.append("<catalogID>");
        sb.append(catalogID);
        sb.append("</catalogID>");

        sb.append("<catalogName>");
        // catalogName, the only free-text field, is passed through CommonUtil.addCDATA before it
        // is appended.
        sb.append(CommonUtil.addCDATA(catalogName));
        sb.append("</catalogName>");

        sb.append("<catalogType>");
        sb.append(catalogType);
        sb.append("</catalogType>");

        sb.append("<manualRename>");
        sb.append(manualRename);
        sb.append("</manualRename>");
       
        sb.append("</safeBoxUpdateCatalogInfoReq>");

        sb.append("</safeBoxUpdateCatalogInfo>");

        return sb.toString();
    }

}
