/*
 * Builds the deleteClusterVIP request XML by hand. It sends one account from vipInfoList as the
 * single item of msisdnList.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class DeleteClusterVIPReq extends McsInput
{
    public List<UserClusterVIPInfo> vipInfoList;

    /**
     * Reads only index 0 and fixes the length attribute at 1, so the list must be non-null and
     * non-empty, and later entries are ignored.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<deleteClusterVIP>").
        append("<deleteClusterVIPReq>").
        append("<msisdnList length=\"1\" >").
        append("<item>").append(vipInfoList.get(0).account).append("</item>").
        append("</msisdnList>").
        append("</deleteClusterVIPReq>").
        append("</deleteClusterVIP>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        return getPack();
    }
}
