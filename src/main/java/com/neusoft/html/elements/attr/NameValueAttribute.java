/*
 * Attribute built from a name and a value, both handed straight to AttributeBase.
 */
package com.neusoft.html.elements.attr;

import com.neusoft.html.dom.node.AttributeBase;

public class NameValueAttribute extends AttributeBase
{
    public NameValueAttribute(String n, String v)
    {
        super(n, v);
    }
}
