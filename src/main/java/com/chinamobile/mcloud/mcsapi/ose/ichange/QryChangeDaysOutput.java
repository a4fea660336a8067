package com.chinamobile.mcloud.mcsapi.ose.ichange;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

/**
 * 分段时间内发生变更天数查询应答
 */
public class QryChangeDaysOutput extends BaseOseOutput {
    /**
     * 应答信息
     */
    @Element(name = "qryChangeDaysRsp", required = false)
    public QryChangeDaysRsp qryChangeDaysRsp;
}
