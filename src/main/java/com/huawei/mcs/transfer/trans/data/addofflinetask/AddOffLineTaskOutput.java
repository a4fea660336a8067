/*
 * Reads a response root element and maps only its optional resultCode attribute. Other content is
 * ignored under strict = false, and a missing attribute leaves resultCode at 0.
 */
package com.huawei.mcs.transfer.trans.data.addofflinetask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 新建离线下载输出
 */
@Root(strict = false)
public class AddOffLineTaskOutput {
    /**
     * 操作结果码
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("AddOffLineTaskOutput [resultCode=");
        output.append(resultCode);
        output.append("]");
        return output.toString();
    }

}
