/*
 * Holds one entry of the menu and recommendation grid: how it is shown (icon resource or URL,
 * name, tips badge), where a tap goes, and flags for SSO token and sharing. pathType chooses
 * between an in-app destination, a website and a small program. For in-app targets, pathId picks
 * the destination from the PATH_ constants, while webSiteAdd holds the text after the "|" of the
 * advert link. ChequerMenuUtil fills these fields from AdvertInfo entries and turns them back into
 * AdvertInfo.
 */
package com.chinamobile.mcloud.client.common.menuitem;

import android.content.Intent;
import android.support.annotation.NonNull;

public class ChequerMenuEntity implements Cloneable {
    public int iconRes;

    /**
     * String codes for the two icon kinds: "0" for a static image and "1" for an animated GIF.
     */
    public static final String ICON_TYPE_IMG = "0";//静态图标
    public static final String ICON_TYPE_GIF = "1";//动态图标GIF

    @Override
    protected Object clone() {
        ChequerMenuEntity o = null;
        try {
            o = (ChequerMenuEntity)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String iconUrl;

    @NonNull
    public String name;

    public Intent intent;

    @NonNull
    public String tips;//tips 为 0 或者 1
    public String recordKey;//点击事件的显示 顶部名称
    //首页推荐位的上报
    public boolean visible;

    //首页的推荐位点击跳转
    @NonNull
    public int pathType;//0本地 1网站 2小程序

    /**
     * Set only for PATH_TYPE_LOCAL entries; it stays 0 for website and small-program entries.
     */
    public int pathId;//首页的推荐位的配置（配置文件的常量）

    /**
     * Filled for every path type; for a local entry it holds the same digits as pathId.
     */
    public String webSiteAdd;//网站地址
    public Class clz;//反射

    /**
     * Set to true only when the advert's ssotoken string is exactly "1".
     */
    public boolean ssotoken;//token类型 0：不带sso 1：带sso

    /**
     * Copied unchanged from AdvertInfo.id and back again.
     */
    public int id;
    public boolean enableShare;

    public static final int PATH_TYPE_LOCAL = 0;
    public static final int PATH_TYPE_WEBSITE = 1;
    public static final int PATH_TYPE_SMALL_PROGRAM = 2;



    /**
     * In-app destinations for the file categories, numbered from 1001 upwards.
     */
    public static final int PATH_CATEGORY_ALL = 1001;//全部文件
    public static final int PATH_CATEGORY_PICTURE = 1002;//相册
    public static final int PATH_CATEGORY_VIDEO = 1003;//视频
    public static final int PATH_CATEGORY_AUDIO = 1004;//音频
    public static final int PATH_CATEGORY_DOCUMENT = 1005;//文档
    public static final int PATH_CATEGORY_OTHER = 1006;//其他
    public static final int PATH_CATEGORY_SHARE = 1007;//共享空间
    public static final int PATH_CATEGORY_ACTIVE = 1008;//我的活动
    public static final int PATH_CATEGORY_SAFE_BOX = 1009;//保险箱
    public static final int PATH_CATEGORY_GROUP_SHARE = 1010;//群组共享
    public static final int PATH_CATEGORY_WECHA_BACKUP = 1011;//微信备份
    public static final int PATH_CATEGORY_PHOTO_ALBUM_BACKUP = 1012;//相册备份
    public static final int PATH_CATEGORY_NOTE = 1013;//备忘录
    public static final int PATH_CATEGORY_PHOTO_ALBUM = 1014;//相册
    public static final int PATH_CATEGORY_CLEAN_SIMILAR_PHOTO = 1015;//清理相似照片
    public static final int PATH_CATEGORY_MOBILE_BACKUP = 1016;//手机备份
    public static final int PATH_CATEGORY_ADDRESS_BOOK_SYNCHRONIZATION = 1017;//通讯录同步



    /**
     * Other in-app features, numbered from 2001 upwards; some numbers in this range have no
     * constant.
     */
    public static final int PATH_MC_ALBUM = 2001;//移动相册
    public static final int PATH_AWARD_AREA = 2002;//奖品专区
    public static final int PATH_CLOUD_CALENDAR = 2003;//云享日历
    public static final int PATH_CHANGE_PHONE = 2004;//更换手机
    public static final int PATH_EMSHOP = 2005;//掌上营业厅
    public static final int PATH_SCAN_TO_LOGIN = 2006;//扫码登陆
    public static final int PATH_SUBSCRIPTION = 2007;//订阅中心
    public static final int PATH_RECYCLER = 2008;//回收站
    public static final int PATH_BUSINESS_HALL = 2009;//掌上营业厅
    public static final int PATH_TIME_AXiS = 2010;//时光轴
    public static final int PATH_FREE_FLO = 2011;//免流图标
    public static final int PATH_DOWNLOAD_POLITE = 2012;//下载文明用语
    public static final int PATH_139_EMAIL = 2013;//139邮箱
    public static final int PATH_139_SERVICE = 2014;//爱服务
    public static final int PATH_SEE = 2015;//和信
    public static final int PATH_MESSAGE = 2016;//短信
    public static final int PATH_DUO = 2017;//音视频
    public static final int PATH_CMCC = 2018;
    public static final int PATH_MIGRATE_PHONE = 2020;
    public static final int PATH_FAMILY_FUN = 2021;
    public static final int PATH_FAMILY_FILE = 2022;
    public static final int PATH_DISCOVER_WONDERFUL = 2023;
    public static final int PATH_CLOUD_PRINT = 2024;
    public static final int PATH_SMART_SCREEN = 2025;
    public static final int PATH_HE_JIAQIN = 2026;
    public static final int PATH_GO_TONE_RIGHTS = 2030; // 解锁渠道彩铃权益
    public static final int PATH_GO_HARMONIOUS_FAMILY_SECURITY = 2031;
    public static final int PATH_CLOUD_SCAN = 2032; //云扫描
    public static final int PATH_PDF_CONVERSION = 2033; //pdf互转

    public static final int PATH_COLLECTLIST = 2035; //我的收藏
    /**
     * 3002 marks an empty slot, and 3001, defined below, marks the "more" entry.
     */
    public static final int PATH_EMPTY = 3002;//空的





    //更多热推
    public static final int PATH_MORE = 3001;

    @Override
    public String toString() {
        return "ChequerMenuEntity{" +
                "iconRes=" + iconRes +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", intent=" + intent +
                ", tips='" + tips + '\'' +
                ", recordKey='" + recordKey + '\'' +
                ", visible=" + visible +
                ", pathType=" + pathType +
                ", pathId=" + pathId +
                ", webSiteAdd='" + webSiteAdd + '\'' +
                ", clz=" + clz +
                ", ssotoken=" + ssotoken +
                '}';
    }
}
