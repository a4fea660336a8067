/*
 * Filters home page adverts for display. If the user's delete flag is set it returns null.
 * Otherwise it marks each advert as no longer new in the database, keeps only those whose end time
 * has not passed, and returns null instead of an empty list.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HomePageAdvertCheckUtil
{

    private static final String ADVERT_ENDTIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static ArrayList<MarketAdvertInfo> checkTheAdvert(Context context, ArrayList<MarketAdvertInfo> adverts)
    {
        if (ConfigUtil.LocalConfigUtil.getBoolean(context, ConfigUtil.mixKeyWithNumber(context, "is_click_home_adver_delete")))
        {
            //广告点击了删除
            return null;
        }

        //广告未点击删除
        if (adverts != null && adverts.size() > 0)
        {
            for (MarketAdvertInfo advertInfo : adverts)
            {
                // Every advert is marked and saved before filtering, expired ones included.
                advertInfo.isNew = 0;
                DBMissionUtils.updateHomeAdvertStatus(context, advertInfo);
            }

            ArrayList<MarketAdvertInfo> available = getAvailibleAdver(adverts);
            return available;
        }
        return null;
    }

    private static ArrayList<MarketAdvertInfo> getAvailibleAdver(ArrayList<MarketAdvertInfo> adverts)
    {
        ArrayList<MarketAdvertInfo> availableAdvers = new ArrayList<MarketAdvertInfo>();

        for (MarketAdvertInfo info : adverts)
        {
            if (isAdverAvailible(info))
            {
                availableAdvers.add(info);
            }
        }

        return availableAdvers.size() == 0 ? null : availableAdvers;
    }

    /**
     * 广告是否在有效期内
     *
     * @param info
     * @return true:在有效期内
     */
    private static boolean isAdverAvailible(MarketAdvertInfo info)
    {
        if (info != null)
        {
            // A missing end time is parsed as "". A null info, or one whose end time parseDate
            // turns into null, counts as available, so only a parsed time earlier than now rejects
            // an advert.
            String endTimeStr = info.endTime == null ? "" : info.endTime;
            Date date = DateUtil.parseDate(endTimeStr, ADVERT_ENDTIME_FORMAT);

            if (date != null)
            {
                long endTime = date.getTime();
                if (endTime < System.currentTimeMillis())
                {
                    return false;
                }
            }
        }

        return true;
    }
}
