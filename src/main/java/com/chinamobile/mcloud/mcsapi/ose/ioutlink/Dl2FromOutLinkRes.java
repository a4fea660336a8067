/*
 * Result of dl2DFromOutLink, read from dl2DFromOutLinkRes, holding a total size, an item count and
 * a destination directory ID. tolSize and fNum are longs initialised to 0, so they stay 0 when the
 * response omits them.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dl2DFromOutLinkRes", strict = false)
public class Dl2FromOutLinkRes {
    /**
     * 总大小
     */
    @Element(name = "tolSize", required = false)
    public long tolSize=0;
    /**
     * 总内容数( 内容+目录)
     */
    @Element(name = "fNum", required = false)
    public long fNum=0;
    /**
     * 目录id
     */
    @Element(name = "dstDirID", required = false)
    public String dstDirID;

    /**
     * Returns a fixed label containing none of the fields, so output from the enclosing object
     * shows no sizes or IDs.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoRes []";
    }
}
