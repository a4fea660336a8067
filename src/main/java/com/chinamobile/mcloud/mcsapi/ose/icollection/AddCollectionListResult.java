/*
 * Adds the optional addCollectionRes element to the shared output base; when that element is
 * missing, addCollectionListRes stays null.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class AddCollectionListResult extends BaseOseOutput{

    @Element(name="addCollectionRes", required=false)
    public AddCollectionListRes addCollectionListRes;

}
