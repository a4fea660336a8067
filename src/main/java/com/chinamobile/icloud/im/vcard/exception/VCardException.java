package com.chinamobile.icloud.im.vcard.exception;

public class VCardException extends Exception {
    public VCardException(String message) {
        super(message);
    }
}
