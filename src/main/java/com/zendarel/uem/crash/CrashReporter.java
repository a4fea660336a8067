/*
 * Captures uncaught exceptions for the whole process, stores each as a JSON crash record through
 * CrashStore, and then passes the exception to the default handler installed before it. register
 * must run first: it keeps the context that every later flag and database read uses, and installs
 * the singleton only when both upload flags equal 1. uncaughtException applies its own checks:
 * non-zero flags, a 30-second spacing kept in CrashPrefs, and a 200-row limit on pending crash
 * rows.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Context context;
    /**
     * The default handler seen at registration. It may be null, in which case nothing is chained.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private static CrashReporter instance;
    private Map pendingData = new HashMap();

    private CrashReporter() {
    }

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            synchronized(CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Builds CHTM (current time in ms), CHMSG (the throwable's printed trace followed by its
     * direct cause's trace, if any) and TYPE "0"; returns null if anything fails.
     */
    private static JSONObject buildCrashJson(Throwable throwable) {
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
            }

            printWriter.close();
            String result = stringWriter.toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CHTM", System.currentTimeMillis());
            jsonObject.put("CHMSG", result);
            jsonObject.put("TYPE", "0");
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    public final void register(Context context) {
        this.context = context;
        int datauploadCrash = CrashPrefs.getDataUploadCrash(this.context);
        int dataUploadControl = CrashPrefs.getDataUploadControl(this.context);
        CrashStore.debugLog("注册异常检测 " + datauploadCrash + "  " + dataUploadControl);
        if (datauploadCrash == 1 && dataUploadControl == 1) {
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when already installed keeps previousHandler pointing at the earlier
            // handler rather than at this object, which would make the chain call itself.
            if (this != currentHandler) {
                this.previousHandler = currentHandler;
                Thread.setDefaultUncaughtExceptionHandler(this);
            }

        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable != null) {
            try {
                int datauploadCrash = CrashPrefs.getDataUploadCrash(this.context);
                int dataUploadControl = CrashPrefs.getDataUploadControl(this.context);
                CrashStore.debugLog("处理异常信息 " + datauploadCrash + "  " + dataUploadControl);
                if (datauploadCrash != 0 && dataUploadControl != 0) {
                    JSONObject jsonObject = buildCrashJson(throwable);
                    if (jsonObject != null) {
                        String jsonBody = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
                        if (!TextUtils.isEmpty(jsonBody)) {
                            // Example: a last stored crash at 100000 ms and a new one at 125000 ms
                            // differ by 25000, so the new one is dropped; at 130000 it is stored.
                            // The time is saved before insertion, so a failed insert still starts
                            // a new window.
                            long lastCrashUploadTime = CrashPrefs.getLastCrashTime(this.context);
                            long now = System.currentTimeMillis();
                            // Record at most one crash every 30 seconds
                            if (now - lastCrashUploadTime >= 30000L) {
                                CrashPrefs.saveLastCrashTime(this.context, now);
                                // At 200 or more type 909 rows, every row of that type, event rows
                                // included, is deleted, so the table restarts from this single row
                                // rather than losing only the oldest.
                                if (CrashStore.getInstance(this.context).countPendingCrashes() >= 200) {
                                    CrashStore.getInstance(this.context).deleteByType(909);
                                }

                                CrashStore.getInstance(this.context).insertRecord(909, jsonBody);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Chaining happens whether or not a record was stored, so the earlier handler still
            // sees every crash.
            if (this.previousHandler != null && this != this.previousHandler) {
                this.previousHandler.uncaughtException(thread, throwable);
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
