package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * An audio stream of a chapter as the player uses it: bit rate, address, size in bytes and
 * length.
 */
public class ChapterInfoRsp_Stream implements Serializable {
    private static final long serialVersionUID = 1L;

    private String codeRate;
    private String url;
    private long size;
    private int duration;

    public String getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
