package org.meltaza.caldav4j.exceptions;

/**
 * A failed CalDAV request. The code is the HTTP status that caused it, or 0 when none is known.
 */
public class CalDAV4JException extends Exception {
    private int exceptionCode = 0;

    public CalDAV4JException(String message) {
        super(message);
    }

    public CalDAV4JException(String message, Throwable cause) {
        super(message, cause);
    }

    public CalDAV4JException(String message, int exceptionCode) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
