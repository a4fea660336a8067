/*
 * Reads the result of a batch share cancellation: one record for each resource, and the sharer.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "batchCancelShareRes", strict = false)
public class BatchCancelShareRes {

    /**
     * The wrapper and each item use the same tag name, sharingRscIDFailResultList, so the XML
     * repeats that name one level down.
     */
    @ElementArray(entry = "sharingRscIDFailResultList", name = "sharingRscIDFailResultList", required = false)
    public SharingRscIDFailResultList[] sharingRscIDFailResultList;

    @Element(name = "sharer", required = false)
    public String sharer;
}
