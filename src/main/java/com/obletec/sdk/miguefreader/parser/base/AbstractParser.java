/*
 * Reads plain-text books by memory-mapping the whole file and cutting it into paragraphs at line
 * breaks, with separate byte scans for UTF-16LE, UTF-16BE, GBK and UTF-8. initBuffer must run
 * first: it detects the charset from a byte order mark or a UTF-8 structure scan, records the byte
 * length and maps the file. getParagraphList and readParagraph return null until then.
 * readParagraphForward and readParagraphBack cut one paragraph of raw bytes, using
 * countEndTagsLength to keep runs of line breaks with the text and isParagraphHead to tell whether
 * an offset starts a paragraph. getParagraphList and readParagraph decode those bytes into
 * ParagraphEntry objects flagged for head and end alignment, while subclasses supply the table of
 * contents and chapter parsing.
 */
package com.obletec.sdk.miguefreader.parser.base;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.ParagraphEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParser implements ParserInterface
{
    /**
     * Charset names passed to String decoding and String.getBytes; every byte scan compares
     * mEncoding to these with equals, so any other value matches none of the scan branches.
     */
    public class TextEncoding
    {
        public static final String UNICODE = "UTF-16LE";
        
        public static final String UNICODEBE = "UTF-16BE";
        
        /**
         * GBK is the fallback when a file has no byte order mark and fails the UTF-8 structure
         * scan.
         */
        public static final String ANSI = "GBK";
        
        public static final String UTF8 = "UTF-8";
    }
    
    protected ParserCallBack callback;
    
    /**
     * Byte length of the mapped file, set by initBuffer; it includes any byte order mark, so every
     * offset counts from the file's first byte, and forward scans stop before it.
     */
    protected long             mTotalLength;
    
    /**
     * Nothing in this class adds to the list; clear() sets it to null, after which
     * getChapterImageList returns null.
     */
    protected List<ImageInfo>  mImageList          = new ArrayList<ImageInfo>();
    
    /**
     * Set by initBuffer or setEncoding; it selects the byte layout every scan uses and the charset
     * used to decode paragraphs, and must be non-null before any scan because equals is called on
     * it.
     */
    protected String           mEncoding;
    
    protected String           mFileName;
    
    protected String           mFilePath;
    
    protected final String     TAG                 = "AbstractParser";
    
    /**
     * Only cleared in this class; getCachedFilePath resolves it through MgStorageConfig.
     */
    protected String           TEMP_FILE_NAME;
    
    /**
     * With inJustDecodeBounds set in the constructor, BitmapFactory decodes with these options
     * return no bitmap and fill only outWidth and outHeight.
     */
    protected BitmapFactory.Options options            = new BitmapFactory.Options();
    
    /**
     * Read-only mapping of the whole file, indexed directly by byte offset; null before initBuffer
     * and after closeOldBook or clear.
     */
    protected MappedByteBuffer mMapByteBuf         = null;
    
    /**
     * Only stored and returned here; no scan in this class checks it.
     */
    protected boolean          mStopParse          = false;
    
    public AbstractParser(String fileName)
    {
        mFileName = fileName;
        // 获取图片宽度和高度
        options.inJustDecodeBounds = true;
    }
    
    @Override
    public void setParseCallBack(ParserCallBack callback)
    {
        this.callback = callback;
    }
    
    public void setEncoding(String encoding)
    {
        mEncoding = encoding;
    }
    
    public void setStopFlag(boolean isStop)
    {
        mStopParse = isStop;
    }
    
    public boolean getStopFlag()
    {
        return mStopParse;
    }
    
    public String getBookCover()
    {
        return null;
    }

    
    /**
     * Dropping the mapping makes getParagraphList and readParagraph return null, while
     * mTotalLength and mEncoding keep their old values until the next initBuffer.
     */
    public void closeOldBook()
    {
        mMapByteBuf = null;
    }
    
    protected void verifyStorage(boolean isCacheFile)
    {
    }
    
    
    /**
     * Releases every reference, so the parser needs initBuffer again; afterwards
     * getChapterImageList returns null and options is null.
     */
    public void clear()
    {
        callback = null;
        if (mImageList != null)
        {
            mImageList.clear();
            mImageList = null;
        }
        TEMP_FILE_NAME = null;
        mFileName = null;
        mFilePath = null;
        options = null;
        mMapByteBuf = null;
        mEncoding = null;
    }
    
    public long getFileLength()
    {
        return mTotalLength;
    }
    
    public String getCachedFilePath()
    {
        return MgStorageConfig.getExternalSdcardPath(TEMP_FILE_NAME);
    }
    
    public String getEncoding()
    {
        return mEncoding;
    }
    
    /**
     * Counts the bytes content takes in the current encoding, e.g. "ab" is 2 in UTF-8 and 4 in
     * UTF-16LE; null or empty text, or a charset the platform lacks, gives 0.
     */
    public int calculateByteLength(String content)
    {
        int length = 0;
        
        if (TextUtils.isEmpty(content))
        {
            return length;
        }
        
        try
        {
            length = content.getBytes(getEncoding()).length;
        }
        catch (UnsupportedEncodingException exception)
        {
            exception.printStackTrace();
        }
        
        return length;
    }
    
    public TocEntry findToc(List<TocEntry> list, TocEntry tocEntry)
    {
        return null;
    }
    
    /**
     * Maps a path to the decimal string of its hashCode, so equal inputs always give the same name
     * while different inputs can collide; null gives null.
     */
    private static String getBookName(String bookFilePath)
    {
        if (bookFilePath != null)
        {
            return String.valueOf(bookFilePath.hashCode());
        }
        return null;
    }
    
    protected String getBookCoverPath()
    {
        File f;
        // The name hashed is the constructor's file name with "cover" appended, and the file is
        // requested from AndroidFileUtil under the book_cover folder name.
        String oover = getBookName(mFileName + "cover");
        f = AndroidFileUtil.getFile(ApplicationUtil.getApplication(), "book_cover", oover);
        
        String coverPath = f.getAbsolutePath();
        NLog.d(TAG, "oover path = " + coverPath);
        return coverPath;
    }
    
    /**
     * Returns the name given to the constructor, not the path that initBuffer stores in mFilePath.
     */
    public String getFilePath()
    {
        return mFileName;
    }
    
    /**
     * Collects whole paragraphs from startOffset until their decoded character count reaches the
     * budget: a positive length reads forward, a negative one reads backward using its absolute
     * value, and 0 gives an empty list. The list is in document order, and the last paragraph may
     * overshoot the budget. Returns null when nothing is mapped.
     */
    @Override
    public ArrayList<ParagraphEntry> getParagraphList(int startOffset, int length)
    {
        if (null == mMapByteBuf)
        {
            return null;
        }
        
        boolean isFirstPage = true;
        boolean isReadOver = false;
        boolean isForward = false;
        
        // 根据length的正负来判断上翻、下翻的TextParagraph
        if (length < 0)
        {
            isForward = false;
            length = Math.abs(length);
        }
        else
        {
            isForward = true;
        }
        
        // 读取的长度
        int countLen = 0;
        // 缓存文本字串
        String paraString = "";
        // 读取数据的位置
        int startPos = startOffset;
        byte[] rawBuffer = null;
        
        ArrayList<ParagraphEntry> paraList = new ArrayList<ParagraphEntry>();
        
        // After initBuffer the capacity equals mTotalLength, so reaching it ends a forward read at
        // end of file.
        int endOffset = mMapByteBuf.capacity();
        // length为0时不读取任何段落
        if (true == isForward && length > 0)
        {
            while (!isReadOver)
            {
                // Each call yields one paragraph's bytes plus the line breaks after it, so adding
                // its length puts startPos on the next paragraph's text.
                rawBuffer = readParagraphForward(startPos);
                if (null == rawBuffer)
                {
                    break;
                }
                try
                {
                    paraString = new String(rawBuffer, mEncoding);
                }
                catch (Exception ex)
                {
                    
                }
                
                startPos += rawBuffer.length;
                countLen += paraString.length();
                ParagraphEntry tmpParagraph = new ParagraphEntry(paraString);
                // Only the first paragraph can begin mid-paragraph, because startOffset is
                // arbitrary; each later one starts right after a run of line breaks.
                if (true == isFirstPage)
                {
                    boolean isHeadStart = isParagraphHead(startOffset);
                    // 对首段进行处理，需要看是否段头对齐
                    if (true == isHeadStart)
                    {
                        tmpParagraph.setIsFromParaHead(true);
                    }
                    else
                    {
                        tmpParagraph.setIsFromParaHead(false);
                    }
                    
                    isFirstPage = false;
                }
                else
                {
                    tmpParagraph.setIsFromParaHead(true);
                }
                
                // Forward reads always reach a paragraph's end, since readParagraphForward stops
                // only after a line break or at end of file.
                tmpParagraph.setIsToParaEnd(true);
                paraList.add(tmpParagraph);
                
                rawBuffer = null;
                paraString = null;
                // Example: with a budget of 100 and paragraphs of 60 and 50 characters, the loop
                // stops after the second with 110 counted.
                if ((countLen >= length) || startPos == endOffset)
                {
                    isReadOver = true;
                }
            }
        }
        else if (false == isForward)
        {
            while (!isReadOver)
            {
                // readParagraphBack returns the paragraph ending at startPos, including the line
                // breaks just before startPos when startPos is a paragraph head.
                rawBuffer = readParagraphBack(startPos);
                if (null == rawBuffer)
                {
                    break;
                }
                try
                {
                    paraString = new String(rawBuffer, mEncoding);
                }
                catch (UnsupportedEncodingException exception)
                {
                    
                }
                
                countLen += paraString.length();
                ParagraphEntry tmpParagraph = new ParagraphEntry(paraString);
                tmpParagraph.setIsFromParaHead(true);
                if (true == isFirstPage)
                {
                    // The first paragraph read backward ends exactly at startOffset, so it counts
                    // as complete only when startOffset is a paragraph head or the end of the
                    // file.
                    if (isParagraphHead(startOffset) || startOffset == mTotalLength)
                    {
                        tmpParagraph.setIsToParaEnd(true);
                    }
                    else
                    {
                        tmpParagraph.setIsToParaEnd(false);
                    }
                    isFirstPage = false;
                }
                else
                {
                    tmpParagraph.setIsToParaEnd(true);
                }
                
                // Inserting at index 0 keeps document order while reading backward.
                paraList.add(0, tmpParagraph);
                
                // Stepping back by the byte count puts startPos at the start of the paragraph just
                // read, which is where the next backward read ends.
                startPos -= rawBuffer.length;
                rawBuffer = null;
                if ((countLen >= length) || (0 == startPos))
                {
                    isReadOver = true;
                }
            }
        }
        
        return paraList;
    }
    
    /**
     * Reads one paragraph and stores its byte offset and byte length in the entry: forward it
     * starts at startOffset, backward it ends at startOffset. Returns null for a forward read at
     * or past the end, a backward read at or before 0, or no mapping; on the forward path any
     * exception or OutOfMemoryError also gives null.
     */
    @Override
    public ParagraphEntry readParagraph(int startOffset, boolean isForward)
    {
        if ((startOffset >= mTotalLength && isForward) || (startOffset <= 0 && !isForward))
        {
            return null;
        }
        
        byte[] paraBuf;
        String paraString;
        ParagraphEntry tmpParagraph = null;
        
        if (null == mMapByteBuf)
        {
            return null;
        }
        
        if (true == isForward)
        {
            try
            {
                paraBuf = readParagraphForward(startOffset);
                // 对读取到的字节进行编码转换
                paraString = new String(paraBuf, mEncoding);
                tmpParagraph = new ParagraphEntry(paraString, startOffset, paraBuf.length);
                if (true == isParagraphHead(startOffset))
                {
                    // 对首段进行处理，需要看是否段头对齐
                    tmpParagraph.setIsFromParaHead(true);
                }
                else
                {
                    tmpParagraph.setIsFromParaHead(false);
                }
                
                tmpParagraph.setIsToParaEnd(true);
                paraBuf = null;
            }
            catch (Exception exception)
            {
                tmpParagraph = null;
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                tmpParagraph = null;
            }
        }
        else
        {
            try
            {
                paraBuf = readParagraphBack(startOffset);
                paraString = new String(paraBuf, mEncoding);
                // Example: reading back from offset 10 over a 4-byte paragraph gives an entry at
                // offset 6 with length 4.
                tmpParagraph = new ParagraphEntry(paraString, startOffset - paraBuf.length, paraBuf.length);
                tmpParagraph.setIsFromParaHead(true);
                
                // 判断当前段落是否需要进行段对齐
                if (true == isParagraphHead(startOffset) || startOffset == mTotalLength)
                {
                    tmpParagraph.setIsToParaEnd(true);
                }
                else
                {
                    tmpParagraph.setIsToParaEnd(false);
                }
                paraBuf = null;
            }
            catch (UnsupportedEncodingException exception)
            {
                
            }
            catch (OutOfMemoryError ex)
            {
                ex.printStackTrace();
            }
        }
        
        return tmpParagraph;
    }
    
    /**
     * Must run before any read: it releases the previous mapping, detects the charset, records the
     * length and maps the file read-only; it throws IOException when the file can't be opened or
     * mapped.
     */
    protected void initBuffer(String bookFilePath) throws IOException
    {
        closeOldBook();
        mFilePath = bookFilePath;
        
        // 获取文本编码方式
        File file = new File(bookFilePath);
        
        // Both values must be set before mapping and reading, because each scan branches on
        // mEncoding and is bounded by mTotalLength.
        mEncoding = getEncoding(file);
        mTotalLength = getFileLength(file);
        
        NLog.i(TAG, TAG + " mTotalLength=" + mTotalLength);
        
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        mMapByteBuf = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, mTotalLength);
        // A mapping stays valid after its channel is closed, so the file handle is released at
        // once.
        raf.close();
        
        NLog.i(TAG, "mFilePath = " + mFilePath + ", mTotalLength = " + mTotalLength + ", mEncoding = " + mEncoding);
    }
    
    /**
     * A missing or empty file counts as UTF-8; otherwise the first three bytes are compared with
     * the UTF-16LE, UTF-16BE and UTF-8 byte order marks, and without a mark the whole file is
     * scanned by isUTF8NotBom, with GBK as the fallback.
     */
    private static String getEncoding(File file) throws IOException
    {
        if (null != file)
        {
            if (!file.exists() || file.length() <= 0)
            {
                return TextEncoding.UTF8;
            }
        }
        
        String charset = TextEncoding.UTF8;
        
        FileInputStream inputStream = new FileInputStream(file);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        byte[] first3Bytes = new byte[3];
        // A file shorter than three bytes leaves the unread slots at 0, which matches no mark.
        bufferedInputStream.read(first3Bytes);
        bufferedInputStream.close();
        
        // As signed bytes, -1 and -2 are 0xFF 0xFE, the little-endian UTF-16 byte order mark; the
        // next branch tests the big-endian order 0xFE 0xFF.
        if (first3Bytes[0] == -1 && first3Bytes[1] == -2)
        {
            charset = TextEncoding.UNICODE;
        }
        else if (first3Bytes[0] == -2 && first3Bytes[1] == -1)
        {
            charset = TextEncoding.UNICODEBE;
        }
        else if (first3Bytes[0] == -17 && first3Bytes[1] == -69 && first3Bytes[2] == -65)
        {
            charset = TextEncoding.UTF8;
        }
        else
        {
            inputStream.close();
            bufferedInputStream.close();
            
            inputStream = null;
            bufferedInputStream = null;
            
            // Files of pure ASCII pass the UTF-8 scan, so they are read as UTF-8.
            if (isUTF8NotBom(file))
            {
                charset = TextEncoding.UTF8;
            }
            else
            {
                charset = TextEncoding.ANSI;
            }
        }
        
        return charset;
    }
    
    private static long getFileLength(File file)
    {
        return file.length();
    }
    
    /**
     * Checks every byte of the file against UTF-8 structure, with encode_char holding the size of
     * the current sequence, lead byte included, and dropping back to 1 once its continuation bytes
     * are consumed. A continuation byte with no lead, a lead byte with more than six leading 1
     * bits, or a sequence cut off by a byte that is not 10xxxxxx returns false.
     */
    private static boolean isUTF8NotBom(File file) throws IOException
    {
        FileInputStream fileIn = new FileInputStream(file);
        BufferedInputStream bufferedIn = new BufferedInputStream(fileIn);
        int c = 0;
        int len = (int) file.length();
        byte encode_byte = 0;
        int encode_char = 1;
        for (int i = 0; i < len; i++)
        {
            
            encode_byte = (byte) bufferedIn.read();
            if (1 == encode_char)
            {
                // c is the sign-extended byte; shifting it left and testing 0x80 counts the lead
                // byte's leading 1 bits, e.g. 0xE4 (1110xxxx) gives encode_char 3.
                c = encode_byte;
                if ((c & 0x80) == 0x80)
                {
                    while (((c <<= 1) & 0x80) == 0x80)
                    {
                        encode_char++;
                    }
                    
                    if (1 != encode_char && encode_char <= 6)
                    {
                        // valid lead byte of a multi-byte sequence
                    }
                    else
                    {
                        bufferedIn.close();
                        fileIn.close();
                        return false;
                    }
                    
                }
            }
            else
            {
                // Each continuation byte must match 10xxxxxx and lowers the count, so after the
                // two bytes that follow a 3-byte lead the count is 1 again.
                c = encode_byte & 0xc0;
                if (c != 0x80)
                {
                    bufferedIn.close();
                    fileIn.close();
                    return false;
                }
                
                encode_char--;
                if (encode_char < 1)
                {
                    bufferedIn.close();
                    fileIn.close();
                    return false;
                }
            }
            
        }
        
        bufferedIn.close();
        fileIn.close();
        return true;
    }
    
    /**
     * An offset is a paragraph head when it is 0 or the code unit just before it is a line feed or
     * carriage return, read in the encoding's layout: low byte first for UTF-16LE, zero byte first
     * for UTF-16BE, one byte for GBK and UTF-8. Offsets past the mapped end, UTF-16 offsets below
     * 2, and unmatched encodings give false.
     */
    public boolean isParagraphHead(int readPos)
    {
        boolean isHead = false;
        if (readPos == 0)
        {
            isHead = true;
        }
        else
        {
            // An offset equal to the capacity is accepted, since only bytes before it are read.
            if (readPos > mMapByteBuf.capacity())
            {
                isHead = false;
            }
            else
            {
                if (true == mEncoding.equals(TextEncoding.UNICODE))
                {
                    if (readPos - 2 >= 0)
                    {
                        byte cBuffer = -1;
                        byte nBuffer = -1;
                        cBuffer = mMapByteBuf.get(readPos - 2);
                        nBuffer = mMapByteBuf.get(readPos - 1);
                        if (cBuffer == '\n' || cBuffer == '\r')
                        {
                            if (0 == nBuffer)
                            {
                                isHead = true;
                            }
                            else
                            {
                                isHead = false;
                            }
                        }
                        else
                        {
                            isHead = false;
                        }
                    }
                }
                else if (true == mEncoding.equals(TextEncoding.UNICODEBE))
                {
                    if (readPos - 2 >= 0)
                    {
                        byte cBuffer = -1;
                        byte nBuffer = -1;
                        cBuffer = mMapByteBuf.get(readPos - 2);
                        nBuffer = mMapByteBuf.get(readPos - 1);
                        if (cBuffer == 0)
                        {
                            if (nBuffer == '\n' || nBuffer == '\r')
                            {
                                isHead = true;
                            }
                            else
                            {
                                isHead = false;
                            }
                        }
                        else
                        {
                            isHead = false;
                        }
                    }
                }
                else if (true == mEncoding.equals(TextEncoding.ANSI))
                {
                    if (readPos - 1 >= 0)
                    {
                        byte cBuffer = -1;
                        cBuffer = mMapByteBuf.get(readPos - 1);
                        if (cBuffer == '\n' || cBuffer == '\r')
                        {
                            isHead = true;
                        }
                        else
                        {
                            isHead = false;
                        }
                    }
                }
                else if (true == mEncoding.equals(TextEncoding.UTF8))
                {
                    if (readPos - 1 >= 0)
                    {
                        byte cBuffer = -1;
                        cBuffer = mMapByteBuf.get(readPos - 1);
                        if (cBuffer == '\n' || cBuffer == '\r')
                        {
                            isHead = true;
                        }
                        else
                        {
                            isHead = false;
                        }
                    }
                }
            }
        }
        
        return isHead;
    }
    
    /**
     * Returns the bytes from nFromPos through one paragraph's end: any line breaks at nFromPos,
     * the text up to and including its first line break, and the run of breaks after it, so the
     * next read starts on text. Returns null at or past the end. Example in UTF-8 for "ab\n\ncd":
     * from 0 it returns the 4 bytes "ab\n\n", and from 4 the 2 bytes "cd".
     */
    public byte[] readParagraphForward(int nFromPos)
    {
        int nStart = nFromPos;
        int i = nStart;
        byte[] b = null;
        int nCount = 0;
        
        if (nFromPos >= mTotalLength)
        {
            return null;
        }
        // Leading line breaks are skipped for scanning but still copied, because the copy below
        // starts at the original nStart.
        int nTagLen = countEndTagsLength(nFromPos, 1);
        nFromPos = nFromPos + nTagLen;
        
        if (true == mEncoding.equals(TextEncoding.UNICODE))
        {
            byte cBuffer = 0;
            byte nBuffer = 0;
            byte nNull = 0;
            i = nFromPos;
            // Bytes are read in pairs; a pair with low byte '\n' or '\r' and high byte 0 ends the
            // paragraph with i just past it, and the bound mTotalLength - 1 keeps both reads of a
            // pair inside the file.
            while (i < mTotalLength - 1)
            {
                cBuffer = mMapByteBuf.get(i++);
                nBuffer = mMapByteBuf.get(i++);
                
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    if (nBuffer == '\n' || nBuffer == '\r')
                    {
                        continue;
                    }
                    
                    if (nBuffer == nNull)
                    {
                        break;
                    }
                }
            }
            
            nCount = i - nFromPos;
        }
        else if (true == mEncoding.equals(TextEncoding.UNICODEBE))
        {
            byte cBuffer = 0;
            byte nBuffer = 0;
            byte nNull = 0;
            i = nFromPos;
            while (i < mTotalLength - 1)
            {
                
                cBuffer = mMapByteBuf.get(i++);
                nBuffer = mMapByteBuf.get(i++);
                
                // In big-endian order the zero byte comes first and the line-break byte second.
                if (cBuffer == nNull)
                {
                    if (nBuffer == '\n' || nBuffer == '\r')
                    {
                        break;
                    }
                }
            }
            
            nCount = i - nFromPos;
        }
        else if (true == mEncoding.equals(TextEncoding.ANSI))
        {
            byte cBuffer = -1;
            i = nFromPos;
            // In GBK and UTF-8 the bytes 0x0A and 0x0D never occur inside a multi-byte character,
            // so a single-byte test finds every line break.
            while (i < mTotalLength)
            {
                
                cBuffer = mMapByteBuf.get(i++);
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    break;
                }
            }
            
            nCount = i - nFromPos;
        }
        else if (true == mEncoding.equals(TextEncoding.UTF8))
        {
            byte cBuffer = -1;
            i = nFromPos;
            while (i < mTotalLength)
            {
                
                cBuffer = mMapByteBuf.get(i++);
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    break;
                }
            }
            nCount = i - nFromPos;
        }
        
        // i is just past the first line break, so this counts the rest of the run, e.g. the '\n'
        // after a '\r'.
        int nEndTagLen = countEndTagsLength(i, 1);
        // Leading breaks, text with its first break, and trailing breaks are contiguous from
        // nStart, so one copy covers them all.
        b = new byte[nCount + nTagLen + nEndTagLen];
        for (int k = 0; k < (nCount + nTagLen + nEndTagLen); k++)
        {
            b[k] = mMapByteBuf.get(nStart + k);
        }
        
        return b;
    }
    
    /**
     * Returns the bytes of the paragraph that ends at nFromPos. When nFromPos is a paragraph head,
     * the line breaks just before it end the previous paragraph, so the scan starts before them
     * and they are kept at the end of the result. Returns null for nFromPos at or below 0 or past
     * the end. Example in UTF-8 for "ab\n\ncd": from 6 it returns "cd", and from 4 it returns
     * "ab\n\n".
     */
    public byte[] readParagraphBack(int nFromPos)
    {
        byte[] b = null;
        
        if ((nFromPos > mTotalLength) || (nFromPos <= 0))
        {
            return null;
        }
        boolean isParaHead = isParagraphHead(nFromPos);
        int nTagLen = 0;
        if (isParaHead)
        {
            nTagLen = countEndTagsLength(nFromPos, 0);
            nFromPos = nFromPos - nTagLen;
        }
        
        int i = 0;
        if (true == mEncoding.equals(TextEncoding.UNICODE))
        {
            // For UTF-16LE, i steps back one byte at a time and tests the pair at i and i+1; on a
            // match it moves two bytes forward, past the line break.
            i = nFromPos - 2;
            byte cBuffer = -1;
            byte nBuffer = -1;
            
            while (i >= 0)
            {
                // read one word
                cBuffer = mMapByteBuf.get(i);
                nBuffer = mMapByteBuf.get(i + 1);
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    if (nBuffer == 0)
                    {
                        i += 2;
                        break;
                    }
                }
                
                if (0 == i)
                {
                    break;
                }
                i--;
            }
        }
        else if (true == mEncoding.equals(TextEncoding.UNICODEBE))
        {
            i = nFromPos - 2;
            byte cBuffer = -1;
            byte nBuffer = -1;
            
            while (i >= 0)
            {
                // read one word
                
                cBuffer = mMapByteBuf.get(i);
                nBuffer = mMapByteBuf.get(i + 1);
                
                if (cBuffer == 0)
                {
                    if (nBuffer == '\n' || nBuffer == '\r')
                    {
                        i += 2;
                        break;
                    }
                }
                
                if (0 == i)
                {
                    break;
                }
                i--;
            }
        }
        else if (true == mEncoding.equals(TextEncoding.ANSI))
        {
            byte cBuffer = -1;
            
            // For GBK and UTF-8, i stops one byte past the nearest earlier line break, or at 0
            // when none exists.
            i = nFromPos - 1;
            while (i >= 0)
            {
                
                cBuffer = mMapByteBuf.get(i);
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    i++;
                    break;
                }
                
                if (0 == i)
                {
                    break;
                }
                i--;
            }
        }
        else if (true == mEncoding.equals(TextEncoding.UTF8))
        {
            byte cBuffer = -1;
            
            i = nFromPos - 1;
            while (i >= 0)
            {
                
                cBuffer = mMapByteBuf.get(i);
                if (cBuffer == '\n' || cBuffer == '\r')
                {
                    i++;
                    break;
                }
                
                if (0 == i)
                {
                    break;
                }
                i--;
            }
        }
        
        // i is negative only when nFromPos fell to 0 after stepping back over line breaks, so the
        // scan never ran.
        if (i < 0)
        {
            i = 0;
        }
        
        // Counts the line breaks just before the paragraph's first byte.
        int nEndTagLen = countEndTagsLength(i, 0);
        
        // When only line breaks lie between the file start and i, they are folded into this
        // paragraph, e.g. "\n\nab" read back from 4 returns all 4 bytes, so no paragraph made only
        // of breaks is left at offset 0.
        if (0 == i - nEndTagLen)
        { // only line breaks lie before this paragraph
            i = 0;
        }
        
        // nFromPos was moved back by nTagLen, so adding it back makes the copy end at the caller's
        // original offset.
        b = new byte[nFromPos - i + nTagLen];
        
        for (int nCount = 0; nCount < (nFromPos - i + nTagLen); nCount++)
        {
            b[nCount] = mMapByteBuf.get(i + nCount);
        }
        return b;
    }
    
    /**
     * Measures in bytes the run of line-break code units beside startPos: direction 0 counts those
     * ending just before startPos, direction 1 those starting at startPos, and any other direction
     * or an unmatched encoding gives 0. Example in UTF-8 for "ab\n\ncd": backward from 4 gives 2,
     * and forward from 2 gives 2.
     */
    private int countEndTagsLength(int startPos, int direction)
    {
        int tagLen = 0;
        if (0 == direction)
        { // backward
            
            if (true == mEncoding.equals(TextEncoding.UNICODE))
            {
                // point moves back two bytes per line-break unit; at the first other unit it steps
                // forward to the run's start, and a run reaching the file start drives point below
                // 0, which is clamped to 0.
                int point = startPos - 2;
                
                while (point >= 0)
                {
                    
                    byte b1 = mMapByteBuf.get(point);
                    byte b2 = mMapByteBuf.get(point + 1);
                    if (b1 == '\n' || b1 == '\r')
                    {
                        if (b2 == 0)
                        {
                            point -= 2;
                            continue;
                        }
                    }
                    
                    point += 2;
                    break;
                }
                
                if (point < 0)
                {
                    point = 0;
                }
                tagLen = startPos - point;
            }
            else if (true == mEncoding.equals(TextEncoding.UNICODEBE))
            {
                int point = startPos - 2;
                while (point >= 0)
                {
                    
                    byte b1 = mMapByteBuf.get(point);
                    byte b2 = mMapByteBuf.get(point + 1);
                    
                    if (b1 == 0)
                    {
                        if (b2 == '\n' || b2 == '\r')
                        {
                            point -= 2;
                            continue;
                        }
                    }
                    
                    point += 2;
                    break;
                }
                
                if (point < 0)
                {
                    point = 0;
                }
                tagLen = startPos - point;
            }
            else if (true == mEncoding.equals(TextEncoding.ANSI))
            {
                int point = startPos - 1;
                
                while (point >= 0)
                {
                    byte b = mMapByteBuf.get(point);
                    if (b == '\n' || b == '\r')
                    {
                        point -= 1;
                    }
                    else
                    {
                        point += 1;
                        break;
                    }
                }
                
                if (point < 0)
                {
                    point = 0;
                }
                tagLen = startPos - point;
            }
            else if (true == mEncoding.equals(TextEncoding.UTF8))
            {
                int point = startPos - 1;
                
                while (point >= 0)
                {
                    byte b = mMapByteBuf.get(point);
                    if (b == '\n' || b == '\r')
                    {
                        point -= 1;
                    }
                    else
                    {
                        point += 1;
                        break;
                    }
                }
                
                if (point < 0)
                {
                    point = 0;
                }
                tagLen = startPos - point;
            }
        }
        else if (1 == direction)
        { // forward
            
            if (true == mEncoding.equals(TextEncoding.UNICODE))
            {
                byte b0 = -1;
                byte b1 = -1;
                int i = startPos;
                // Each matched unit advances i by two; at the first unit that is not a line break,
                // i is moved back to point at it, and at end of file the whole remaining run
                // counts.
                while (i < mTotalLength - 1)
                {
                    b0 = mMapByteBuf.get(i++);
                    b1 = mMapByteBuf.get(i++);
                    if (b0 == '\n' || b0 == '\r')
                    {
                        if (b1 == 0)
                        {
                            continue;
                        }
                    }
                    i -= 2;
                    break;
                }
                
                tagLen = i - startPos;
            }
            else if (true == mEncoding.equals(TextEncoding.UNICODEBE))
            {
                byte b0 = -2;
                byte b1 = -2;
                int i = startPos;
                while (i < mTotalLength - 1)
                {
                    b0 = mMapByteBuf.get(i++);
                    b1 = mMapByteBuf.get(i++);
                    if (b0 == '\000')
                    {
                        if (b1 == '\n' || b1 == '\r')
                        {
                            continue;
                        }
                    }
                    i -= 2;
                    break;
                }
                
                tagLen = i - startPos;
            }
            else if (true == mEncoding.equals(TextEncoding.ANSI))
            {
                byte b0 = -1;
                int i = startPos;
                while (i < mTotalLength)
                {
                    b0 = mMapByteBuf.get(i++);
                    if (b0 == '\n' || b0 == '\r')
                    {
                        continue;
                    }
                    i -= 1;
                    break;
                }
                
                tagLen = i - startPos;
            }
            else if (true == mEncoding.equals(TextEncoding.UTF8))
            {
                byte b0 = -1;
                int i = startPos;
                while (i < mTotalLength)
                {
                    b0 = mMapByteBuf.get(i++);
                    if (b0 == '\n' || b0 == '\r')
                    {
                        continue;
                    }
                    i -= 1;
                    break;
                }
                
                tagLen = i - startPos;
            }
        }
        
        return tagLen;
    }
    
    /**
     * Returns the field itself rather than a copy, and null after clear().
     */
    @Override
    public List<ImageInfo> getChapterImageList()
    {
       return  mImageList;
    }
}
