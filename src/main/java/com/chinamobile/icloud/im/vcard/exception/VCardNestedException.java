package com.chinamobile.icloud.im.vcard.exception;

public class VCardNestedException extends VCardException {
    public VCardNestedException(String message) {
        super(message);
    }
}
