/*
 * Response to the migration result query, adding an account type code and extension fields to the
 * inherited result fields.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryMigrationResultOutput extends AasBaseOutput {

    /**
     * 30000：用户手机账号，与请求参数account一致
     * 30001：用户邮箱账号
     * 30002：用户SSO账号
     * 20000：商业Dm用户IMEI账号，通过imei_account来表示
     */
    @Element(name = "destDeviceIdAccStatus", required = false)
    public int destDeviceIdAccStatus;

    /**
     * 扩展字段列表 Code定义：当迁移有效状态failTimes=2时，返回的关于节点被锁定时间段的key icpn_disabletime=YYYY-MM-DD HH:MM
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
