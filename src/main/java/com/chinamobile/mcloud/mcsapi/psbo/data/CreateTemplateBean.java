/*
 * Carries a cover URL and cover name, both set by the sole constructor and left publicly writable.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class CreateTemplateBean {

    public CreateTemplateBean(String coverUrl, String coverName) {
        this.coverUrl = coverUrl;
        this.coverName = coverName;
    }

    public String coverUrl;
    public String coverName;

}
