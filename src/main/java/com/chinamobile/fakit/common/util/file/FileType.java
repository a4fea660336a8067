package com.chinamobile.fakit.common.util.file;

/**
 * 文件分类
 */
public enum FileType {
    ALL, IMG, VIDEO, MP3, WORD, EXCEL, PPT, PDF, ZIP, TXT, APK, IPA, HTML, PSD, EXE, DMG, UNKNOWN
}
