/*
 * Converts an XML reply string into a ReportResponse. It walks the document with a pull parser and
 * passes the text of resultCode and resultMsg elements, matched without regard to case, to the
 * response's setters. A message element is not read here. Non-String input yields an unfilled
 * ReportResponse. Parse exceptions are printed and swallowed, so a partly parsed reply still comes
 * back as an object.
 */
package cn.evledex.pns.http.parser;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import cn.evledex.net.convert.impl.ResponseConverterImpl;
import cn.evledex.net.model.ResultModel;
import cn.evledex.pns.response.ReportResponse;

public class ResultMsgParser implements ResponseConverterImpl<ReportResponse> {

    @Override
    public ResultModel convert(Object input) throws Exception {
        return this.parse(input);
    }

    public ReportResponse parse(Object input) throws JSONException {

        ReportResponse bindResp = new ReportResponse();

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
                            // nextText returns the element text and moves to its end tag; a
                            // repeated element replaces the value set before.
                            if (parser.getName().equalsIgnoreCase("resultCode")) {
                                bindResp.setResultCode(parser.nextText());
                            } else if (parser.getName().equalsIgnoreCase("resultMsg")) {
                                bindResp.setResultMsg(parser.nextText());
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
