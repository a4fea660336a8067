/*
 * Queued task that writes one key/value pair into the collector's RCS monitor custom metadata and
 * yields the monitor's metadata map as its result.
 */
package com.calnenix.mobile.analytics;

import java.util.Map;

class WTCoreTaskSetRcsMetadata extends WTTask<Map<String, String>>{
    final WTDataCollector wtdc;
    final String key;
    final String value;

    protected WTCoreTaskSetRcsMetadata(String key, String value, WTDataCollector wtdc)
    {
        this.wtdc = wtdc;
        this.key = key;
        this.value = value;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType(){
        return WTDebugHook.WTDebugEventType.SET_RCS_METADATA;
    }

    @Override
    protected Map<String, String> runTask() throws Exception{

        WTCoreRcsMonitor rcs = this.wtdc.getRcsMonitor();

        rcs.setCustomMetaData(this.key, this.value);

        // The result is the whole map read after the write, so it also holds any keys that were
        // already present.
        return rcs.getCustomMetaData();
    }
}
