/*
 * Collects subscribed-item entries: parse() scans events up to the given end tag and, for each
 * subItemInfo start tag, lets a new SubItemInfo read through its own end tag before adding it.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubItemInfoList {
	
	/** 产品订购信息列表 */
	public List<SubItemInfo> subItemInfos=new ArrayList<SubItemInfo>();
	/**
	 * Set by the caller from the infos length attribute; parse() does not use it, so the list size
	 * reflects only the elements actually found.
	 */
	public int length;
	
	public void parse(KXmlParser parser, String endTag) {
		boolean flag = true;
		while (flag) {
			try {
				int eventType = parser.getEventType();
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("subItemInfo".equals(tagName)) {
						SubItemInfo subitem = new SubItemInfo();
						subitem.parseIntfXml(parser, tagName);
						subItemInfos.add(subitem);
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
}
