/*
 * Simple XML binding for a "contentInfo" element that carries CDN addresses for fluent, SD, HD,
 * FHD and TF playback, audio playback and download, plus an invalid-time value. Every element is
 * optional, and unrelated contentInfo elements are skipped because strict is false.
 */
package com.huawei.mcs.transfer.file.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contentInfo", strict = false)
public class CdnContInfo implements Serializable {
    @Element(name = "cdnFluentUrl", required = false)
    public String cdnFluentUrl;

    @Element(name = "cdnSDUrl", required = false)
    public String cdnSDUrl;

    @Element(name = "cdnHDUrl", required = false)
    public String cdnHDUrl;

    @Element(name = "cdnFHDUrl", required = false)
    public String cdnFHDUrl;

    @Element(name = "cdnTFUrl", required = false)
    public String cdnTFUrl;

    @Element(name = "cdnAudioPlayUrl", required = false)
    public String cdnAudioPlayUrl;

    @Element(name = "cdnDownLoadUrl", required = false)
    public String cdnDownLoadUrl;

    /**
     * Kept as the raw string from the XML. Nothing in this class parses or checks it against the
     * current time.
     */
    @Element(name = "cdnUrlInvalidTime", required = false)
    public String cdnUrlInvalidTime;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes. A missing URL prints as 'null', which keeps it
        // distinct from an empty string, shown as ''.
        return "CdnContInfo{cdnFluentUrl='" + cdnFluentUrl + "', cdnSDUrl='" + cdnSDUrl + "', cdnHDUrl='" + cdnHDUrl
                + "', cdnFHDUrl='" + cdnFHDUrl + "', cdnTFUrl='" + cdnTFUrl + "', cdnAudioPlayUrl='" + cdnAudioPlayUrl
                + "', cdnDownLoadUrl='" + cdnDownLoadUrl + "', cdnUrlInvalidTime='" + cdnUrlInvalidTime + "'}";
    }

}
