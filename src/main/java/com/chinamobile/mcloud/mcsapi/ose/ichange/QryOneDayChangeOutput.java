package com.chinamobile.mcloud.mcsapi.ose.ichange;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

/**
 * 一天内变更的项目信息查询应答
 */
public class QryOneDayChangeOutput extends BaseOseOutput {
    /**
     * 应答信息
     */
    @Element(name = "qryOneDayChangeRsp", required = false)
    public QryOneDayChangeRsp qryOneDayChangeRsp;
}
