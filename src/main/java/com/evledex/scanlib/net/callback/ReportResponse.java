package com.evledex.scanlib.net.callback;

/** A finished request as handed to the callback (a ReportEvent carrying its payload). */
public interface ReportResponse {
}
