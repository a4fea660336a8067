/*
 * Serializes a batch of user behavior log strings into a recordOprLogEx XML request. pack() first
 * runs checkInput(), then writes an XML declaration and a userBehaviorLog element whose length
 * attribute equals the array size, with one item per entry wrapped by CommonUtil.addCDATA.
 */
package com.huawei.mcs.cloud.setting.data.recordOprLogEx;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

public class UserBehaviorLog extends McsInput {
    private static final String TAG = "UserBehaviorLog";
    public String[] logs;
    
    private void checkInput() throws McsException {
        // A null or empty array rejects the whole batch before any XML is built.
        if (CommonUtil.isStrArrayNullOrEmpty(logs))
            throw new McsException(McsError.IllegalInputParam, "logs is null or empty", 0);
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<recordOprLogEx>");
        // length must agree with the item elements written below, so three logs give length="3"
        // and three items.
        sb.append("<userBehaviorLog length=\"").append(logs.length).append("\">");
        for (String iter : logs) {
            // Entries are written in array order, and each one passes through addCDATA instead of
            // being inserted raw.
            sb.append("<item>").append(CommonUtil.addCDATA(iter)).append("</item>");
        }
        sb.append("</userBehaviorLog>");
        sb.append("</recordOprLogEx>");
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }
}
