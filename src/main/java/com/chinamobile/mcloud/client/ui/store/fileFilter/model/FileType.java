package com.chinamobile.mcloud.client.ui.store.fileFilter.model;

/**
 * This enum is separate from the fakit FileType that FileTypeBean uses, even though both have the
 * same simple name.
 */
public enum FileType {

    IMG,            // 图片
    VIDEO,          // 视频
    PDF,            // pdf
    WORD,           // word
    EXCEL,          // excel
    PPT,            // ppt
    ZIP,            // zip
    TXT,            // txt
    UNKNOWN,        // 未知
    ALL, //全部文件
    APK,//安装包
    HTML, //网页
    IPA,
    PSD,
    EXE,
    DMG,
    MP3
}
