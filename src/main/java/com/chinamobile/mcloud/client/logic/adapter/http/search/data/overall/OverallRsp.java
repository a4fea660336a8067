/*
 * Response for the overall search, filled from an XML pull parser positioned inside the response.
 * parse walks events forward, reads the text of the opResult and verifyPic elements into the
 * public fields, and stops at the end tag of the element named by the caller. Any other element is
 * skipped.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.search.data.overall;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取全网搜索接口 响应类
 */
public class OverallRsp {

	/**
	 * 请求处理结果标识码
	 */
	public String opResult;

	/**
	 * 验证码图片
	 */
	public String verifyPic;


	public OverallRsp() {

	}

	/**
	 * 解析直到遇到 eleName 的结束标签
	 */
	public void parse(KXmlParser parser, String eleName) {
		boolean eleEnd = false;

		// Each pass inspects the current event and advances only after the end check, so the
		// parser is left on the closing tag of eleName when the loop ends.
		do {
			try {
				int type = parser.getEventType();
				String nodeName = parser.getName();
				switch (type) {
					case XmlPullParser.START_TAG:
						if ("opResult".equals(nodeName)) {
							String opResultValue = parser.nextText();
							// A null or empty text is stored as "", so after a matching tag the
							// field is never null.
							if (StringUtil.isNullOrEmpty(opResultValue)) {
								opResultValue = "";
							}
							opResult = opResultValue;
						} else if ("verifyPic".equals(nodeName)) {
							String verifyPicGet = parser.nextText();
							if (StringUtil.isNullOrEmpty(verifyPicGet)) {
								verifyPicGet = "";
							}
							verifyPic = verifyPicGet;
						}
						break;
					case XmlPullParser.END_TAG:
						// Only an end tag whose name equals eleName stops the loop. Nested end
						// tags with other names are passed over.
						if (nodeName.equals(eleName)) {
							eleEnd = true;
						}
						break;
				}
				if (eleEnd) {
					break;
				}
				parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		} while (true);
	}

	/**
	 * 日志输出
	 */
	@Override
	public String toString() {
		return "BuyProductRsp [opResult=" + opResult + ", verifyPic=" + verifyPic + "]";
	}


}
