package com.chinamobile.icloud.im.sync.model;

/**
 * A device contact in a sync run: its raw contact id, the server's id for it and the version that
 * was last synced.
 */
public class RawContact {
    private final long rawContactId;
    private String serverId;
    private int version;
    private boolean deleted;

    public RawContact(long rawContactId, String serverId, int version, boolean deleted) {
        this.rawContactId = rawContactId;
        this.serverId = serverId;
        this.version = version;
        this.deleted = deleted;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public String getServerId() {
        return serverId;
    }

    public int getVersion() {
        return version;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** One line of the ack's MAP block: client id, server id and version. */
    public String getMApItem() {
        return rawContactId + "," + (serverId == null ? "" : serverId) + "," + version + "\n";
    }
}
