package com.chinamobile.icloud.im.vcard.exception;

public class VCardVersionException extends VCardException {
    public VCardVersionException(String message) {
        super(message);
    }
}
