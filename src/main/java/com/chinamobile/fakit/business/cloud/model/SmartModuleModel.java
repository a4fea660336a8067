/*
 * Serializable data holder for one smart module entry. It pairs an int type code from the
 * constants below with album, city, category and family-memory lists and an album-manager flag,
 * all as public fields.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;

import java.io.Serializable;
import java.util.List;

public class SmartModuleModel implements Serializable {
    public static final int TYPE_AIALBUM = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_NONE = 3;
    public static final int TYPE_CATAGORY = 4;
    public static final int TYPE_FAMILY_MEMORY = 5;
    public static final int PRE_TYPE = 0;
    /**
     * With no initializer this defaults to 0, which equals PRE_TYPE until a caller assigns another
     * code.
     */
    public int type;

    public List<AlbumInfo> albumInfoList;

    public List<QueryCloudCityRsp.CityInfoListBean> cloudCityList;

    public List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> categoryList;
    public List<QueryTimeTemplateRsp.TimeTemplateInfo> familyMemoryList;
    /**
     * Defaults to false unless set.
     */
    public boolean isAlbumManager;

}
