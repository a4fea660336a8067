/*
 * Maps addClusterVIPRes to its successList and failedList children. Either child may be missing
 * and then stays null, and unknown children are ignored.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "addClusterVIPRes")
public class AddClusterVIPRsp
{
    @Element(required = false, name = "successList")
    public SuccessList successList;
    
    @Element(required = false, name = "failedList")
    public FailedList failedList;
}
