/*
 * Identifies one change-list request by its creation time and kind, and tracks its state from
 * STILL_REQUESTING to SUCCESS or FAIL.
 */
package com.chinamobile.mcloud.client.homepage.logic;

class RequestTag {
    enum RequestDateState {
        STILL_REQUESTING,
        SUCCESS,
        FAIL;
    }

    long timeTag;
    boolean isLoadMore;

    RequestDateState state;

    public RequestTag(long timeTag, boolean isLoadMore) {
        this.timeTag = timeTag;
        this.isLoadMore = isLoadMore;
        this.state = RequestDateState.STILL_REQUESTING;
    }
}
