package org.meltaza.caldav4j;

/**
 * HTTP statuses of WebDAV/CalDAV that the plain HTTP constants lack.
 */
public final class CalDAVStatus {
    public static final int SC_MULTISTATUS = 207;

    private CalDAVStatus() {
    }
}
