package com.chinamobile.fakit.business.cloud.model;

/**
 *
 * 这是智能相册的model
 */
public class AiAlbumModel {

}
