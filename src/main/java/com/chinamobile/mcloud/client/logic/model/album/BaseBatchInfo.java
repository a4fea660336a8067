/*
 * Fields shared by both batch kinds and filled by the BatchInfo and MyBatchInfo parsers; isFixed
 * and selfPraised hold parsed integers, which the Y/N constants name as 1 and 0.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import java.io.Serializable;

/**
 *
 * @Description: The basic information of album "批次"
 *
 */
public class BaseBatchInfo implements Serializable {
    public static final int IS_FIXED_Y = 1;
    public static final int IS_FIXED_N = 0;
    public static final int SELF_PRAISED_Y = 1;
    public static final int SELF_PRAISED_N = 0;

    public String msisdn;
    public String nickname;

    public String albumId;

    public String batchDesc;

    public int praiseNum;
    public int commentNum;
    public String path;

    public int isFixed;

    public int selfPraised;

    public String time;
}
