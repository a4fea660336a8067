/*
 * Response for the contents of one category: ThingsContent entries pairing a class ID with an
 * AIContentInfo and a score, plus a total count. ThingsContent is an inner, non-static class, so
 * each instance is tied to an enclosing QueryThingsContentRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;

import java.util.List;

public class QueryThingsContentRsp extends BaseRsp {

    // 指定类别下的内容列表
    private List<ThingsContent> contentList;
    // 返回的内容个数
    private int totalCount;

    public List<ThingsContent> getContentList() {
        return contentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setContentList(List<ThingsContent> contentList) {
        this.contentList = contentList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Because it is not static, creating one needs an outer instance, as in rsp.new
     * ThingsContent(), and it keeps a reference to that response.
     */
    public class ThingsContent {
        // 内容分类ID
        private String classID;
        // 内容对象
        private AIContentInfo contentInfo;
        // 评分值
        private double score;

        public String getClassID() {
            return classID;
        }

        public AIContentInfo getContentInfo() {
            return contentInfo;
        }

        public double getScore() {
            return score;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setContentInfo(AIContentInfo contentInfo) {
            this.contentInfo = contentInfo;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
