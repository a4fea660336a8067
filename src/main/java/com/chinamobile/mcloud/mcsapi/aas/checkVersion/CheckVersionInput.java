/*
 * Request body for checkVersion, written as a root element holding an optional list of key/value
 * conditions.
 */
package com.chinamobile.mcloud.mcsapi.aas.checkVersion;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class CheckVersionInput {
    /**
     * Each list item is written under the name namedParameter; a null list is left out because it
     * is optional.
     */
    @ElementList(name = "conditionList", entry = "namedParameter", required = false)
    public ArrayList<NamedParameter> conditionList;
}
