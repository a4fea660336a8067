/*
 * Simple XML wrapper for an optional list of named parameters.
 */
package com.chinamobile.mcloud.mcsapi.isbo.common;

import com.chinamobile.mcloud.mcsapi.aas.checkVersion.NamedParameter;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class NamedParameterList {

    /**
     * Left null when the namedParameters element is absent from the XML.
     */
    @ElementList(entry = "namedParameter", name = "namedParameters", required = false)
    public List<NamedParameter> namedParameters;
}
