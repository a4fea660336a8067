/*
 * Models one batch along with its album name and public type, filled from XML by parseIntfXml. The
 * method walks pull-parser events until the END_TAG named by flag, copying simple elements with
 * nextText. It passes the photos and comments elements to anonymous ParseableArrayList subclasses.
 * These create a MyBatchInfoPhoto for each photoInfo and a MyBatchInfoComment for each
 * commentInfo. Each nested parser stops on its own closing tag, and the enclosing loop's next()
 * steps past it. pubType is declared here, but the parser never sets it.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.chinamobile.mcloud.client.logic.model.ParseableArrayList;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: My Album "批次"
 *
 */
public class MyBatchInfo extends BaseBatchInfo {

    public int pubType;
    public String batchId;

    /**
     * Null unless a photos element with a positive length attribute is parsed; the list is then
     * replaced as a whole.
     */
    public List<MyBatchInfoPhoto> myBatchInfoPhotoList;

    public String albumName;

    /**
     * Null unless a comments element with a positive length is parsed.
     */
    public List<MyBatchInfoComment> myBatchInfoCommentList;

    /**
     * Call it with the parser on or after this batch's start tag and flag set to its closing tag
     * name. It returns positioned on that END_TAG, after printing and swallowing any parser or IO
     * error.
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
                        // nextText leaves the parser on </batchId>; that name is not flag, so the
                        // loop just advances.
                        batchId = p.nextText();
                    }
                    else if ("batchDesc".equals(name)) {
                        batchDesc = p.nextText();
                    }
                    else if ("nickName".equals(name)) {
                        nickname = p.nextText();
                    }
                    else if ("photos".equals(name)) {
                        // A missing length attribute passes null to Integer.parseInt. The
                        // resulting NumberFormatException is not caught below and leaves this
                        // method.
                        int length = Integer.parseInt(p.getAttributeValue(null, "length"));
                        // With length 0 no list is built; the field stays null and the loop walks
                        // on through the element's content with the outer name checks.
                        if (length > 0) {
                            // Anonymous list that reads photoInfo children into MyBatchInfoPhoto
                            // objects and adds each to itself, ignoring other tags until the
                            // photos END_TAG.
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
                                                    MyBatchInfoPhoto info = new MyBatchInfoPhoto();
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
                                            // An error stops only this list; the items added so
                                            // far are kept, and the batch loop then tries next()
                                            // itself.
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
                            // </photos> for the outer next() to skip.
                            photoIdList.parse(p, name);
                            myBatchInfoPhotoList = photoIdList;
                        }
                    }
                    else if ("commentNum".equals(name)) {
                        String num = p.nextText();
                        // Text that StringUtil.isNullOrEmpty accepts becomes 0. Other non-numeric
                        // text throws NumberFormatException out of the method.
                        commentNum = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("praiseNum".equals(name)) {
                        String num = p.nextText();
                        praiseNum = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("albumName".equals(name)) {
                        albumName = p.nextText();
                    }
                    else if ("msisdn".equals(name)) {
                        msisdn = p.nextText();
                    }
                    else if ("comments".equals(name)) {
                        // The same length rule as photos applies to the comments attribute.
                        int length = Integer.parseInt(p.getAttributeValue(null, "length"));
                        if (length > 0) {
                            // Collects MyBatchInfoComment objects from commentInfo children and
                            // ends on the comments END_TAG.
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
                                                    MyBatchInfoComment info = new MyBatchInfoComment();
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
                            // Assigned after parsing, so a later comments element replaces this
                            // list.
                            myBatchInfoCommentList = commentList;
                        }
                    }
                    else if ("selfPraised".equals(name)) {
                        String num = p.nextText();
                        // Kept as a raw integer; nothing limits it to SELF_PRAISED_Y or
                        // SELF_PRAISED_N.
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
                    // Only the matching END_TAG ends the loop. Those of the text fields were
                    // reached by nextText and are skipped.
                    if (name.equals(flag)) {
                        behind = false;
                    }
                }
                // Leaving before next() keeps the parser on the closing tag, which the calling
                // list loop relies on to advance correctly.
                if (!behind) {
                    break;
                }
                p.next();
            }
            catch (XmlPullParserException e) {
                // Parse errors are printed and end parsing quietly, leaving a partly filled batch.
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
