/*
 * Holds the key and value pairs of a rights map read from a rights query reply.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class QueryRightMap {
    /**
     * Inline, so repeated namedParameters elements sit directly inside the map element.
     */
    @ElementList(name ="namedParameters", required=false,inline = true)
    public List<NamedParameter> namedParameters;
}
