/*
 * Holds shared upload constants: string codes for the kind of target directory, a numeric code,
 * selection size limits and two string keys. The size limits are public static but not final, so
 * any code can change them at run time for the whole process.
 */
package com.chinamobile.fakit.common.custom.picture;

public class UploadConstant {


    /**
     * The five directory-type codes are the distinct digit strings "1" to "5".
     */
    public static final String DIR_TYPE_NORMAL = "1"; // 普通使用这个值
    public static final String DIR_TYPE_HEAD = "2"; // 头像picture
    public static final String DIR_TYPE_FACE = "3";//face_pic_album_dir
    public static final String DIR_TYPE_MUSIC = "4";//音乐
    public static final String DIR_TYPE_FILE = "5"; //上传文件


    public static final int NO_INTERNET_CONNECT = 0X14;

    /**
     * 单次选择图片的数量
     */
    public static int SINGLE_SIZE = 4;
    /**
     * 图片类型
     */
    public static int SIZT_TYPE = 4;
    /**
     * 单次选择图片的数量 20M
     */
    public static int SINGLE_SIZE_MB = 20 ;

    /**
     * 图片类型
     */
    public static int SIZT_TYPE_MB = 3 ;


    public static final String HOME_UPLOAD_MUSIC = "HOME_UPLOAD_MUSIC";
    public static final String SERVICE_MUSIC_COUNT = "serviceMusicCount";
}
