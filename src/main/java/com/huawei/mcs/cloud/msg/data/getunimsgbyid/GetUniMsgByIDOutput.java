package com.huawei.mcs.cloud.msg.data.getunimsgbyid;

import com.huawei.mcs.cloud.msg.data.UniMsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to getUniMsgByID: the message in uniMsgDtlWithAtt/uniMsgDtl/uniMsg; an MMS attachment
 * sent as a second multipart part is decoded into attachment by the request.
 */
@Root(strict = false)
public class GetUniMsgByIDOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(name = "uniMsgDtlWithAtt", required = false)
    public UniMsgDtlWithAtt uniMsgDtlWithAtt;

    public byte[] attachment;

    @Root(strict = false)
    public static class UniMsgDtlWithAtt {
        @Element(name = "uniMsgDtl", required = false)
        public UniMsgDtl uniMsgDtl;
    }

    @Root(strict = false)
    public static class UniMsgDtl {
        @Element(name = "uniMsg", required = false)
        public UniMsg uniMsg;
    }
}
