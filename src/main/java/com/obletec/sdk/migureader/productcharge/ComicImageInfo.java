package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 漫画图片信息
 */
@Root(name = "imageInfo",strict = false)
public class ComicImageInfo {
    @Element(required =false)
    private String width;           //图片宽度
    @Element(required =false)
    private String height;          //图片高度
    @Element(required =false)
    private String imgId;           //图片ID
    @Element(required =false)
    private String webpUrl;         //图片 Url
    
    /**
     * @return width
     */
    public String getWeith() {
        return width;
    }
    /**
     * @param width 要设置的 width
     */
    public void setWeith(String width) {
        this.width = width;
    }
    /**
     * @return height
     */
    public String getHeight() {
        return height;
    }
    /**
     * @param height 要设置的 height
     */
    public void setHeight(String height) {
        this.height = height;
    }
    /**
     * @return imgId
     */
    public String getImgId() {
        return imgId;
    }
    /**
     * @param imgId 要设置的 imgId
     */
    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
    /**
     * @return webpUrl
     */
    public String getWebpUrl() {
        return webpUrl;
    }
    /**
     * @param webpUrl 要设置的 webpUrl
     */
    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }
    
    
}
