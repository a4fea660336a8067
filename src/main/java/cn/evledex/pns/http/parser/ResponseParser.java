/*
 * Converts an XML reply string into a BindResponse. A pull parser walks the document and fills
 * code from a resultCode element and summary from a message element, matching names without regard
 * to case. convert only delegates to parse. A non-String input returns a blank BindResponse. Any
 * parser exception is printed and swallowed, leaving whatever fields were already set.
 */
package cn.evledex.pns.http.parser;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import cn.evledex.net.convert.impl.ResponseConverterImpl;
import cn.evledex.net.model.ResultModel;
import cn.evledex.pns.response.BindResponse;

public class ResponseParser implements ResponseConverterImpl<BindResponse> {

    @Override
    public ResultModel convert(Object input) throws Exception {
        return this.parse(input);
    }

    public BindResponse parse(Object input) throws JSONException {

        BindResponse bindResp = new BindResponse();

        if (input instanceof String) {
            ByteArrayInputStream inStream = new ByteArrayInputStream(((String) input).getBytes());
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(inStream, "UTF-8");
                int eventCode = parser.getEventType();
                while (eventCode != XmlPullParser.END_DOCUMENT) {
                    switch (eventCode) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Only start tags are inspected. nextText reads the element body and
                            // skips past its end tag, and a repeated element overwrites the
                            // earlier value.
                            if (parser.getName().equalsIgnoreCase("resultCode")) {
                                bindResp.code = parser.nextText();
                            } else if (parser.getName().equalsIgnoreCase("message")) {
                                bindResp.summary = parser.nextText();
                            }
                            break;
                    }
                    eventCode = parser.next();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return bindResp;
    }
}
