package com.chinamobile.icloud.im.vcard.impl;

/** Asks the service to stop a job. */
public class CancelRequest {
    public final int jobId;
    public final String displayName;

    public CancelRequest(int jobId, String displayName) {
        this.jobId = jobId;
        this.displayName = displayName;
    }
}
