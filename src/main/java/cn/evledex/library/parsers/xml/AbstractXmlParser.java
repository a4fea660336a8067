package cn.evledex.library.parsers.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

/**
 * XML 解析器：移到根元素的开始标签后交给 parseInner
 */
public abstract class AbstractXmlParser<T extends DroidType> implements Parser<DroidType> {

    public static XmlPullParser createXmlPullParser(InputStream stream) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(stream, null);
        return parser;
    }

    @Override
    public T parse(Object response) throws Exception {
        XmlPullParser parser = (XmlPullParser) response;
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        return parseInner(parser);
    }

    /** 跳过当前开始标签及其全部子元素，停在它的结束标签上 */
    protected static void skipSubTree(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, null);
        int level = 1;
        while (level > 0) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                level--;
            } else if (eventType == XmlPullParser.START_TAG) {
                level++;
            }
        }
    }

    protected abstract T parseInner(XmlPullParser parser) throws Exception;
}
