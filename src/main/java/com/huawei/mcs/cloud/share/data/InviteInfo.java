/*
 * Packs an invite for a share: one sharer, a list of sharees and a list of resources. After the
 * sizes are checked, each ShareeInfo and DirFileID packs itself inside list elements that carry a
 * length attribute.
 */
package com.huawei.mcs.cloud.share.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class InviteInfo extends McsInput{
    
    public String sharer;
    
    /**
     * Must hold 1 to 50 entries; each entry is packed through ShareeInfo.pack().
     */
    public ShareeInfo[] shareeInfoList;
    
    /**
     * Must not be empty; there is no upper limit on its size.
     */
    public DirFileID[] sharingRscList;
    
    private static final int MAX_LENGTH_SHARER = 128;
    
    private static final int MAX_NUM_SHAREE_INFO_LIST = 50;

    private void checkInput() throws McsException {
        // The sharer must be 1 to 128 characters long.
        if (StringUtil.isNullOrEmpty(sharer) || sharer.length() > MAX_LENGTH_SHARER) {
            throw new McsException(McsError.IllegalInputParam, "InviteInfo pack() sharer is null or error.", 0);
        }
        
        // 51 sharees, or none, throws IllegalInputParam before anything is packed.
        if (CommonUtil.isObjArrayNullOrEmpty(shareeInfoList) || shareeInfoList.length > MAX_NUM_SHAREE_INFO_LIST) {
            throw new McsException(McsError.IllegalInputParam, "InviteInfo pack() shareeInfoList is null or over max length.", 0);
        }
        
        if (CommonUtil.isObjArrayNullOrEmpty(sharingRscList)) {
            throw new McsException(McsError.IllegalInputParam, "InviteInfo pack() sharingRscList is null.", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<inviteInfo>");
        sb.append("<sharer>");
        sb.append(sharer);
        sb.append("</sharer>");
        
        // The length attribute equals the array size; with 3 sharees it reads length="3".
        sb.append("<shareeInfoList length=\"");
        sb.append(shareeInfoList.length);
        sb.append("\">");
        for (ShareeInfo shareeInfo : shareeInfoList) {
            // A child's own check can throw here, which stops the whole pack partway and discards
            // the buffer.
            sb.append(shareeInfo.pack());
        }
        sb.append("</shareeInfoList>");
        
        sb.append("<sharingRscList length=\"");
        sb.append(sharingRscList.length);
        sb.append("\">");
        // Each resource is written with its own dirFileIDTag wrapper.
        for (DirFileID dirFileID : sharingRscList) {
            sb.append(dirFileID.pack());
        }
        sb.append("</sharingRscList>");
        sb.append("</inviteInfo>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "InviteInfo [sharer=" + sharer + ", shareeInfoList=" + Arrays.toString(shareeInfoList)
                + ", sharingRscList=" + Arrays.toString(sharingRscList) + "]";
    }
}
