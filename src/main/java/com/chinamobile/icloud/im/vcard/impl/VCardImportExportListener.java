package com.chinamobile.icloud.im.vcard.impl;

import android.net.Uri;

import com.chinamobile.icloud.im.vcard.VCardEntry;

/**
 * What VCardService reports about its import and export jobs.
 */
public interface VCardImportExportListener {
    void onImportProcessed(ImportRequest request, int jobId, int sequence);

    void onImportParsed(ImportRequest request, int jobId, VCardEntry entry, int currentCount, int totalCount);

    /** current of total cards handled, succeeded of them written. */
    void onImportProgress(ImportRequest request, int total, int current, int succeeded);

    void onImportFinished(ImportRequest request, int jobId, Uri uri);

    void onImportFailed(ImportRequest request);

    void onImportCanceled(ImportRequest request, int jobId);

    void onExportProcessed(ExportRequest request, int jobId);

    void onExportProgress(ExportRequest request, int current, int total);

    void onExportFailed(ExportRequest request);

    void onCancelRequest(CancelRequest request, int type);

    void onComplete();
}
