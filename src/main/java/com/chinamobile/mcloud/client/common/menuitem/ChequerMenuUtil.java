/*
 * Converts between server AdvertInfo entries and ChequerMenuEntity items. transAdverToChequer
 * parses each linkUrl of the form "type|rest" into pathType, pathId and webSiteAdd. It normalises
 * the ssotoken, enableShare and tips fields, and if no image URL is set it falls back to a local
 * icon. A single malformed entry makes it return null for the whole list. transChequerToAdver goes
 * the other way and rebuilds linkUrl in the same "type|rest" format.
 */
package com.chinamobile.mcloud.client.common.menuitem;

import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

public class ChequerMenuUtil {
    private static final String TAG = "ChequerMenuUtil";

    /**
     * The list must not be null. An empty list gives an empty ArrayList, and any invalid entry
     * gives null instead of a partial result.
     */
    public static ArrayList<ChequerMenuEntity> transAdverToChequer(List<AdvertInfo> list) {
        //转换之前先保证判断字段是否正确
        ArrayList<ChequerMenuEntity> menuEntitys = new ArrayList<>();
        for (AdvertInfo menu : list) {
            // Requires a non-empty link longer than two characters with "|" at index 1, so the
            // type is exactly one character. For example, "0|1014" passes, while "10|x" and "0|"
            // are rejected.
            if (TextUtils.isEmpty(menu.linkUrl) || !menu.linkUrl.contains("|")
                    || menu.linkUrl.length() <= 2 || menu.linkUrl.charAt(1) != '|') {
                LogUtil.i(TAG, "trans menu ad fail , wrong field,please check the menu AD");
                return null;
            }
            ChequerMenuEntity menuEntity = null;
            try {
                menuEntity = new ChequerMenuEntity();


                if (menu.linkUrl.contains("|")) {
                    menuEntity.pathType = Integer.valueOf(menu.linkUrl.substring(0, menu.linkUrl.indexOf("|")));
                } else {
                    menuEntity.pathType = ChequerMenuEntity.PATH_TYPE_LOCAL;
                }
                menuEntity.id = menu.id;
                String path2 = menu.linkUrl;
                LogUtil.i(TAG, "path =" + path2);
                if (menu.linkUrl.contains("|")) {
                    // Everything after the first "|" is kept, including any later "|" characters,
                    // so "0|1014" gives "1014".
                    path2 = menu.linkUrl.substring(menu.linkUrl.indexOf("|") + 1);
                    LogUtil.i(TAG, "path2 =" + path2 + " menuEntity.pathType =" + menuEntity.pathType);
                }

                switch (menuEntity.pathType) {
                    case ChequerMenuEntity.PATH_TYPE_LOCAL:
                        //app内部的 比如：文件管理
                        menuEntity.pathId = Integer.valueOf(path2);
                        break;
                    case ChequerMenuEntity.PATH_TYPE_WEBSITE:
                    case ChequerMenuEntity.PATH_TYPE_SMALL_PROGRAM:
                        //网址 path2 即为地址
                        break;
                    // Single-digit types from 3 to 9 pass the format check but are rejected here.
                    default:
                        //未在常量集 返回为错误
                        LogUtil.i(TAG, "trans menu ad fail , wrong field,please check the AD");
                        return null;
                }
                menuEntity.webSiteAdd = path2;
                menuEntity.name = (menu.title == null) ? "" : menu.title;
                // Only four pathIds have a built-in icon. Other entries without imgUrl keep
                // iconRes 0 and a null iconUrl.
                if (TextUtils.isEmpty(menu.imgUrl)) {
                    //没有配置图标 使用本地图标
                    switch (menuEntity.pathId) {
                        case ChequerMenuEntity.PATH_CATEGORY_PHOTO_ALBUM:
                            menuEntity.iconRes = R.drawable.picture_service_icon;
                            break;
                        case ChequerMenuEntity.PATH_CATEGORY_VIDEO:
                            menuEntity.iconRes = R.drawable.video_service_icon;
                            break;
                        case ChequerMenuEntity.PATH_CATEGORY_GROUP_SHARE:
                            menuEntity.iconRes = R.drawable.group_service_icon;
                            break;
                        case ChequerMenuEntity.PATH_CATEGORY_MOBILE_BACKUP:
                            menuEntity.iconRes = R.drawable.backup_service_icon;
                            break;
                    }
                } else {
                    //配置了图标 使用url

                    menuEntity.iconUrl = menu.imgUrl;
                }

                menuEntity.ssotoken = "1".equals(menu.ssotoken);
                // enableShare is true only when the advert value is exactly 1.
                menuEntity.enableShare = 1 == menu.enableShare;

                boolean tipsType;//tips 类型
                // Tips are kept only when they are exactly "0" or "1". Null, "2" or "01" all
                // become "0".
                if (!TextUtils.isEmpty(menu.tips) && menu.tips.length() == 1) {
                    switch (menu.tips) {
                        case "0":
                            tipsType = true;
                            break;
                        case "1":
                            tipsType = true;
                            break;
                        default:
                            tipsType = false;
                            break;
                    }
                } else {
                    //其他情况默认为0
                    tipsType = false;
                }
                if (tipsType) {
                    menuEntity.tips = menu.tips;
                } else {
                    menuEntity.tips = "0";
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "trans menu ad fail , wrong field,please check the ad");
                return null;
            }
            menuEntitys.add(menuEntity);
        }
        return menuEntitys;
    }

    /**
     * Inverse of transAdverToChequer; the list must not be null. A local entry with pathId 1014
     * gives the link "0|1014", while other types use webSiteAdd after the "|".
     */
    public static ArrayList<AdvertInfo> transChequerToAdver(List<ChequerMenuEntity> list) {
        ArrayList<AdvertInfo> advertInfos = new ArrayList<>();
        for (ChequerMenuEntity menu : list) {
            AdvertInfo advertInfo = new AdvertInfo();
            if (menu.pathType == ChequerMenuEntity.PATH_TYPE_LOCAL) {
                advertInfo.linkUrl = menu.pathType + "|" + menu.pathId;
            } else {
                advertInfo.linkUrl = menu.pathType + "|" + menu.webSiteAdd;
            }
            advertInfo.title = menu.name;
            advertInfo.id = menu.id;
            // The content field is the fixed prefix "2205" followed by the entry name.
            advertInfo.content =  "2205" + menu.name;
            // imgUrl is set only when an icon URL exists, and iconRes is not carried over. On the
            // way back in, a local icon is chosen again from pathId.
            if (!TextUtils.isEmpty(menu.iconUrl))
                advertInfo.imgUrl = menu.iconUrl;
            advertInfo.ssotoken = menu.ssotoken ? "1" : "0";
            advertInfo.enableShare = menu.enableShare ? 1 : 0;
            // Tips are copied as they are, without the "0"/"1" check done when converting the
            // other way.
            advertInfo.tips = menu.tips;
            advertInfos.add(advertInfo);

        }
        return advertInfos;
    }


}
