/*
 * Root wrapper the move reply is parsed into: the root's resultCode attribute plus the optional
 * nested response element.
 */
package com.huawei.mcs.cloud.album.character.move;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MoveAICluConToSafeBoxResult {
    @Element(name = "moveAICluConToSafeBoxRes", required = false)
    public MoveAICluConToSafeBoxRes moveAICluConToSafeBoxRes;
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
