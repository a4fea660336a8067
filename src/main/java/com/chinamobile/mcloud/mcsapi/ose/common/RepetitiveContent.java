/*
 * Maps one RepetitiveContent XML element that links a nested ContentInfo to a repetitive class ID,
 * with an objectID and a qualityScore.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RepetitiveContent",strict = false)
public class RepetitiveContent implements Serializable{

    @Element(name = "contentInfo",required = false)
    public ContentInfo contentInfo;

    @Element(name = "objectID",required = false)
    public Long objectID;

    /**
     * The boxed Double and Long fields stay null when their elements are absent, so callers must
     * check them before unboxing.
     */
    @Element(name = "qualityScore",required = false)
    public Double qualityScore;

    @Element(name = "repetitiveClassID",required = false)
    public String repetitiveClassID;

    /**
     * contentInfo is printed through its own toString.
     */
    @Override
    public String toString() {
        return "RepetitiveContent{" +
                "objectID=" + objectID +
                ", repetitiveClassID='" + repetitiveClassID + '\'' +
                ", qualityScore=" + qualityScore +
                ", contentInfo=" + contentInfo +
                '}';
    }
}
