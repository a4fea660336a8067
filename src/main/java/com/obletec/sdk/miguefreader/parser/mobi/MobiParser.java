/*
 * Opens a MOBI book by converting it into an EPUB file through a native library, then forwards
 * every reading call to an EPubParser built on that file. The static block loads the native
 * library before createEPub can be called. The constructor runs the conversion and throws when it
 * yields no path, so every instance that gets created has its delegate. Converted files are named
 * by the MD5 of the MOBI content, which lets a second open of the same book reuse the earlier
 * EPUB.
 */
package com.obletec.sdk.miguefreader.parser.mobi;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.MD5Util;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.miguefreader.parser.epub.EPubParser;
import com.obletec.sdk.migureader.compose.ParagraphEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * MOBI解析器，把MOBI文件转换成EPUB后交给EPUB解析器处理
 *
 */
public class MobiParser extends AbstractParser
{
    private EPubParser mEPubParser;

    static 
    {
        System.loadLibrary("mobi");
    }
    
    /**
     * 解码mobi文件设备上的路径+文件名
     * @param fileName
     */
    public MobiParser(String fileName) throws Exception
    {
        super(fileName);
        
        String sEpub = convertToEpub(fileName);
        if ( null != sEpub )
        {
            mEPubParser = new EPubParser(sEpub);
        }
        else
        {
            throw new Exception("Mobi file error!");
        }
    }
    
    /**
     * Native converter; only a return value of 0 counts as success.
     */
    private native static int createEPub(String sMobi, String sEpub);
    
    /**
     * 把MOBI文件转换成EPUB文件
     * 
     * @param fileName MOBI文件完整路径
     * @return EPUB文件完整路径，以MOBI文件的MD5值命名，已存在时直接返回
     */
    public static String convertToEpub(String fileName)
    {
        File srcFile = new File(fileName);
        if ( !srcFile.exists() )
        {
            return null;
        }
        
        String sMD5Val = null;
        try
        {
            sMD5Val = MD5Util.getFileMD5String(srcFile);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        
        // An unreadable file or a failed hash gives null, which makes the constructor throw.
        if( TextUtils.isEmpty(sMD5Val) )
        {
            return null;
        }
        
        String sEpubPath = MgStorageConfig.getExternalSdcardPath("/efread/epub/") + sMD5Val + ".epub";
        File destFile = new File(sEpubPath);
        // Cache hit: identical MOBI content always maps to this path, so conversion is skipped.
        if( destFile.exists() )
        {
            return sEpubPath;
        }
        
        // A non-zero result returns null; the EPUB path is handed out only after the native call
        // reports success.
        boolean bRet = createEPub(fileName, sEpubPath) == 0;
        if( bRet )
        {
            return sEpubPath;
        }
        return null;
    }

    /**
     * 获取章节列表
     */
    public List<TocEntry> getTocList()
    {
        return mEPubParser.getTocList();
    }

    /**
     * 获取章节内容
     */
    public ParagraphEntry readParagraph(int chapterOffset, boolean isTitle)
    {
        return mEPubParser.readParagraph(chapterOffset, isTitle);
    }

    public int calculateByteLength(String unicodeStr)
    {
        return mEPubParser.calculateByteLength(unicodeStr);
    }

    /**
     * 获取图书封面
     * @return 文件完整路径
     */
    @Override
    public String getBookCover()
    {
        return mEPubParser.getBookCover();
    }

    @Override
    public TocEntry findToc(List<TocEntry> list, TocEntry entry)
    {
        return mEPubParser.findToc(list, entry);
    }

    @Override
    public void parseRandomChapter(TocEntry tocEntry)
    {
        mEPubParser.parseRandomChapter(tocEntry);
    }

    /*
     * 缓存图片
     */
    public String cacheImage(String href)
    {
        return mEPubParser.cacheImage(href);
    }
}
