/*
 * Plain data holder with no logic or defaults; members stays null until assigned.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import java.io.Serializable;

/**
 * @Description: Create Album Bean
 *
 */
public class CrtAlbumBean implements Serializable {
    public String albumName;
    public int type;
    public String desc;
    public String[] members;
    public String account; // 账号
}
