/*
 * Reads an XML login-authentication reply with a pull parser into a UserLoginAuthResponse, keeping
 * account, realSid, and mailSid stored as rmkey. The loop runs while the parser stands on a start
 * tag. responsedata creates the response, known leaf tags consume their text and advance with
 * nextTag, and unknown tags are logged and skipped with their whole subtree.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;
import cn.evledex.library.parsers.xml.AbstractXmlParser;
import cn.evledex.library.util.EvtLog;

import org.xmlpull.v1.XmlPullParser;

public class UserLoginAuthParser extends AbstractXmlParser<UserLoginAuthResponse> {

	public static String TAG = UserLoginAuthParser.class.getSimpleName();

	@Override
	protected UserLoginAuthResponse parseInner(XmlPullParser parser) throws Exception {
		UserLoginAuthResponse response = null;
		int eventType = parser.getEventType();
		// The loop stops at the first event that is not a start tag, typically the closing
		// responsedata tag reached after the last child.
		while (eventType == XmlPullParser.START_TAG) {
			final String name = parser.getName();
			// responsedata must come before the child tags, because they write into the object
			// created here.
			if ("responsedata".equals(name)) {
				response = new UserLoginAuthResponse();
				eventType = parser.nextTag();
			}else if ("account".equals(name)) {
				response.account = parser.nextText();
				eventType = parser.nextTag();
			}else if ("returncode".equals(name)) {
				// returncode and partId are read only to move past their text, and their values
				// are discarded.
				parser.nextText();
				eventType = parser.nextTag();
			}else if("realSid".equals(name)){
				response.realSid =  parser.nextText();
				eventType = parser.nextTag();
			}else if("mailSid".equals(name)){
				response.rmkey = parser.nextText();
				eventType = parser.nextTag();
			}
			else if ("partId".equals(name)) {
				parser.nextText();
				eventType = parser.nextTag();
			}else {
				EvtLog.i(LoginParser.class, TAG, "Found tag that we don't recognize: " + name);
				skipSubTree(parser);
				eventType = parser.nextTag();
			}
		}
		return response;
	}

}
