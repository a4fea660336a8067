/*
 * Builds the XML body of a product query by sale type from public fields that the caller sets.
 * pack first runs checkInput, so a saleType still at its default of -1 ends with an McsException
 * before any text is built. Otherwise elements are appended in a fixed order: who, appID,
 * saleType, contractId, isReturnCnt, pageInfo, extensionInfo. Optional strings and objects are
 * left out when not set.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryProductsByTypeInput extends McsInput {
    public int who;
    /**
     * -1 means "not set". checkInput rejects it, so the caller must assign a sale type before
     * calling pack.
     */
    public int saleType = -1;
    public String appID;
    public String contractId;
    public int isReturnCnt;
    public PageInfo pageInfo;
    public NamedParameterList extensionInfo;

    private void checkInput() throws McsException {
        // Only -1 is rejected. Zero and other negative values pass the check and are written as
        // they are.
        if (this.saleType == -1 ) {
            throw new McsException(McsError.IllegalInputParam, "saleType is -1", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append("<queryProductsByTypeReq>")
                .append("<who>").append(this.who).append("</who>");

        // appID is left out when it is null or empty. who, saleType and isReturnCnt are ints, so
        // pack always writes them.
        if (!StringUtil.isNullOrEmpty(this.appID)) {
            sBuilder.append("<appID>").append(this.appID).append("</appID>");
        }
        sBuilder.append("<saleType>").append(this.saleType).append("</saleType>");

        if (!StringUtil.isNullOrEmpty(this.contractId)) {
            sBuilder.append("<contractId>").append(this.contractId).append("</contractId>");
        }

        sBuilder.append("<isReturnCnt>").append(this.isReturnCnt).append("</isReturnCnt>");

        // Without pageInfo no paging element is sent at all, and both pageNo and pageSize are
        // written whenever it is set.
        if (this.pageInfo != null) {
            sBuilder.append("<pageInfo>")
                    .append("<pageNo>").append(this.pageInfo.pageNo).append("</pageNo>")
                    .append("<pageSize>").append(this.pageInfo.pageSize).append("</pageSize>")
                    .append("</pageInfo>");
        }

        // A non-null extensionInfo whose list is null or empty still gives an empty extensionInfo
        // element.
        if (this.extensionInfo != null) {
            sBuilder.append("<extensionInfo>");

            if (this.extensionInfo.namedParameters != null
                    && !this.extensionInfo.namedParameters.isEmpty()) {
                for (NamedParameter nameParameter : this.extensionInfo.namedParameters) {
                    // Each parameter becomes its own namedParameters element holding one key and
                    // one value, so two parameters give two sibling elements.
                    sBuilder.append("<namedParameters>")
                            .append("<key>").append(nameParameter.key).append("</key>")
                            .append("<value>").append(nameParameter.value).append("</value>")
                            .append("</namedParameters>");

                }
            }

            sBuilder.append("</extensionInfo>");
        }

        sBuilder.append("</queryProductsByTypeReq>");
        return sBuilder.toString();
    }
}
