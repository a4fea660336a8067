package com.obletec.sdk.miguefreader.parser.epub.entrys;

import nl.siegmann.epublib.domain.Resource;

/**
 * 资源节点类
 *
 */
public class SpineEntry
{
    /**
     * 内部相对路径
     */
    public String href;
    
    /**
     * 标题
     */
    public String title;
    
    /**
     * 文本资源长度
     */
    public int size;
    
    /**
     * 资源
     */
    public Resource resource;
}
