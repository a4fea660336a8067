package org.meltaza.caldav4j.exceptions;

/**
 * The server answered a request with a status the caller does not accept.
 */
public class BadStatusException extends CalDAV4JException {
    public BadStatusException(int status, String method, String uri) {
        super("Bad status " + status + " for " + method + " " + uri, status);
    }
}
