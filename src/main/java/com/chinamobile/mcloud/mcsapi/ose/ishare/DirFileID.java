/*
 * Identifies a shared directory or file by ID, type and name; other classes list it under their
 * own entry tags.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareRscID", strict = false)
public class DirFileID {

    @Element(name = "objID", required = false)
    public String objID;

    /**
     * Because it is a primitive, an absent element reads as 0 and the field is always written,
     * even when unset.
     */
    @Element(name = "objType", required = false)
    public int objType;

    @Element(name = "name", required = false)
    public String name;

    @Override
    public String toString() {
        return "DirFileID [objID=" + objID + ", objType=" + objType + ", name=" + name + "]";
    }
    
}
