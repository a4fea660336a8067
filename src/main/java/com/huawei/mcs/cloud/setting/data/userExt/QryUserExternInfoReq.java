/*
 * Builds the extended-info query body from a single account, nested in qryUserExternInfoV5 and
 * qryUserExternInfoReq with no XML declaration, and logs the packed text at debug level before
 * returning it.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * QryUserExternInfo 请求对象
 * 
 */
public class QryUserExternInfoReq extends McsInput {
    public String account;
    
    @Override
    public String pack() throws McsException {
        // A null or empty account throws IllegalInputParam before anything is built or logged.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam,
                    "SetUserExternInfoReq pack() account is null or error.", 0);
        }
        
        StringBuffer packedData = new StringBuffer();
        
        packedData.append("<qryUserExternInfoV5>");
        packedData.append("<qryUserExternInfoReq>");
        packedData.append("<account>");
        packedData.append(account);
        packedData.append("</account>");
        
        packedData.append("</qryUserExternInfoReq>");
        packedData.append("</qryUserExternInfoV5>");
        Logger.d("QryUserExternInfoReq", "input.pack, packedData = "
                + packedData.toString());
        return packedData.toString();
    }
}
