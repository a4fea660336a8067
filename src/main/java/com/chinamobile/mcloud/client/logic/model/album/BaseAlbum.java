package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.Serializable;

/**
 *
 * @Description: The basic attribute of Album
 *
 */
public class BaseAlbum implements Serializable {
    /**
     * MyAlbum.parseIntfXml sets memberNum to 0 when its text is empty.
     */
    public String albumId;
    public String ownerMsisdn;
    public String ownerNickName;
    public String albumName;
    public String desc;
    public int memberNum;
    public String createTime;

    /**
     * Reads this album's elements up to the END_TAG named endTagName; each album kind reads its own.
     */
    public void parseIntfXml(KXmlParser responseParser, String endTagName) {
    }
}
