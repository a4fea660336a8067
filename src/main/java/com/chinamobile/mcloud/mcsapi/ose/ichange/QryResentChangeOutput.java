package com.chinamobile.mcloud.mcsapi.ose.ichange;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

/**
 * 最近一段时间内的项目变更情况查询应答
 */
public class QryResentChangeOutput extends BaseOseOutput {
    /**
     * 应答信息 
     */
    @Element(name = "qryResentChangeRsp", required = false)
    public QryResentChangeRsp qryResentChangeRsp;
}
