/*
 * Holds one subscribed product and fills itself from XML: parseIntfXml() starts at the item's
 * start tag and copies the text of each known child element into the matching field, ignoring
 * unknown elements. It stops at the end tag named by tagName, leaving the parser on that tag for
 * the caller's loop to step past.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubItemInfo implements Serializable {
	
	/** 产品标识 */
	public String itemId;
	
	/** 产品内容标识 */
	public String contentId;
	
	/** 产品名称 */
	public String itemName;
	
	/** 服务号码 */
	public String pubAccount;
	
	/** 服务号名称 */
	public String pubAccName;
	
	/** 服务号url */
	public String pubAccUrl;
	
	/** 产品订购时间 **/
	public String subTime;
	
	/** 产品小图标 */
	public String thumbnailURL;
	
	/** 产品大图标 */
	public String bigthumbnailURL;
	
	/** 内容类型 */
	public int contentType;
	
	/** 截图路径 */
	public String path;
	
	/**
	 * A parser or I/O error prints the stack trace and ends the loop, leaving the fields read so
	 * far set and the rest at their defaults.
	 */
	public void parseIntfXml(KXmlParser parser, String tagName){
		boolean flag = true;
		while (flag) {
			try {
				int eventType = parser.getEventType();
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("itemId".equals(name)) {
						// nextText() moves the parser to the child's end tag, so the following
						// next() lands after the child rather than on its text.
						this.itemId = parser.nextText();
					} else if ("contentId".equals(name)){
						this.contentId=parser.nextText();
					} else if ("itemName".equals(name)){
						this.itemName=parser.nextText();
					} else if ("pubAccount".equals(name)){
						this.pubAccount=parser.nextText();
					} else if ("pubAccName".equals(name)) {
						this.pubAccName = parser.nextText();
					}else if ("pubAccUrl".equals(name)) {
						this.pubAccUrl= parser.nextText();
					}else if ("subTime".equals(name)){
						this.subTime = parser.nextText();
					}else if ("thumbnailURL".equals(name)){
						this.thumbnailURL = parser.nextText();
					}else if ("bigthumbnailURL".equals(name)) {
						this.bigthumbnailURL=parser.nextText();
					}else if("path".equals(name)){
						this.path = parser.nextText();
					}else if ("contentType".equals(name)){
						String value=parser.nextText();
						// Empty text gives 0; "2" gives 2.
						this.contentType = StringUtils.isEmpty(value)?0:Integer.valueOf(value);
					}
					break;
				case XmlPullParser.END_TAG:
					if (name.equals(tagName)) {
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
