package com.chinamobile.icloud.im.exception;

/**
 * Thrown when the contacts cannot be read or written (permission missing or denied).
 */
public class NoRWDException extends Exception {
    public NoRWDException(String message) {
        super(message);
    }
}
