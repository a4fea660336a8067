/*
 * Defines the names, column list and create statements for the two event cache tables, eventInfo
 * and timeFilterEventInfo, which share one column layout. Both create statements are built by
 * appending the same column definition to "create table" plus the table name. ALL_COLUMNS is the
 * projection the DAO reads, and it lists the same 17 columns in the same order as the definition.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.db;

import android.provider.BaseColumns;

/**
 * Column._ID comes from BaseColumns and is "_id", which matches the autoincrement primary key in
 * the definition.
 */
public class EventInfoCacheTable
{

    /**
     * 表名称
     */
    public static final String TABLE_NAME = "eventInfo";
    
    /**
     * 事件 过滤 表名称
     */
    public static final String TIME_FILTER_TABLE_NAME = "timeFilterEventInfo";
    
    /**
     * 表的所有column
     */
    public static final String[] ALL_COLUMNS =  new String[] { Column._ID,
        Column.EVENT_ID,    
        Column.EVENT_OWNER,
        Column.EVENT_TYPE,
        Column.SPACE_CONTEXT,
        Column.SPACE_OWNER,
        Column.SPACE,
        Column.SPACE_NAME,
        Column.OPERATOR,
        Column.OBJECT_NAME,
        Column.SUB_OBJECTS,
        Column.CLIENT_TYPE,
        Column.EXT_INFO,
        Column.OPR_TIME,
        Column.STATUS,
        Column.OBJECT_NUM,
        Column.RELATIVE_EVENT_ID };

    /**
     * Each create statement is this text appended directly to the table name; for example,
     * CREATE_SQL begins "create table eventInfo(_id INTEGER primary key autoincrement,". eventID
     * has no unique constraint, and oprTime is stored as text, so the DAO's time comparisons and
     * ordering are lexical. Adding a column means changing this text, ALL_COLUMNS, Column and both
     * DAO converters together.
     */
    public static final String CREATE_COMMON_SQL = "(_id INTEGER primary key autoincrement,"
        + "eventID text,"
        + "eventOwner text,"
        + "eventType integer,"
        + "spaceContext integer,"
        + "spaceOwner text,"
        + "space text,"
        + "spaceName text,"
        + "operator text,"
        + "objectName text,"
        + "subObjects text,"
        + "clientType text,"
        + "extInfo text,"
        + "oprTime text,"
        + "status integer,"
        + "objectNum integer,"
        + "relativeEventID text)";
    
    /**
     * 创建表语句
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + CREATE_COMMON_SQL;
    

    /**
     * 创建表语句
     */
    public static final String CREATE_TIME_FILTER_SQL = "create table " + TIME_FILTER_TABLE_NAME + CREATE_COMMON_SQL;
    
    

    /**
     * 表字段名称定义
     */
    public interface Column extends BaseColumns
    {

        /**
         * 这个是一条事件记录所属人
         */
        String EVENT_OWNER = "eventOwner";
        
        /**
         * 事件id
         */
        String EVENT_ID = "eventID";
        
        
        /** 事件所属空间的持有者，如果是个人空间，就是事件的申请者；如果是协同空间，就是协同空间的持有者。*/
        String SPACE_OWNER = "spaceOwner";
        
        /** 事件类型。1=路由器上传；2=删除；3=撤销删除；4=重命名；5=撤销重命名；6=移动；7=复制；8=重命名自然人相册；9=同步备份；10=获取外链；
         * 11=删除外链；12=下载；13=打包下载；14=存至网盘；15=发送分享；16=接收分享；17=取消分享；18=自动备份照片；19=自动备份通讯录；
         * 20=自动备份短信；21=自动备份视频；22=自动备份应用；23=自动备份日历；24=手动备份通讯录；25=手动备份短信；26=手动备份应用；
         * 27=手动备份日历；28=注册；29=恢复云相册；30=恢复通讯录；31=恢复短信；32=恢复视频；33=恢复应用；34=手机相册上传；
         * 35=手机视频上传；36=释放空间；37=创建文件夹；38=删除共享空间；39=删除共享空间的消息。
         */
        String EVENT_TYPE = "eventType";
        
        /** 空间上下文。1= 个人空间；2= 共享空间；*/
        String SPACE_CONTEXT = "spaceContext";
        
        /** 事件发生的网盘空间。*/
        String SPACE = "space";
        
        /** 空间名 */
        String SPACE_NAME = "spaceName";
        
        /** 事件信息拥有者名称，一般为个人的昵称或协同空间的名字。*/
        String OPERATOR = "operator";
        
        /** 事件对应对象的名字。*/
        String OBJECT_NAME = "objectName";
        
        /** 事件对应的子对象列表，格式如下：[{"subObjectType":””,"objectName":""},{"subObjectType":””,"objectName":""}]
         * subObjectType：子对象类型，1=文件，2=文件夹。objectName：子对象名字。*/
        String SUB_OBJECTS = "subObjects";
        
        /** 事件来源的客户端类型。PC=PC客户端*/
        String CLIENT_TYPE = "clientType";
        
        /** 扩展信息，如事件类型是1的时候，该信息为null*/
        String EXT_INFO = "extInfo";
        
        /** 事件操作时间(注意：UTC时间格式)。*/
        String OPR_TIME = "oprTime";
        
        /** 事件状态。0= 不可撤销；1= 可撤销；2= 已撤销。*/
        String STATUS = "status";
        
        /** 事件关联的对象数 */
        String OBJECT_NUM = "objectNum";
        
        /** 事件关联的事件ID */
        String RELATIVE_EVENT_ID = "relativeEventID";
        
    }
    
    
}
