/*
 * Builds request objects for the recommend, cloud member and family cloud queries, filling in the
 * common account info from UserInfoHelper. It returns the FamilyAlbumApi Observables already set
 * to subscribe on the io scheduler, so callers only choose where to observe and when to subscribe.
 * It can also produce a time section that starts on January 1, 1970 and ends at 235959 on the day
 * the instance was created.
 */
package com.chinamobile.fakit.support.mcloud.home.model;

import android.content.Context;

import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRecommendReq;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewCaiYunModel implements INewCaiYunModel {
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private Calendar calendar = Calendar.getInstance();
    /**
     * Computed once, when the instance is built, as the creation day's yyyyMMdd followed by
     * 235959. A model kept past midnight therefore still ends every section on its creation day.
     */
    private String endTime = simpleDateFormat.format(calendar.getTime()).concat("235959");

    /**
     * 获得最近所有时间段（从1970.1.1至今的时间）
     *
     * @return 时间段值
     */
    public TimeSection getRecentAll() {
        // Mutates the shared calendar field; endTime was fixed earlier, so it is unaffected, but
        // the calendar keeps the 1970 date afterwards. The start becomes that day's yyyyMMdd
        // followed by 000000.
        calendar.set(1970, Calendar.JANUARY, 1);
        String startTime = simpleDateFormat.format(calendar.getTime()).concat("000000");
        return new TimeSection(startTime, endTime);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return false;
    }

    /**
     * 查询成员
     */
    @Override
    public Observable queryCloudMember(String cloudId, int filter, PageInfo pageInfo) {
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.setCloudID(cloudId);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setFilter(filter);
        req.setPageInfo(pageInfo);
        // Sort direction 1 and return type 2 are sent unchanged on every member query; only the
        // cloud, filter and page vary per call.
        req.setSortDirection(1);
        req.setReturnType(2);
        return FamilyAlbumApi.queryCloudMemberRx(req).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable queryFamilyCloud(PageInfo pageInfo) {
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setPageInfo(pageInfo);
        // Account info is attached here, so the caller supplies only the paging.
        Observable observable = FamilyAlbumApi.queryFamilyCloudRx(req).subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 获取推荐入口
     */
    @Override
    public Observable queryRecommend(String cloudId, TimeSection timeSection, PageInfo pageInfo) {
        QueryRecommendReq req = new QueryRecommendReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setUploadtimeSection(timeSection);
        req.setPageInfo(pageInfo);
        // Content type, sort type and sort direction are constants, so callers only choose the
        // cloud, the upload time section and the page.
        req.setContType(1);
        req.setCloudID(cloudId);
        req.setSortType(0);
        req.setSortDirection(1);
        return FamilyAlbumApi.queryRecommendRx(req).subscribeOn(Schedulers.io());
    }
}
