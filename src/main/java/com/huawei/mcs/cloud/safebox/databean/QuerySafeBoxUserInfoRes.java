/*
 * Reads three optional flags from a querySafeBoxUserInfoRes reply.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "querySafeBoxUserInfoRes", strict = false)
public class QuerySafeBoxUserInfoRes {
    /**
     * Integer rather than int is used here and for the other two flags, so an absent element stays
     * null and can be told apart from an explicit 0.
     */
    @Element(name = "ifLoginSafeBox", required = false)
    public Integer ifLoginSafeBox;

    @Element(name = "ifSIMLoginSafeBox", required = false)
    public Integer ifSIMLoginSafeBox;

    @Element(name = "isSetPwd", required = false)
    public Integer isSetPwd;
}
