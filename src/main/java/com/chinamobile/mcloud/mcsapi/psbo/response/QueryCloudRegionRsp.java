/*
 * Response bean that adds a public list of region entries to BaseRsp; each entry holds a name, a
 * code, three thumbnail URLs, a content ID and a level.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class QueryCloudRegionRsp extends BaseRsp {

    /**
     * Public field with no accessor, so callers read and assign it directly; it is null until
     * assigned.
     */
    public List<RegionListBean> regionList;

    public static class RegionListBean {
        /**
         * 区域名称
         */
        public String regionName;
        /**
         * 区域编码
         */
        public String regionCode;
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
        /**
         * 区域层级信息
         */
        public Integer regionLevel;
    }
}
