/*
 * Describes one album entry and fills itself from XML through parseIntfXml, which overrides the
 * empty BaseAlbum method. The loop matches element names and copies text fields with nextText. It
 * converts partType, pubType, unread and memberNum to ints, then stops on the END_TAG named by
 * flag without advancing. Inherited BaseAlbum fields such as albumId and memberNum are set here
 * alongside the subclass's own.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: My Album
 *
 */
public class MyAlbum extends BaseAlbum{

    public String modTime;

    /**
     * pubType is parsed as a raw integer. Only 1 and 2 have constants, and a missing value leaves
     * 0, which matches neither.
     */
    public int pubType;
    public static final int PUB_TYPE_PUBLIC = 1;
    public static final int PUB_TYPE_PRIVATE = 2;

    public static final int PART_TYPE_CRT = 1;
    public static final int PART_TYPE_JOIN = 2;
    public static final int PART_TYPE_ALL = 3;


    /**
     * Only CRT 1, JOIN 2 and ALL 3 are named; empty text yields 0, and any other number is kept as
     * it is.
     */
    public int partType;

    public String catalogId;

    public int unread;

    public String path;


    /**
     * Stops on the END_TAG named by flag and leaves the parser there. Parse and IO errors end the
     * loop with a printed trace and no exception. A non-numeric number field throws
     * NumberFormatException to the caller.
     */
    public void parseIntfXml(KXmlParser p, String flag) {
        boolean behind = true;
        while (behind) {
            try {
                int event = p.getEventType();
                String name = p.getName();
                switch (event) {
                case KXmlParser.START_TAG:
                    if ("albumId".equals(name)) {
                        albumId = p.nextText();
                    }
                    else if ("ownerMsisdn".equals(name)) {
                        ownerMsisdn = p.nextText();
                    }
                    else if ("ownerNickName".equals(name)) {
                        ownerNickName = p.nextText();
                    }
                    else if ("partType".equals(name)) {
                        String num = p.nextText();
                        // Text that StringUtil.isNullOrEmpty accepts gives 0; for example "3"
                        // gives 3, while "x" throws from Integer.parseInt.
                        partType = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("pubType".equals(name)) {
                        String num = p.nextText();
                        pubType = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("albumName".equals(name)) {
                        albumName = p.nextText();
                    }
                    else if ("desc".equals(name)) {
                        desc = p.nextText();
                    }
                    else if ("unread".equals(name)) {
                        String num = p.nextText();
                        unread = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("memberNum".equals(name)) {
                        String num = p.nextText();
                        memberNum = StringUtil.isNullOrEmpty(num) ? 0 : Integer.parseInt(num);
                    }
                    else if ("createTime".equals(name)) {
                        createTime = p.nextText();
                    }
                    else if ("modTime".equals(name)) {
                        modTime = p.nextText();
                    }
                    else if ("catalogId".equals(name)) {
                        catalogId = p.nextText();
                    }
                    else if ("path".equals(name)) {
                        path = p.nextText();
                    }
                    break;
                case KXmlParser.END_TAG:
                    if (name.equals(flag)) {
                        // The closing tags of child elements have other names, so next() steps
                        // over them.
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
}
