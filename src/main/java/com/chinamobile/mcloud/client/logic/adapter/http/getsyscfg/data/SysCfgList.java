/*
 * Collects the kvResult entries of a kvResults element into sysCfgBeans, in document order.
 * Parsing starts with the parser on the kvResults start tag and stops on its end tag without
 * advancing. Each kvResult start tag is delegated to a new SysCfgBean, which returns on that
 * entry's end tag, and this loop's next() then moves on.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SysCfgList {

    public List<SysCfgBean> sysCfgBeans;

    public SysCfgList() {
        // The list is created empty, so a kvResults element with no kvResult children still yields
        // a non-null, empty list.
        sysCfgBeans = new ArrayList<SysCfgBean>();
    }

    public void parse(KXmlParser kxmlParser, String parentName) {
        boolean isOver = true;
        while (isOver) {
            try {

                int type = kxmlParser.getEventType();
                String name = kxmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // The first event seen is the kvResults start tag itself, which does not
                        // match here and is simply stepped over.
                        if ("kvResult".equals(name)) {
                            SysCfgBean sysCfgBean = new SysCfgBean();
                            sysCfgBean.parse(kxmlParser, name);
                            // A bean is added after its parse returns, including one whose parse
                            // was cut short by an error.
                            sysCfgBeans.add(sysCfgBean);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(parentName)) {
                            isOver = false;
                        }
                        break;
                }
                if (isOver) {
                    kxmlParser.next();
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
