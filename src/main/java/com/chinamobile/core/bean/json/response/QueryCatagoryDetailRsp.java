/*
 * Reply for a category detail query that wraps its payload in an inner CloudCategoryDetail. The
 * detail holds the category name and count, two thumbnail URLs and an ImageInfo list, and the
 * reply itself keeps a message and an integer status code. Callers read getData() first and then
 * the detail's getters.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.ImageInfo;

import java.util.List;

public class QueryCatagoryDetailRsp extends BaseRsp {

    /**
     * A non-static inner class, so every instance is bound to an enclosing QueryCatagoryDetailRsp
     * and has to be created through one.
     */
    public class CloudCategoryDetail {
        private String bigthumbnailUrl;
        /**
         * Boxed Integer, so it is null rather than 0 when no count was set, and unboxing it
         * without a check throws.
         */
        private Integer categoryCount;
        private String categoryName;
        public String getBigthumbnailUrl() {
            return bigthumbnailUrl;
        }

        public Integer getCategoryCount() {
            return categoryCount;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<ImageInfo> getImageList() {
            return imageList;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        private List<ImageInfo> imageList;
        private String thumbnailUrl;

        public void setBigthumbnailUrl(String bigthumbnailUrl) {
            this.bigthumbnailUrl = bigthumbnailUrl;
        }

        public void setCategoryCount(Integer categoryCount) {
            this.categoryCount = categoryCount;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setImageList(List<ImageInfo> imageList) {
            this.imageList = imageList;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }



    private CloudCategoryDetail data;
    private String message;

    /**
     * Primitive int, so it reads 0 when unset.
     */
    private int statusCode;

    public CloudCategoryDetail getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setData(CloudCategoryDetail data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
