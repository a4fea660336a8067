/*
 * Reads one album record from a pull parser positioned inside its XML element and copies child
 * values into the fields of this object, most of them declared in BaseAlbum. Each child start tag
 * is matched by name and its text is read with nextText; the loop advances event by event until it
 * reaches the end tag named by the caller. Parse and I/O errors are printed and end the loop,
 * leaving whatever fields were already filled.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PubAlbum extends BaseAlbum{
    public final static int MEMBER_TYPE_N = 0;
    public final static int MEMBER_TYPE_MASTER = 1;//管理员
    public final static int MEMBER_TYPE_CUSTOMER = 2;//普通用户
    
    /**
     * Filled by parseIntfXml from the memberType element and meant to be compared with the
     * MEMBER_TYPE constants; stays 0 when the element is absent or empty.
     */
    public int memberType;//成员类型 0　非成员 1　管理员 2　普通用户
    
    @Override
    public void parseIntfXml(KXmlParser responseParser, String endTagName) {
        // Set false only by the closing end tag or by a caught parser error, so the loop cannot
        // end any other way.
        boolean bContinue = true;
        while(bContinue)
        {
            try
            {
                // The current event is examined before advancing, so the caller must leave the
                // parser on the first event to be read.
                int eventType = responseParser.getEventType();
                String nodeName = responseParser.getName();
                
                switch (eventType) {
                    case KXmlParser.START_TAG:

                        if ("albumId".equals(nodeName)) {
                            // nextText consumes the element's text and leaves the parser on that
                            // element's end tag, which the next() call below then steps past.
                            albumId = responseParser.nextText();
                        } else {
                            if ("ownerMsisdn".equals(nodeName)) {
                                ownerMsisdn = responseParser.nextText();
                            } else {
                                if ("ownerNickName".equals(nodeName)) {
                                    ownerNickName = responseParser.nextText();
                                } else {
                                    if ("albumName".equals(nodeName)) {
                                        albumName = responseParser.nextText();
                                    }  else {
                                        if ("memberType".equals(nodeName)) {
                                            String text = responseParser.nextText();
                                            // Empty or missing text leaves memberType unchanged
                                            // instead of being parsed.
                                            if (!StringUtil.isNullOrEmpty(text)) {
                                                memberType = Integer.parseInt(text);
                                            }
                                        } else {
                                            if ("albumName".equals(nodeName)) {
                                                albumName = responseParser.nextText();
                                            } else {
                                                if ("desc".equals(nodeName)) {
                                                    desc = responseParser.nextText();
                                                } else {
                                                    if ("memberNum".equals(nodeName)) {
                                                        String text = responseParser.nextText();
                                                        // As with memberType, blank text keeps the earlier
                                                        // memberNum value.
                                                        if (!StringUtil.isNullOrEmpty(text)) {
                                                            memberNum = Integer.parseInt(text);
                                                        }
                                                    } else {
                                                        if ("createTime".equals(nodeName)) {
                                                            createTime = responseParser.nextText();
                                                        }

                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        }
                        break;

                    case KXmlParser.END_TAG:
                        // Only an end tag whose name equals endTagName stops the loop; end tags of
                        // child elements fall through to next().
                        if (nodeName.equals(endTagName)) {
                            bContinue = false;
                        }
                        break;

                    default:
                        break;
                }
                // Skipped once the closing tag is seen, so the parser is left on that end tag for
                // the caller.
                if (bContinue) {
                    responseParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                bContinue = false;
            } catch (IOException e) {
                e.printStackTrace();
                bContinue = false;
            }
        }
    }
}
