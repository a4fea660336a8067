package com.chinamobile.mcloud.client.logic.model;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.util.HashMap;

/**
 * parse reads nothing from xpp here and leaves the map unchanged.
 */
public class ParseableHashMap extends HashMap<String, String>
{
    
    /**
     * 解析
     * @param xpp parser
     * @param tag xml tag
     */
    public void parse(KXmlParser xpp, String tag)
    {
        
    }
}
