/*
 * Builds the XML body of a delete request for catalogs and messages under one msisdn. pack first
 * runs checkInput, which throws an McsException with IllegalInputParam for a missing or over-long
 * msisdn, for either ID array longer than DELETE_MAX_COUNT, or when both arrays are null. It then
 * writes the owner, the catalog list and the message list in that fixed order. Each list carries a
 * length attribute. The caller fills the public fields before calling pack.
 */
package com.huawei.mcs.cloud.msg.data.delcatalogmsg;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class DelCatalogMsgInput extends McsInput {
    /**
     * The limit is checked separately for each array, so one request can carry up to 200 catalog
     * IDs plus up to 200 message IDs; 201 in either array is rejected.
     */
    public static final int DELETE_MAX_COUNT = 200;

    public String msisdn;

    public String[] catalogIDs;

    public String[] msgIDs;


    private void checkInput() throws McsException {
        // An msisdn of 128 characters passes, and 129 fails.
        if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (this.catalogIDs != null && this.catalogIDs.length > DELETE_MAX_COUNT) {
            throw new McsException(McsError.IllegalInputParam, "CatalogIDs is error", 0);
        }

        if (this.msgIDs != null && this.msgIDs.length > DELETE_MAX_COUNT) {
            throw new McsException(McsError.IllegalInputParam, "msgIDs is error", 0);
        }

        // Only the both-null case is rejected, so two empty arrays still pass and pack with
        // length="0" on both lists.
        if (this.msgIDs == null && this.catalogIDs == null) {
            throw new McsException(McsError.IllegalInputParam, "msgIDs and CatalogIDs are null", 0);
        }

    }

    @Override
    public String pack() throws McsException {

        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<delCatalogMsg>");

        sb.append("<ownerMSISDN>").append(this.msisdn).append("</ownerMSISDN>");


        // A null array is written as an empty list rather than left out; for example, null
        // catalogIDs and three msgIDs give <catalogIDs length="0"></catalogIDs> and then three
        // <ID> entries inside <msgIDs length="3">.
        int len = this.catalogIDs == null ? 0 : this.catalogIDs.length;
        sb.append("<catalogIDs length=").append("\"" + len + "\"").append(">");
        for (int i = 0; i < len; i++) {
            sb.append("<ID>");
            sb.append(this.catalogIDs[i]);
            sb.append("</ID>");
        }
        sb.append("</catalogIDs>");

        len = this.msgIDs == null ? 0 : this.msgIDs.length;
        sb.append("<msgIDs length=").append("\"" + len + "\"").append(">");
        for (int i = 0; i < len; i++) {
            sb.append("<ID>");
            sb.append(this.msgIDs[i]);
            sb.append("</ID>");
        }
        sb.append("</msgIDs>");

        sb.append("</delCatalogMsg>");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "DelCatalogMsgInput [msisdn=" + msisdn + ", catalogIDs=" + Arrays.toString(catalogIDs) + ", msgIDs="
                + Arrays.toString(msgIDs) + "]";
    }

}
