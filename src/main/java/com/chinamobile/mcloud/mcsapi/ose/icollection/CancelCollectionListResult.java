/*
 * Adds the delCollectionRes element to the shared output base; because the element is optional,
 * cancelCollectionListRes stays null when the reply omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CancelCollectionListResult extends BaseOseOutput{
    @Element(name="delCollectionRes", required = false)
    public CancelCollectionListRes cancelCollectionListRes;
}
