/*
 * Maps a result root carrying an optional resultCode attribute, which stays 0 if absent, and a
 * required qryUserSecQuesAndSecMailRes element. A reply missing that element fails to parse.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QryUserSecQuesAndSecMailOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "qryUserSecQuesAndSecMailRes", required = true)
    public QryUserSecQuesAndSecMailRes qryUserSecQuesAndSecMailRes;
}
