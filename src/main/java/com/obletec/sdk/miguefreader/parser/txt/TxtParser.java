/*
 * Finds chapter headings in a plain text file and reports them as byte offsets that match the
 * mapped buffer prepared by initBuffer. getTocList reads the whole file one character at a time
 * and cuts it into lines at every newline or carriage return. It tests each line with isChapter
 * and records each chapter's start offset and byte length. getNextChapter scans forward from an
 * offset in the same way, while getPreChapter walks backward block by block through
 * readParagraphBack. mStopParse cancels the forward scans and mIsStopSearchChapter cancels the
 * backward search, so another thread can stop them; a failure in initBuffer is only printed.
 */
package com.obletec.sdk.miguefreader.parser.txt;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.miguefreader.R;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TXT解析器引擎，解析TXT文件
 *
 */
public class TxtParser extends AbstractParser
{
    /**
     * 定义标题的匹配规则
     */
    private static final String CHAPTER_TAG = "\\u7b2c[\\s\\d\\u96f6\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u5341\\u767e\\u5343\\u4e07]{1,10}[\\u7ae0\\u5377\\u56de\\u8bdd\\u8282\\u96c6]";
    /**
     * A heading has a fixed leading character, then one to ten characters drawn from whitespace,
     * digits and a listed set, then one of a listed set of closing characters. It must either end
     * right there or end in a character outside the listed punctuation marks, so a sentence that
     * only mentions such a phrase and ends in punctuation is rejected.
     */
    private static final String CHAPTER_PATTERN_STRING = "(\\u7b2c[\\s\\d\\u96f6\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u5341\\u767e\\u5343\\u4e07]{1,10}[\\u7ae0\\u5377\\u56de\\u8bdd\\u8282\\u96c6]$)|(\\u7b2c[\\s\\d\\u96f6\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u5341\\u767e\\u5343\\u4e07]{1,10}[\\u7ae0\\u5377\\u56de\\u8bdd\\u8282\\u96c6].*?[^,.;?!\uff0c\u3002\u3001\uff1b\uff1a\uff1f\uff01]$)";
    private static final Pattern CHAPTER_PATTERN = Pattern.compile(CHAPTER_PATTERN_STRING);

    private Context mContext;
    /**
     * 章节目录
     */
    private List<TocEntry> mChapterList = new ArrayList<TocEntry>();

    /**
     * Read from resources when a Context is given; when it is null, isChapter skips the
     * containment check and every short line goes straight to the pattern.
     */
    private String mStartTag = null;
    
    private boolean mIsStopSearchChapter = false;
    
    public TxtParser(Context context, String fileName)
    {
        super(fileName);
        
        try
        {
            initBuffer(fileName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        mContext = context;
        
        if ( null != mContext )
        {
            mStartTag = mContext.getString(R.string.chapter_start_tag);
        }
    }

    /**
     * 判断该行是否全部是空格
     * @param checkStr
     * @return
     */
    private boolean isBlank(String checkStr)
    {
        if ( TextUtils.isEmpty(checkStr) )
        {
            return true;
        }
        
        // All whitespace is deleted, and the line is blank when nothing is left: a line of spaces
        // and a tab gives true, while " a " leaves "a" and gives false.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = pattern.matcher(checkStr);
        return TextUtils.isEmpty(m.replaceAll(""));
    }
    
    /**
     * 去掉隐藏字符
     * @param str
     * @return str
     */
    private String trim(String str)
    {
        // Control characters are removed first and special spaces become plain spaces, so the
        // final trim strips terminators and those spaces from both ends.
        str = str.replaceAll("[\\x00-\\x1f\\x80-\\x9f\\x7f]", "");// 去掉隐藏字符
        str = str.replaceAll("[\\xa0\\u3000\\ue004]", " ");// 将特殊空格处理成半角空格
        return str.trim();
    }
    
    /**
     * 计算起始和结束位置之间包含多少个字符
     * @param startPos 起始位置
     * @param endPos 结束位置
     * @return 字符个数
     */
    public int calculateNumOfChar(int startPos, int endPos)
    {
    	NLog.i("AbstractParser", "calculateNumOfChar: start: " + startPos + ", end: " + endPos);
        if ( endPos < startPos )
        {
            return 0;
        }
        
        // Copies the bytes in [startPos, endPos) and decodes them with mEncoding, so the result
        // counts characters rather than bytes: in UTF-8, "ab" plus one three-byte character spans
        // 5 bytes and gives 3, and equal positions give 0.
        int size = endPos - startPos;
        byte[] buffer = new byte[size];
        for( int i = 0; i < size; ++i )
        {
            buffer[i] = mMapByteBuf.get(startPos + i);
        }
        
        String content = null;
        try
        {
            content = new String(buffer, mEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return content.length();
    }

    public TocEntry findToc(List<TocEntry> list, TocEntry entry)
    {
        if ( list == null || entry == null || list.size() == 0 )
        {
            return null;
        }

        int size = list.size();
        // Matches on chapterOffset alone; titles are ignored and the first entry with that offset
        // wins.
        long offset = entry.chapterOffset;
        for( int i = 0; i < size; ++i )
        {
            if( offset == list.get(i).chapterOffset )
            {
                return list.get(i);
            }
        }
        return null;
    }
    
    /**
     * 根据给出的位置，查找当前需要显示的章节对象
     * @param pos
     * @return 章节标题
     */
    public String getCurrentChapterTitle(int pos)
    {
        FileInputStream fis = null;
        InputStreamReader isreader = null;
        BufferedReader reader = null;
        try
        {
            fis = new FileInputStream(mFilePath);
            // pos is a byte offset, so skipping bytes before wrapping the decoder makes reading
            // start there; it should fall on a character boundary, or the first characters decode
            // wrongly.
            fis.skip(pos);
            isreader = new InputStreamReader(fis, mEncoding);
            reader = new BufferedReader(isreader);
            
            // 开始查找章节列表    
            String line = reader.readLine();
            NLog.d("AbstractParser", "chapter start:  " + line);
            return isChapter(line);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                fis.close();
                isreader.close();
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据给出的位置，查找当前章节所对应的下一章
     * @param pos
     * @return TocEntry
     */
    public TocEntry getNextChapter(int pos)
    {
        FileInputStream fis = null;
        InputStreamReader isreader = null;
        BufferedReader reader = null;
        int bt;
        TocEntry chapter = null;
        StringBuilder sb = new StringBuilder();
        
        try
        {
            fis = new FileInputStream(mFilePath);
            fis.skip(pos);
            isreader = new InputStreamReader(fis, mEncoding);
            reader = new BufferedReader(isreader);
            
            // 开始查找章节列表    
            while ((bt = reader.read()) >= -1 && !mStopParse )
            {
                if ( bt != -1 )
                {
                    sb.append((char)bt);
                }
                // 当读到换行符或文件末尾时，查找章节标题
                if ( bt == '\n' || bt == '\r' || bt == -1 )
                {
                    // Each line keeps its terminator, so len counts those bytes too and pos stays
                    // aligned with the file: for abc followed by CR LF, CR closes a 4-byte line
                    // and LF alone makes a 1-byte line, moving pos by 5 in a single-byte ASCII
                    // encoding.
                    String line = sb.toString();
                    int len = line.getBytes(mEncoding).length;
                    if ( bt == -1 )
                    {
                        // The space is appended after len is taken, so it never shifts pos.
                        line += " ";    // 再添加一个字符
                    }
                    String mTitle = isChapter(line);
                    if ( null != mTitle )
                    {
                        // The line at the start offset itself is tested too, so passing the offset
                        // of the current heading returns that same heading.
                        chapter = new TocEntry(mTitle, pos);
                        break;
                    }

                    pos += len; // 偏移量加上一行的字节数
                    sb.delete(0, sb.length());
                    
                    if ( bt == -1 )
                    {
                    	// 到达文件末尾仍未找到章节，返回null
                        break;
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                fis.close();
                isreader.close();
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return chapter;
    }

    /**
     * 根据给出的位置，查找当前章节所对应的前一章
     * @param pos
     * @return TocEntry
     */
    public TocEntry getPreChapter(int pos)
    {
        int curPos = pos;
        TocEntry chapter = null;
        // curPos drops by the byte length of each block that readParagraphBack returns, and the
        // first block recognised as a heading gives an entry at its start. If no heading appears
        // before the file start, the result is an entry with an empty title at curPos: for pos 300
        // and blocks of 120 and 180 bytes with no heading, that entry sits at 0. A pos of 0 or a
        // stop flag gives null.
        while ( curPos > 0 && !mIsStopSearchChapter )
        {
            byte[] paraBuff = readParagraphBack(curPos);
            try
            {
            	String chapterTitle = new String(paraBuff,mEncoding);
                curPos -= paraBuff.length;
                
                String title = isChapter(chapterTitle);
                if (title == null) {
					if (curPos <= 0 && pos > 0) {
						// 已到文件开头，将开头部分作为一个章节返回
						chapter = new TocEntry("", curPos);
					} else {
						continue;
					}
				} else {
					chapter = new TocEntry(title, curPos);
				}
                break;
            }
            catch (UnsupportedEncodingException e)
            {
            	return null;
            }
        }
        return chapter;
    }
    
    /**
     * 获取章节列表
     */
    public List<TocEntry> getTocList()
    {
        FileInputStream fis = null;
        InputStreamReader isreader = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        int bt = 0, pos = 0;
        TocEntry chapter = null;
        // Set once a non-blank, non-heading line follows the last heading. A heading whose title
        // equals the previous entry's is merged into it only when no such text lies between, so a
        // title repeated over blank lines yields one entry.
        boolean blanketStr = false;
        mChapterList = new ArrayList<TocEntry>();

        try
        {
            fis = new FileInputStream(mFilePath);
            isreader = new InputStreamReader(fis, mEncoding);
            reader = new BufferedReader(isreader);
            
            // 开始查找章节列表    
            while ((bt = reader.read()) >= -1 )
            {
            	if ( mStopParse ) // 退出解析线程
            	{
            		mChapterList = null;
            		NLog.d("AbstractParser", "exit parsing thread ....");
                	return null;
            	}
            	
            	if ( bt != -1 )
            	{
            		sb.append((char)bt);
            	}
            	
            	// 当读到换行符或文件末尾时，查找章节标题
                if ( bt == '\n' || bt == '\r' || bt == -1 )
                {
                    String line = sb.toString();
                    int len = line.getBytes(mEncoding).length;
                    String mTitle = isChapter(line); 
                    if ( null == mTitle )
                    {
                        if ( !blanketStr && !isBlank(line) )
                        {
                            blanketStr = true;
                        }
                        
                        // Text before the first heading gets an entry with an empty title at
                        // offset 0. An empty file also ends here and gives a single empty-titled
                        // entry of length 0.
                        if (pos == 0) {
                            chapter = new TocEntry("", pos);
                            mChapterList.add(chapter);
                        }
                    }
                    else
                    {
                        if ( (null == chapter ) || !mTitle.equals(chapter.title) || blanketStr)
                        {
                            if ( chapter != null )
                            {
                                // The previous chapter ends where the new heading line starts, so
                                // consecutive entries cover adjacent byte ranges.
                                chapter.chapterLength = pos - chapter.chapterOffset;
                            }
                            chapter = new TocEntry(mTitle, pos);
                            mChapterList.add(chapter);
                        }
                        blanketStr = false;
                    }
                    
                    pos += len;
                    sb.delete(0, sb.length());
                    
                    if ( bt == -1 )
                    {
                        if ( null != chapter )
                        {
                            // 读的字节数超过文件大小时，限制在文件大小内
                            if( mMapByteBuf != null && pos > mMapByteBuf.capacity() ) 
                            {
                                pos = mMapByteBuf.capacity();
                            }
                            long length = pos - chapter.chapterOffset;
                            // chapterLength 不小于0
                            chapter.chapterLength = length <= 0 ? 0 : length;
                        }
                        break;
                    }
                }
            }
        }
        catch (OutOfMemoryError err)
        {
            err.printStackTrace();
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                fis.close();
                isreader.close();
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mChapterList;
    }
    
    /**
     * 验证该行是否是标题,返回去掉首尾空格后的标题
     * @param line
     * @return
     */
    public String isChapter(String line)
    {
        // The 45-character limit applies to the raw line, terminator included, before trimming. A
        // match returns the trimmed line.
        if ( line.length() <= 45) // 标题行长度不超过45
        {
            if ( null == mStartTag || line.contains(mStartTag) )
            {
                line = trim(line);
                if ( CHAPTER_PATTERN.matcher(line).find() ) 
                { 
                    return line;
                }
            }
        }
        return null;
    }
    
    /**
     * Only getPreChapter reads this flag; the forward scans watch mStopParse.
     */
    public void setStopSearchFlag(boolean isStop) {
    	mIsStopSearchChapter = isStop;
    }

    /**
     * txt 返回空
     */
    @Override
    public String getBookCover()
    {
        return null;
    }
    
    @Override
    public String getCachedFilePath() {
        return null;
    }
    
    @Override
    public void parseRandomChapter(TocEntry tocEntry)
    {
      // Do nothing
    }
}
