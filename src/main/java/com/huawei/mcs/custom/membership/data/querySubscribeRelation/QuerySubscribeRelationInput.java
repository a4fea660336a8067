/*
 * Builds the XML body of a subscribe-relation query from public fields that the caller sets.
 * pack() validates first, so no text is produced when a required field is missing.
 */
package com.huawei.mcs.custom.membership.data.querySubscribeRelation;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QuerySubscribeRelationInput extends McsInput {
    /**
     * Not validated, so if it is left unset it is sent as <who>0</who>.
     */
    public int who;
    public String userId;
    public String productOfferingID;
    public String productType;

    /**
     * Field values are concatenated into the markup as given, with no escaping. productType is the
     * only optional element and is skipped only when null, so an empty string yields
     * <productType></productType>.
     */
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<querySubscribeRelationReq>");
        sb.append("<who>");
        sb.append(who);
        sb.append("</who>");
        sb.append("<userId>");
        sb.append(userId);
        sb.append("</userId>");
        sb.append("<productOfferingID>");
        sb.append(productOfferingID);
        sb.append("</productOfferingID>");
        if (productType != null) {
            sb.append("<productType>");
            sb.append(productType);
            sb.append("</productType>");
        }
        sb.append("</querySubscribeRelationReq>");
        return sb.toString();
    }

    /**
     * Both failures carry IllegalInputParam and code 0, and only the message names the field.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.userId)) {
            throw new McsException(McsError.IllegalInputParam,
                    "userId is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(this.productOfferingID)) {
            throw new McsException(McsError.IllegalInputParam,
                    "productOfferingID is null or empty", 0);
        }
    }
}
