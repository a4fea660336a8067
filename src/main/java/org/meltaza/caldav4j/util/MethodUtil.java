package org.meltaza.caldav4j.util;

import org.apache.commons.httpclient.HttpMethod;
import org.meltaza.caldav4j.exceptions.BadStatusException;
import org.meltaza.caldav4j.exceptions.CalDAV4JException;
import org.meltaza.caldav4j.exceptions.ResourceOutOfDateException;

/**
 * Turns an executed method's failure status into an exception.
 */
public final class MethodUtil {
    private MethodUtil() {
    }

    /**
     * Throws for 412 (ResourceOutOfDateException) and any other status from 300 up
     * (BadStatusException); returns for a status below 300.
     */
    public static void StatusToExceptions(HttpMethod method) throws CalDAV4JException {
        int status = method.getStatusCode();
        if (status == 412) {
            throw new ResourceOutOfDateException("Etag was not matched for " + method.getPath());
        }
        if (status >= 300) {
            throw new BadStatusException(status, method.getName(), method.getPath());
        }
    }
}
