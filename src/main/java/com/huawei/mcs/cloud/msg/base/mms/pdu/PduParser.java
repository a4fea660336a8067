package com.huawei.mcs.cloud.msg.base.mms.pdu;

import com.google.android.mms.pdu.GenericPdu;

/** Parses a binary MMS PDU with the platform's MMS library, reading Content-Disposition too. */
public class PduParser {
    private final com.google.android.mms.pdu.PduParser parser;

    public PduParser(byte[] pduData) {
        parser = new com.google.android.mms.pdu.PduParser(pduData, true);
    }

    /** The parsed PDU, or null when the data is not a valid PDU. */
    public GenericPdu parse() {
        return parser.parse();
    }
}
