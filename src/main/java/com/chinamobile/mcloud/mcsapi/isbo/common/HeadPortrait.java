/*
 * Serializable bean for a user's avatar, with an ID, a URL and a larger-image URL, each read and
 * written through plain getters and setters with no checks.
 */
package com.chinamobile.mcloud.mcsapi.isbo.common;

import java.io.Serializable;

public class HeadPortrait implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 685678520450621383L;
    private String portraitId;

    private String portraitUrl;

    private String bigPortraitUrl;

    public String getBigPortraitUrl() {
        return bigPortraitUrl;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setBigPortraitUrl(String bigPortraitUrl) {
        this.bigPortraitUrl = bigPortraitUrl;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
