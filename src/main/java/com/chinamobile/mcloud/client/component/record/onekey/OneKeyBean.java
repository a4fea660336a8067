/*
 * Holds the function statistics of one one-key migration session and renders them through toString
 * as a semicolon-separated key:value string, using the key names from
 * OneKeyRecordUtils.OneKeyFuncation. OneKeyRecordUtils creates one bean per session and fills it
 * through its own chained setters, turning byte counts into formatted text first. It releases the
 * bean once the result is set. The selectType value decides which fields reach the string.
 */
package com.chinamobile.mcloud.client.component.record.onekey;

import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils.OneKeyFuncation;

public class OneKeyBean {

    //结果状态
    private int result;
    //类型，取值为1时输出完整的功能统计内容
    private int selectType;
    //1通讯录 2短信 3通话记录 100随机文件 101图片 102音乐 103视频 104文档 105应用 120目录
    private int defaultType;
    /**
     * Formatted text rather than a number: OneKeyRecordUtils.setSize stores the byte count
     * converted to KB with at most one truncated decimal, so 3072 bytes becomes "3".
     */
    private String size;

    /**
     * Total internal storage as GB text. OneKeyRecordUtils fills the two Store*Size fields in GB
     * and the two *LeftSize fields below in KB, and a byte count of -1 arrives as "-1".
     */
    private String inStoreSize;
    private String exStoreSize;
    private String inStoreLeftSize;
    private String exStoreLeftSize;

    //创建WiFi错误详情
    private String createWifiError;
    //连接热点错误详情
    private String connectError;
    //连接状态
    private int connectStatus;
    //一键换机关闭页从哪里来
    private int makCloseFrom;
    //截图后点击次数
    private int shutCount;
    //停留时间
    private long makShowTime;
    //停留页面ID
    private int makId;

    public String getConnectError() {
        return connectError;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public String getCreateWifiError() {
        return createWifiError;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public String getExStoreLeftSize() {
        return exStoreLeftSize;
    }

    public String getExStoreSize() {
        return exStoreSize;
    }

    public String getInStoreLeftSize() {
        return inStoreLeftSize;
    }

    public String getInStoreSize() {
        return inStoreSize;
    }

    public int getMakCloseFrom() {
        return makCloseFrom;
    }

    public int getMakId() {
        return makId;
    }

    public long getMakShowTime() {
        return makShowTime;
    }

    /**
     * Reads the same makId field as getMakId, so both getters always return the same value.
     */
    public int getMarkId() {
        return makId;
    }

    public int getResult() {
        return result;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getShutCount() {
        return shutCount;
    }

    public String getSize() {
        return size;
    }


    public void setConnectError(String connectError) {
        this.connectError = connectError;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setCreateWifiError(String createWifiError) {
        this.createWifiError = createWifiError;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public void setExStoreLeftSize(String exStoreLeftSize) {
        this.exStoreLeftSize = exStoreLeftSize;
    }

    public void setExStoreSize(String exStoreSize) {
        this.exStoreSize = exStoreSize;
    }

    public void setInStoreLeftSize(String inStoreLeftSize) {
        this.inStoreLeftSize = inStoreLeftSize;
    }

    public void setInStoreSize(String inStoreSize) {
        this.inStoreSize = inStoreSize;
    }

    public void setMakCloseFrom(int makCloseFrom) {
        this.makCloseFrom = makCloseFrom;
    }

    public void setMakId(int makId) {
        this.makId = makId;
    }

    public void setMakShowTime(long makShowTime) {
        this.makShowTime = makShowTime;
    }

    /**
     * Writes the same makId field as setMakId; OneKeyRecordUtils.setMakId goes through this
     * setter.
     */
    public void setMarkId(int makId) {
        this.makId = makId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setShutCount(int shutCount) {
        this.shutCount = shutCount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {

        // Pairs are written as key:value and separated by ';', with none after the last pair. A
        // null String field is appended by StringBuffer as the text "null".
        StringBuffer sb=new StringBuffer();

        // selectType 1 gives the full report: Result, DefaultType, SelectType, CreateWIFIError,
        // ConnectStatus, the four storage sizes, MAKID, MAKCloseFrom, MAKShowTime, Size and
        // ShutCount.
        if(selectType==1){
            sb.append(OneKeyFuncation.RESULT);
            sb.append(":");
            sb.append(result);
            sb.append(";");

            sb.append(OneKeyFuncation.DEFALUT_TYPE);
            sb.append(":");
            sb.append(defaultType);
            sb.append(";");

            sb.append(OneKeyFuncation.SELECT_TYPE);
            sb.append(":");
            sb.append(selectType);
            sb.append(";");

            sb.append(OneKeyFuncation.CREATE_WIFI_ERROR);
            sb.append(":");
            sb.append(createWifiError);
            sb.append(";");

            sb.append(OneKeyFuncation.CONNECT_STATUS);
            sb.append(":");
            sb.append(connectStatus);
            sb.append(";");

            sb.append(OneKeyFuncation.IN_STORE_SIZE);
            sb.append(":");
            sb.append(inStoreSize);
            sb.append(";");

            sb.append(OneKeyFuncation.EX_STORE_SIZE);
            sb.append(":");
            sb.append(exStoreSize);
            sb.append(";");

            sb.append(OneKeyFuncation.IN_STORE_LEFT_SIZE);
            sb.append(":");
            sb.append(inStoreLeftSize);
            sb.append(";");

            sb.append(OneKeyFuncation.EX_STORE_LEFT_SIZE);
            sb.append(":");
            sb.append(exStoreLeftSize);
            sb.append(";");

            sb.append(OneKeyFuncation.MAK_ID);
            sb.append(":");
            sb.append(makId);
            sb.append(";");

            sb.append(OneKeyFuncation.MAK_CLOSE_FROM);
            sb.append(":");
            sb.append(makCloseFrom);
            sb.append(";");

            sb.append(OneKeyFuncation.MAK_SHOW_TIME);
            sb.append(":");
            sb.append(makShowTime);
            sb.append(";");

            sb.append(OneKeyFuncation.SIZE);
            sb.append(":");
            sb.append(size);
            sb.append(";");

            // ShutCount is the last pair of the full report, so no ';' follows it.
            sb.append(OneKeyFuncation.SHUT_COUNT);
            sb.append(":");
            sb.append(shutCount);
        }else{

            // Any other selectType gives the short report. It has ConnectError in place of
            // CreateWIFIError and stops after ExStoreLeftSize, leaving out the MAK fields, Size
            // and ShutCount. For example, result 0, defaultType 101 and selectType 2 with no error
            // set begins "Result:0;DefaultType:101;SelectType:2;ConnectError:null;".
            sb.append(OneKeyFuncation.RESULT);
            sb.append(":");
            sb.append(result);
            sb.append(";");

            sb.append(OneKeyFuncation.DEFALUT_TYPE);
            sb.append(":");
            sb.append(defaultType);
            sb.append(";");

            sb.append(OneKeyFuncation.SELECT_TYPE);
            sb.append(":");
            sb.append(selectType);
            sb.append(";");

            sb.append(OneKeyFuncation.CONNECT_ERROR);
            sb.append(":");
            sb.append(connectError);
            sb.append(";");

            sb.append(OneKeyFuncation.CONNECT_STATUS);
            sb.append(":");
            sb.append(connectStatus);
            sb.append(";");

            sb.append(OneKeyFuncation.IN_STORE_SIZE);
            sb.append(":");
            sb.append(inStoreSize);
            sb.append(";");

            sb.append(OneKeyFuncation.EX_STORE_SIZE);
            sb.append(":");
            sb.append(exStoreSize);
            sb.append(";");

            sb.append(OneKeyFuncation.IN_STORE_LEFT_SIZE);
            sb.append(":");
            sb.append(inStoreLeftSize);
            sb.append(";");

            sb.append(OneKeyFuncation.EX_STORE_LEFT_SIZE);
            sb.append(":");
            // ExStoreLeftSize is the last pair of the short report, so no ';' follows it.
            sb.append(exStoreLeftSize);

        }
        return sb.toString();
    }
}
