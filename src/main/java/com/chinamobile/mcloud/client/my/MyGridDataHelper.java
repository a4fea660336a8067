/*
 * Builds the default list of service entries for a grid. Each ServiceEntry gets an icon resource,
 * a display name, jump type 0 and a numeric code string in url, and every entry except the gift
 * entry starts hidden. The gift entry's visibility comes from the adverts returned by
 * DBMissionUtils.getMyActivityAdvert, compared with a locally saved config value, and a marketing
 * message is posted to MessageCenter whenever that entry ends up hidden. Only six of the entries
 * built go into the returned list, in a fixed order.
 */
package com.chinamobile.mcloud.client.my;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

public class MyGridDataHelper {

    private static final int OPEN_STATE = 2 ;

    /**
     * Returns a new list on each call. The passed context is used for string lookups and the
     * areainfo read, while the advert query and the centre_active read use the application context
     * from CCloudApplication.
     */
    public static ArrayList<ServiceEntry> getDefaultData(Context context) {
        ArrayList<ServiceEntry> data = new ArrayList<ServiceEntry>();
        ServiceEntry albumEntry = new ServiceEntry();
        albumEntry.iconRes = R.drawable.familyalbum_service_icon;
        albumEntry.name = context.getString(R.string.mycentre_home_album);
        albumEntry.visible = false;
        // jumpType 0 is set on every entry built here, overriding the ServiceEntry default of -1,
        // and url holds a numeric code string rather than a web address.
        albumEntry.jumpType = 0;
        albumEntry.url = "2001";

        ServiceEntry shareEntry = new ServiceEntry();
        shareEntry.iconRes = R.drawable.share_service_icon;
        shareEntry.name = context.getString(R.string.friends_share);
        shareEntry.visible = false;
        shareEntry.jumpType = 0;
        shareEntry.url = "1007";

        ServiceEntry lookSquareEntry = new ServiceEntry();
        lookSquareEntry.iconRes = R.drawable.look_service_icon;
        lookSquareEntry.name = context.getString(R.string.found_lookSquare);
        lookSquareEntry.visible = false;
        lookSquareEntry.jumpType = 0;
        lookSquareEntry.url = "2015";

        ServiceEntry rubbishEntry = new ServiceEntry();
        rubbishEntry.iconRes = R.drawable.trash_me_icon;
        rubbishEntry.name = context.getString(R.string.mycentre_home_recycle_bin);
        rubbishEntry.visible = false;
        rubbishEntry.jumpType = 0;
        rubbishEntry.url = "2008";

        ServiceEntry epmEntry = new ServiceEntry();
        epmEntry.iconRes = R.drawable.mycentre_epm_icon;
        epmEntry.name = context.getString(R.string.mycentre_home_ability);
        epmEntry.visible = false;
        epmEntry.jumpType = 0;
        epmEntry.url = "2005";

        // Unlike the other entries, visible is not set here, because the advert check below
        // assigns it on every path.
        ServiceEntry giftEntry = new ServiceEntry();
        giftEntry.iconRes = R.drawable.gift_me_icon;
        giftEntry.name = context.getString(R.string.found_marketing);
        giftEntry.jumpType = 0;
        giftEntry.url = "2002";
        // Only the first advert in the result is consulted for visibility, and any further ones
        // are ignored.
        List<AdvertInfo> advertInfos = DBMissionUtils.getMyActivityAdvert(CCloudApplication.getContext());
        if (advertInfos != null && advertInfos.size() > 0 ){
            // The entry is hidden when the first advert's tips equals the value stored under
            // centre_active. For example, tips "x" with stored "x" hides the entry and posts the
            // message, while stored "y" shows it.
            if (advertInfos.get(0).tips.equals(ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(),"centre_active"))){
                giftEntry.visible = false;
                // The message is posted on both paths that hide the entry and never on the path
                // that shows it.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_ACTIVITY_ADVERRT_SUCCESS);
            } else {
                giftEntry.visible = true;
            }
        } else {
            // A null or empty advert list hides the entry and posts the same message as the
            // matching-tips case.
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_ACTIVITY_ADVERRT_SUCCESS);
            giftEntry.visible = false;
        }

        ServiceEntry changePhoneEntry = new ServiceEntry();
        changePhoneEntry.iconRes = R.drawable.changephone_service_icon;
        changePhoneEntry.name = context.getString(R.string.mcloud_migrate);
        changePhoneEntry.jumpType = 0;
        changePhoneEntry.url = "2020";
        changePhoneEntry.visible = false;

        ServiceEntry freeEntry = new ServiceEntry();
        freeEntry.iconRes = R.drawable.mycentre_mmmarket_icon;
        freeEntry.name = context.getString(R.string.mycentre_home_mm);
        freeEntry.visible = false;
        freeEntry.jumpType = 0;
        freeEntry.url = "2012";

        ServiceEntry mengyouEntry = new ServiceEntry();
        mengyouEntry.iconRes = R.drawable.subscribe_me_icon;
        mengyouEntry.name = context.getString(R.string.found_subscribe);
        mengyouEntry.visible = false;
        mengyouEntry.jumpType = 0;
        mengyouEntry.url = "2007";

        ServiceEntry cmccEntry = new ServiceEntry();
        cmccEntry.iconRes = R.drawable.cmcc_me_icon;
        cmccEntry.visible = false;
        cmccEntry.name = context.getString(R.string.business_hall);
        cmccEntry.jumpType = 0;
        cmccEntry.url = "2009";

        ServiceEntry heEntry = new ServiceEntry();
        heEntry.iconRes = R.drawable.he_numbers_me_icon;
        heEntry.name = context.getString(R.string.found_heduohao);
        heEntry.visible= false;
        heEntry.jumpType = 0;
        heEntry.url = "2017";

        ServiceEntry heLeaveMessage = new ServiceEntry();
        heLeaveMessage.iconRes = R.drawable.me_heliuyan_icon;
        heLeaveMessage.name =  context.getString(R.string.found_he_leave_message);
        heLeaveMessage.visible= false;
        heLeaveMessage.jumpType = 0;
        heLeaveMessage.url = "2016";

        ServiceEntry flyingHallEntry = new ServiceEntry();
        flyingHallEntry.iconRes = R.drawable.fei_ting_me_icon;
        flyingHallEntry.name = context.getString(R.string.found_china_move_flying_hall);
        // Only this entry sets recordKey, and the others leave it null.
        flyingHallEntry.recordKey = "Android.Click.FlyingHall";
        flyingHallEntry.visible = false;
        flyingHallEntry.jumpType = 0;
        flyingHallEntry.url = "2018";

        ServiceEntry entocEntry = new ServiceEntry();
        entocEntry.iconRes = R.drawable.service_139service_icon;
        entocEntry.name = context.getString(R.string.found_139service);
        entocEntry.visible = false;
        entocEntry.jumpType = 0;
        entocEntry.url = "2014";

        ConfigUtil.LocalConfigUtil.getString(context, ConfigUtil.mixKeyWithNumber(context, "areainfo"), "");

        ServiceEntry safeboxEntry = new ServiceEntry();
        safeboxEntry.jumpType = 0;
        safeboxEntry.url="1009";
        safeboxEntry.iconRes = R.drawable.safebox_service_icon;
        safeboxEntry.name = context.getString(R.string.safe_box_name);
        safeboxEntry.visible = false;

        ServiceEntry groupEntry = new ServiceEntry();
        groupEntry.jumpType = 0;
        groupEntry.url="1010";
        groupEntry.iconRes = R.drawable.group_service_icon;
        groupEntry.name = context.getString(R.string.share_group_tab);
        groupEntry.visible = false;

        ServiceEntry personEntry = new ServiceEntry();
        personEntry.jumpType = 0;
        personEntry.url="1008";
        personEntry.iconRes = R.drawable.active_home_icon;
        // This name and the next two are literal strings rather than string resources, so they do
        // not change with the device locale.
        personEntry.name = "活动中心";
        personEntry.visible = false;

        ServiceEntry jiazuEntry = new ServiceEntry();
        jiazuEntry.jumpType = 0;
        jiazuEntry.url="2030";
        jiazuEntry.iconRes = R.drawable.gotone_service_icon;
        jiazuEntry.name = "尊享云计划";
        jiazuEntry.visible = false;

        ServiceEntry goToneEntry = new ServiceEntry();
        goToneEntry.jumpType = 0;
        goToneEntry.url="2029";
        goToneEntry.iconRes = R.drawable.hejiaqin_service_icon;
        goToneEntry.name = "和家亲";
        goToneEntry.visible = false;

        // The order of the adds is the order of the returned list. The list holds exactly six
        // entries, and the gift entry is second and is the only one whose visible may be true.
        data.add(personEntry);
        data.add(giftEntry);
        data.add(jiazuEntry);
        data.add(mengyouEntry);
        data.add(changePhoneEntry);
        data.add(rubbishEntry);
        return data;
    }
}
