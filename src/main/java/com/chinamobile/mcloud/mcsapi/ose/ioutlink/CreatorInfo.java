/*
 * Creator profile data read from a creatorInfo element. It holds a portrait ID, thumbnail, large
 * and default portrait paths, a default-portrait indicator and a nickname. All are optional
 * strings, so any element the server omits leaves its field null, and strict=false means extra
 * elements in the response are skipped rather than failing the parse.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "creatorInfo", strict = false)
public class CreatorInfo {

    /**
     *创建者面像 Id
     */
    @Element(required = false, name = "creatorPortraitId")
    public String creatorPortraitId;

    /**
     *创建者缩略头像路径
     */
    @Element(required = false, name = "creatorPortraitUrl")
    public String creatorPortraitUrl;

    /**
     *创建者大头像路径
     */
    @Element(required = false, name = "creatorBigPortraitUrl")
    public String creatorBigPortraitUrl;

    /**
     *创建者默认头像路径
     */
    @Element(required = false, name = "creatorDefaultPortraitUrl")
    public String creatorDefaultPortraitUrl;

    /**
     *创建者是否使用默认头像
     */
    @Element(required = false, name = "creatorIsDefault")
    public String creatorIsDefault;

    /**
     *创建者昵称
     */
    @Element(required = false, name = "creatorNickname")
    public String creatorNickname;

    /**
     * Prints every field wrapped in single quotes, so a null field shows as 'null' and cannot be
     * told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "CreatorInfo{" +
                "creatorPortraitId='" + creatorPortraitId + '\'' +
                ", creatorPortraitUrl='" + creatorPortraitUrl + '\'' +
                ", creatorBigPortraitUrl='" + creatorBigPortraitUrl + '\'' +
                ", creatorDefaultPortraitUrl='" + creatorDefaultPortraitUrl + '\'' +
                ", creatorIsDefault='" + creatorIsDefault + '\'' +
                ", creatorNickname='" + creatorNickname + '\'' +
                '}';
    }
}
