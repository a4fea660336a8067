/*
 * Maps one item inside a record from XML through Simple XML. Every field is optional, and the
 * extension parameters are read from repeated item entries. toString() joins all the fields for
 * logging.
 */
package com.huawei.mcs.cloud.setting.data.getPubAccModRecord;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 第三方账号操作记录项详情
 */
@Root(name="pubAccModRecordItem",strict = false)
public class PubAccModRecordItem implements Serializable {
    
    @Element(name="itemId",required = false)
    public String itemId;
    
    @Element(name="itemName",required = false)
    public String itemName;
    
    @Element(name="thumbnailURL",required = false)
    public String thumbnailURL;
    
    /**
     * As a primitive int, a missing type element leaves the value at 0, so an absent type cannot
     * be told apart from an explicit 0.
     */
    @Element(name="type",required = false)
    public int type;
    
    @Element(name="modTime",required = false)
    public String modTime;
    
    /**
     * Each child element named item becomes one ExtParam, and the list stays null if extInfo is
     * missing.
     */
    @ElementList(name="extInfo",entry = "item", required = false)
    public List<ExtParam> extInfo;
    
    @Override
    public String toString() {
        String str = "PubAccModRecordItem [itemId=" + itemId + ", itemName=" + itemName + ", thumbnailURL="
                + thumbnailURL + ", type=" + type + ", modTime=" + modTime + ", extInfo=" + extInfo + "]";
        return str;
    }
    
    
}
