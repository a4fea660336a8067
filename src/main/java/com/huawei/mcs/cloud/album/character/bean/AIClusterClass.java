/*
 * Holds one aIClusterClassInfo record from the server: class ids and title, hide/top/operate
 * flags, cover and class file references and a content size, plus two fields set only locally.
 */
package com.huawei.mcs.cloud.album.character.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict parsing skips unknown elements; absent optional ones leave objectID and contSize at 0
 * and the Integer flags null, so unboxing a flag without a null check can throw.
 */
@Root(name = "aIClusterClassInfo", strict = false)
public class AIClusterClass implements Serializable{
    @Element(name = "objectID", required = false)
    public long objectID;
    @Element(name="classID", required = false)
    public String classID;
    @Element(name="classIDTitle", required = false)
    public String classIDTitle;
    @Element(name="isHide", required = false)
    public Integer isHide;
    @Element(name = "isTop", required = false)
    public Integer isTop;
    @Element(name = "isOperate", required = false)
    public Integer isOperate;
    @Element(name = "setTopTime", required = false)
    public String setTopTime;
    @Element(name = "coverContentID", required = false)
    public String coverContentID;
    @Element(name = "coverContentIDUrl", required = false)
    public String coverContentIDUrl;
    @Element(name = "classFileID", required = false)
    public String classFileID;
    @Element(name = "classFileUrl", required = false)
    public String classFileUrl;
    @Element(name = "contSize", required = false)
    public int contSize;

    /**
     * state and thingsType carry no annotation, so the parser never fills them; they stay 0 and
     * null until other code sets them.
     */
    public int state;
    public String thingsType;
}
