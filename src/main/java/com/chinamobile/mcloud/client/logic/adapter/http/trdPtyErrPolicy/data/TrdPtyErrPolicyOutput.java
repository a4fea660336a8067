package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 接口应答：result 元素的 resultCode（没有时为 0）
 */
public class TrdPtyErrPolicyOutput {
    public int resultCode;
    public TrdPtyErrPolicyList trdPtyErrPolicyList = new TrdPtyErrPolicyList();

    /**
     * 解析应答 XML；格式错误时保留已读出的字段
     */
    public void parse(InputStream xmlStream) throws Exception {
        KXmlParser xmlParser = new KXmlParser();
        xmlParser.setInput(xmlStream, "UTF-8");
        int type = xmlParser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String label = xmlParser.getName();
                if ("result".equals(label)) {
                    String code = xmlParser.getAttributeValue(null, "resultCode");
                    if (code != null && code.length() > 0) {
                        resultCode = Integer.parseInt(code);
                    }
                } else if ("trdPtyErrPolicyList".equals(label)) {
                    trdPtyErrPolicyList.parse(xmlParser, label);
                }
            }
            type = xmlParser.next();
        }
    }
}
