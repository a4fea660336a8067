/*
 * Describes one file to upload by name, size, description, tag list and digest, with Gson keys
 * taken from the field names.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

public class UploadContent
{
    public String contentDesc;
    
    public String contentName;
    
    public long contentSize;
    
    public String contentTAGList;
    
    public String digest;
}
