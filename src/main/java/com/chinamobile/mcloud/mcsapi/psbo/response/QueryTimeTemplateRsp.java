/*
 * Response listing time machine templates as TimeTemplateInfo entries with a total record count,
 * on top of BaseRsp. The nested static class only stores values; its setters keep whatever they
 * are given, with no checks on status, counts or times.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class QueryTimeTemplateRsp extends BaseRsp {

    // 时光机模板列表
    private List<TimeTemplateInfo> timeTemplateList;

    // 返回的模板记录条数
    private int totalCount;

    public List<TimeTemplateInfo> getTimeTemplateList() {
        return timeTemplateList;
    }

    /**
     * totalCount reads 0 when never set, the same as an empty result, so callers cannot tell the
     * two apart from this value alone.
     */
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
     * Each entry describes one generated template with its thumbnails, times and counts, all plain
     * values whose setters store their argument unchanged.
     */
    public static class TimeTemplateInfo {
        // 时光机缩略图地址
        private String bigthumbnailUrl;

        // 时光机VideoContID
        private String contentID;

        // 生成时间
        private String createTime;

        // 图片结束时间，简单规则内容时返回
        private String endTime;

        // 等同高位缩略图地址以兼容低版本APP
        private String midthumbnailUrl;

        // 等同高位缩略图地址以兼容低版本APP
        private String smallthumbnailUrl;

        // 图片起始时间，简单规则内容时返回
        private String startTime;

        // 状态 1=正常 2=异常
        private int status;

        // 模板包含照片数
        private int templateCount;

        // 模板描述
        private String templateDesc;

        // 模板ID
        private String templateID;

        // 模板名称
        private String templateName;

        public String getBigthumbnailUrl() {
            return bigthumbnailUrl;
        }

        public String getContentID() {
            return contentID;
        }

        /**
         * createTime, startTime and endTime are plain strings with no format enforced here, so
         * ordering or comparing them needs parsing first.
         */
        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMidthumbnailUrl() {
            return midthumbnailUrl;
        }

        /**
         * smallthumbnailUrl and midthumbnailUrl are separate fields with their own setters;
         * nothing here copies the big thumbnail into them, so they stay null unless set.
         */
        public String getSmallthumbnailUrl() {
            return smallthumbnailUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * By the field note 1 means normal and 2 abnormal; an entry whose status was never set
         * reads 0, which is neither.
         */
        public int getStatus() {
            return status;
        }

        /**
         * Number of photos in the template; 0 when unset.
         */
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
