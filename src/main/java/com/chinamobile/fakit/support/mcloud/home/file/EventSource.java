package com.chinamobile.fakit.support.mcloud.home.file;

/**
 * Identifies the entry screen that opened a file flow, covering the personal cloud, safe box,
 * group share and family cloud entry points.
 */
public enum EventSource {
    PersonalCloud,//个人云
    PersonalCloudPictureIndividual,//个人相册
    AlbumMoment,//相册时刻
    Search,//搜索
    PersonalDynamic,//个人空间动态-留言页
    CloudMigrate,//云存储搬家,其他页面跳转云存储搬家
    AllFileManager,//所有文件管理
    PhotoBackup,//更多云空间使用功能:照片备份
    VideoBackup,//更多云空间使用功能:视频备份
    SafeBox,//保险箱
    SafeBoxDocumentIndividual,//保险箱-文档主页
    SafeBoxPictureIndividual,//保险箱-照片主页
    SafeBoxClickUploadPath,//保险箱点击上传文件
    GroupShareRoot,//群分享根目录
    GroupShareSub,//群分享子目录
    GroupShareDynamic,//群分享-留言页
    FamilyCloudRoot,//家庭云根目录
    FamilyCloudSub,//家庭子目录
    FamilyTime,//家庭时光
}
