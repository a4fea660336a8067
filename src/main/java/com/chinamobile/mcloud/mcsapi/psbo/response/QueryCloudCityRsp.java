/*
 * Response bean that adds a public list of city entries to BaseRsp; each entry holds place names,
 * three thumbnail URLs and a content ID.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class QueryCloudCityRsp extends BaseRsp {

    public List<CityInfoListBean> cityInfoList;

    /**
     * A plain nested holder with public string fields only; no field is checked or filled in here.
     */
    public static class CityInfoListBean {
        /**
         * 省份
         */
        public String province;
        /**
         * 城市
         */
        public String city;
        /***
         *  国家
         */
        public String country;
        /**
         * 图片大缩略图URL
         */
        public String bigthumbnailUrl;
        /**
         * 图片中缩略图URL
         */
        public String midthumbnailUrl;
        /**
         * 图片小缩略图URL
         */
        public String smallthumbnailUrl;
        /**
         * 数据内容标识
         */
        public String contentID;
    }
}
