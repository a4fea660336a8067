/*
 * Collects benefit codes as string constants and links them to the BeneiftNo annotation, so any
 * String marked with it is checked at build time against this set.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BeneiftNoConstant {
    //提高移入归档文件数上限
    public static final String ARCHIVED_FILE_COUNT = "RHR004";
    //前移文件管理回收站免费停留时长
    public static final String RECYCLE_BIN_FREE_TIME = "RHR006";
    public static final String UPLOAD_FILE_COUNT = "RHR003";
    public static final String UPLOAD_FILE_SIZE = "RHR005";
    //支持创建家庭群个数
    public static final String CREATE_GROUP_COUNT = "RHR009";
    //群成员人数上限增加
    public static final String GROUP_NUMBEN_COUNT = "RHR010";
    //压缩包解压缩空间上限增加
    public static final String UNPACK_SIZE = "RHR011";
    //压缩包解压文件格式
    public static final String UNPACK_FORMAT = "RHR012";
    //压缩包支持的解压层级
    public static final String UNPACK_LEVEL = "RHR013";
    public static final String UNPACK_FILE_SIZE = "RHR014";
    //单批次上传上限数量
    public static final String UPLOAD_MAX_SIZE = "RHR020";
    //单批次下载上限数量
    public static final String DOWNLOAD_MAX_SIZE = "RHR019";
    //多倍速播放
    public static final String MULTIPLE_SPEED_PLAY = "RHR021";
    public static final String PDF_CONVERSION = "RHR038";


    /**
     * With source retention, the annotation serves only build-time checks and is absent at
     * runtime. A new code has to be added both as a constant and to this list before annotated
     * uses pass the check.
     */
    @StringDef({
            ARCHIVED_FILE_COUNT,
            RECYCLE_BIN_FREE_TIME,
            UPLOAD_FILE_COUNT,
            UPLOAD_FILE_SIZE,
            CREATE_GROUP_COUNT,
            GROUP_NUMBEN_COUNT,
            UNPACK_SIZE,
            UNPACK_FORMAT,
            UNPACK_LEVEL,
            UNPACK_FILE_SIZE,
            UPLOAD_MAX_SIZE,
            DOWNLOAD_MAX_SIZE,
            MULTIPLE_SPEED_PLAY,
            PDF_CONVERSION,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BeneiftNo{}

}
