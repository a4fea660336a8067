package com.chinamobile.icloud.im.vcard.impl;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.chinamobile.icloud.im.vcard.VCardEntry;
import com.chinamobile.icloud.im.vcard.VCardEntryConstructor;
import com.chinamobile.icloud.im.vcard.VCardParser;
import com.chinamobile.icloud.im.vcard.VCardParser_V21;
import com.chinamobile.icloud.im.vcard.VCardParser_V30;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local service that imports vCard files into the device's contacts, one job after another on
 * its own thread.
 */
public class VCardService extends Service {
    private final MyBinder binder = new MyBinder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int jobId;

    public class MyBinder extends Binder {
        public VCardService getService() {
            return VCardService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public void handleImportRequest(final List<ImportRequest> requests, final VCardImportExportListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (ImportRequest request : requests) {
                    importOne(request, ++jobId, listener);
                }
                listener.onComplete();
            }
        });
    }

    /** Writes each card into the contacts provider as it is parsed. */
    private void importOne(final ImportRequest request, final int id, final VCardImportExportListener listener) {
        final ContentResolver resolver = getContentResolver();
        listener.onImportProcessed(request, id, 0);
        final int[] counts = new int[2];
        final Uri[] last = new Uri[1];
        VCardParser parser = request.vcardVersion == 2 ? new VCardParser_V30() : new VCardParser_V21();
        parser.addInterpreter(new VCardEntryConstructor(new VCardEntryConstructor.EntryHandler() {
            @Override
            public void onEntryCreated(VCardEntry entry) {
                counts[0]++;
                listener.onImportParsed(request, id, entry, counts[0], request.entryCount);
                Uri uri = entry.pushIntoContentResolver(resolver);
                if (uri != null) {
                    counts[1]++;
                    last[0] = uri;
                }
                listener.onImportProgress(request, request.entryCount, counts[0], counts[1]);
            }
        }));
        InputStream is = null;
        try {
            is = request.data != null ? new ByteArrayInputStream(request.data) : resolver.openInputStream(request.uri);
            parser.parse(is);
            listener.onImportFinished(request, id, last[0]);
        } catch (Exception e) {
            listener.onImportFailed(request);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
