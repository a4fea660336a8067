/*
 * Represents a photo in a batch, both as an item parsed from XML and as an entry carrying
 * local-side fields. parseIntfXml fills only contentId, thumbnailURL and bigthumbnailURL from a
 * photoInfo element, and stops on the END_TAG named by flag. localPath and isSelected are set
 * through the path constructor or setSelect. The release, upload, zip and transfer fields are
 * changed only by direct field access.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: Album "批次" related photo
 *
 */
public class BatchInfoPhoto extends BaseBatchInfoPhoto {

    public static final int RELEASE_STATUS_Y = 0;
    public static final int RELEASE_STATUS_SERVER_ID = 1;
    public static final int RELEASE_STATUS_NO_SERVER_ID = 2;
    
    public static final int UPLOAD_STATUS_WAIT = 0;
    public static final int UPLOAD_STATUS_RUNNING = 1;
    public static final int UPLOAD_STATUS_SUCCESS = 2;
    public static final int UPLOAD_STATUS_ERROR = 3;

    public static final int ZIP_FLAG_Y = 1;
    public static final int ZIP_FLAG_N = 0;

    public static final int SELECT_TYPE_CAMERA = 0;
    public static final int SELECT_TYPE_LOCAL = 1;
    public static final int SELECT_TYPE_CLOUD = 2;

    public long completeSize;
    public long size;

    public String contentName;

    public String batchId;

    public String remoteURL;

    /**
     * is selected
     */
    public boolean isSelected;
    
    public String localPath;

    /**
     * releaseStatus and uploadStatus start at their 0-valued constants, RELEASE_STATUS_Y and
     * UPLOAD_STATUS_WAIT, and no method here changes either.
     */
    public int releaseStatus = RELEASE_STATUS_Y;
    public String releaseId;

    public int uploadStatus = UPLOAD_STATUS_WAIT;

    public int zipFlag;

    public String zipLocalPath;

    public String eTag;

    public String transId;

    public int selectType;

    public String taskId;
    
    public BatchInfoPhoto() {
        super();
    }
    
    /**
     * Sets only localPath and a false isSelected; contentId and the URLs stay null until
     * parseIntfXml or other code fills them.
     */
    public BatchInfoPhoto(String path) {
        super();
        this.localPath = path;
        this.isSelected = false;
    }
    
    public String getlocalPath() {
        return localPath;
    }

    public boolean isSelected() {
        return isSelected;
    }
    
    /**
     * Start it on the photoInfo element with flag naming it. It returns on that END_TAG so the
     * list loop's next() moves on. On parse errors it prints the trace and returns with the fields
     * it has read.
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

    /**
     * set the photo select status.
     * @param select select status 
     */
    public void setSelect(boolean select) {
        isSelected = select;
    }
}
