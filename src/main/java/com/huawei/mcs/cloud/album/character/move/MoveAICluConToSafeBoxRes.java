/*
 * Maps the inner moveAICluConToSafeBoxRes element, keeping only its optional contentList child.
 */
package com.huawei.mcs.cloud.album.character.move;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 移动类簇内容到保险箱 返回参数.
 */
@Root(name = "moveAICluConToSafeBoxRes", strict = false)
public class MoveAICluConToSafeBoxRes {

    @Element(name = "contentList", required = false)
    public ContentList contentList;
}
