/*
 * Builds the XML body of the cluster merge request from its public fields. Only the title goes
 * through escapeXml, and pack does no validation, so it returns exactly what getPack builds.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class OprAIClusterMergeTaskReq extends McsInput {

    public String account;
    public String coverClassID;  //封面类簇ID
    public String coverClassIDTitle;//新类簇命名，用户在相册运营中看到的类簇标题
    public String[] classIDList;//合并的类簇ID列表

    private String getPack() {
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<oprAIClusterMergeTask>");
        data.append("<oprAIClusterMergeTaskReq>");
        data.append("<account>").append(this.account).append("</account>");
        data.append("<coverClassID>").append(this.coverClassID).append("</coverClassID>");
        data.append("<coverClassIDTitle>").append(escapeXml(this.coverClassIDTitle)).append("</coverClassIDTitle>");//类簇标题由用户填写，需转义
        // classIDList must be set before pack, since its length is read here. Three IDs produce
        // length="3" with three item children, and an empty array still emits the element with
        // length="0".
        data.append("<classIDList length=\"").append(this.classIDList.length).append("\">");
        for (String classID : classIDList) {
            data.append("<item>").append(classID).append("</item>");
        }
        data.append("</classIDList>");
        data.append("</oprAIClusterMergeTaskReq>");
        data.append("</oprAIClusterMergeTask>");

        return data.toString();
    }

    //转义XML特殊字符
    private static String escapeXml(String text) {
        // A null title comes back as null, and StringBuffer.append then writes the text null into
        // the element.
        if (text == null) {
            return null;
        }
        // & is replaced first. Done last, the & inside entities made by later steps would be
        // escaped again, turning "<" into "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public String pack() throws McsException {
        String data = this.getPack();
        return data;
    }
}
