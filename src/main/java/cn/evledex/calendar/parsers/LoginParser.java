/*
 * Reads a login reply in XML into LoginResponse using a pull parser. parseInner expects to be
 * positioned on a start tag. The return tag creates the response. Its child tags result,
 * description, ssoid, svrInfoURL, logoutURL and userNumber fill the fields, and the number is
 * passed through StringUtil.getProcessedMobile. Unknown tags are logged and their subtrees
 * skipped. The loop ends at the first event that is not a start tag, and null is returned if no
 * return tag was seen.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.error.DroidException;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.xml.AbstractXmlParser;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginParser extends AbstractXmlParser<LoginResponse> {

    private static final String TAG = "LoginParser";

    @Override
    protected LoginResponse parseInner(XmlPullParser parser) throws IOException,
            XmlPullParserException, DroidException, DroidParseException {
        LoginResponse info = null;
        int eventType = parser.getEventType();

        // The loop runs while each step lands on a start tag. Reaching the closing tag of return,
        // or any other end tag, stops parsing.
        while (eventType == XmlPullParser.START_TAG) {
            String tag = parser.getName();
            if ("return".equals(tag)) {// 返回标签
                // return is the enclosing element, so the nextTag call at the bottom of the loop
                // moves into its first child.
                info = new LoginResponse();
            } else if ("result".equals(tag)) {
                // These field branches expect return to have been seen first, since info is
                // created only there. nextText consumes the element text and leaves the parser on
                // the matching end tag, so nextTag can step to the next sibling.
                info.code = parser.nextText();
            } else if ("description".equals(tag)) {
                info.description = parser.nextText();
            } else if ("ssoid".equals(tag)) {
                info.ssoid = parser.nextText();
            } else if ("svrInfoURL".equals(tag)) {
                info.svrInfoURL = parser.nextText();
            } else if ("logoutURL".equals(tag)) {
                info.logoutURL = parser.nextText();
            } else if ("userNumber".equals(tag)) {
                info.userNumber = StringUtil.getProcessedMobile(parser.nextText());
            } else {
                EvtLog.i(LoginParser.class, "LoginParser", "Found tag that we don't recognize: " + tag);
                // Skipping the unknown element's subtree keeps its children from being read as
                // response fields.
                skipSubTree(parser);
            }
            // nextTag throws XmlPullParserException if anything other than whitespace text lies
            // between tags.
            eventType = parser.nextTag();
        }
        return info;
    }
}
