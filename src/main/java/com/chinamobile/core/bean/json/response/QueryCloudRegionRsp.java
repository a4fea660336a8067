/*
 * Reply listing regions through public fields with no accessors. regionList holds RegionListBean
 * entries, each with a region code, content ID, three thumbnail URLs, a level and a name.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

public class QueryCloudRegionRsp extends BaseRsp {


    /**
     * regionList : [{"regionCode":"A","contentID":"A","bigthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg","midthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg","smallthumbnailUrl":"/appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg","regionLevel":1,"regionName":"亚洲"}]
     */

    public List<RegionListBean> regionList;

    /**
     * Static nested class, so entries exist without any reply instance.
     */
    public static class RegionListBean {
        /**
         * regionCode : A
         * contentID : A
         * bigthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg
         * midthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg
         * smallthumbnailUrl : /appdata/ipicradmin/gfstar/cloudData/web/photoMeta/region/A.jpg
         * regionLevel : 1
         * regionName : 亚洲
         */

        public String regionCode;
        public String contentID;
        public String bigthumbnailUrl;
        public String midthumbnailUrl;
        public String smallthumbnailUrl;
        /**
         * Boxed Integer, so an absent level is null rather than 0; in the sample the level is 1
         * and contentID equals regionCode.
         */
        public Integer regionLevel;
        public String regionName;
    }
}
