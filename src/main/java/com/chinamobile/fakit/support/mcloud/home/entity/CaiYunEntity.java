/*
 * Bundles one family cloud with its member-query response and its AI album list. Bundles are
 * ordered by the family cloud's creation time, which DateUtils parses to a timestamp, so sorting a
 * list puts the newest cloud first.
 */
package com.chinamobile.fakit.support.mcloud.home.entity;

import android.support.annotation.NonNull;

import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;

import java.util.List;

public class CaiYunEntity implements Comparable<CaiYunEntity> {
    public FamilyCloud mFamilyCloud;
    public QueryCloudMemberRsp mQueryCloudMemberRsp;
    public List<AIAlbum> mAIAlbumList;

    public CaiYunEntity() {
    }

    public CaiYunEntity(FamilyCloud familyCloud, QueryCloudMemberRsp queryCloudMemberRsp, List<AIAlbum> aiAlbumList) {
        mFamilyCloud = familyCloud;
        mQueryCloudMemberRsp = queryCloudMemberRsp;
        mAIAlbumList = aiAlbumList;
    }

    /**
     * 按家庭云创建时间倒序排列，创建时间较晚的排在前面
     */
    @Override
    public int compareTo(@NonNull CaiYunEntity another) {
        String anotherFamilyCreatTime = another.mFamilyCloud.getCreateTime();
        String thisFamilyCreatTime = mFamilyCloud.getCreateTime();
        long long1 = DateUtils.formatTimeToStampFromStr(thisFamilyCreatTime);
        long long2 = DateUtils.formatTimeToStampFromStr(anotherFamilyCreatTime);
        // Example: if this was created at stamp 100 and another at 200, then 200 - 100 = 100 > 0,
        // so 1 is returned and this sorts after another. Both entities need a non-null
        // mFamilyCloud.
        if (long2 - long1 > 0)            // 另一个创建时间较晚
        {
            return 1;
        } else if (long2 - long1 < 0)        // 另一个创建时间较早
        {
            return -1;
        }
        return 0;
    }
}
