/*
 * Wraps a security-question update request as the child of a modUserSecQuestion root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱修改用户密保
 *
 */
@Root(name = "modUserSecQuestion", strict = false)
public class ModUserSecQuestionInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "modUserSecQuestionReq", required = false)
    public ModUserSecQuestionReq modUserSecQuestionReq;

    /**
     * Stores the given request as is.
     */
    public ModUserSecQuestionInput(ModUserSecQuestionReq modUserSecQuestionReq) {
        this.modUserSecQuestionReq = modUserSecQuestionReq;
    }
}
