/*
 * Root mapping for the delete reply that keeps only the optional resultCode attribute.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DeleteClusterVIPResult 
{
    @Attribute(required = false)
    public String resultCode;
}
