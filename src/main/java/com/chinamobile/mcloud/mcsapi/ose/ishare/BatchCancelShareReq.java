/*
 * Builds the XML body for cancelling several shares at once, with every field nested inside a
 * batchCancelShareReq element under a batchCancelShare root.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "batchCancelShare", strict = false)
public class BatchCancelShareReq {

    /**
     * Each DirFileID is written as one dirFileID entry inside sharingRscIDList; a null array is
     * left out because the list is optional.
     */
    @Path("batchCancelShareReq")
    @ElementArray(name = "sharingRscIDList", entry = "dirFileID", required = false)
    public DirFileID[] sharingRscID;

    @Path("batchCancelShareReq")
    @Element(name = "sharer", required = false)
    public String sharer;

    /**
     * Prints only the resource array, using Arrays.toString so that a null array shows as "null".
     */
    @Override
    public String toString() {
        return "BatchCancelShareReq{" +
                "sharingRscIDFailResultList=" + Arrays.toString(sharingRscID) +
                '}';
    }
}
