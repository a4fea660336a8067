/*
 * Maps one failed entry of a batch cancel: the result text and the resource's objID and objType.
 */
package com.huawei.mcs.cloud.share.data.cancelshare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so unknown children are ignored and missing ones keep null or 0.
 */
@Root(name = "sharingRscIDFailResultList", strict = false)
public class SharingRscIDFailResultList {

    /**
     * CancleResult
     */
    @Element(name = "cancleResult", required = false)
    public String cancleResult;

    /**
     * ObjID
     */
    @Element(name = "objID", required = false)
    public String objID;

    /**
     * objType
     */
    @Element(name = "objType", required = false)
    public int objType;
}
