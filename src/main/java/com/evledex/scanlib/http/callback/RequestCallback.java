package com.evledex.scanlib.http.callback;

import com.evledex.scanlib.net.callback.ReportResponse;

/** Result of a request to the scan server, delivered on the main thread. */
public interface RequestCallback {
    void onFailure(int errorCode, String errorMessage);

    void onSuccess(ReportResponse response);
}
