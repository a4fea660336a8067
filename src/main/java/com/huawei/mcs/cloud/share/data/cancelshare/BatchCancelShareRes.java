/*
 * Maps the batch cancel-share result element: the sharer and an array of per-resource failure
 * entries, both optional.
 */
package com.huawei.mcs.cloud.share.data.cancelshare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * The array entries are read from child elements that reuse the list's own name.
 */
@Root(name = "batchCancelShareRes", strict = false)
public class BatchCancelShareRes {

    /**
     * sharer
     */
    @Element(name = "sharer", required = false)
    public String sharer;
    /**
     * SharingRscIDFailResultList
     */
    @ElementArray(name = "sharingRscIDFailResultList", entry = "sharingRscIDFailResultList", required = false)
    public SharingRscIDFailResultList[] sharingRscIDFailResultList;
}
