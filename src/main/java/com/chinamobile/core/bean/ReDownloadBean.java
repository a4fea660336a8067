/*
 * Public counters for successes, failures and a total, tagged with a photo ID.
 */
package com.chinamobile.core.bean;

public class ReDownloadBean {
    public int successCount = 0;
    public int totalCount = 0;
    public int failCount = 0;
    public String photoID;
}
