/*
 * Builds the XML body of the cluster title or cover request from its public fields. Only
 * classIDTitle is escaped, and pack returns getPack's string without checks.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SetAIClusterTitleOrCoverReq extends McsInput {

    //设置类簇封面或重命名的入参
    public String account;
    public Integer oprType;
    public String classID;
    public String classIDTitle;//在运营相册中展示的类簇名
    public String contentID;//类簇封面

    /**
     * Elements are emitted in a fixed order inside setAIClusterTitleOrCoverReq, which sits inside
     * setAIClusterTitleOrCover: account, oprType, classID, classIDTitle and contentID.
     */
    private String getPack() {
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<setAIClusterTitleOrCover>");
        data.append("<setAIClusterTitleOrCoverReq>");
        data.append("<account>").append(this.account).append("</account>");
        // oprType, classID and contentID are appended as given, and a null in any field comes out
        // as the text null inside its element.
        data.append("<oprType>").append(this.oprType).append("</oprType>");
        data.append("<classID>").append(this.classID).append("</classID>");
        data.append("<classIDTitle>").append(escapeXml(this.classIDTitle)).append("</classIDTitle>");//类簇标题由用户填写，需转义
        data.append("<contentID>").append(this.contentID).append("</contentID>");
        data.append("</setAIClusterTitleOrCoverReq>");
        data.append("</setAIClusterTitleOrCover>");

        return data.toString();
    }

    //转义XML特殊字符
    private static String escapeXml(String text) {
        // A null title is returned as null, so the classIDTitle element then holds the text null.
        if (text == null) {
            return null;
        }
        // & goes first so entities from later replacements are not escaped twice: "a<b" becomes
        // "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public String pack() throws McsException {
        String data = this.getPack();
        return data;
    }
}
