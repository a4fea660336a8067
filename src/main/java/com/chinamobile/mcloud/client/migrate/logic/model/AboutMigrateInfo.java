/*
 * Plain holder of a title, text content and a next-step flag.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

public class AboutMigrateInfo {
    public String titleName = "";
    public String content = "";
    public boolean isNext = false;
}
