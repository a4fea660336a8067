/*
 * Contract for request bodies that render themselves as an XML string.
 */
package cn.evledex.pns.http.body;

import java.io.IOException;

public interface XmlBody {
    public String toXml() throws IllegalArgumentException, IllegalStateException, IOException;
}
