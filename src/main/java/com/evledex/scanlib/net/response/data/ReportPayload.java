package com.evledex.scanlib.net.response.data;

/** A parsed reply of the scan server (base of every response type). */
public abstract class ReportPayload extends com.evledex.scanlib.net.protocol.payload.ReportPayload {
}
