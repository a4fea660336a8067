package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.huawei.mcs.cloud.msg.data.UniMsg;

/**
 * Reads and writes MMS in the phone's message provider through the platform's MMS library, adding
 * what message backup needs: restored messages keep their subject, read flag and lock.
 */
public class PduPersister {
    private static PduPersister sInstance;

    private final Context context;
    private final com.google.android.mms.pdu.PduPersister persister;

    private PduPersister(Context context) {
        this.context = context;
        this.persister = com.google.android.mms.pdu.PduPersister.getPduPersister(context);
    }

    public static synchronized PduPersister getPduPersister(Context context) {
        if (sInstance == null || sInstance.context != context) {
            sInstance = new PduPersister(context);
        }
        return sInstance;
    }

    public GenericPdu load(Uri uri) throws MmsException {
        return persister.load(uri);
    }

    /**
     * Stores pdu in the box uri (creating its thread), then sets its subject to txt (unless null)
     * and its read and locked flags. Returns the new message's uri.
     */
    public Uri persist(GenericPdu pdu, Uri uri, String txt, int read, int locked) throws MmsException {
        if (pdu == null) {
            throw new MmsException("PDU is null");
        }
        Uri msgUri = persister.persist(pdu, uri, true, false, null);
        ContentValues values = new ContentValues();
        values.put("read", read);
        values.put("locked", locked);
        if (txt != null) {
            values.put("sub", txt);
            values.put("sub_cs", 106);
        }
        context.getContentResolver().update(msgUri, values, null, null);
        return msgUri;
    }

    /** Takes uniMsg's title (ttl) from the subject of the PDU in pduData, when it has one. */
    public void getMmsTtl(UniMsg uniMsg, byte[] pduData) {
        GenericPdu pdu = new PduParser(pduData).parse();
        if (pdu instanceof MultimediaMessagePdu) {
            EncodedStringValue subject = ((MultimediaMessagePdu) pdu).getSubject();
            if (subject != null) {
                uniMsg.ttl = subject.getString();
                uniMsg.ttlType = 0;
            }
        }
    }
}
