/*
 * Builds the addClusterVIP request XML by hand from the first entry of vipInfoList. pack is the
 * entry point and runs no validation before the string is assembled.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class AddClusterVIPReq extends McsInput
{
    /**
     * Must be non-null and hold at least one entry, or get(0) throws when pack runs.
     */
    public List<UserClusterVIPInfo> vipInfoList;

    /**
     * Writes one userClusterVIPInfo element from index 0 and fixes the length attribute at 1, so
     * later entries in the list are not sent. Values are appended as their string forms, so a null
     * field becomes the text null.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<addClusterVIP>").
        append("<addClusterVIPReq>").
        append("<vipInfoList length=\"1\" >").
        append("<userClusterVIPInfo>").
        append("<account>").append(vipInfoList.get(0).account).append("</account>").
        append("<faceDatection>").append(vipInfoList.get(0).faceDatection).append("</faceDatection>").
        append("<thingsClassification>").append(vipInfoList.get(0).thingsClassification).append("</thingsClassification>").
        append("<repetitiveRemoval>").append(vipInfoList.get(0).repetitiveRemoval).append("</repetitiveRemoval>").
        append("</userClusterVIPInfo>").
        append("</vipInfoList>").
        append("</addClusterVIPReq>").
        append("</addClusterVIP>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        return getPack();
    }
}
