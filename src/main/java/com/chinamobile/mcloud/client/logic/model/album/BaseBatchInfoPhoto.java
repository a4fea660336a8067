package com.chinamobile.mcloud.client.logic.model.album;

import java.io.Serializable;

/**
 *
 * @Description: The basic attribute of Photo in album "批次"
 *
 */
public class BaseBatchInfoPhoto implements Serializable{

    public String contentId;
    public String thumbnailURL;
    public String bigthumbnailURL;

    /**
     * None of the photoInfo parsers set albumId, so parsing leaves it null.
     */
    public String albumId;

}
