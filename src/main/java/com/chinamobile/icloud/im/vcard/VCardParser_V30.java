package com.chinamobile.icloud.im.vcard;

public class VCardParser_V30 extends VCardParser {
    @Override
    protected String getVersion() {
        return "3.0";
    }
}
