package com.huawei.mcs.cloud.share.data.createfilelink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to createFileLink: the result code and the direct link of the file. */
@Root(strict = false)
public class CreateFileLinkOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "createFileLinkRes", required = false)
    public CreateFileLinkRes createFileLinkRes;

    @Root(name = "createFileLinkRes", strict = false)
    public static class CreateFileLinkRes {
        @Element(name = "fileLink", required = false)
        public String fileLink;
    }

    @Override
    public String toString() {
        return "CreateFileLinkOutput [resultCode=" + resultCode + ", fileLink="
                + (createFileLinkRes == null ? null : createFileLinkRes.fileLink) + "]";
    }
}
