package com.chinamobile.icloud.im.vcard;

public class VCardParser_V21 extends VCardParser {
    @Override
    protected String getVersion() {
        return "2.1";
    }
}
