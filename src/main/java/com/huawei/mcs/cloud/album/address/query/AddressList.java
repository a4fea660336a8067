/*
 * Maps the addressList element of the address reply: a size attribute plus inline repeated
 * entries, each parsed into an AddressInfo. Unknown children are ignored because strict is false.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.huawei.mcs.cloud.album.address.bean.AddressInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "addressList", strict = false)
public class AddressList// 定义省市信息
{
    /**
     * Stays 0 when the attribute is absent and is not checked against the list length.
     */
    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(inline = true, name = "addressInfo ", required = false)
    public List<AddressInfo> addressInfo;
}
