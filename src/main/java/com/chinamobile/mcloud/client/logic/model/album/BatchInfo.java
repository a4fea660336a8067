/*
 * Models one batch of album photos and comments, and fills itself from XML read through a
 * KXmlParser. parseIntfXml walks pull-parser events until the END_TAG named by its flag. Simple
 * elements are copied into fields with nextText. The photos and comments elements go to anonymous
 * ParseableArrayList subclasses, which call BatchInfoPhoto and BatchInfoComment.parseIntfXml for
 * each item. Every parser in this chain stops on its own closing tag without advancing, so the
 * caller's next() is what moves past it. compareTo orders batches by the order field.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.chinamobile.mcloud.client.logic.model.ParseableArrayList;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: Album "批次"
 *
 */
public class BatchInfo extends BaseBatchInfo implements Comparable<BatchInfo> {

    public static final int STATE_PAUSE = 1;
    public static final int STATE_WAIT = 0;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_ERROR = 4;
    public static final int STATE_PENDDING = 5;
    public static final int STATE_CANCELED = 6;

    public static final int RELEASE_STATUS_Y = 0;
    public static final int RELEASE_STATUS_SERVER_ID = 1;
    public static final int RELEASE_STATUS_NO_SERVER_ID = 2;
    public static final int RELEASE_STATUS_REMOVE = 1000;

    public String batchId;

    /**
     * Stays null, not empty, when there is no photos element or its length attribute is 0 or less;
     * check for null before iterating.
     */
    public List<BatchInfoPhoto> batchInfoPhotoList;
    public String catalogId;
    public String releaseId;
    public List<BatchInfoComment> batchInfoCommentList;
    /**
     * Sort key for compareTo; parseIntfXml never sets it, so unless other code assigns it every
     * parsed batch compares equal.
     */
    public long order;
    public int state;

    /**
     * parseIntfXml leaves releaseStatus, state and result untouched, so they keep their defaults
     * (RELEASE_STATUS_Y, 0 and null) until other code sets them.
     */
    public int releaseStatus = RELEASE_STATUS_Y;

    public McsResult result;

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(BatchInfo another) {
        // Sorts ascending by order: with 5 against 9 this returns -1, and with 9 against 5 it
        // returns 1. Comparing the values instead of subtracting them avoids the overflow that a
        // long difference cast to int could cause.
        return order < another.order ? -1 : order == another.order ? 0 : 1;
    }

    /**
     * Call it with the parser on or after this batch's start tag, and with flag set to the closing
     * tag name. It returns with the parser resting on that END_TAG.
     */
    public void parseIntfXml(KXmlParser p, String flag) {
        boolean behind = true;
        while (behind) {
            try {
                int event = p.getEventType();
                String name = p.getName();
                switch (event) {
                case KXmlParser.START_TAG:
                    if ("batchId".equals(name)) {
                        // nextText consumes the element's text and leaves the parser on its
                        // END_TAG; that tag's name differs from flag, so the loop simply calls
                        // next() past it.
                        batchId = p.nextText();
                    }
                    else if ("batchDesc".equals(name)) {
                        batchDesc = p.nextText();
                    }
                    else if ("nickName".equals(name)) {
                        nickname = p.nextText();
                    }
                    else if ("photos".equals(name)) {
                        // If length is absent, getAttributeValue gives null and Integer.parseInt
                        // throws NumberFormatException. The catch blocks below do not handle it,
                        // so it escapes to the caller.
                        int length = Integer.parseInt(p.getAttributeValue(null, "length"));
                        if (length > 0) {
                            // Anonymous list whose parse override builds one BatchInfoPhoto for
                            // each photoInfo child and adds it to itself; other child tags are
                            // skipped.
                            ParseableArrayList photoIdList = new ParseableArrayList() {
                                @Override
                                public void parse(KXmlParser p, String flag) {
                                    boolean behind = true;
                                    while (behind) {
                                        try {
                                            int event = p.getEventType();
                                            String name = p.getName();
                                            switch (event) {
                                            case KXmlParser.START_TAG:
                                                if ("photoInfo".equals(name)) {
                                                    BatchInfoPhoto info = new BatchInfoPhoto();
                                                    // The photo parser stops on </photoInfo>; the break
                                                    // below then reaches next(), so the list loop
                                                    // resumes after that photo.
                                                    info.parseIntfXml(p, name);
                                                    add(info);
                                                }
                                                break;
                                            case KXmlParser.END_TAG:
                                                if (name.equals(flag)) {
                                                    behind = false;
                                                }
                                            }
                                            if (!behind) {
                                                break;
                                            }
                                            p.next();
                                        }
                                        catch (XmlPullParserException e) {
                                            // A parse error ends only this list and keeps the
                                            // items already added; the batch loop then tries its
                                            // own next().
                                            e.printStackTrace();
                                            break;
                                        }
                                        catch (IOException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            };
                            // Starts on the photos START_TAG with flag "photos", so it returns on
                            // </photos> and the outer next() steps past it.
                            photoIdList.parse(p, name);
                            // Assigned after parsing, so a second photos element would replace the
                            // earlier list rather than extend it.
                            batchInfoPhotoList = photoIdList;
                        }
                    }
                    else if ("commentNum".equals(name)) {
                        String num = p.nextText();
                        // Text that StringUtil.isNullOrEmpty accepts yields 0. Any non-numeric
                        // text makes Integer.parseInt throw NumberFormatException, which is not
                        // caught here.
                        commentNum = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("praiseNum".equals(name)) {
                        String num = p.nextText();
                        praiseNum = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("msisdn".equals(name)) {
                        msisdn = p.nextText();
                    }
                    else if ("comments".equals(name)) {
                        // The same length rule applies as for photos: a missing or non-numeric
                        // attribute throws NumberFormatException out of this method.
                        int length = Integer.parseInt(p.getAttributeValue(null, "length"));
                        if (length > 0) {
                            // Mirrors the photos list, but collects BatchInfoComment objects from
                            // commentInfo children and stops at the comments END_TAG.
                            ParseableArrayList commentList = new ParseableArrayList() {
                                @Override
                                public void parse(KXmlParser p, String flag) {
                                    boolean behind = true;
                                    while (behind) {
                                        try {
                                            int event = p.getEventType();
                                            String name = p.getName();
                                            switch (event) {
                                            case KXmlParser.START_TAG:
                                                if ("commentInfo".equals(name)) {
                                                    BatchInfoComment info = new BatchInfoComment();
                                                    info.parseIntfXml(p, name);
                                                    add(info);
                                                }
                                                break;
                                            case KXmlParser.END_TAG:
                                                if (name.equals(flag)) {
                                                    behind = false;
                                                }
                                            }
                                            if (!behind) {
                                                break;
                                            }
                                            p.next();
                                        }
                                        catch (XmlPullParserException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                        catch (IOException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            };
                            commentList.parse(p, name);
                            // With a length of 0 this field is left as it was; a later comments
                            // element replaces it.
                            batchInfoCommentList = commentList;
                        }
                    }
                    else if ("selfPraised".equals(name)) {
                        String num = p.nextText();
                        selfPraised = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("isFixed".equals(name)) {
                        String num = p.nextText();
                        isFixed = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("time".equals(name)) {
                        time = p.nextText();
                    }
                    break;
                case KXmlParser.END_TAG:
                    // Only an END_TAG whose name equals flag ends the loop. The closing tags of
                    // the text fields, which nextText stopped on, are stepped over.
                    if (name.equals(flag)) {
                        behind = false;
                    }
                }
                // Leaving before next() keeps the parser on the closing tag, which is the position
                // each caller in this chain expects when it resumes.
                if (!behind) {
                    break;
                }
                p.next();
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            }
            catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

    }

}
