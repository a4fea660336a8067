/*
 * Maps a quesIDInfo element that pairs a question ID and text with its answer; being Serializable,
 * it can go through Java serialization.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱疑问信息bean 自定义类
 *
 */
@Root(name = "quesIDInfo", strict = false)
public class QuesIDInfo implements Serializable {

    /**
     * Every element is optional, so absent ones leave null.
     */
    @Element(name = "quesID", required = false)
    public String quesID;

    @Element(name = "quesContent", required = false)
    public String quesContent;

    @Element(name = "quesContentAnswer", required = false)
    public String quesContentAnswer;

}
