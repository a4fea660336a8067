package com.chinamobile.mcloud.mcsapi.psbo.data;

public class CreateTemplateBean {

    /**
     * The first argument becomes coverUrl and the second becomes coverName.
     */
    public CreateTemplateBean(String mCoverUrl, String mCoverName) {
        this.coverUrl = mCoverUrl;
        this.coverName = mCoverName;
    }

    public String coverUrl;
    public String coverName;

}
