package org.meltaza.caldav4j.exceptions;

/**
 * The resource changed on the server since its etag was read (412 Precondition Failed).
 */
public class ResourceOutOfDateException extends CalDAV4JException {
    public ResourceOutOfDateException(String message) {
        super(message, 412);
    }
}
