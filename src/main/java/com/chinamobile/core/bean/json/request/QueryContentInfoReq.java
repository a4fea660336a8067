/*
 * Holds the parameters of a content information query as a mutable bean extending BaseJsonBean.
 * Callers fill it through the setters and read it back through the getters, and no method checks
 * or converts a value. Date bounds, record range, sort options, filters and the shared
 * CommonAccountInfo sit side by side with no link enforced between them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryContentInfoReq extends BaseJsonBean {

    /**
     * 1,beginDate:开始时间
     * 2,channelList:渠道list
     * 3,commonAccountInfo:公共部分CommonAccountInfo
     * 4,endDate:结束时间
     * 5,startNumber:开始记录数
     * 6,endNumber:结束记录数
     * 7,appfilter:目标应用标签(备注: 字段可以传空，APP_SHARE_ALL=所有应用，APP_SHARE_A=直通发现，APP_SHARE_B=APP，
     * APP_SHARE_C=精编,APP_SHARE_D=彩云宝贝，APP_SHARE_E=亲子圈)
     * 8,contentSortType:排序类型(备注:1-按名称排序;2-按文件修改时间排序;3-按文件大小排序;4-按File_id排序;5-按上传时间排序;6-按拍摄时间排序;
     * contentSortType不填默认按名称排序)
     * 9,sortDirection:排列顺序(1-升序;2-逆序;sortDirection不填默认升序)
     * 10,contentSuffix:文件拓展名
     * 11,isSumnum:是否上报总条目(1-上报；0-不上报)
     * 12,contentType:0表示目录，1表示文件，2表示全部
     * 13,catalogID:目录Id
     * 14,photoType:取默认填空
     *
     */
    private String appfilter;

    /**
     * beginDate and endDate are plain strings. No format is checked here, and nothing requires the
     * end to come after the begin.
     */
    private String beginDate;

    private String catalogID;

    private String channelList;

    private CommonAccountInfo commonAccountInfo;

    /**
     * contentSortType, contentType, sortDirection, startNumber, endNumber and isSumnum are
     * primitive ints, so an unset one reads 0 rather than null. The notes list no 0 for sort type
     * or direction, so set these explicitly when a specific order is meant.
     */
    private int contentSortType;

    private String contentSuffix;

    /**
     * Left unset, contentType reads 0, which the notes give as directories only; 2 asks for
     * directories and files together.
     */
    private int contentType;

    private String endDate;

    /**
     * startNumber and endNumber are stored independently, and nothing here keeps startNumber at or
     * below endNumber.
     */
    private int endNumber;

    /**
     * isSumnum defaults to 0, which the notes describe as not reporting the total count; set 1 to
     * ask for it.
     */
    private int isSumnum;

    /**
     * MSISDN is not among the numbered notes above; its getter and setter keep the upper-case name
     * as it stands.
     */
    private String MSISDN;

    private String photoType;

    private int sortDirection;

    private int startNumber;

    public String getAppfilter() {
        return appfilter;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getChannelList() {
        return channelList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getContentSortType() {
        return contentSortType;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public int getContentType() {
        return contentType;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public int getIsSumnum() {
        return isSumnum;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getPhotoType() {
        return photoType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setAppfilter(String appfilter) {
        this.appfilter = appfilter;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setIsSumnum(int isSumnum) {
        this.isSumnum = isSumnum;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

}
