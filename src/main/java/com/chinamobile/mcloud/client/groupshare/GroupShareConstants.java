/*
 * Holds the string constants for the group-sharing client code: group and invite keys, server
 * error codes grouped by operation, and SQLite table and column names together with the CREATE
 * TABLE statements built from them. Each DDL string is joined at compile time from the column
 * constants in the same nested interface, so renaming a column constant changes both the schema
 * and the name callers query by. Error codes are Strings, so callers must compare them with equals
 * rather than ==. Some codes appear in more than one nested interface, and some appear under two
 * names within ErrorCode.
 */
package com.chinamobile.mcloud.client.groupshare;

/**
 * Members of an interface are implicitly public static final, and nested interfaces are implicitly
 * public and static, so the explicit modifiers below change nothing; code reaches these by
 * qualified name or by implementing the interface.
 */
public interface GroupShareConstants {

    String OPEN_GROUP = "open_group";
    String GROUP_INVITE = "group_invite";

    //1= 手机账号(默认值)，3= 邮箱账号
    String ACCOUNT_TYPE_PHONE = "1";

    public interface GroupConstants {
        public static final String LAST_GROUP_PORTRAIT_UPDATE_TIME = "last_group_portrait_update_time";
        public static final String GROUP_PORTRAIT_JSON = "group_portrait_json";
    }

    public static interface NetWorkError {
        /**
         * "-1" does not have the ten-digit form of the server codes in this interface, so it
         * cannot equal any of them.
         */
        String NET_WORK_ERROR = "-1";
    }

    /**
     * PARA_ERROR, AUTH_ERROR and GROUP_NOT_FOUND here have the same values as the constants of the
     * same names in ErrorCode, so a received code that matches one also matches the other.
     */
    public static interface InviteErrorCode {
        /**
         * 请求参数错误
         */
        String PARA_ERROR = "1909011500";
        /**
         * 鉴权失败
         */
        String AUTH_ERROR = "1909011501";
        /**
         * 行短消息超过当日次数
         */
        String SMS_OVER_LIMIT = "1909011516";
        /**
         * 群组不存在
         */
        String GROUP_NOT_FOUND = "1909011517";
        /**
         * 群组成员个数超过上限
         */
        String GROUP_MEMBER_OVER = "1909011519";
    }

    /**
     * 创建群组错误码
     */
    public static interface CreateGroupErrorCode {
        //超出最大创建数
        String OVER_CREATE_LIMIT = "1909011512";
    }

    /**
     * Some codes here share a value: "1909011521" is both FOLDER_NAME_TO_LONG and REQ_TIMEOUT,
     * "1909011527" is both NOT_SPACE and GROUP_SPACE_OVER_LIMIT, and "1909011529" is both
     * SERVER_FILE_ERROR and COPY_FOLDER_LEVEL_SOME_OVER_LIMIT. The received code alone cannot tell
     * such a pair apart. A switch also cannot list both names of a pair as case labels, because
     * that is a duplicate-label compile error.
     */
    public static interface ErrorCode {
        /**
         * 请求参数错误
         */
        String PARA_ERROR = "1909011500";
        /**
         * 鉴权失败
         */
        String AUTH_ERROR = "1909011501";
        /**
         * 文件不合法
         */
        String FILE_INVALID = "1909011511";
        /**
         * 群组不存在
         */
        String GROUP_NOT_FOUND = "1909011517";
        /**
         * 退出群,没在群组中
         */
        String NOT_IN_GROUP_FOR_EXIT_GROUP = "1909011518";
        /**
         * 创建者不能退出群
         */
        String GROUP_LEADER_CAN_NOT_EXIT = "1909011526";
        /**
         * 文件夹层级超限
         */
        String FOLDER_LEVEL_OVER_LIMIT = "1909011536";
        //超过文件夹下最多文件数
        String COPY_OVER_LIMIT = "1909011546";
        /**
         * 文件不存在
         */
        String FILE_NOT_FOUND2 = "1909011509";
        /**
         * 文件夹名称过长
         */
        String FOLDER_NAME_TO_LONG = "1909011521";
        /**
         * 服务器超时
         */
        String REQ_TIMEOUT = "1909011521";
        /**
         * 链接无效
         */
        String LINK_ERROR = "1909011522";
        /**
         * 请求繁忙
         */
        String REQ_BUSY = "1909011523";
        /*
         * 非法内容 (如含有垃圾信息等)
         */
        String ILLEGAL_CONT = "1909011524";
        //群组空间不足
        String NOT_SPACE = "1909011527";
        /*
         * 文件夹不存在
         */
        String FILE_NOT_FOUND = "1909011532";
        /*
         * 验证码错误
         */
        String VERIFICATION_CODE_ERROR = "1909011533";
        /*
         * 验证码过期
         */
        String VERIFICATION_OVERDUE = "1909011534";
        /*
         * 密码错误
         */
        String PASSWORD_ERROR = "1909011535";
        /*
         * 待和服务端确认
         * 例如：   分享的文件不存在或无效或已经被删除
         *       copyFaildReslut.errorCode = "80000002";  不支持文件夹分享文件
         *        copyFaildReslut.errorCode = "80000007";  文件类型不支持
         */
        String SERVER_FILE_ERROR = "1909011529";
        String SERVER_CATALOG_ERROR = "1909011530";
        /**
         * 非本群的文件，不能删除
         */
        String NOT_GROUP_RIGHTS = "1909011543";
        /**
         * 用户不在群组
         */
        String NOT_IN_GROUP = "1909011503";
        /*
         * 服务端的错误码，例如：
         * MCS不可预知的异常错误：例如mcs内部处理查询数据时出现异常，或者mcs内部处理发生异常，则返回的错误码为：1090010007
         */
        public static final String SERVER_ERROR = "1090010007";
        /*
         * 移动彩云服务器的异常错误：例如服务器验证码不通过
         */
        public static final String MCS_ERROR = "1909011998";
        /*
         * 客户端上传文件时报此类错误码
         */
        public static final String CLIENT_ERROR = "1909011528";
        public static final String OTHER_ERROR = "1909011999";
        /**
         * 群组空间不足
         */
        public static final String GROUP_SPACE_OVER_LIMIT = "1909011527";
        //没有隐藏群空间目录的权限
        public static final String NOT_HIDE_CATALOG_PERMISSION = "1909015006";
        /**
         * Same value as SERVER_FILE_ERROR, so an equals check against either name matches the same
         * server response.
         */
        public static final String COPY_FOLDER_LEVEL_SOME_OVER_LIMIT = "1909011529";
        /**
         * Nine digits and a different prefix from the other codes here, so it cannot equal any of
         * them.
         */
        public static final String FILE_NOT_FILEEXCEPTION = "200000409";
        /**
         * {"result":{"errordesc":"token过期或错误","errorcode":"1909011531"}}
         */
        public static final String TOKEN_OVERDUE = "1909011531";
    }

    /**
     * Column names and DDL for the cached group file list. Each column constant is used both in
     * the CREATE statement and, by name, wherever rows are read or written.
     */
    public static interface GroupFileDBConstants {

        /**
         * 条目id
         */
        String ID = "_id";
        /**
         * 群组id
         */
        String GROUP_ID = "group_id";
        /**
         * 文件夹id（群组文件专用）
         */
        String CATALOGID = "catalogId";

        /**
         * 文件的id
         */
        String FILEID = "fileId";

        /**
         * 文件的名称
         */
        String NAME = "name";

        /**
         * 群组成员
         */
        String MODIFIER = "modifier";
        String MODIFIER_NICK_NAME = "modifierNickName";
        String CONTENT_TYPE = "contentType";
        /**
         * 更新时间
         */
        String UPDATE_TIME = "updateTime";
        /**
         * 上传时间（照片时间）
         */
        String UPLOAD_TIME = "uploadTime";
        /**
         * 文件大小
         */
        String SIZE = "size";
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        String THUMBNAIL_URL = "thumbnailURL";
        /**
         * 文件摘要
         */
        String DIGEST = "digest";
        String LOCAL_PATH = "localPath";
        String IS_FILE_FLAG = "isFileFlag";
        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";
        String TRANSFERSTATE = "transferstate";
        // 是否隐藏文件夹，0未隐藏，1隐藏
        String ISHIDE = "ishide";
        /**
         * The table name is joined into CREATE_GROUP_FILE_LIST_TABLE below, so changing it renames
         * the table for new databases only.
         */
        String GROUP_FILE_LIST_TABLE_NAME = "group_file_list_cache_table";

        /**
         * Plain "create table" without IF NOT EXISTS fails in SQLite when the table already
         * exists, so run it only once per database. The _id column is written literally here and
         * matches ID. Every other column, including size and the times, is declared text. Ordering
         * by one of them therefore compares strings: "9" sorts after "10".
         */
        String CREATE_GROUP_FILE_LIST_TABLE = "create table " + GROUP_FILE_LIST_TABLE_NAME +
                "(_id INTEGER primary key autoincrement" +
                "," + GROUP_ID + " text" +
                "," + CATALOGID + " text" +
                "," + FILEID + " text" +
                "," + NAME + " text" +
                "," + MODIFIER + " text" +
                "," + MODIFIER_NICK_NAME + " text" +
                "," + CONTENT_TYPE + " text" +
                "," + UPDATE_TIME + " text" +
                "," + UPLOAD_TIME + " text" +
                "," + SIZE + " text" +
                "," + BIG_THUMBNAIL_URL + " text" +
                "," + THUMBNAIL_URL + " text" +
                "," + DIGEST + " text" +
                "," + LOCAL_PATH + " text" +
                "," + IS_FILE_FLAG + " text" +
                "," + PRESENTHURL + " text" +
                "," + PRESENTLURL + " text" +
                "," + PRESENTURL + " text" +
                "," + TRANSFERSTATE + " text" +
                "," + ISHIDE + " text" +
                ")";

    }


    /**
     * Column names and DDL for the cached group list. The lowercase constant names double as the
     * SQL column names.
     */
    public static interface GroupDBConstants {

        /**
         * 条目id
         */
        public static final String id = "_id";
        /**
         * 群组id
         */
        public static final String groupID = "groupID";
        /**
         * 群组号名称
         */
        public static final String groupName = "groupName";
        /**
         * 创建时间
         */
        public static final String createTime = "createTime";
        /**
         * 更新时间
         */
        public static final String lastUpdateTime = "lastUpdateTime";
        /**
         * 群组图片
         */
        public static final String headUrl = "headUrl";

        /**
         * 群组用户账号
         */
        public static final String account_name = "account_name";
        /**
         * 群组统一的json
         */
        public static final String json = "json";

        public static final String GROUP_LIST_TABLE_NAME = "group_list_cache_table";


        /**
         * IF NOT EXISTS makes a second run on a database that already has the table do nothing
         * instead of failing. The result reads "CREATE TABLE IF NOT EXISTS
         * group_list_cache_table(_id  INTEGER primary key autoincrement,groupID text,...,json
         * text)".
         */
        public static final String CREATE_GROUP_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + GROUP_LIST_TABLE_NAME +
                "(" + id + "  INTEGER primary key autoincrement" +
                "," + groupID + " text" +
                "," + groupName + " text" +
                "," + createTime + " text" +
                "," + lastUpdateTime + " text" +
                "," + headUrl + " text" +
                "," + account_name + " text" +
                "," + json + " text" +
                ")";

    }

    /**
     * Same columns as GroupDBConstants, differing only in the table name. Both tables can
     * therefore exist side by side in one database, and rows move between them without column
     * mapping.
     */
    public static interface GroupDBV2Constants {

        /**
         * 条目id
         */
        public static final String id = "_id";
        /**
         * 群组id
         */
        public static final String groupID = "groupID";
        /**
         * 群组号名称
         */
        public static final String groupName = "groupName";
        /**
         * 创建时间
         */
        public static final String createTime = "createTime";
        /**
         * 更新时间
         */
        public static final String lastUpdateTime = "lastUpdateTime";
        /**
         * 群组图片
         */
        public static final String headUrl = "headUrl";

        /**
         * 群组用户账号
         */
        public static final String account_name = "account_name";
        /**
         * 群组统一的json
         */
        public static final String json = "json";

        public static final String GROUP_LIST_VERSION_TWO_TABLE_NAME = "group_list_version_two_table_name";


        /**
         * Built the same way as CREATE_GROUP_LIST_TABLE, with IF NOT EXISTS, so a repeated run
         * leaves an existing table in place.
         */
        public static final String CREATE_GROUP_LIST_TABLE_VERSION_TWO = "CREATE TABLE IF NOT EXISTS " + GROUP_LIST_VERSION_TWO_TABLE_NAME +
                "(" + id + "  INTEGER primary key autoincrement" +
                "," + groupID + " text" +
                "," + groupName + " text" +
                "," + createTime + " text" +
                "," + lastUpdateTime + " text" +
                "," + headUrl + " text" +
                "," + account_name + " text" +
                "," + json + " text" +
                ")";

    }

    /**
     * 群空间隐藏目录错误码
     */
    public static interface GroupHideCatalogErrorCode {
        /**
         * 用户不在群组
         */
        String NOT_IN_GROUP = ErrorCode.NOT_IN_GROUP;
        /**
         * 群组不存在
         */
        String GROUP_NOT_EXIST = ErrorCode.GROUP_NOT_FOUND;
        /**
         * 群组性质为讨论组
         */
        String NOT_GROUP_CREATER = "1909011513";
        /*
           超出最大创建数
         */
        public static final String MAXIMUM_LIMIT_EXCEEDED = "1909015001";
        /*
           非隐藏根目录，不能隐藏
         */
        public static final String NOT_ROOT_CATALOG = "1909015002";
        /*
          目录已隐藏
         */
        public static final String CATALOG_ALREADY_HIDE = "1909015003";
        /*
         目录未隐藏，不能显示
         */
        public static final String NOT_HIDDEN_CATALOG = "1909015004";

        /*
         群组成员超过上限， 两人以下单聊已经强制成员上限是2个，多人群聊成员上限是50人
         */
        public static final String MEMBER_OUT_LIMIT = "1909015005";
        /*
         * 目录不存在
         */
        CharSequence DIRECTORY_NOT_EXIST = getDirectoryNotExist();

        /**
         * A static interface method, which needs Java 8 or later. Because DIRECTORY_NOT_EXIST is
         * set by calling it, that field is not a compile-time constant. It is not inlined into
         * other classes and cannot be a switch case label. Comparing it against a String needs
         * equals or contentEquals.
         */
        static CharSequence getDirectoryNotExist() {
            return "1909011551";
        }
    }
}
