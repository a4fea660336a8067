/*
 * Maps an addressList element to its optional size attribute and the AddressInfo entries placed
 * inline beneath it, ignoring unknown children.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "addressList", strict = false)
public class AddressList {


    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(inline = true, name = "addressInfo ", required = false)
    public List<AddressInfo> addressInfo;
}
