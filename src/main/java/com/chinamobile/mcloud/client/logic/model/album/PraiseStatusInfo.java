/*
 * Plain praise-count record keyed by albumId and batchId, with no logic.
 */
package com.chinamobile.mcloud.client.logic.model.album;

/**
 * @Description: Praise Status Information
 *
 */
public class PraiseStatusInfo {
    public String albumId;
    public String batchId;
    public int praiseNum;
    public int praiseType;
}
