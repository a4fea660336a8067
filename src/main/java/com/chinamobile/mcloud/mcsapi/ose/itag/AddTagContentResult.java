/*
 * Holds the add-tag-content outcome; failContIDList carries the failed content IDs and is null
 * when that element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 分类中添加内容
 */
@Root(strict = false, name = "addTagContentResult")
public class AddTagContentResult extends BaseOseOutput
{
    
    @ElementList(name = "failContIDList", required = false)
    public List<String> failContIDList;
}
