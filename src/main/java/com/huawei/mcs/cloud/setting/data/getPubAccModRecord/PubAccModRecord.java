/*
 * Maps one record entry from an XML response through Simple XML. Every element is optional, and
 * with strict = false any unknown elements are ignored. The nested items list holds
 * PubAccModRecordItem entries, and toString() gathers all the fields for logging.
 */
package com.huawei.mcs.cloud.setting.data.getPubAccModRecord;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 第三方账号操作记录详情
 */
@Root(name="pubAccModRecord",strict = false)
public class PubAccModRecord implements Serializable {
    
    @Element(name="modSeq",required = false)
    public String modSeq;
    
    @Element(name="folderId",required = false)
    public String folderId;
    
    @Element(name="folderName",required = false)
    public String folderName;
    
    @Element(name="modTime",required = false)
    public String modTime;
    
    @Element(name="path",required = false)
    public String path;
    
    /**
     * This stays null when the items element is absent, so callers must check it before iterating.
     */
    @ElementList(name="items",required = false)
    public List<PubAccModRecordItem> items;

    /**
     * The items are rendered through the List's own toString(), which calls each item's
     * toString().
     */
    @Override
    public String toString() {
        String str = "PubAccModRecord [modSeq=" + modSeq + ", folderId=" + folderId + ", folderName=" + folderName
                + ", modTime=" + modTime + ", path=" + path + ", items=" + items + "]";
        return str;
    }
    
    
}
