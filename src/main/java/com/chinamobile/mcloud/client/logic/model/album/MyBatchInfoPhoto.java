/*
 * Photo entry built by the MyBatchInfo photos list parser. parseIntfXml reads contentId,
 * thumbnailURL and bigthumbnailURL from a photoInfo element. It does not set the batchId declared
 * here or the inherited albumId.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: My batch information of Photo
 *
 */
public class MyBatchInfoPhoto extends BaseBatchInfoPhoto {

    public String batchId;

    /**
     * Returns with the parser on the END_TAG named by flag so the list loop's next() moves on. On
     * parse or IO errors it prints the trace and returns with the fields read so far.
     */
    public void parseIntfXml(KXmlParser p, String flag) {
        boolean behind = true;
        while (behind) {
            try {
                int event = p.getEventType();
                String name = p.getName();
                switch (event) {
                case KXmlParser.START_TAG:
                    if ("contentId".equals(name)) {
                        contentId = p.nextText();
                    }
                    else if ("thumbnailURL".equals(name)) {
                        thumbnailURL = p.nextText();
                    }
                    else if ("bigthumbnailURL".equals(name)) {
                        bigthumbnailURL = p.nextText();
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

}
