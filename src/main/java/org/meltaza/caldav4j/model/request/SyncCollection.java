package org.meltaza.caldav4j.model.request;

/**
 * sync-collection (RFC 6578): the changes since the sync token. The sync level carries the name
 * that the server expects there.
 */
public class SyncCollection extends CalDAVReportRequest {
    private String syncToken = "";

    private String syncLevel;

    public SyncCollection(String caldavPrefix, String davPrefix) {
        super(caldavPrefix, davPrefix);
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public void setSyncLevel(String syncLevel) {
        this.syncLevel = syncLevel;
    }

    @Override
    protected String rootElement() {
        return davPrefix + ":sync-collection";
    }

    @Override
    protected void appendBody(StringBuilder xml) {
    }

    @Override
    protected void appendHead(StringBuilder xml) {
        xml.append('<').append(davPrefix).append(":sync-token>").append(escape(syncToken == null ? "" : syncToken))
                .append("</").append(davPrefix).append(":sync-token>");
        if (syncLevel != null) {
            xml.append('<').append(davPrefix).append(":sync-level>").append(escape(syncLevel))
                    .append("</").append(davPrefix).append(":sync-level>");
        }
    }
}
