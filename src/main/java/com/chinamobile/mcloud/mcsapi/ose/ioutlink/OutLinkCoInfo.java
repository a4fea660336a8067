/*
 * One child file in the out-link info response, collected in the coLst array of GetOutLinkInfoRes.
 * Besides identity, type, size and update time, it carries several URL forms for thumbnails,
 * download and playback. It also holds int status codes for security scan, audit and transcoding.
 * Fields are filled by element name, and absent ones stay null or 0.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No constructor is declared, so the implicit no-argument one serves Simple XML. ifCdn is an
 * Integer rather than an int, so unlike the other numeric fields it stays null when missing and
 * can be told apart from an explicit 0. auditResult is an int and reads 0 when missing, which its
 * comment counts as not normal.
 */
@Root(name = "outLinkCoInfo", strict = false)
public class OutLinkCoInfo {


    /** "内容id" **/
    @Element(name = "coID", required = false)
    public String coID;

    /** "内容名称" **/
    @Element(name = "coName", required = false)
    public String coName;

    /** "内容类型， 1:图片；2:语音；3:视频；4:文档；6:压缩包；5:其他" **/
    @Element(name = "coType", required = false)
    public int coType;

    /** "内容的后缀名" **/
    @Element(name = "coSuffix", required = false)
    public String coSuffix;

    /** "内容的大小" **/
    @Element(name = "coSize", required = false)
    public long coSize;

    /** "更新时间" **/
    @Element(name = "udTime", required = false)
    public String udTime;

    /** "缩略图URL 无缩略图时 为空" **/
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;

    /** "大缩略图URL 无缩略图时 为空" **/
    @Element(name = "bthumbnailURL", required = false)
    public String bthumbnailURL;

    /** "内容供外链下载的路径Url长url" **/
    @Element(name = "presentURL", required = false)
    public String presentURL;

    /** "内容供外链下载的路径Url 缩短的url" **/
    @Element(name = "presentLURL", required = false)
    public String presentLURL;

    /** "一张照片的高清地址" **/
    @Element(name = "presentHURL", required = false)
    public String presentHURL;

    /** "对于一个图片，外链安全扫描的状态" **/
    @Element(name = "safestate", required = false)
    public int safestate;

    /** "对于一个图片，外链审核的状态 1 为正常 ，其他为不正常" **/
    @Element(name = "auditResult", required = false)
    public int auditResult;

    /** "对于一个音视频/文件,外链转码的状态   3:转码成功" **/
    @Element(name = "transferstate", required = false)
    public int transferstate;

    /** "下载次数" **/
    @Element(name = "dlTimes", required = false)
    public int dlTimes;

    /** "内容的父节点路径" **/
    @Element(name = "path", required = false)
    public String path;
    /** "转码播放地址" */
    @Element(name = "cdnDownLoadUrl",required = false)
    public String cdnDownLoadUrl;

    /**
     * cdn转码视频标志 是否有转码地址，0，原始视频，1：cdn转码视频
     */
    @Element(name = "ifCdn",required = false)
    public Integer ifCdn;

    @Override
    public String toString() {
        // ifCdn prints as null when the element was never received; coSize is a long, so sizes
        // past int range print in full.
        return "OutLinkCoInfo{" +
                "coID='" + coID + '\'' +
                ", coName='" + coName + '\'' +
                ", coType=" + coType +
                ", coSuffix='" + coSuffix + '\'' +
                ", coSize=" + coSize +
                ", udTime='" + udTime + '\'' +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", bthumbnailURL='" + bthumbnailURL + '\'' +
                ", presentURL='" + presentURL + '\'' +
                ", presentLURL='" + presentLURL + '\'' +
                ", presentHURL='" + presentHURL + '\'' +
                ", safestate=" + safestate +
                ", auditResult=" + auditResult +
                ", transferstate=" + transferstate +
                ", dlTimes=" + dlTimes +
                ", path='" + path + '\'' +
                ", cdnDownLoadUrl='" + cdnDownLoadUrl + '\'' +
                ", ifCdn=" + ifCdn +
                '}';
    }
}
