package org.meltaza.caldav4j;

/**
 * Namespaces and the WebDAV property names that the requests ask for.
 */
public final class CalDAVConstants {
    public static final String NS_DAV = "DAV:";
    public static final String NS_CALDAV = "urn:ietf:params:xml:ns:caldav";

    public static final String PROP_GETETAG = "getetag";
    public static final String PROP_GETCONTENTTYPE = "getcontenttype";

    private CalDAVConstants() {
    }
}
