/*
 * Serializes a device-unbind request into an XML string laid out like the bind body, except that
 * the root element is unDeviceBind and no third-party push token elements are written. toXml
 * writes the constructor's token, uid and appId, a fixed client version and platform, then device
 * details from DeviceInfo2, all inside one root element.
 */
package cn.evledex.pns.http.body;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.evledex.pns.data.DeviceInfo2;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class UnDeviceBindBody implements XmlBody {

    /**
     * Used only as the root element name, for both the start and end tag in toXml.
     */
    private String requestName = "unDeviceBind";
    private String deviceToken;
    private String uid;
    private String appId;
    private Context context;

    public UnDeviceBindBody(String deviceToken, String uid, String appId,
                            Context context) {
        this.deviceToken = deviceToken;
        this.uid = uid;
        this.appId = appId;
        this.context = context;
    }

    @Override
    public String toXml() throws IllegalArgumentException,
            IllegalStateException, IOException {

        // Each call builds its own serializer and writer, so every returned string is a full
        // document with its own XML declaration.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);// UTF-8

        serializer.startTag(null, requestName);

        serializer.startTag(null, "deviceToken");
        serializer.text(deviceToken);
        serializer.endTag(null, "deviceToken");

        serializer.startTag(null, "uid");
        serializer.text(uid);
        serializer.endTag(null, "uid");

        serializer.startTag(null, "appId");
        serializer.text(appId);
        serializer.endTag(null, "appId");

        serializer.startTag(null, "clientVersion");
        serializer.text("1.2.9");
        serializer.endTag(null, "clientVersion");

        serializer.startTag(null, "platform");
        serializer.text("Android");
        serializer.endTag(null, "platform");

        // Must run before the root end tag so that the device elements become children of
        // unDeviceBind.
        writeDeviceInfo(serializer);

        serializer.endTag(null, requestName);

        // Flushes pending output; writer.toString is only complete after this call.
        serializer.endDocument();

        return writer.toString();
    }

    /**
     * Builds a DeviceInfo2 from the context on every call. deviceLocation and deviceIMEI are
     * skipped when their values are null or empty, so anything reading this body must treat them
     * as optional.
     */
    private void writeDeviceInfo(XmlSerializer serializer)
            throws IllegalArgumentException, IllegalStateException, IOException {

        DeviceInfo2 info = DeviceInfo2.create(context);

        serializer.startTag(null, "osVersion");
        serializer.text(info.getOsVersion());
        serializer.endTag(null, "osVersion");

        serializer.startTag(null, "deviceProducer");
        serializer.text(info.getManufacturer());
        serializer.endTag(null, "deviceProducer");

        serializer.startTag(null, "deviceType");
        serializer.text(info.getModel());
        serializer.endTag(null, "deviceType");

        serializer.startTag(null, "screenSize");
        serializer.text("" + info.getNetworkType() + ","
                + info.getCarrier());
        serializer.endTag(null, "screenSize");

        if (!TextUtils.isEmpty(info.getScreenSize())) {
            serializer.startTag(null, "deviceLocation");
            serializer.text("" + info.getScreenSize());
            serializer.endTag(null, "deviceLocation");
        }

        if (!TextUtils.isEmpty(info.getImei())) {
            serializer.startTag(null, "deviceIMEI");
            serializer.text("" + info.getImei());
            serializer.endTag(null, "deviceIMEI");
        }
    }

}
