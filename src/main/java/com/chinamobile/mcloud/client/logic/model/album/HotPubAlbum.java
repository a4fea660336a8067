package com.chinamobile.mcloud.client.logic.model.album;

/**
 *
 * @Description: Popular shared Album
 *
 */
public class HotPubAlbum extends PubAlbum {

}
