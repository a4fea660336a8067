/*
 * Maps the UploadTerminalInfoRsp XML element with Simple XML; strict = false skips unknown
 * children, and an absent imei leaves the field null.
 */
package com.obletec.migureadsdk.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 上报终端信息响应
 *
 */
@Root(name = "UploadTerminalInfoRsp", strict = false)
public class UploadTerminalInfoRsp {

    /**
     * imei
     */
    @Element(required = false)
    String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
