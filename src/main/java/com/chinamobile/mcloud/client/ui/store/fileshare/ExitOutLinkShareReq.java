/*
 * Holds the parameters for exiting outbound link shares and serializes them into the request XML.
 * pack validates first, so an invalid account or ID list throws IllegalInputParam before any XML
 * is built.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class ExitOutLinkShareReq extends McsInput {
    /**
     * pack does not write tagType or tagID.
     */
    public String tagType;
    public String tagID;
    public String account;
    public String[] linkIDList;

    /**
     * The account must be 1 to 128 characters. The ID list must have at least one entry, and each
     * entry must be at most 128 characters.
     */
    private void checkInput() throws McsException{
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (linkIDList == null || linkIDList.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "linkIDList is error", 0);
        }

        for (String str : linkIDList) {
            if (str.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "linkIDList is error", 0);
            }
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<exitOutLinkShare>");
        {
            sb.append("<exitOutLinkShareReq>");
            {
                sb.append("<account>").append(account).append("</account>");
                // Example: account "a" with IDs {"x","y"} packs to
                // <exitOutLinkShare><exitOutLinkShareReq><account>a</account><linkIDList
                // length="2"><string>x</string><string>y</string></linkIDList></exitOutLinkShareReq></exitOutLinkShare>.
                sb.append("<linkIDList").append(" length=\"").append(linkIDList.length).append("\">");
                if (linkIDList.length > 0) {
                    for (String str : linkIDList) {
                        sb.append("<string>").append(str).append("</string>");
                    }
                }
                sb.append("</linkIDList>");
            }
            sb.append("</exitOutLinkShareReq>");
        }
        sb.append("</exitOutLinkShare>");
        return sb.toString();
    }
}
