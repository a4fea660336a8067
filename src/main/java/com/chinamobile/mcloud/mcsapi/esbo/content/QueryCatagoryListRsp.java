package com.chinamobile.mcloud.mcsapi.esbo.content;

import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

import java.util.List;

/**
 * IEsboApi.getCategoryList 的结果：分类列表
 */
public class QueryCatagoryListRsp extends BaseRsp {

    private CloudCategoryBasicList data;

    public CloudCategoryBasicList getData() {
        return data;
    }

    public static class CloudCategoryBasicList {

        private List<CloudCategoryBasic> categoryList;

        public List<CloudCategoryBasic> getCategoryList() {
            return categoryList;
        }

        /**
         * 一个分类：名称、封面、数量与分类ID
         */
        public static class CloudCategoryBasic {

            private String categoryName;

            private String thumbnailUrl;

            private int categoryCount;

            private String classId;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public int getCategoryCount() {
                return categoryCount;
            }

            public void setCategoryCount(int categoryCount) {
                this.categoryCount = categoryCount;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }
        }
    }
}
