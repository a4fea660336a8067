/*
 * Plain data holder for a transfer task record with public fields and no behaviour: identifiers,
 * content name and type, integer operation type and mode codes, batch ID, auto flag, nine spare
 * string columns, space and extInfo.
 */
package com.huawei.mcs.transfer.trans.base.db.model;

public class HiCloudSdkTransListCustModel {
    public String transID; // 传输任务ID

    public String contentID; // 内容ID

    public String contentName; // 内容名称

    public String contentType; // 内容类型

    public int type; // 传输操作类型

    public int mode; // 文件内容类型

    public String batchID; // 批量备份任务ID

    public int autoFlag; // 手动/自动 标记位

    public String reserver1;

    public String reserver2;

    public String reserver3;

    public String reserver4;

    public String reserver5;

    public String reserver6;

    public String reserver7;

    public String reserver8;

    public String reserver9;

    public String space; // 业务空间标记

    public String extInfo; // 扩展表主键
}
