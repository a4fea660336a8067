/*
 * Holds a parsed sale policy: a type, a list of policy elements, reserve fields, and extension
 * parameters in two different shapes.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SalePolicy", strict = false)
public class SalePolicy {
    /**
     * A primitive int, so a missing salePolicyType reads as zero.
     */
    @Element(name = "salePolicyType", required = false)
    public int salePolicyType;
    /**
     * Not inline, so the policy elements are read from inside a salePolicyElements wrapper
     * element.
     */
    @ElementList(name = "salePolicyElements", required = false)
    public List<SalePolicyElement> salePolicyElements;
    @Element(name = "reserveFields", required = false)
    public ReserveFields reserveFields;
    @Element(name = "extensionInfo", required = false)
    public NamedParameterList extensionInfo;
    /**
     * Here the parameters are a plain list wrapped in extensionFieldsInfo with namedParameters
     * entries, while extensionInfo uses NamedParameterList.
     */
    @ElementList(name = "extensionFieldsInfo", entry = "namedParameters", required = false)
    public List<NamedParameter> extensionFieldsInfo;
}
