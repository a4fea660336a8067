/*
 * Describes one changed application and packs it as a bare updateApp fragment with no XML
 * declaration, so UpdateAppBackupListReq can embed it inside its updateApps element. Only id is
 * required. Numeric fields are always written, and empty optional strings become self-closing
 * tags, so every fragment carries the same eight elements in the same order.
 */
package com.huawei.mcs.cloud.setting.data.updateAppBackupList;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * UpdateApp
 */
public class UpdateApp extends McsInput {
    /**
     * Primitive fields default to 0 when never set and are still packed; for example, an unset
     * state packs as <state>0</state>.
     */
    public int type;
    public String id;
    public String name;
    public String ver;
    public String versionName;
    public String contentID;
    public long size;
    public int state;
    
    private void checkInput() throws McsException {
        // id is the only field checked; null or empty throws IllegalInputParam, and that exception
        // passes out of the enclosing list's pack() and aborts the whole body.
        if (StringUtil.isNullOrEmpty(id)) {
            throw new McsException(McsError.IllegalInputParam,
                    "id is null or empty", 0);
        }
        // 不对其它参数做合法性校验
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer data = new StringBuffer();
        
        data.append("<updateApp>");
        
        data.append("<type>");
        data.append(type);
        data.append("</type>");
        
        data.append("<id>");
        data.append(id);
        data.append("</id>");
        
        // A null or empty name yields <name/> instead of being left out. ver, versionName and
        // contentID below follow the same rule.
        if (StringUtil.isNullOrEmpty(name)) {
            data.append("<name/>");
        } else {
            data.append("<name>");
            data.append(name);
            data.append("</name>");
        }
        
        if (StringUtil.isNullOrEmpty(ver)) {
            data.append("<ver/>");
        } else {
            data.append("<ver>");
            data.append(ver);
            data.append("</ver>");
        }
        
        if (StringUtil.isNullOrEmpty(versionName)) {
            data.append("<versionName/>");
        } else {
            data.append("<versionName>");
            data.append(versionName);
            data.append("</versionName>");
        }
        
        if (StringUtil.isNullOrEmpty(contentID)) {
            data.append("<contentID/>");
        } else {
            data.append("<contentID>");
            data.append(contentID);
            data.append("</contentID>");
        }
        
        data.append("<size>");
        data.append(size);
        data.append("</size>");
        
        data.append("<state>");
        data.append(state);
        data.append("</state>");
        
        data.append("</updateApp>");
        return data.toString();
    }
}
