/*
 * Builds the XML body of a member-rights query from an optional list of right names and optional
 * paging. Each part is written only when present. With both unset, pack returns just the two empty
 * wrapper elements. No XML declaration is written, unlike the other request builders here.
 */
package com.huawei.mcs.cloud.setting.data.memberRights;

import com.huawei.mcs.custom.membership.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class QryMemberRightsReq extends McsInput {
    public List<String> memberRightsList;
    public PageInfo pageInfo;

    public String pack() throws McsException {
        StringBuffer packedData = new StringBuffer();
        packedData.append("<qryMemberRights>");
        packedData.append("<qryMemberRightsReq>");

        // A null or empty list writes no memberRightsList element at all. Otherwise the length
        // attribute carries the count; for example, ["a","b"] gives length="2" with two string
        // children in list order.
        if(null != memberRightsList && memberRightsList.size() > 0){
            packedData.append("<memberRightsList length=\"");
            packedData.append(memberRightsList.size());
            packedData.append("\">");
            for (String ms : memberRightsList) {
                packedData.append("<string>");
                packedData.append(ms);
                packedData.append("</string>");
            }
            packedData.append("</memberRightsList>");
        }

        if (pageInfo != null) {
            packedData.append("<pageInfo>");
            packedData.append("<startRange>");
            // The page number is sent inside the startRange element.
            packedData.append(pageInfo.pageNo);
            packedData.append("</startRange>");
            packedData.append("<pageSize>");
            packedData.append(pageInfo.pageSize);
            packedData.append("</pageSize>");
            packedData.append("</pageInfo>");
        }

        packedData.append("</qryMemberRightsReq>");
        packedData.append("</qryMemberRights>");
        Logger.d("qryMemberRightsReq", "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }
}
