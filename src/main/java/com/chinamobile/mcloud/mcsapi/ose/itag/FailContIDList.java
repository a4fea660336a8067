/*
 * Reads a list whose length attribute fills count and whose item children, placed inline, become
 * the failed content IDs.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class FailContIDList
{
    /**
     * Stays 0 when the attribute is absent, and nothing here checks it against the size of the
     * list.
     */
    @Attribute(required = false, name = "length")
    public int count;
    
    @ElementList(required = false, inline = true, entry = "item")
    public List<String> failContIDList;
    
}
