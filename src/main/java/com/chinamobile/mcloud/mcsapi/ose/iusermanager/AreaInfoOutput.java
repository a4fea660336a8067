/*
 * Reads an area-info reply: result fields come from BaseOseOutput, and per-user records come from
 * the array element, left null if absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AreaInfoOutput  extends BaseOseOutput{

    @ElementArray(name = "array", required = false)
    public UserAreaInfo[] userAreaInfo;

}
