/*
 * Holds a cover URL and cover name, set by the sole constructor and readable as public fields.
 */
package com.chinamobile.core.bean.json.data;

public class CreateTemplateBean {
    public String coverUrl;
    public String coverName;

    public CreateTemplateBean(String coverUrl, String coverName) {
        super();
        this.coverUrl = coverUrl;
        this.coverName = coverName;
    }
}
