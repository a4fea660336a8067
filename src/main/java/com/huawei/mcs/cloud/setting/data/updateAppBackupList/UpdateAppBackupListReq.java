/*
 * Packs a backup-list update: account and os come first, then an updateApps element whose length
 * attribute is the array size. Each of its children is one UpdateApp's own pack() output, in array
 * order. Validation runs before any text is built, so a failure leaves no partial body.
 */
package com.huawei.mcs.cloud.setting.data.updateAppBackupList;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * UpdateAppBackupListReq
 * 
 */
public class UpdateAppBackupListReq extends McsInput {
    /**
     * 手机号
     */
    public String account;
    /**
     * 操作系统类型
     */
    public int os;
    /**
     * 发生变更的应用信息
     */
    public UpdateApp[] updateApps;
    
    /***
     * 判断入参是否为空，抛出异常
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // account and updateApps are the only fields checked. os is an int and is always packed,
        // as 0 if it was never set.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam,
                    "account is null or empty", 0);
        }
        if (CommonUtil.isObjArrayNullOrEmpty(updateApps)) {
            throw new McsException(McsError.IllegalInputParam,
                    "eventID is null or empty", 0);
        }
        // 不对其它参数做合法性校验
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<updateAppBackupList>");
        data.append("<updateAppBackupListReq>");
        
        data.append("<account>");
        data.append(account);
        data.append("</account>");
        
        data.append("<os>");
        data.append(os);
        data.append("</os>");
        
        // length comes from the array itself; for three apps the output is <updateApps length="3">
        // followed by three updateApp fragments.
        data.append("<updateApps length=\"").append(updateApps.length)
                .append("\">");
        
        for (UpdateApp updateApp : updateApps) {
            // Each element validates itself here, so one app with an empty id throws and no body
            // is returned for the whole list.
            data.append(updateApp.pack());
        }
        
        data.append("</updateApps>");
        data.append("</updateAppBackupListReq>");
        data.append("</updateAppBackupList>");
        
        return data.toString();
    }
}
