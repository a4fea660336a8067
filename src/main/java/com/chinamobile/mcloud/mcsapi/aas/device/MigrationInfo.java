package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 迁移信息
 */
@Root(name = "MigrationInfo", strict = false)
public class MigrationInfo {
    /**
     * 迁移申请记录ID
     */
    @Element(name = "migrationID", required = false)
    public String migrationID;
    /**
     * 申请迁移的源主设备号码
     */
    @Element(name = "requestDeviceID", required = false)
    public String requestDeviceID;
    /**
     * 迁移申请目的设备的号码或认证账号
     */
    @Element(name = "destDeviceId", required = false)
    public String destDeviceId;
    /**
     * 30000：用户手机账号，与请求参数account一致
     * 30001：用户邮箱账号
     * 30002：用户SSO账号
     * 20000：商业Dm用户IMEI账号，通过imei_account来表示
     */
    @Element(name = "destDeviceIdAccStatus", required = false)
    public int destDeviceIdAccStatus;
    /**
     * 迁移申请记录的有效期截止时间
     */
    @Element(name = "expireTime", required = false)
    public int expireTime;
    /**
     * 扩展字段列表
     * Code定义：
     * key为sendSms的扩展字段，值为0或者1。
     * 值为1：需要申请方要输入短信验证码可以完成设备迁移申请；值为0：不需要申请方输入验证码即可完成设备迁移申请。
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;
}
