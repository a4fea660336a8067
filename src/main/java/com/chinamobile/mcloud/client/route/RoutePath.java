package com.chinamobile.mcloud.client.route;

public final class RoutePath {

    public static final String HOST = "hecaiyun://local";
    public static final String UPLOAD = "/upload";
    public static final String BUCKUP = "/buckup";

    public static final String SIGNIN = HOST + "/sign";
    public static final String CLOUD = "/cloud";
    public static final String ALBUM = "album";

    //手机备份主页
    public static final String BACKUP_IMAGE = HOST + BUCKUP + "/image";
    //拍照上传
    public static final String UPLOAD_TAKE_PHOTO = HOST + UPLOAD + "/takephoto";

    public static final String MY = "/my";
}
