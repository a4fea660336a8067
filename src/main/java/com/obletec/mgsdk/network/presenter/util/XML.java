/*
 * Parses XML from a stream, a file or a string into a Doc that maps upper-cased element paths to
 * lists of elements. readXML puts a fresh Doc in mDoc and runs the SAX reader. The inner
 * DataHandler, attached as every handler, tracks open elements on a stack and writes into that
 * shared mDoc, so calls on one instance must not overlap. When a stream that comes with a file
 * path fails to parse, the file is rewritten once and parsed again. The rewrite runs through
 * checkXml, checkCoreNode and replaceCoreChar, which turn stray '<' and '&' in element text into
 * '?'.
 */
package com.obletec.mgsdk.network.presenter.util;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @desc 网络返回xml解析类
 */
public class XML {
    private XMLReader mXMLReader = null; // xml解析器

    /**
     * Replaced by readXML before every parse and set to null when a parse fails; DataHandler,
     * being an inner class, writes into whichever Doc this field holds at the time.
     */
    private Doc mDoc = null; // XML 数据存储结构，用以保存解析的结果

    /**
     * Entity prefixes that replaceCoreChar leaves intact after an '&'; any other '&' becomes '?'.
     */
    private String[] mCatemp = {"&lt;", "&gt;", "&amp;", "&apos;", "&quot;", "&#xd;"}; // 特殊字符

    /**
     * Never set back to true, so the file rewrite and reparse in readXML happen at most once per
     * XML instance, not once per call.
     */
    private boolean isCheckXml = true; // 首次解析失败后尝试修正文件时置为false，只修正一次

    /**
     * XML 构造器
     */
    public XML() {
        // 实例化 DataHandler 对象，用以处理 SAX XML 解析事件
        DataHandler dataHandler = new DataHandler();

        try {
            // 实例化 XMLReader
            mXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            mXMLReader.setFeature("http://xml.org/sax/features/namespaces", true);   // the handler reads local names
            // 将 DataHandler 对象以 DTDHandler 的身份连接到 XMLReader
            mXMLReader.setDTDHandler(dataHandler);
            // 将 DataHandler 对象以 ContentHandler 的身份连接到 XMLReader
            mXMLReader.setContentHandler(dataHandler);
            // 将 DataHandler 对象以 EntityResolver 的身份连接到 XMLReader
            mXMLReader.setEntityResolver(dataHandler);
            // 将 DataHandler 对象以 ErrorHandler 的身份连接到 XMLReader
            mXMLReader.setErrorHandler(dataHandler);
        } catch (Exception exception) {
            // If the factory throws before getXMLReader returns, mXMLReader stays null, and each
            // readXML call then ends in its Exception branch and returns null.
            exception.printStackTrace();
        }
    }

    /**
     * 1 方法实现功能：判断xml 行中的<![CDATA[]]> 的内容，如替换、补齐其中的字符串<br/>
     * 2 参数含义：传入字符串<br/>
     * 3 方法逻辑描述：判断xml 行中的<![CDATA[]]> 的内容，如替换、补齐其中的字符串<br/>
     * 4 异常捕获与处理：
     *
     * @param strInput 输入xml 字符串<![CDATA[]]> 格式内容
     * @return
     */
    private String checkCoreNode(String strInput) {
        // Splits the text on ']]>' and rebuilds it piece by piece. Text outside a CDATA section
        // goes through replaceCoreChar, text from '<![CDATA[' to its ']]>' is kept as is, and a
        // ']]>' with no opening before it becomes '???'. The result always has the input's length,
        // which checkXml relies on to find the rest of the line.
        StringBuffer sb = new StringBuffer();
        String[] strs = strInput.split("]]>");
        String cc = "";
        int iCount = 0;

        for (int i = 0; i < strs.length; i++) {
            // iCount is the end offset of this piece plus its ']]>' in the input. It is capped at
            // length-1 when it runs past the end, as for a last piece with no ']]>' after it. For
            // empty input it becomes -1, so the iCount > 0 test skips the substring.
            iCount = iCount + strs[i].length() + 3;

            if (iCount > strInput.length()) {
                iCount = strInput.length() - 1;
            }

            if (strs[i].indexOf("<![CDATA[") == -1) {
                // A piece with no CDATA opening whose prefix ends in ']]>' carries a stray
                // terminator, written as '???' to keep the length. Example: 'a<b]]>' splits to
                // 'a<b', iCount is 6, the prefix ends with ']]>', so the result is 'a?b???'.
                if (iCount > 0 && strInput.substring(0, iCount).endsWith("]]>")) {
                    cc = "???";
                } else {
                    // Reached for a last piece with no ']]>' after it; these three extra
                    // characters run past the input length and are cut off at the end.
                    cc = "]]>";
                }

                strs[i] = replaceCoreChar(strs[i]);
            } else {
                // Text before '<![CDATA[' lies outside the section and is escaped; from the
                // opening on it is copied unchanged, and cc puts back the ']]>' removed by split.
                // Example: '<![CDATA[x<y]]>z&w' yields '<![CDATA[x<y]]>z?w]]>', which is truncated
                // to '<![CDATA[x<y]]>z?w'.
                String strAnalyz = strs[i].substring(0, strs[i].indexOf("<![CDATA["));
                strAnalyz = replaceCoreChar(strAnalyz) + strs[i].substring(strs[i].indexOf("<![CDATA["), strs[i].length());
                strs[i] = strAnalyz;
                cc = "]]>";
            }

            sb.append(strs[i]).append(cc);
        }

        if (sb.toString().length() > strInput.length()) {
            // 截去多加的部分，保持与输入等长
            return sb.toString().substring(0, strInput.length());
        } else {
            // Output comes out short when the input ends in several ']]>' runs, because split
            // drops trailing empty pieces; the gap is padded with '?', so 'a]]>]]>' becomes
            // 'a??????'.
            int iEnd = strInput.length() - sb.toString().length();
            for (int i = 0; i < iEnd; i++) {
                sb.append("?");
            }

            return sb.toString();
        }
    }

    /**
     * 1 方法实现功能：判断xml的特殊符号并替换<br/>
     * 2 参数含义：xml文件路径<br/>
     * 3 方法逻辑描述：以UTF-8读取文件<br/>
     *                每读取一行，判断<![CDATA[]]>中是否有特殊字符,若有转码；没有特殊字符，不处理。<br/>
     *                关闭输入流<br/>
     * 4 异常捕获与处理：如果有异常打印堆栈，并在finally里关闭输入流<br/>
     *
     * @param filePath 文件路径
     * @return 修改特殊字符后的流
     */
    private InputStream checkXml(String filePath) {
        // Rereads the file as UTF-8, escapes each line's element text through checkCoreNode and
        // returns the result as an in-memory UTF-8 stream. Returns null if reading or slicing any
        // line throws.
        InputStream is = null;
        BufferedReader inputreader = null;

        try {
            inputreader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8"));

            String line = "";
            StringBuffer sbInput = new StringBuffer();
            while ((line = inputreader.readLine()) != null) {
                // Treats each line as '<tag>text</tag>': the text ends where a closing tag, one
                // longer than the opening tag, would begin. Example: '<a>xy</a>' has '<' at 0, '>'
                // at 2 and length 9, so the slice is 3 to 5, giving 'xy'. Blank lines and lines
                // ending at their first '>' are left as they are.
                if (line.trim().length() > 0 && line.length() > line.indexOf(">") + 1) {
                    String strNode = checkCoreNode(line.substring(line.indexOf(">") + 1,
                            line.length() - (line.indexOf(">") - line.indexOf("<")) - 2));
                    // strNode has the same length as the slice, so this offset lands on the
                    // closing tag and strTemp keeps it unchanged.
                    String strTemp = line.substring(line.indexOf(">") + 1 + strNode.length(), line.length());
                    line = line.substring(0, line.indexOf(">") + 1) + strNode + strTemp;
                }

                // Each line is rejoined with '\n', whatever terminator it had in the file.
                sbInput.append(line + "\n");
            }

            // 补UTF-8 处理
            is = new ByteArrayInputStream(sbInput.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputreader != null) {
                try {
                    inputreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return is;
    }

    /**
     * 1. 方法实现功能：替换xml数据中的非法字符<br/>
     * 2. 参数含义：传入字符串<br/>
     * 3. 方法逻辑描述："<"替换为"?"；不属于"&lt;", "&gt;", "&amp;", "&apos;", "&quot;", "&#xd;"的"&"替换为"?"<br/>
     * 4. 异常捕获与处理：无
     *
     * @param strInput 传入字符串
     * @return
     */
    private String replaceCoreChar(String strInput) {
        // Maps characters one for one, so the output keeps the input length. Example: 'a<b&c&amp;'
        // gives 'a?b?c&amp;', and '&#60;' becomes '?#60;' because only '&#xd;' is listed among
        // numeric forms. Null input comes back as null.
        StringBuffer sb = new StringBuffer();

        if (strInput != null && strInput.indexOf("<") != -1) {
            strInput = strInput.replaceAll("<", "?");
        }

        if (strInput != null && strInput.indexOf("&") != -1) {
            char[] data = strInput.toCharArray();
            String tmp = "";
            boolean isNot = true;
            for (int i = 0, len = data.length; i < len; i++) {
                if ('&' == data[i]) {
                    tmp = strInput.substring(i, len);
                    for (int j = 0; j < mCatemp.length; j++) {
                        if (tmp.startsWith(mCatemp[j])) {
                            isNot = false;
                            break;
                        }
                    }

                    if (isNot) {
                        data[i] = '?';
                    } else {
                        // Resets the flag so the next '&' is checked afresh.
                        isNot = true;
                    }
                }

                sb.append(data[i]);
            }

            strInput = sb.toString();
        }

        return strInput;
    }

    /**
     * 1. 方法实现功能：重新初始化xml解析器<br/>
     * 2. 参数含义：inputStream 输入流<br/>
     * 3. 方法逻辑描述：关闭输入流，用SAXParserFactory.newInstance().newSAXParser().getXMLReader()方法重新获取解析器，设置代理<br/>
     * 4. 异常捕获与处理：打印堆栈
     */
    private void restartXML(InputStream inputStream) {
        // Closes the caller's stream and replaces the reader with a fresh one and a new
        // DataHandler, configured as in the constructor. If closing throws, as it does for a null
        // stream, the catch skips the rebuild and mXMLReader stays null.
        mXMLReader = null;
        DataHandler dataHandler = new DataHandler();

        try {
            inputStream.close();

            mXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            mXMLReader.setFeature("http://xml.org/sax/features/namespaces", true);
            mXMLReader.setDTDHandler(dataHandler);
            mXMLReader.setContentHandler(dataHandler);
            mXMLReader.setEntityResolver(dataHandler);
            mXMLReader.setErrorHandler(dataHandler);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 读取 XML 数据流
     *
     * @param is XML 数据流
     * @return
     */
    public Doc readXML(InputStream is) {
        // Passes no file path, so a parse error returns null without the rewrite-and-retry step.
        return readXML(is, null);
    }

    /**
     * 读取 XML数据流
     * 
     * @param is 输入流
     * @param filePath 文件路径
     * @return
     */
    public Doc readXML(InputStream is, String filePath) {
        // A fresh Doc must be in mDoc before parse, because DataHandler fills whatever mDoc holds.
        mDoc = new Doc();
        try {
            InputSource inputSource = new InputSource(is);
            inputSource.setEncoding("UTF-8");
            mXMLReader.parse(inputSource);
        } catch (SAXParseException e) {
            NLog.i("checkXml", "SAXParseException");
            e.printStackTrace();
            mDoc = null;
            restartXML(is);
            if (isCheckXml && filePath != null && filePath.length() > 0) {
                isCheckXml = false;
                InputStream finCheck = checkXml(filePath);
                if (finCheck != null) {
                    mDoc = readXML(finCheck, filePath);
                } else {
                    NLog.i("checkXml", "finCheck is null");
                }
            }
        } catch (Exception e) {
            NLog.i("checkXml", "Exception");
            e.printStackTrace();
            mDoc = null;
        } catch (Error error) {
            NLog.i("checkXml", "error:" + error.getMessage());
            mDoc = null;
        }
        // Null on any failure; otherwise the Doc filled by the parse, which stays in mDoc as well.
        return mDoc;
    }

    /**
     * 读取 XML 字符串
     *
     * @param str XML 字符串
     * @return XML 数据结构对象
     */
    public Doc readXML(String str) {
        // No retry here: any failure returns null, and the reader is not rebuilt.
        mDoc = new Doc();
        try {
            InputSource inputSource = new InputSource(new ByteArrayInputStream(str.getBytes()));
            inputSource.setEncoding("UTF-8");
            mXMLReader.parse(inputSource);
        } catch (SAXParseException e) {
            NLog.i("checkXml", "SAXParseException");
            e.printStackTrace();
            mDoc = null;
        } catch (Exception e) {
            NLog.i("checkXml", "Exception");
            e.printStackTrace();
            mDoc = null;
        }
        return mDoc;
    }

    /**
     * XML 数据存储类
     *
     */
    public static class Doc implements Serializable {
        /** XML 元素数据存储表 **/
        private HashMap<String, ArrayList<Element>> mHashMap = null;

        /**
         * Doc 构造器
         */
        public Doc() {
            // Keys are dot-joined upper-cased local names from the root, with '[n]' after a
            // segment whose element is the n-th (n>0) of its path, as in 'ROOT.ITEM[1].NAME'; each
            // list holds the elements sharing that key.
            mHashMap = new HashMap<String, ArrayList<Element>>();
        }

        /**
         * 获取 HashMap 对象
         *
         * @return XML 元素数据存储表
         */
        private HashMap<String, ArrayList<Element>> getHashMap() {
            return mHashMap;
        }

        /**
         * 创建新 Element 对象
         *
         * @return Element 对象实例
         */
        private Element newElement() {
            return new Element();
        }

        /**
         * 清除 Doc 数据
         */
        public void clear() {
            // Each list is emptied before the map, so lists a caller obtained from get() are
            // emptied too, since get returns the stored lists themselves.
            if (mHashMap != null) {
                // 清除各层级HashMap
                Collection<ArrayList<Element>> arrayC = mHashMap.values();
                Iterator<ArrayList<Element>> arrayI = arrayC.iterator();
                while (arrayI.hasNext()) {
                    ArrayList<Element> oneArray = arrayI.next();
                    if (oneArray != null) {
                        oneArray.clear();
                    }
                }
                mHashMap.clear();
            }
        }

        /**
         * 获取指定位置的 XML Element 元素对象
         *
         * @param key 获取路径
         * @return 对应路径的 Element 数组
         */
        public ArrayList<Element> get(String key) {
            // Keys are stored upper-cased, so get("root.item") finds the list under 'ROOT.ITEM'; a
            // path that no element had returns null.
            return mHashMap.get(key.toUpperCase());
        }

        /**
         * XML Element 元素数据结构类
         *
         */
        public class Element implements Serializable {
            private final String mTag = "XMLElement"; // Log tag
            private String mName = null; // 元素名称
            private HashMap<String, String> mAttributes = null; // 元素的所有属性
            private String mValue = null; // 元素值
            /**
             * Same string as the key of this element's list in mHashMap.
             */
            private String mExtendKey = null; // 元素在多层结构中的独立标识
            /**
             * Position among the elements sharing mExtendKey; 0 for the first, which also leaves
             * '[0]' out of its children's keys.
             */
            private int mIndex = 0; // 当前元素的索引值

            /**
             * Element 构造器
             */
            public Element() {
            }

            /**
             * 获取所有属性
             *
             * @return XML 元素属性列表
             */
            private HashMap<String, String> getAttributes() {
                return mAttributes;
            }

            /**
             * 获取元素的多层结构中的独立标识
             *
             * @return XML 元素多层结构中的独立标识
             */
            private String getExtendKey() {
                return mExtendKey;
            }

            /**
             * 获取当前元素的当前层级索引值
             *
             * @return XML 元素当前层级索引值
             */
            private int getIndex() {
                return mIndex;
            }

            /**
             * 设置 XML 元素的属性集
             *
             * @param attributes XML 元素属性集
             */
            private void setAttributes(HashMap<String, String> attributes) {
                mAttributes = attributes;
            }

            /**
             * 设置 XML 元素在多层结构中的独立标识
             *
             * @param extendKey XML 元素在多层结构中的独立标识
             */
            private void setExtendKey(String extendKey) {
                mExtendKey = extendKey;
            }

            /**
             * 设置元素的当前层级索引值
             *
             * @param index 元素在当前层级中的索引值
             */
            private void setIndex(int index) {
                mIndex = index;
            }

            /**
             * 设置元素名称
             *
             * @param name 元素名称
             */
            private void setName(String name) {
                mName = name;
            }

            /**
             * 设置元素的值
             *
             * @param value 元素的值
             */
            private void setValue(String value) {
                // One text run can arrive in several characters() calls, and text after a child
                // element closes also lands here, so chunks are joined; stays null if the element
                // had no text.
                if (mValue == null) {
                    mValue = "";
                }
                mValue = mValue + value;
            }

            /**
             * Element 所有内容调试输出
             **/
            public void debugInfo() {
                NLog.i(mTag, "-----------------------------------------------------");

                NLog.i(mTag, "Element name: " + (mName == null ? "[null]" : mName));

                NLog.i(mTag, "Element attributes list: ");
                if (mAttributes == null) {
                    NLog.i(mTag, "    [null]");
                } else {
                    for (Iterator<String> i = mAttributes.keySet().iterator(); i.hasNext();) {
                        String key = i.next();
                        String value = mAttributes.get(key);
                        if (value == null) {
                            value = "[null]";
                        }
                        NLog.i(mTag, "    " + key + ": " + value);
                    }
                }

                NLog.i(mTag, "Element value: " + (mValue == null ? "[null]" : mValue));

                NLog.i(mTag, "Element extendKey: " + (mExtendKey == null ? "[null]" : mExtendKey));

                NLog.i(mTag, "Element index: " + String.valueOf(mIndex));

                NLog.i(mTag, "-----------------------------------------------------");
            }

            /**
             * 根据当前元素信息获取下一层级可能出现的同名子元素列表
             *
             * @param name 子元素名
             * @return 子元素列表数据
             */
            public ArrayList<Element> get(String name) {
                // Rebuilds the key DataHandler gave this element's children in the enclosing Doc's
                // map. Example: the second ITEM under ROOT has mExtendKey 'ROOT.ITEM' and mIndex
                // 1, so get("name") looks up 'ROOT.ITEM[1].NAME'; for the first ITEM it is
                // 'ROOT.ITEM.NAME'.
                String key = mExtendKey;
                // 非父层级列表的第一个元素
                if (mIndex > 0) {
                    key = key + "[" + String.valueOf(mIndex) + "]";
                }
                key = key + "." + name.toUpperCase();
                return mHashMap.get(key);
            }

            /**
             * 获取指定属性名的值
             *
             * @param name 属性名
             * @return 对应属性名的值
             */
            public String getAttribute(String name) {
                if (name == null) {
                    return null;
                }
                // DataHandler stores attribute names upper-cased, so the lookup upper-cases too;
                // mAttributes is null for an element with no attributes.
                return mAttributes == null ? null : mAttributes.get(name.toUpperCase());
            }

            /**
             * 获取元素信息
             *
             * @return XML 元素名称
             */
            public String getName() {
                return mName;
            }

            /**
             * 获取当前元素的值
             *
             * @return XML 元素值
             */
            public String getValue() {
                return mValue;
            }
        }
    }

    /**
     * XML 内容处理类
     *
     */
    private class DataHandler extends DefaultHandler {
        /**
         * Holds the open ancestors of mCurrentElement; created in startDocument and dropped in
         * endDocument.
         */
        private Stack<Doc.Element> mElements = null; // 元素堆栈
        private Doc.Element mCurrentElement = null; // 当前处理的元素

        /**
         * 不加载外部实体，返回空内容
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            return new InputSource(new StringReader(""));
        }

        /**
         * 文档内容处理
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            mCurrentElement.setValue(String.valueOf(ch, start, length));
        }

        /**
         * 文档内容结束处理
         */
        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
            mElements = null;
            mCurrentElement = null;
        }

        /**
         * 元素结束处理
         */
        @Override
        public void endElement(String uri, String localName, String tag) throws SAXException {
            String extendKey = mCurrentElement.getExtendKey();
            // 第一个元素
            if (mCurrentElement.getIndex() == 0) {
                ArrayList<Doc.Element> elementL = new ArrayList<Doc.Element>();
                elementL.add(mCurrentElement);

                Doc doc = mDoc;
                doc.getHashMap().put(extendKey, elementL);
            }
            // 非第一个元素
            else {
                Doc doc = mDoc;
                ArrayList<Doc.Element> elementL = doc.getHashMap().get(extendKey);
                // XML文档结构存在缺陷时列表可能为空
                if (elementL != null) {
                    elementL.add(mCurrentElement);
                }
            }

            // 设置当前处理的元素为堆栈弹出的元素
            if (!mElements.isEmpty()) {
                mCurrentElement = mElements.pop();
            }
        }

        /**
         * 错误处理
         */
        @Override
        public void error(SAXParseException exception) throws SAXException {
            // DefaultHandler.error does nothing, so recoverable errors are only printed and
            // parsing continues; fatal errors go to the inherited fatalError, which throws.
            super.error(exception);
            exception.printStackTrace();
        }

        /**
         * 文档内容开始处理
         */
        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // A new stack for each document, so a parse that stopped midway leaves nothing on the
            // stack for the next one.
            mElements = new Stack<Doc.Element>();
            mCurrentElement = null;
        }

        /**
         * 元素开始处理 起始元素处理
         */
        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes)
                throws SAXException {
            // The root gets an empty prefix, so its key is just its upper-cased name.
            String extendKey = "";
            // 非根元素
            if (mCurrentElement != null) {
                // 获取当前元素的个性标识
                extendKey = mCurrentElement.getExtendKey();
                // 如果当前元素索引为0，则标识为"extendKey."
                // 否则，代表当前元素是具有索引值为 extendKey[index] 的子元素
                if (mCurrentElement.getIndex() == 0) {
                    extendKey = extendKey + ".";
                } else {
                    extendKey = extendKey + "[" + String.valueOf(mCurrentElement.getIndex()) + "].";
                }
                // 等待处理元素标识
                mElements.push(mCurrentElement);
            }

            // 实例一个新的 Element
            mCurrentElement = mDoc.newElement();
            // localName is filled because the namespaces feature is on; the name keeps its case,
            // while the key is upper-cased.
            mCurrentElement.setName(localName);
            extendKey = extendKey + localName.toUpperCase();
            mCurrentElement.setExtendKey(extendKey);

            // 如果当前元素不是第一个标签名与之匹配的子元素，就获取当前对象列表的长度
            ArrayList<Doc.Element> elementL = mDoc.getHashMap().get(mCurrentElement.getExtendKey());
            // A list exists only if an earlier element with the same key has already ended, and
            // its size becomes this element's index; otherwise the index stays 0.
            if (elementL != null) {
                int size = elementL.size();
                mCurrentElement.setIndex(size);
            }

            // 载入元素属性值
            for (int i = 0; i < attributes.getLength(); i++) {
                // The map is created only when at least one attribute exists, leaving mAttributes
                // null otherwise; attributes are keyed by local name, upper-cased.
                if (i == 0) {
                    mCurrentElement.setAttributes(new HashMap<String, String>());
                }
                mCurrentElement.getAttributes().put(attributes.getLocalName(i).toUpperCase(), attributes.getValue(i));
            }
        }
    }
}
