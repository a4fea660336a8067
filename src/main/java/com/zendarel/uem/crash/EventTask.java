/*
 * Runnable queued by CrashAgent.onEvent that stores one named event as a type 909 row, the same
 * type CrashReporter uses for crashes. It reads both upload flags again when it runs, so turning a
 * flag to 0 after queueing drops the event.
 */
package com.zendarel.uem.crash;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
final class EventTask implements Runnable {
    private EventManager owner;
    private Context context;
    private String eventName;
    private String uuid;

    EventTask(EventManager owner, Context ctx, String eventName, String uuid) {
        this.owner = owner;
        this.context = ctx;
        this.eventName = eventName;
        this.uuid = uuid;
    }

    @Override
    final public void run() {
        try {
            int uploadCrash = CrashPrefs.getDataUploadCrash(this.context);
            int uploadControl = CrashPrefs.getDataUploadControl(this.context);
            if (uploadCrash != 0 && uploadControl != 0) {
                // Only the MonkeyC001-begin event clears rows at the 200 limit; other events are
                // appended whatever the count.
                if ("MonkeyC001-begin".equals(this.eventName) && CrashStore.getInstance(this.context).countPendingCrashes() >= 200) {
                    CrashStore.getInstance(this.context).deleteByType(909);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CHTM", System.currentTimeMillis());
                jsonObject.put("CHMSG", this.eventName);
                // TYPE "1" plus a UUID separates event rows from crash rows, which carry TYPE "0".
                jsonObject.put("TYPE", "1");
                jsonObject.put("UUID", this.uuid);
                String data = NBSJSONObjectInstrumentation.toString(jsonObject);
                CrashStore.getInstance(this.context).insertRecord(909, data);
            }
        } catch (Exception e) {
        }

    }
}
