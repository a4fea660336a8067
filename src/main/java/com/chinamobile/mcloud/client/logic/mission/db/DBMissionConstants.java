/*
 * Names the SQLite file, its schema version, and the four tables and their columns.
 * DBMissionHelper builds its CREATE TABLE statements from these names, and callers pass them into
 * queries. The column types live only in the helper's SQL, not here. Raising DB_VERSION makes the
 * helper drop and recreate every table, which discards stored rows.
 */
package com.chinamobile.mcloud.client.logic.mission.db;

/**
 * 数据库常量
 */
public interface DBMissionConstants {
    // 数据库名
    public static final String DB_NAME = "mission.db";
    // 数据库版本
    public static final int DB_VERSION = 9;
    /*表名*/
    //任务表名
    public static final String TABLE_MISSIONS="missions";
    //任务实体表列名
    public static interface MissionField{
        /**
         * Each value is the literal SQL column name. Changing one without raising DB_VERSION
         * leaves existing databases with the old column.
         */
        public static final String ACCOUNT="account";
        /**
         * _id is the autoincrement integer primary key of every table the helper creates.
         */
        public static final String _ID="_id";
        public static final String MISSIONID="missionId";
        public static final String MISSIONNAME="missionName";
        public static final String DESCRIBE="describe";
        public static final String TERMINAL="terminal";
        /**
         * freeSpace, activeTime, maxTimes and finishTimes are created as integer columns; the
         * other mission columns are text.
         */
        public static final String FREESPACE="freeSpace";
        public static final String ACTIVETIME="activeTime";
        public static final String MAXTIMES="maxTimes";
        public static final String FINISHTIMES="finishTimes";
    }
    //活动表名
    public static final String TABLE_ACTIVITES="activites";
    //活动实体表列名
    public static interface ActivitesField{
        public static final String _ID="_id";
        public static final String PHONE = "phone";
        /**
         * activityId and reqId are integer columns in this table, while the advert table stores
         * its reqId as text.
         */
        public static final String ACTIVITY_ID = "activityId";
        public static final String REQID = "reqId";
        public static final String TITLE = "title";
        public static final String IMGURL = "imgUrl";
        public static final String IMGDIGEST = "imgDigest";
        public static final String LINKURL = "linkUrl";
        public static final String CONTENT = "content";
        public static final String TIPS = "tips";
        public static final String IS_END = "isEnd";
        public static final String PLAY_COUNT = "playCount";
        public static final String CAN_SHARE = "canShare";
        public static final String SSOTOKEN = "ssotoken";
        /**
         * Unlike the mission table, activeTime and endTime are stored as text here.
         */
        public static final String ACTIVETIME = "activeTime";
        public static final String ENDTIME = "endTime";
        public static final String SORT = "sort";
        /**
         * This "isNew" and the advert table's "isnew" differ only in case. SQLite column names are
         * case-insensitive, so the spelling does not matter within a table.
         */
        public static final String ISNEW = "isNew";
        //1可分享
        public static final String ENABLESHARE = "enableshare";
        public static final String LINKTYPE = "linkType";
    }
    //宽广告表名
    public static final String TABLE_SSP_ADVERTS = "sspadverts";
    //宽广告实体表列名
    public static interface SspAdvertField{
        public static final String _ID="_id";
        public static final String PHONE = "phone";
        public static final String REQID = "reqId";
        public static final String CODE = "code";
        public static final String ADM = "adm";
        public static final String CLICKURL = "clickUrl";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        /**
         * price is created as float, and enableShare and isnew as integer; all other advert
         * columns are text.
         */
        public static final String PRICE = "price";
        public static final String BUYERID = "buyerid";
        public static final String EFFECTEDAT = "effectedat";
        public static final String EXPIREDAT = "expiredAt";
        public static final String SHOWMONITORURL = "showMonitorUrl";
        public static final String CLICKMONITORURL = "clickMonitorUrl";
        public static final String MEDID="medid";
        public static final String IMP_ID="impId";
        public static final String ENABLESHARE = "enableShare";
        public static final String NOTICETARGET = "noticeTarget";
        public static final String ISNEW = "isnew";
    }
    /**
     *邀友的数据库
     */
    //邀友表名
    public static final String TABLE_INVITE = "invite";
    //邀友实体表列名
    public static interface InviteField{
        public static final String _ID="_id";
        public static final String ACCOUNT = "account";
        public static final String INVITE_CODE="inviteCode";
        /**
         * The stored column names are the short values inviteUrl, content and time, not the
         * constant names.
         */
        public static final String SETTING_USER_DATA_INVITE_URL="inviteUrl";
        /**
         * "content" is also a column in the activities and advert tables, so each constant must be
         * used with its own table.
         */
        public static final String SETTING_USER_DATA_INVITE_CONTENT="content";
        public static final String SETTING_USER_DATA_INVITE_TIME="time";
    }
}
