/*
 * Builds the XML request body for fetching share information about one or more resources. pack()
 * first runs checkInput(), which throws McsException with IllegalInputParam when the account is
 * null, empty or longer than 128 characters, or when the resource ID array is null or empty. Only
 * then does it write the fixed envelope, the account and each DirFileID's own packed fragment in
 * array order.
 */
package com.huawei.mcs.cloud.share.data.getshareinfo;

import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class GetShareInfoReq extends McsInput
{
    
    private static final int MAX_LENGTH_ACCOUNT = 128;
    
    public String account;
    
    public DirFileID[] shareRscIDList;
    
    private void checkInput()
        throws McsException
    {
        // Length is counted in Java chars, so an account of exactly 128 characters passes and 129
        // is rejected.
        if (StringUtil.isNullOrEmpty(account) || account.length() > MAX_LENGTH_ACCOUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetShareInfoReq pack() account is null or error.", 0);
        }
        if (CommonUtil.isObjArrayNullOrEmpty(shareRscIDList))
        {
            throw new McsException(McsError.IllegalInputParam, "GetShareInfoReq pack() shareRscIDList is null.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<getShareInfo>");
        packedData.append("<getShareInfoReq>");
        packedData.append("<account>").append(account).append("</account>");
        // The length attribute carries the array size: two IDs produce length="2", followed by the
        // two DirFileID fragments.
        packedData.append("<shareRscIDList length=\"").append(shareRscIDList.length).append("\">");
        for (DirFileID fileID : shareRscIDList)
        {
            packedData.append(fileID.pack());
        }
        packedData.append("</shareRscIDList>");
        packedData.append("</getShareInfoReq>");
        packedData.append("</getShareInfo>");
        return packedData.toString();
    }
    
    @Override
    public String toString()
    {
        return "GetShareInfoReq [account=" + account + ", shareRscIDList=" + Arrays.toString(shareRscIDList) + "]";
    }
    
}
