package com.huawei.mcs.util.kxml2.io;

/** The kXML pull parser (net.sf.kxml:kxml2) under the name its callers import. */
public class KXmlParser extends org.kxml2.io.KXmlParser {
}
