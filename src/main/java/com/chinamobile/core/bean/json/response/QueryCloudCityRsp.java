/*
 * Reply listing cities through public fields with no accessors. cityInfoList holds
 * CityInfoListBean entries, each with a content ID, city, province, country and three thumbnail
 * URLs.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

public class QueryCloudCityRsp extends BaseRsp {


    /**
     * cityInfoList : [{"contentID":"A_9_001","city":"嘉兴","province":"浙江","country":"CHINA","bigthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg","midthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg","smallthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg"}]
     */

    public List<CityInfoListBean> cityInfoList;

    /**
     * Static nested class, so entries can be created without an outer reply instance.
     */
    public static class CityInfoListBean {
        /**
         * contentID : A_9_001
         * city : 嘉兴
         * province : 浙江
         * country : CHINA
         * bigthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg
         * midthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg
         * smallthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A_23.jpg
         */

        public String contentID;
        public String city;
        public String province;
        public String country;
        /**
         * In the sample above the three URLs are server paths with no scheme or host, and all
         * three hold the same path.
         */
        public String bigthumbnailUrl;
        public String midthumbnailUrl;
        public String smallthumbnailUrl;
    }
}
