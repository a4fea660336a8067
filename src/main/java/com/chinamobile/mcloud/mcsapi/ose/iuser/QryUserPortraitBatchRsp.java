/*
 * Reads a batch of PortraitInfo entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class QryUserPortraitBatchRsp {
    /**
     * The array element and each entry are both named portraitInfos.
     */
    @ElementArray(entry = "portraitInfos", required = false)
    public PortraitInfo[] portraitInfos;

}
