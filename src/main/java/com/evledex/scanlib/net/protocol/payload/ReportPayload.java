package com.evledex.scanlib.net.protocol.payload;

/** A parsed reply of the scan server. */
public abstract class ReportPayload {
}
