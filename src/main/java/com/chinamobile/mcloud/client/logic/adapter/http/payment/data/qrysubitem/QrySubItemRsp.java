/*
 * Reads a subscribed-item query response from a pull parser already positioned inside it. parse()
 * walks events until the given end tag, taking totalNum from its text and handing the infos
 * element to a SubItemInfoList, which consumes events up to the closing infos tag before this loop
 * advances again.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QrySubItemRsp {
	
	/** 总记录数 **/
	public int totalNum;
	public SubItemInfoList subItemInfoList;

	public void parse(KXmlParser parser, String endTag) {
		boolean flag = true;
		while (flag) {
			try {
				int eventType = parser.getEventType();
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("infos".equals(tagName)) {
						// A length of 0 or less leaves subItemInfoList null, so callers must check
						// it; a length of "3" creates the list.
						int length = Integer.parseInt(parser.getAttributeValue(null, "length"));
						if (length > 0) {
							this.subItemInfoList = new SubItemInfoList();
							this.subItemInfoList.length = length;
							this.subItemInfoList.parse(parser, tagName);
						}
					}else if("totalNum".equals(tagName)){
						String value=parser.nextText();
						// Empty text gives 0; "12" gives 12.
						this.totalNum = StringUtil.isNullOrEmpty(value)?0:Integer.parseInt(value);
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagName.equals(endTag)) {
						flag = false;
					}
					break;
				default:
					break;
				}
				if (flag) {
					parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}
	
	@Override
	public String toString() {
		return "QrySubItemRsp [" +
				" SubItemInfoList="+(subItemInfoList == null ? null : subItemInfoList.hashCode())+ "]";
	}
}
