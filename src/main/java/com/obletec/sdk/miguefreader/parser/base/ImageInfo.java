/*
 * Mutable record of one image: its path, width and height, a style byte and an x/y position, set
 * through the constructors or setters and returned unchanged by the getters. Size, style and
 * position all start at 0.
 */
package com.obletec.sdk.miguefreader.parser.base;

/**
 * 记录图片信息的类
 */
public class ImageInfo
{
    private String mPath  = null;
    
    private float  mWidth = 0;
    
    private float  mHeight = 0;
    
    private byte   mStyle = 0;
    
    private float  mXPos = 0;
    
    private float  mYPos = 0;
    
    public ImageInfo(String path)
    {
        mPath = path;
    }
    
    /**
     * Position is not taken here; only setPos changes it from 0.
     */
    public ImageInfo(String path, float width, float height, byte style)
    {
        mPath = path;
        mWidth = width;
        mHeight = height;
        mStyle = style;
    }
    
    /**
     * 调整大小
     */
    public void setSize(float width, float height)
    {
        mWidth = width;
        mHeight = height;
    }
    
    /**
     * 调整位置
     */
    public void setPos(float xPos, float yPos)
    {
        mXPos = xPos;
        mYPos = yPos;
    }
    
    public void setPath(String path)
    {
        mPath = path;
    }
    
    public String getPath()
    {
        return mPath;
    }
    
    public float getHeight()
    {
        return mHeight;
    }
    
    public float getWidth()
    {
        return mWidth;
    }
    
    public float getXPos()
    {
        return mXPos;
    }
    
    public float getYPos()
    {
        return mYPos;
    }
    
    public void setStyle(byte style)
    {
        mStyle = style;
    }
    
    public byte getStyle()
    {
        return mStyle;
    }
}
