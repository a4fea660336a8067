/*
 * Subclass of XMLBean whose toXML simply returns the inherited serialization.
 */
package com.chinamobile.fakit.common.net.uploadNew;

import com.chinamobile.core.bean.xml.XMLBean;

public class BaseXmlBean extends XMLBean{
    public String toXML() {
        return super.toXML();
    }
}
