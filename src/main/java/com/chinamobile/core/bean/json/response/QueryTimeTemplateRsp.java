/*
 * Response carrying a page of time templates and their total; the static nested TimeTemplateInfo
 * holds each template's IDs, name, description, time strings, three thumbnail URLs, a status and a
 * count, all set and read through plain accessors.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * @ClassName: QueryTimeTemplateRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryTimeTemplateRsp extends BaseRsp {
    private List<TimeTemplateInfo> timeTemplateList;
    /**
     * Primitive total, so it reads 0 when the payload leaves it out.
     */
    private int totalCount;

    public List<TimeTemplateInfo> getTimeTemplateList() {
        return timeTemplateList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTimeTemplateList(List<TimeTemplateInfo> timeTemplateList) {
        this.timeTemplateList = timeTemplateList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested class, so it can be created without a QueryTimeTemplateRsp instance; it keeps
     * values exactly as set, with no checks.
     */
    public static class TimeTemplateInfo {
        /**
         * Thumbnail links come in three sizes, big, mid and small, each a separate String that may
         * be null independently of the others.
         */
        private String bigthumbnailUrl;
        /**
         * Content ID string, kept apart from the template ID.
         */
        private String contentID;
        /**
         * Create, start and end times are kept as raw Strings; no parsing, and no ordering check
         * between start and end, is done here.
         */
        private String createTime;
        private String endTime;
        private String midthumbnailUrl;
        private String smallthumbnailUrl;
        private String startTime;
        /**
         * Status and templateCount are primitive ints, so a missing value reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int status;
        private int templateCount;
        private String templateDesc;
        /**
         * Template ID, name and description are plain Strings left null until set.
         */
        private String templateID;
        private String templateName;

        public String getBigthumbnailUrl() {
            return bigthumbnailUrl;
        }

        public String getContentID() {
            return contentID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMidthumbnailUrl() {
            return midthumbnailUrl;
        }

        public String getSmallthumbnailUrl() {
            return smallthumbnailUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTemplateCount() {
            return templateCount;
        }

        public String getTemplateDesc() {
            return templateDesc;
        }

        public String getTemplateID() {
            return templateID;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setBigthumbnailUrl(String bigthumbnailUrl) {
            this.bigthumbnailUrl = bigthumbnailUrl;
        }

        public void setContentID(String contentID) {
            this.contentID = contentID;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setMidthumbnailUrl(String midthumbnailUrl) {
            this.midthumbnailUrl = midthumbnailUrl;
        }

        public void setSmallthumbnailUrl(String smallthumbnailUrl) {
            this.smallthumbnailUrl = smallthumbnailUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTemplateCount(int templateCount) {
            this.templateCount = templateCount;
        }

        public void setTemplateDesc(String templateDesc) {
            this.templateDesc = templateDesc;
        }

        public void setTemplateID(String templateID) {
            this.templateID = templateID;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }
    }
}
