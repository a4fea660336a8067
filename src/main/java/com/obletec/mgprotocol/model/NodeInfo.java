/*
 * Plain data holder for one nodeInfo XML element, mapped by the Simple XML framework through field
 * annotations and also Serializable. Every element is optional, and each field has a getter and a
 * setter with no extra logic.
 */
package com.obletec.mgprotocol.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets deserialization skip any XML elements not mapped here instead of failing the
 * parse.
 */
@Root(name = "nodeInfo", strict = false)
public class NodeInfo implements Serializable {
    
    /**
     * The flag-like fields stay raw strings, and this constant holds the string "1" alongside
     * them.
     */
    public static final String YES = "1";
    
    /**
     * A primitive int, so an absent order element leaves it at 0 rather than null.
     */
    @Element(name = "order", required = false)
    private int order;
    
    /**
     * Like the other flags, a missing element leaves this null, so a null value and a value other
     * than "1" both read as unset.
     */
    @Element(name = "isFirst", required = false)
    private String isFirst;
    
    @Element(name = "name", required = false)
    private String name;
    
    @Element(name = "url", required = false)
    private String url;
    
    @Element(name = "isDefault", required = false)
    private String isDefault;
    
    @Element(name = "isHot", required = false)
    private String isHot;
    
    @Element(name = "isNeed", required = false)
    private String isNeed;
    
    @Element(name = "tabId", required = false)
    private String tabId;
    
    @Element(name = "isNewUser", required = false)
    private String isNewUser;
    
    public int getOrder() {
        return order;
    }
    public String getIsFirst() {
        return isFirst;
    }
    public String getName() {
        return name;
    }
    public String getUrl() {
        return url;
    }
    public String getIsDefault() {
        return isDefault;
    }
    public String getIsHot() {
        return isHot;
    }
    public String getIsNeed() {
        return isNeed;
    }
    public String getTabId() {
        return tabId;
    }
    public String getIsNewUser() {
        return isNewUser;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }
    public void setIsNeed(String isNeed) {
        this.isNeed = isNeed;
    }
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

}
