/*
 * One key/value pair, used in two directions. Its Simple XML annotations map it for reading as a
 * namedParameters element whose key and value children may be missing. pack writes it as a
 * singular namedParameter element holding key and value, the piece CheckVersionInput concatenates
 * into its conditionList.
 */
package com.huawei.mcs.auth.data.checkVersion;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name read here is plural, while pack writes the singular namedParameter tag.
 */
@Root(name = "namedParameters", strict = false)
public class NamedParameter extends McsInput
{
    
    /**
     * required = false only relaxes XML reading. pack still rejects a null key.
     */
    @Element(name = "key", required = false)
    public String key;
    
    @Element(name = "value", required = false)
    public String value;
    
    private void checkInput()
        throws McsException
    {
        // Only null is rejected, so empty strings pass and produce empty key or value elements.
        if (key == null)
        {
            throw new McsException(McsError.IllegalInputParam, "NamedParameter pack() key can not be null.", 0);
        }
        
        if (value == null)
        {
            throw new McsException(McsError.IllegalInputParam, "NamedParameter pack() value can not be null.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<namedParameter>");
        buffer.append("<key>");
        // Key and value are appended without escaping or CDATA. For example, key os and value
        // android yield <namedParameter><key>os</key><value>android</value></namedParameter>.
        buffer.append(key);
        buffer.append("</key>");
        
        buffer.append("<value>");
        buffer.append(value);
        buffer.append("</value>");
        
        buffer.append("</namedParameter>");
        return buffer.toString();
    }
    
    @Override
    public String toString()
    {
        return "key: " + key + " value: " + value;
    }
}
