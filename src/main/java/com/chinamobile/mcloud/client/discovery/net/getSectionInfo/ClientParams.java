/*
 * Carries optional extra data nested inside an advert's clientParams element: a public-account
 * response and record, an outside link and a fetch code, each left null when its element is
 * absent.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecord;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class ClientParams implements Serializable {
    @Element(name = "getPubAccRsp",required = false)
    public GetPubAccRsp pubAccRsp;
    @Element(name = "pubAccModRecord",required = false)
    public PubAccModRecord pubAccModRecord;
    @Element(name = "outLink",required = false)
    public String outLink;
    @Element(name = "fetchCode",required = false)
    public String fetchCode;
}
