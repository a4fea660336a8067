/*
 * Builds the body of an ad report request by serializing its own annotated fields to XML under a
 * reportSspAdvert root with Simple XML. The site, user and device types come from the ad-fetch
 * data package. imps is written as a list element of imp entries. pack is the only behaviour; it
 * is called when the request body is needed.
 */
package com.huawei.mcs.custom.market.data.reportsspadvert;

import com.huawei.mcs.custom.market.data.getsspadvert.Device;
import com.huawei.mcs.custom.market.data.getsspadvert.Site;
import com.huawei.mcs.custom.market.data.getsspadvert.User;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "reportSspAdvert",strict = false)
public class ReportSspAdvertInput extends McsInput {

    @Element(name = "version",required = false)
    public String version;

    @Element(name = "site",required = false)
    public Site site;

    @Element(name = "user",required = false)
    public User user;

    @ElementList(name = "imps", required = false)
    public ArrayList<Imp> imps;

    @Element(name = "device", required = false)
    public Device device;

    /**
     * An int can never be null, so this element is always written, and an unset value goes out as
     * 0.
     */
    @Element(name = "eventType", required = false)
    public int eventType;

    @Override
    public String pack() throws McsException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final Persister per = new Persister();

        try {
            // Writes the whole object graph; optional fields that are null are left out of the
            // output.
            per.write(this, os, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Every serializer failure is turned into an McsException, so callers handle one
            // exception type.
            throw new McsException("xml 序列化失败");
        }
        return os.toString();
    }
}
