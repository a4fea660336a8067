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

    protected abstract T parseInner(XmlPullParser parser) throws Exception;
}
