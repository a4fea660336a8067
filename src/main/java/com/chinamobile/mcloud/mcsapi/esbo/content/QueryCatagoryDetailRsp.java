/*
 * Response bean for one album category's detail. It holds a message, a status code and a
 * CloudCategoryDetail with the category name and count, two thumbnail URLs and the list of
 * ImageInfo entries in that category. It has only getters and setters, and no value is checked
 * here.
 */
package com.chinamobile.mcloud.mcsapi.esbo.content;

import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

import java.util.List;

public class QueryCatagoryDetailRsp extends BaseRsp {

    private CloudCategoryDetail data;
    private String message;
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


    /**
     * An inner, non-static class, so creating one with new needs an enclosing response, as in
     * rsp.new CloudCategoryDetail().
     */
    public class CloudCategoryDetail {

        private String bigthumbnailUrl;
        /**
         * A boxed Integer, so it can be null, and unboxing it to an int then throws
         * NullPointerException.
         */
        private Integer categoryCount;
        private String categoryName;
        private List<ImageInfo> imageList;
        private String thumbnailUrl;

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


}
