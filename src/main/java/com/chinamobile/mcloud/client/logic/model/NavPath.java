/*
 * Mutable holder for one navigation entry: a name plus a path string or an arbitrary extra object.
 * Every constructor leaves selected false.
 */
package com.chinamobile.mcloud.client.logic.model;

public class NavPath
{
    public String name;
    public String path;
    public Object ext;
    public boolean selected;
    
    public NavPath(String name, String path)
    {
        this(name, path, null);
    }
    
    public NavPath(String name, Object ext)
    {
        this(name, null, ext);
    }
    
    public NavPath(String name, String path, Object ext)
    {
        this.name = name;
        this.path = path;
        this.ext = ext;
    }
}
