package com.evledex.scanlib.net.callback;

import com.evledex.scanlib.http.callback.RequestCallback;

/** The callers' name for {@link RequestCallback}. */
public interface ReportCallback extends RequestCallback {
}
