/*
 * Builds the XML body of the cluster top request from account, oprType and the cluster ID list.
 * pack returns getPack's string with no checks.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 类簇置顶操作的请求.
 */

public class OprAIClusterTopReq extends McsInput {

    public String account;
    public Integer oprType;
    public String[] classIDList;

    private String getPack() {
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<oprAIClusterTop>");
        data.append("<oprAIClusterTopReq>");
        data.append("<account>").append(this.account).append("</account>");
        data.append("<oprType>").append(this.oprType).append("</oprType>");
        // classIDList must be set before pack, because its length is read. Each ID becomes an item
        // child, so two IDs give length="2" and two items.
        data.append("<classIDList length=\"").append(this.classIDList.length).append("\">");
        for (String classID : classIDList) {
            data.append("<item>").append(classID).append("</item>");
        }
        data.append("</classIDList>");
        data.append("</oprAIClusterTopReq>");
        data.append("</oprAIClusterTop>");

        return data.toString();
    }

    @Override
    public String pack() throws McsException
    {
        String data = this.getPack();
        return data;
    }
}
