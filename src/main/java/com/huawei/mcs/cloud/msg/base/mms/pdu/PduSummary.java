/*
 * Builds and keeps up to date rows in a message-summary table for MMS messages, using parsed PDUs
 * and the stored message rows. insertSummary is the main entry point: delivery and read-origin
 * indications only update the dr_stat or rr_stat of the summary row for the matching sent message,
 * while other PDUs read the stored message row at the given URI and insert a new summary row. That
 * row joins the stored columns with the address, report states, subject and fields taken from the
 * body. The body fields come from parsing the SMIL part into a DOM once and handing that Document
 * to the attachment, complexity, first-text and first-image helpers. updateBodySummary and
 * updateHeaderSummary rewrite parts of an existing summary row, keyed by the message id in the
 * URI's last path segment.
 */
package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.huawei.mcs.cloud.msg.base.mms.Telephony;
import com.google.android.mms.util.SqliteWrapper;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps no state besides the context and resolver, so one instance can serve many messages in
 * turn.
 */
class PduSummary {
    private final static String TAG = "PduSummary";
    /**
     * Passed, together with mContentResolver, to every SqliteWrapper query, insert and update
     * below.
     */
    private Context mContext;
    private ContentResolver mContentResolver;

    public PduSummary(Context ctx, ContentResolver resolver) {
        mContext = ctx;
        mContentResolver = resolver;
    }

    /**
     * For types 130 and 132 this returns the single sender. For 128 it joins the To list, then
     * ";", then the Cc list; when only one list is present it returns that list alone. Any other
     * type, or a PDU whose lists are all null, yields null.
     */
    private String getAddress(GenericPdu pdu) {
        int msgType = pdu.getMessageType();
        String addr = null;
        if (msgType == 130) {
            // notification indication
            EncodedStringValue from = ((NotificationInd) pdu).getFrom();
            if (from != null) {
                addr = from.getString();
            }
        } else if (msgType == 128) {
            // send request
            SendReq sr = (SendReq) pdu;
            EncodedStringValue[] to = sr.getTo();
            EncodedStringValue[] cc = sr.getCc();
            if (to != null) {
                addr = EncodedStringValue.concat(to);
            }
            if (cc != null) {
                if (addr != null) {
                    addr += ";";
                    addr += EncodedStringValue.concat(cc);
                } else {
                    addr = EncodedStringValue.concat(cc);
                }
            }
        } else if (msgType == 132) {
            // retrieve confirmation
            EncodedStringValue from = ((RetrieveConf) pdu).getFrom();
            if (from != null) {
                addr = from.getString();
            }
        }
        return addr;
    }

    /**
     * Returns false only for a single-page SMIL (exactly one par) that has no video or audio in
     * that page and no unreferenced parts. A missing SMIL, zero pages or two or more pages all
     * count as complex.
     */
    private boolean getComplex(PduBody body, Document doc) {
        if (doc == null) {
            return true;
        }
        NodeList parList = doc.getElementsByTagName("par");
        if (parList != null && parList.getLength() == 1) {
            Element par = (Element) parList.item(0);
            NodeList vs = par.getElementsByTagName("video");
            if (vs != null && vs.getLength() > 0) {
                return true;
            }
            NodeList as = par.getElementsByTagName("audio");
            if (as != null && as.getLength() > 0) {
                return true;
            }
            if (hasAttachment(body, doc)) {
                return true;
            }
            return false;
        } else {
            return true;// multiple pages
        }
    }

    /**
     * Types other than 128 and 132 keep the default 129, which the int overload maps to 0, because
     * only 128 maps to 1.
     */
    private int getDRStatus(GenericPdu pdu) {
        int msgType = pdu.getMessageType();
        int extStatus = 129;
        if (msgType == 128) {
            extStatus = ((SendReq) pdu).getDeliveryReport();
        } else if (msgType == 132) {
            extStatus = ((RetrieveConf) pdu).getDeliveryReport();
        }
        return getDRStatus(extStatus);
    }

    /**
     * Returns the part row _id, as a string, of the first img in the first page, or null when
     * there is no page, no img or no matching part. The src is stripped of angle brackets first
     * and of a "cid:" prefix second. For example, "<cid:img1>" becomes "cid:img1" and then "img1",
     * while "cid:<img1>" becomes "<img1>".
     */
    private String getFirstImage(Uri mmsUri, Document doc) {
        Element firstPage = getFirstPage(doc);
        if (firstPage == null) {
            return null;
        }
        String imgs = null;
        NodeList imgElements = firstPage.getElementsByTagName("img");
        if (imgElements == null || imgElements.getLength() == 0) {
            return imgs;
        }

        String imgUri = ((Element) imgElements.item(0)).getAttribute("src");
        if (imgUri.startsWith("<") && imgUri.endsWith(">")) {
            imgUri = imgUri.substring(1, imgUri.length() - 1);
        }
        if (imgUri.startsWith("cid:")) {
            imgUri = imgUri.substring(4, imgUri.length());
        }
        String[] columns = new String[]{
                "_id",
        };
        // A part matches when its cl equals the reference exactly or its cid contains it anywhere,
        // through the surrounding % wildcards.
        String selection = "cl = ? OR cid LIKE ?";
        String[] selectionArgs = new String[]{
                imgUri,
                "%" + imgUri + "%",
        };
        // The last path segment of mmsUri must be the message _id, so that the query only sees
        // that message's parts.
        Uri uri = Uri.parse("content://mms/" + mmsUri.getLastPathSegment() + "/part");
        Cursor c = SqliteWrapper.query(mContext, mContentResolver, uri,
                columns, selection, selectionArgs, null);
        // Only the first matching row is read, and the cursor is closed on both branches.
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            imgs = c.getString(0);
            c.close();
        } else if (c != null) {
            c.close();
        }
        return imgs;
    }

    /**
     * Takes the first par in document order as the first page, or null when there is no DOM or no
     * par.
     */
    private Element getFirstPage(Document doc) {
        if (doc == null) {
            return null;
        }
        NodeList parList = doc.getElementsByTagName("par");
        if (parList == null || parList.getLength() == 0) {
            return null;
        }

        return (Element) parList.item(0);
    }

    /**
     * Finds the first text element of the first page, strips angle brackets from its src, then
     * scans the body parts for the first whose content location or content id matches. That part's
     * data is decoded with the part's charset, with carriage returns removed and the result
     * trimmed.
     */
    private String getFirstText(PduBody body, Document doc) {
        Element firstPage = getFirstPage(doc);
        if (firstPage == null) {
            return null;
        }
        String text = null;
        NodeList textElements = firstPage.getElementsByTagName("text");
        if (textElements == null || textElements.getLength() == 0) {
            return text;
        }

        String textUri = ((Element) textElements.item(0)).getAttribute("src");
        if (textUri.startsWith("<") && textUri.endsWith(">")) {
            textUri = textUri.substring(1, textUri.length() - 1);
        }

        if (body == null) {
            return null;
        }

        int partNum = body.getPartsNum();
        for (int i = 0; i < partNum; i++) {
            PduPart part = body.getPart(i);
            byte[] contentId = part.getContentId();
            byte[] contentLocation = part.getContentLocation();
            String cid = contentId == null ? "" : new String(contentId);
            String cl = contentLocation == null ? "" : new String(contentLocation);
            if (cid.length() > 1 && cid.startsWith("<") && cid.endsWith(">")) {
                cid = cid.substring(1, cid.length() - 1);
            }
            // The length check on cid matters: an empty cid is contained in every string, so
            // without it any part lacking a content id would match. Example: src "cid:text1" with
            // part cid "<text1>" gives cid "text1", which the src contains.
            if (TextUtils.equals(cl, textUri) || (cid.length() > 0 && textUri.contains(cid))) {
                byte[] data = part.getData();
                if (data != null) {
                    text = new EncodedStringValue(part.getCharset(), data).getString();
                    text = text.replaceAll("\r", "").trim();
                }
                // The scan stops at the first matching part even when its data is null, in which
                // case the result stays null.
                break;
            }
        }
        return text;
    }

    /**
     * Any img, audio or video anywhere in the SMIL counts as an attachment. Otherwise the text
     * elements plus one (for the SMIL part) are compared with the part count. Example: 2 text
     * elements and 3 parts gives 3 >= 3, so false; with 4 parts it is true.
     */
    private boolean getHasAtt(PduBody body, Document doc) {
        if (doc == null) {
            return true;
        }
        NodeList is = doc.getElementsByTagName("img");
        if (is != null && is.getLength() > 0) {
            return true;
        }
        is = doc.getElementsByTagName("audio");
        if (is != null && is.getLength() > 0) {
            return true;
        }
        is = doc.getElementsByTagName("video");
        if (is != null && is.getLength() > 0) {
            return true;
        }
        is = doc.getElementsByTagName("text");
        if ((is.getLength() + 1) >= body.getPartsNum()) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same scheme as the delivery-report overload: types other than 128 and 132 keep
     * 129, which maps to 0.
     */
    private int getRRStatus(GenericPdu pdu) {
        int msgType = pdu.getMessageType();
        int extStatus = 129;
        if (msgType == 128) {
            extStatus = ((SendReq) pdu).getReadReport();
        } else if (msgType == 132) {
            extStatus = ((RetrieveConf) pdu).getReadReport();
        }
        return getRRStatus(extStatus);
    }

    /**
     * Parses the first part whose content type is exactly "application/smil". If no such part
     * exists or parsing fails, it returns null, and the helpers then treat the message as complex
     * and as having an attachment, with no text or image.
     */
    private Document getSmilDom(PduBody pb) {
        if (pb == null) {
            return null;
        }

        Document doc = null;
        ByteArrayInputStream from = null;
        boolean find = false;
        int partNum = pb.getPartsNum();
        for (int i = 0; i < partNum; i++) {
            PduPart part = pb.getPart(i);
            String ct = new String(part.getContentType());
            if (TextUtils.equals(ct, "application/smil")) {
                find = true;
                from = new ByteArrayInputStream(part.getData());
                break;
            }
        }
        if (!find) {
            return null;
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the platform parser may not support these features
            }
            // Entity references are left unexpanded, whether or not the two features above were
            // accepted.
            factory.setExpandEntityReferences(false);
            DocumentBuilder db = factory.newDocumentBuilder();
            doc = db.parse(from);
        } catch (Exception e) {
            // Parse errors are only logged, and doc stays null.
            Logger.d(TAG, "Unable to create DocumentBuilder: " + e);
        }

        return doc;
    }

    /**
     * Counts text, img, audio and video elements across the whole SMIL, plus one for the SMIL part
     * itself. Example: 1 text and 1 img give 2 + 1 = 3, so 3 parts means no attachment and 4 parts
     * means one.
     */
    private boolean hasAttachment(PduBody body, Document doc) {
        if (doc == null) {
            return true;
        }
        NodeList ts = doc.getElementsByTagName("text");
        NodeList is = doc.getElementsByTagName("img");
        NodeList as = doc.getElementsByTagName("audio");
        NodeList vs = doc.getElementsByTagName("video");
        int pageNum = ts.getLength() + is.getLength() + as.getLength() + vs.getLength();
        if (pageNum + 1 >= body.getPartsNum()) {
            return false;
        }
        return true;
    }

    /**
     * Notifies observers of the summary URI only; the MMS URIs queried here get no notification
     * from this method.
     */
    private void notifyChange() {
        mContentResolver.notifyChange(Telephony.MessageSummary.CONTENT_URI, null);
    }

    /**
     * Maps the delivery status as follows: 129 or 134 give 2, 130 gives 3, and any other value
     * gives 4. The summary row to change is found in two steps: the sent message (m_type 128) with
     * the same message id, and then the summary row of type 1 whose mid is that message's _id. If
     * there is no match, nothing is written and no notification is sent.
     */
    private void updateDRStatus(GenericPdu pdu) {
        DeliveryInd di = (DeliveryInd) pdu;
        String mid = new String(di.getMessageId());
        int extStatus = di.getStatus();
        int drStatus;
        switch (extStatus) {
            case 129:
            case 134:
                drStatus = 2;
                break;
            case 130:
                drStatus = 3;
                break;
            default:
                drStatus = 4;
                break;
        }
        String[] columns = new String[]{
                "_id",
        };
        String selection = "m_type = 128 AND m_id = ?";
        String[] selectionArgs = new String[]{
                mid,
        };

        Cursor c = SqliteWrapper.query(mContext, mContentResolver,
                Telephony.Mms.CONTENT_URI, columns, selection, selectionArgs, null);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            int mmsId = c.getInt(0);
            ContentValues cv = new ContentValues();
            cv.put("dr_stat", drStatus);
            // The summary mid column holds the MMS row _id, because insertSummary copies it from
            // column 0 of the message row.
            selection = "type = 1 AND mid = " + mmsId;

            SqliteWrapper.update(mContext, mContentResolver,
                    Telephony.MessageSummary.CONTENT_URI, cv, selection, null);
            c.close();

            notifyChange();
        } else if (c != null) {
            c.close();
        }
    }

    /**
     * Maps 128 to 2 and 129 to 3; any other read status leaves rrStatus at 0, which is still
     * written to the row. Lookup and update follow the same path as updateDRStatus.
     */
    private void updateRRStatus(GenericPdu pdu) {
        ReadOrigInd ri = (ReadOrigInd) pdu;
        String mid = new String(ri.getMessageId());
        int extStatus = ri.getReadStatus();
        int rrStatus = 0;
        switch (extStatus) {
            case 128:
                rrStatus = 2;
                break;
            case 129:
                rrStatus = 3;
                break;
            default:
                break;
        }
        String[] columns = new String[]{
                "_id",
        };
        String selection = "m_type = 128 AND m_id = ?";
        String[] selectionArgs = new String[]{
                mid,
        };

        Cursor c = SqliteWrapper.query(mContext, mContentResolver,
                Telephony.Mms.CONTENT_URI, columns, selection, selectionArgs, null);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            int mmsId = c.getInt(0);
            ContentValues cv = new ContentValues();
            cv.put("rr_stat", rrStatus);
            selection = "type = 1 AND mid = " + mmsId;

            SqliteWrapper.update(mContext, mContentResolver,
                    Telephony.MessageSummary.CONTENT_URI, cv, selection, null);
            c.close();

            notifyChange();
        } else if (c != null) {
            c.close();
        }
    }

    /**
     * The uri must point to a single stored message row. Types 134 and 136 never insert a row;
     * every other type inserts one summary row when that message row exists and only logs when it
     * does not.
     */
    public void insertSummary(Uri uri, GenericPdu pdu) {
        int msgType = pdu.getMessageType();
        if (msgType == 134) {
            // delivery indication
            updateDRStatus(pdu);
            return;
        } else if (msgType == 136) {
            // read-origin indication
            updateRRStatus(pdu);
            return;
        }
        // Summary rows written by this class always carry type 1, and every update selection here
        // filters on type = 1.
        int msgType2 = 1;
        String[] columns = new String[]{
                "_id",
                "thread_id",
                "folder_id",
                "date",
                "rev_date",
                "read"
        };
        String selection = null;
        Cursor c = SqliteWrapper.query(mContext, mContentResolver,
                uri, columns, selection, null, null);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            ContentValues cv = new ContentValues();
            // Reads the date column (index 3) and multiplies it by 1000, for example 1000 becomes
            // 1000000. local_date and grp_date instead use rev_date (index 4) unscaled.
            long dateSent = c.getLong(3);
            dateSent = dateSent * 1000;
            cv.put("mid", c.getInt(0));
            cv.put("type", msgType2);
            cv.put("thread_id", c.getInt(1));
            cv.put("folder_id", c.getInt(2));
            cv.put("date", dateSent);
            cv.put("local_date", c.getLong(4));
            // Looks up read by name, while the other columns are read by their position in the
            // columns array, so reordering that array changes which value lands in which field.
            cv.put("read", c.getInt(c.getColumnIndexOrThrow("read")));
            cv.put("grp_date", Telephony.MessageSummary.getGroupDate(c.getLong(4)));
            cv.put("address", getAddress(pdu));
            // sr_stat is fixed at 128 for every inserted row, whatever the PDU type.
            cv.put("sr_stat", 128);
            // A notification indication (130) carries no body or report fields, so only its
            // subject is added. Every other type is cast to MultimediaMessagePdu.
            if (msgType != 130) {
                cv.put("dr_stat", getDRStatus(pdu));
                cv.put("rr_stat", getRRStatus(pdu));
                MultimediaMessagePdu mmp = (MultimediaMessagePdu) pdu;
                PduBody body = mmp.getBody();
                // The SMIL is parsed once, and the same Document, possibly null, feeds all four
                // body helpers below.
                Document doc = getSmilDom(body);
                cv.put("has_att", b2i(getHasAtt(body, doc)));
                cv.put("complex", b2i(getComplex(body, doc)));
                cv.put("text_body", getFirstText(body, doc));
                cv.put("img_id", getFirstImage(uri, doc));
                EncodedStringValue subject = mmp.getSubject();
                if (subject != null) {
                    cv.put("subject", subject.getString());
                }
            } else {
                EncodedStringValue subject = ((NotificationInd) pdu).getSubject();
                if (subject != null) {
                    cv.put("subject", subject.getString());
                }
            }

            SqliteWrapper.insert(mContext, mContentResolver,
                    Telephony.MessageSummary.CONTENT_URI, cv);
            c.close();

            notifyChange();
        } else {
            Logger.d(TAG, "error,cannot find uri:" + uri);
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Recomputes has_att, complex, text_body and img_id for the summary row whose mid equals the
     * URI's last path segment. It notifies observers even when no row matched.
     */
    public void updateBodySummary(Uri uri, PduBody body) {
        ContentValues cv = new ContentValues();
        Document doc = getSmilDom(body);
        cv.put("has_att", b2i(getHasAtt(body, doc)));
        cv.put("complex", b2i(getComplex(body, doc)));
        cv.put("text_body", getFirstText(body, doc));
        cv.put("img_id", getFirstImage(uri, doc));
        String selection = "type = 1 AND mid = " + uri.getLastPathSegment();
        SqliteWrapper.update(mContext, mContentResolver,
                Telephony.MessageSummary.CONTENT_URI, cv, selection, null);

        notifyChange();
    }

    /**
     * The address is always taken from the SendReq recipients. The report states are added only
     * when cv carries d_rpt or rr, and each maps 128 to 1 and anything else to 0.
     */
    public void updateHeaderSummary(Uri uri, SendReq sr, ContentValues cv) {
        ContentValues input = new ContentValues();
        input.put("address", getAddress(sr));
        if (cv.containsKey("d_rpt")) {
            input.put("dr_stat",
                    getDRStatus(cv.getAsInteger("d_rpt").intValue()));
        }

        if (cv.containsKey("rr")) {
            input.put("rr_stat",
                    getRRStatus(cv.getAsInteger("rr").intValue()));
        }
        if (input.size() == 0) {
            return;
        }
        String selection = "type = 1 AND mid = " + uri.getLastPathSegment();
        SqliteWrapper.update(mContext, mContentResolver,
                Telephony.MessageSummary.CONTENT_URI, input, selection, null);

        notifyChange();
    }

    /**
     * Turns the helper results into the 0 or 1 stored in the has_att and complex columns.
     */
    private int b2i(boolean value) {
        if (value == true) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only the value 128 maps to 1; every other value, including the default 129 used above, maps
     * to 0.
     */
    private int getDRStatus(int extStatus) {
        if (extStatus == 128) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same mapping for read reports: 128 gives 1 and everything else gives 0.
     */
    private int getRRStatus(int extStatus) {
        if (extStatus == 128) {
            return 1;
        } else {
            return 0;
        }
    }
}
