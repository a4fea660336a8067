/*
 * Lets a recommend row view receive the SectionInfo it should display.
 */
package com.chinamobile.mcloud.client.discovery.recommend;

import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;

public interface DataListener {
    void setData(SectionInfo sectionInfo);
}
