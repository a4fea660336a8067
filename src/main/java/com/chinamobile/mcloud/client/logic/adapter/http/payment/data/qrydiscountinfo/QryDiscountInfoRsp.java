/*
 * Reads a discount-info response from a pull parser. It builds a DiscountInfoList only when the
 * discountInfos element has a positive length attribute. The nested list parse returns on the
 * discountInfos end tag, and this loop's parser.next() then continues until the end tag named by
 * the caller.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QryDiscountInfoRsp
{
	public int total;
	
	public DiscountInfoList discountInfoList;
	
	public QryDiscountInfoRsp()
	{
		super();
	}
	
	public void parse(KXmlParser parser, String end)
	{
		String name;
		String attValue;
		boolean run = true;
		while (run)
		{
			try
			{
				int eventType = parser.getEventType();
				name = parser.getName();
				switch (eventType)
				{
					// 开始
					case KXmlParser.START_TAG:
						if ("discountInfos".equals(name))
						{
							// A missing or non-numeric length throws NumberFormatException out of
							// parse, because only parser and I/O exceptions are caught. A length
							// of 0 or less leaves discountInfoList null rather than empty.
							attValue = parser.getAttributeValue(null, "length");
							int length = Integer.parseInt(attValue);
							if (length > 0)
							{
							    discountInfoList = new DiscountInfoList();
							    discountInfoList.length = length;
							    discountInfoList.parse(parser, name);
							}
						}
						
						break;
					// 结束
					case KXmlParser.END_TAG:
						if (name.equals(end))
						{
							run = false;
						}
						break;
					default:
						break;
				}
				if (run)
				{
					parser.next();
				}
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
				run = false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				run = false;
			}
		}
	}
	
	@Override
	public String toString()
	{
		return "QryDiscountInfoRsp [ DiscountInfoList=" + (discountInfoList == null ? null : discountInfoList.hashCode()) + "]";
	}
}
