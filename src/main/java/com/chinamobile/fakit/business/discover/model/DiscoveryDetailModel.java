/*
 * Builds upload-time ranges for the discovery detail screen and sends the recommendation query for
 * a chosen range. Each range is a pair of strings: a yyyyMMdd date followed by a fixed time of
 * day. The end is always 235959 on the day this object was created. The month and week ranges
 * share one calendar: each steps it back, formats it and steps it forward again, so those calls
 * must not overlap on two threads. queryRecommend fills the request and hands it to
 * FamilyAlbumApi, and the result comes back only through the callback.
 */
package com.chinamobile.fakit.business.discover.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRecommendReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DiscoveryDetailModel implements IDiscoveryDetailModel {

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private Calendar calendar = Calendar.getInstance();

    /**
     * Computed once when the object is built, so an instance kept past midnight still ends every
     * range at the earlier day.
     */
    private String endTime = simpleDateFormat.format(calendar.getTime()).concat("235959");

    public TimeSection getRecentAll() {
        // Month 0 is January. A separate calendar is used so the shared one stays put and later
        // month or week ranges count back from it.
        Calendar allStart = Calendar.getInstance();
        allStart.set(1970, 0, 1);
        String startTime = simpleDateFormat.format(allStart.getTime()).concat("000000");
        return new TimeSection(startTime, endTime);
    }

    public TimeSection getRecentMonth() {
        // The forward step of 30 days below puts the shared calendar back where it was; without
        // it, each later call would start another 30 days earlier.
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        String startTime = simpleDateFormat.format(calendar.getTime()).concat("000000");
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        return new TimeSection(startTime, endTime);
    }

    public TimeSection getRecentWeek() {
        // The matching forward step of 7 days below restores the shared calendar for later calls.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String startTime = simpleDateFormat.format(calendar.getTime()).concat("000000");
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        return new TimeSection(startTime, endTime);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryRecommend(String cloudID, TimeSection timeSection, PageInfo pageInfo, FamilyCallback<QueryRecommendRsp> callback) {
        QueryRecommendReq reqBody = new QueryRecommendReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());

        // 按上传时间区间查询
        reqBody.setUploadtimeSection(timeSection);

        reqBody.setPageInfo(pageInfo);
        reqBody.setContType(1);
        reqBody.setCloudID(cloudID);
        TvLogger.d("queryRecommend" + " reqBody: " + reqBody.toString());

        FamilyAlbumApi.queryRecommend(reqBody, callback);
    }
}
