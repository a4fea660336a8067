/*
 * Validates and serializes a catalog-details request. pack runs checkInput on account and ctlgID.
 * It then wraps ctlgID, account and the paging token in a getCatalogInfosReq element inside a
 * getCatalogInfos root, appending values as-is.
 */
package com.huawei.mcs.transfer.file.data.getcataloginfos;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.file.data.PageToken;
import com.huawei.tep.utils.StringUtil;

public class GetCatalogInfosReq extends McsInput {
    public static final int MSISDN_MAX_LENGTH = 128;
    public static final int CATALOGID_MAX_LENGTH = 32;
    public String ctlgID;
    public String account;
    public PageToken pageToken;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)
                || account.length() > MSISDN_MAX_LENGTH) {
            throw  new McsException(McsError.IllegalInputParam,"account is error", 0);
        }

        // ctlgID is required here and must have 1 to CATALOGID_MAX_LENGTH characters, while
        // account allows up to MSISDN_MAX_LENGTH.
        if (StringUtil.isNullOrEmpty(ctlgID)
                || ctlgID.length() > CATALOGID_MAX_LENGTH) {
            throw new McsException(McsError.IllegalInputParam, "ContentID is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getCatalogInfos>");
        sb.append("<getCatalogInfosReq>");
        sb.append("<ctlgID>").append(ctlgID).append("</ctlgID>");
        sb.append("<account>").append(account).append("</account>");
        // A null pageToken still yields an empty pageToken element; otherwise, whatever
        // PageToken.pack returns is inserted unchanged.
        if (pageToken == null){
            sb.append("<pageToken></pageToken>");
        }else {
            sb.append(pageToken.pack());
        }
        sb.append("</getCatalogInfosReq>");
        sb.append("</getCatalogInfos>");
        return sb.toString();
    }
}
