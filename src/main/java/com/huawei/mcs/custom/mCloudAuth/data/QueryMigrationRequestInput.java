/*
 * Builds the XML request that queries migration information for an account. pack() always writes
 * account and destDeviceIdAccStatus, and adds migrationId only when it has text.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class QueryMigrationRequestInput extends McsInput
{
    // 登陆账号,可以是用户手机号/邮箱地址/统一账号。
    public String           account;
    
    // migrationId-判定是查询主账号时，传递空
    public String           migrationId;

    // 1，查询主账号下被迁移的子账号信息  2，查询子账的信息
    public int              destDeviceIdAccStatus;
    
    // 扩展信息
    public List<ExtParam>   extInfo;

    @Override
    public String pack() throws McsException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");

        sb.append("<account>");
        sb.append(account);
        sb.append("</account>");
        
        // A null or empty migrationId drops the whole element. For example, account "x" with
        // status 1 packs to a root holding only account and destDeviceIdAccStatus.
        if (!TextUtils.isEmpty(migrationId))
        {
            sb.append("<migrationId>");
            sb.append(migrationId);
            sb.append("</migrationId>");
        }
        
        sb.append("<destDeviceIdAccStatus>");
        // Always written. An unset status is packed as 0, which is neither of the two values
        // described above.
        sb.append(destDeviceIdAccStatus);
        sb.append("</destDeviceIdAccStatus>");

        sb.append("</root>");
        return sb.toString();
    }

}
