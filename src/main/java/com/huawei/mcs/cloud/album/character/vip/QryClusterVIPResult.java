/*
 * Top-level cluster VIP reply; the explicit element name maps the qryClusterVIPV2Res child onto
 * the differently named qryClusterVIPRes field.
 */
package com.huawei.mcs.cloud.album.character.vip;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryClusterVIPResult {
    @Attribute(required = false)
    public String resultCode;
    @Element(name = "qryClusterVIPV2Res", required = false)
    public QryClusterVIPRes qryClusterVIPRes;
}
