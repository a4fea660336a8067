/*
 * Adds the optional qryCollectionRes element to the shared output base; when it is absent,
 * qryCollectionListRes remains null.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryCollectionListResult extends BaseOseOutput{

    @Element(name="qryCollectionRes", required = false)
    public QryCollectionListRes qryCollectionListRes;
}
