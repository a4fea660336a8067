/*
 * Response carrying a page of ThingsContent entries and their total; each entry pairs an
 * AIContentInfo with a class ID and a score.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIContentInfo;

import java.util.List;

/**
 * @ClassName: QueryThingsContentRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryThingsContentRsp extends BaseRsp {
    private List<ThingsContent> contentList;
    /**
     * Reads 0 when absent, since it is a primitive int.
     */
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
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * QueryThingsContentRsp and must be created through one.
     */
    public class ThingsContent {
        private String classID;
        private AIContentInfo contentInfo;
        /**
         * Double score that defaults to 0.0 when the payload has none.
         */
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
