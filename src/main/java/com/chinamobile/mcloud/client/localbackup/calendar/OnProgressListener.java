package com.chinamobile.mcloud.client.localbackup.calendar;

import net.fortuna.ical4j.model.component.VEvent;

/**
 * Progress of CalendarDbHelper.queryEvents / insertEvents, one call per event.
 */
public interface OnProgressListener {
    void onProgress(VEvent event, int progress, int total, boolean is_trans_success);
}
