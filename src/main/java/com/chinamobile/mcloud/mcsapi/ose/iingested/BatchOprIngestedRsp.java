package com.chinamobile.mcloud.mcsapi.ose.iingested;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 批量设置收录结果。不继承 BaseOseOutput：调用方自己按 resultCode 区分成功与 9619 等错误码
 */
@Root(name = "result", strict = false)
public class BatchOprIngestedRsp {

    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Attribute(name = "desc", required = false)
    public String desc;
}
