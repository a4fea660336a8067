package com.chinamobile.mcloud.client.logic.model;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.util.ArrayList;

/**
 * parse reads nothing from xpp here and leaves the list unchanged.
 */
public class ParseableArrayList extends ArrayList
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
