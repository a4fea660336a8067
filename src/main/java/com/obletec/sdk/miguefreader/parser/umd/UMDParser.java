/*
 * Parses a UMD book file by walking '#' sections, each followed by zero or more '$' data blocks.
 * The full constructor reads metadata into mBookInfo, chapter offsets and titles into
 * mChapterList, and the file positions of compressed text blocks into mContentArr. writeToFile
 * then inflates those blocks into a cache file. parseRandomChapter later cuts one chapter out of
 * that cache by offset and decodes it into the cached file path. The cover-only constructor
 * instead scans just far enough to copy the cover bytes.
 */
package com.obletec.sdk.miguefreader.parser.umd;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.miguefreader.parser.util.IntegerUtil;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public class UMDParser extends AbstractParser implements BlockDefineConstants {
    public static final String TAG = "UMDParser";

    /**
     * readAdditional records type-14 blocks as content only when the book type is picture.
     */
    public static final byte UMD_BOOK_TYPE_PICTURE = 2;
    public static final byte UMD_BOOK_TYPE_TEXT = 1;

    /**
     * Compared against the first four bytes read as an unsigned value; held in a long because it
     * exceeds the int range.
     */
    public static final long UMD_FORMAT = 3734674313L;

    /**
     * Check value taken from the last 129, 131 or 132 section; a type-132 block with the same
     * check holds chapter titles, any other holds content.
     */
    private long mAdditionalCheck;
    /**
     * File offset and length of each compressed block, in the order the blocks appear, which
     * writeToFile relies on to skip forward.
     */
    private List<Content> mContentArr;
    private List<TocEntry> mChapterList = new ArrayList();
    /**
     * Running byte offset into the book file, advanced by the reading helpers so that a block's
     * payload start is known before the payload is read.
     */
    private long mCurrentPoint;
    public BookInfo mBookInfo;
    /**
     * Length of the inflated text, set by section 11; parseRandomChapter uses it as the end of the
     * last chapter.
     */
    public int mContentLength;

    public UMDParser(String fileName) {
        super(fileName);
        // Must be assigned before clear(), which empties both lists; mChapterList is already set
        // by its field initializer.
        mContentArr = new ArrayList();
        NLog.i(TAG, " UMDParser in=" + fileName);
        TEMP_FILE_NAME = TAG;
        try {
            // Any failure in these steps is only printed, leaving whatever was parsed so far.
            clear();
            initBook();
            writeToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is not read; choosing this constructor alone selects cover-only parsing.
     */
    public UMDParser(String fileName, boolean isCoverOnly) {
        super(fileName);
        mContentArr = new ArrayList();
        clear();
        parseCover(mFileName);
    }

    private void initBook() throws IOException {
        if (mFileName == null) {
            throw new IOException("No file-name specified.");
        }
        DataInputStream data_in = new DataInputStream(new FileInputStream(mFileName));
        try {
            if (UMD_FORMAT != readUInt32(data_in)) {
                throw new IOException("invalid file format\n");
            }
            byte[] tempByte = new byte[1];
            int length = readBytes(data_in, tempByte);
            // '#' starts a section, '$' starts an additional data block
            while (length != -1 && 35 == tempByte[0]) {
                short wType = readInt16(data_in);
                byte bCtrl = readByte(data_in);
                // The header length byte counts the '#' marker, type, control and length bytes, so
                // 5 is subtracted to get the payload size.
                readSection(wType, bCtrl, (byte) (readByte(data_in) - 5), data_in);
                length = readBytes(data_in, tempByte);
                // blocks following these sections are handled as chapter-string blocks
                if (241 == wType || 10 == wType) {
                    wType = 132;
                }
                while (length != -1 && 36 == tempByte[0]) {
                    // Arguments are evaluated left to right, so the check is read before the
                    // length; 9 covers the '$' marker and the two 4-byte fields.
                    readAdditional(wType, readUInt32(data_in), readUInt32(data_in) - 9, data_in);
                    length = readBytes(data_in, tempByte);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Not in a finally block, so an exception from the signature read skips this close.
        data_in.close();
        NLog.d(TAG, "contentArr size: " + mContentArr.size());
        NLog.d(TAG, "chapters size: " + mChapterList.size());
        for (TocEntry chapter : mChapterList) {
            NLog.d(TAG, " toc href: " + chapter.href);
            NLog.d(TAG, " toc title: " + chapter.title);
            NLog.d(TAG, " toc chapterOffset: " + chapter.chapterOffset);
        }
    }

    /**
     * Reads one '$' block whose payload is dwLen bytes; cases that ignore a payload still consume
     * it to keep the stream aligned.
     */
    private void readAdditional(short wType, long dwCheck, long dwLen, DataInputStream data_in) throws Exception {
        switch (wType) {
            case (short) 14:
                if (UMD_BOOK_TYPE_PICTURE == this.mBookInfo.type) {
                    // The payload starts at mCurrentPoint because the block header has just been
                    // read.
                    this.mContentArr.add(new Content(this.mCurrentPoint, dwLen));
                }
                readBytes(data_in, (int) dwLen);
                return;
            case (short) 15:
                readBytes(data_in, (int) dwLen);
                return;
            case (short) 129:
                readBytes(data_in, (int) dwLen);
                return;
            case (short) 131:
                // Each offset is 4 bytes: a 40-byte payload gives 10 entries with null titles and
                // offsets read in order.
                checkLength(data_in, dwLen);
                int count = (int) (dwLen / 4);
                for (int i = 0; i < count; i++) {
                    this.mChapterList.add(new TocEntry(null, (long) readInt32(data_in)));
                }
                return;
            case DCTS_CMD_ID_CHAP_STR /*132*/:
                TocEntry entry;
                // A mismatch means this block is compressed content, not the title table.
                if (this.mAdditionalCheck != dwCheck) {
                    this.mContentArr.add(new Content(this.mCurrentPoint, dwLen));
                    readBytes(data_in, (int) dwLen);
                    return;
                }
                byte[] temp1 = readBytes(data_in, (int) dwLen);
                if (temp1 == null) {
                    return;
                }
                int index = 0;
                int chapterIndex = 0;
                // each title is a length byte followed by the title bytes
                while (index < temp1.length) {
                    // Length byte is unsigned: for bytes 4,a,b,c,d,2,e,f index moves 0, 5, 8 and
                    // two titles of 4 and 2 bytes are read.
                    int len = temp1[index] & 255;
                    byte[] temp2 = new byte[len];
                    System.arraycopy(temp1, index + 1, temp2, 0, len);
                    // Titles fill existing offset entries by position; extra titles get new
                    // entries at offset 0.
                    if (chapterIndex < this.mChapterList.size()) {
                        entry = this.mChapterList.get(chapterIndex);
                        entry.title = new String(IntegerUtil.getReverseBytes(temp2), "UNICODE");
                    } else {
                        entry = new TocEntry(new String(IntegerUtil.getReverseBytes(temp2), "UNICODE"), 0);
                        this.mChapterList.add(entry);
                    }
                    index += len + 1;
                    chapterIndex++;
                }
                NLog.d(TAG, "currentPoint: " + this.mCurrentPoint);
                return;
            default:
                readBytes(data_in, (int) dwLen);
                return;
        }
    }

    /**
     * Unlike the helpers below, this and readBackValue leave mCurrentPoint unchanged; only
     * parseCover uses them.
     */
    private int readBackNum(DataInputStream data_in, byte[] buffer) throws Exception {
        return data_in.read(buffer);
    }

    /**
     * Returns -1 at end of stream, which also fails the signature comparison.
     */
    private int readBackValue(DataInputStream data_in, int length) throws Exception {
        byte[] tmp = new byte[length];
        if (readBackNum(data_in, tmp) != -1) {
            return IntegerUtil.getInt(tmp);
        }
        return -1;
    }

    private byte readByte(DataInputStream data_in) throws Exception {
        this.mCurrentPoint++;
        return data_in.readByte();
    }

    private int readBytes(DataInputStream data_in, byte[] buffer) throws Exception {
        // Adds the full buffer length even when read returns fewer bytes or -1.
        this.mCurrentPoint += (long) buffer.length;
        return data_in.read(buffer);
    }

    /**
     * Cover-only counterpart of readSection: the cover section yields its image type, and every
     * other section payload is skipped.
     */
    private void readCoverSec(short sec, byte sec_type, byte sec_length, DataInputStream data_in) throws Exception {
        switch (sec) {
            case DCTS_CMD_ID_COVER_PAGE /*130*/:
                int type = readBackValue(data_in, 1);
                this.mBookInfo.setCoverImageType(type);
                // Skips the 4-byte check value that follows the image type byte.
                data_in.skipBytes(4);
                return;
            default:
                data_in.skipBytes(sec_length);
                return;
        }
    }

    @Override
    public void clear() {
        this.mBookInfo = new BookInfo();
        this.mChapterList.clear();
        this.mContentArr.clear();
    }

    @Override
    public String getCachedFilePath() {
        return MgStorageConfig.getExternalSdcardPath("umd");
    }

    @Override
    public TocEntry findToc(List<TocEntry> list, TocEntry toc) {
        if (list == null || toc == null) {
            return null;
        }
        int size = list.size();
        long offset = toc.chapterOffset;
        for (int i = 0; i < size; i++) {
            if (offset == list.get(i).chapterOffset) {
                return list.get(i);
            }
        }
        if (size > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public String getBookCover() {
        // The extension from coverImageType is appended, so the file ends in ".jpg" unless that
        // field was changed.
        String coverFilePath = getBookCoverPath();
        if (this.mBookInfo.cover == null) {
            return null;
        }
        coverFilePath = coverFilePath + this.mBookInfo.coverImageType;
        NLog.d(TAG, "cover full path= " + coverFilePath);
        File coverFile = new File(coverFilePath);
        // Removed first so the write below always starts from an empty file.
        if (coverFile.exists()) {
            coverFile.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(coverFile, false);
            outputStream.write(this.mBookInfo.cover);
            outputStream.flush();
            NLog.i(TAG, " cover data length= " + this.mBookInfo.cover.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when writing failed and the exception was only printed.
        return coverFilePath;
    }

    @Override
    public List<TocEntry> getTocList() {
        return this.mChapterList;
    }

    /**
     * Same section and block walk as initBook, but only the cover block's bytes are kept.
     */
    public void parseCover(String fileName) {
        DataInputStream data_in = null;
        try {
            data_in = new DataInputStream(new FileInputStream(fileName));
            // readBackValue plus int2long reads the signature the same way readUInt32 does.
            if (UMD_FORMAT != IntegerUtil.int2long(readBackValue(data_in, 4))) {
                throw new IOException("invalid file format\n");
            }
            byte[] tempByte = new byte[1];
            int length = readBackNum(data_in, tempByte);
            while (length != -1 && 35 == tempByte[0]) {
                short wType = (short) readBackValue(data_in, 2);
                byte bCtrl = (byte) readBackValue(data_in, 1);
                readCoverSec(wType, bCtrl, (byte) (readBackValue(data_in, 1) - 5), data_in);
                length = readBackNum(data_in, tempByte);
                if (241 == wType || 10 == wType) {
                    wType = 132;
                }
                while (length != -1 && 36 == tempByte[0]) {
                    data_in.skipBytes(4);
                    int dwLen = readBackValue(data_in, 4) - 9;
                    // wType is the last section's code, so only a '$' block after a cover section
                    // is copied.
                    if (wType == 130) {
                        checkLength(data_in, dwLen);
                        this.mBookInfo.cover = new byte[dwLen];
                        readBackNum(data_in, this.mBookInfo.cover);
                        // Leaves tempByte holding '$', so the outer loop's '#' test also fails and
                        // the scan stops at the cover.
                        break;
                    }
                    data_in.skipBytes(dwLen);
                    length = readBackNum(data_in, tempByte);
                }
            }
            data_in.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (data_in != null) {
                try {
                    data_in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads from the inflated cache written by writeToFile; chapter offsets count bytes in that
     * inflated text.
     */
    @Override
    public void parseRandomChapter(TocEntry chapterTocEntry) {
        NLog.i(TAG, "UMDParser parseRandomChapter in, mContentArr.size()=" + this.mContentArr.size());
        if (this.mContentArr.size() < 1) {
            return;
        }
        DataInputStream data_in = null;
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            // Same path writeToFile writes to, since TAG is "UMDParser".
            data_in = new DataInputStream(new FileInputStream(MgStorageConfig.getExternalSdcardPath("UMDParser")));
            data_in.skip(chapterTocEntry.chapterOffset);
            fos = new FileOutputStream(getCachedFilePath());
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            // Position of the matched entry, used to find where the following chapter starts.
            int i = this.mChapterList.indexOf(findToc(this.mChapterList, chapterTocEntry));
            long startPos = chapterTocEntry.chapterOffset;
            TocEntry firstEntry = this.mChapterList.get(0);
            NLog.i(TAG, "UMDParser parseRandomChapter chapterIndex=" + i);
            NLog.i(TAG, "UMDParser parseRandomChapter mContentLength=" + this.mContentLength + ", start=" + startPos);
            NLog.i(TAG, "UMDParser parseRandomChapter No.0 offset=" + this.mChapterList.get(0).chapterOffset);
            NLog.i(TAG, "UMDParser parseRandomChapter entry1 offset=" + firstEntry.chapterOffset);
            NLog.i(TAG, "UMDParser parseRandomChapter entry1 href=" + firstEntry.href);
            NLog.i(TAG, "UMDParser parseRandomChapter entry1 title=" + firstEntry.title);
            // The chapter ends at the next chapter's offset, or at mContentLength for the last
            // one: offsets 0 and 2000 with length 5000 give a second chapter of 3000 bytes.
            long endPos = i < this.mChapterList.size() - 1 ? this.mChapterList.get(i + 1).chapterOffset : (long) this.mContentLength;
            int length = (int) (endPos - startPos);
            NLog.i(TAG, "UMDParser parseRandomChapter length=" + length);
            // Reads in chunks of at most 102400 bytes, so 250000 bytes takes reads of 102400,
            // 102400 and 45200.
            int bytesLenb = 102400;
            int offset = 0;
            while (offset < length) {
                int readLen = length - offset > bytesLenb ? bytesLenb : length - offset;
                offset += readLen;
                byte[] bytesb = new byte[readLen];
                if (data_in.read(bytesb) == -1) {
                    break;
                }
                // Each chunk is byte-reversed with IntegerUtil.getReverseBytes and decoded on its
                // own.
                String temp = new String(IntegerUtil.getReverseBytes(bytesb), "UNICODE");
                // paragraph separators become line breaks
                temp = temp.replace("\u2029", "\n");
                bw.write(temp);
            }
            bw.flush();
            // Loads the decoded chapter written to the "umd" cache path.
            initBuffer(getCachedFilePath());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (data_in != null) {
                    data_in.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null without reading for a non-positive length; the offset advances by the count
     * read returns.
     */
    private byte[] readBytes(DataInputStream data_in, int length) throws Exception {
        if (length <= 0 || data_in == null) {
            return null;
        }
        // Throws before allocating when the length is negative or more than in.available()
        // reports.
        checkLength(data_in, length);
        byte[] temp = new byte[length];
        long counter = (long) data_in.read(temp);
        this.mCurrentPoint += counter;
        return temp;
    }

    /**
     * Bounds a length read from the file by in.available() before it is used to size an array or a
     * read.
     */
    private void checkLength(InputStream in, long length) throws IOException {
        if (length < 0 || length > in.available()) {
            throw new IOException("invalid block length: " + length);
        }
    }

    private short readInt16(DataInputStream data_in) throws Exception {
        return IntegerUtil.getShort(readBytes(data_in, 2));
    }

    private int readInt32(DataInputStream data_in) throws Exception {
        return IntegerUtil.getInt(readBytes(data_in, 4));
    }

    /**
     * Dispatches a '#' section by its type code; known codes read fixed-size values, and unknown
     * codes consume dwLen bytes.
     */
    private void readSection(short wType, byte bCtrl, byte dwLen, DataInputStream data_in) throws Exception {
        switch (wType) {
            case (short) 1:
                // Book type byte, then a 16-bit value, in that order.
                this.mBookInfo.type = readByte(data_in);
                this.mBookInfo.pgkSeed = readInt16(data_in);
                return;
            case (short) 2:
                this.mBookInfo.title = readString(data_in, dwLen);
                return;
            case (short) 3:
                this.mBookInfo.author = readString(data_in, dwLen);
                return;
            case (short) 4:
                this.mBookInfo.year = readString(data_in, dwLen);
                return;
            case (short) 5:
                this.mBookInfo.month = readString(data_in, dwLen);
                return;
            case (short) 6:
                this.mBookInfo.day = readString(data_in, dwLen);
                return;
            case (short) 7:
                this.mBookInfo.gender = readString(data_in, dwLen);
                return;
            case (short) 8:
                this.mBookInfo.publisher = readString(data_in, dwLen);
                return;
            case (short) 9:
                this.mBookInfo.vendor = readString(data_in, dwLen);
                return;
            case (short) 10:
                this.mBookInfo.cid = readInt32(data_in);
                return;
            case (short) 11:
                this.mContentLength = readInt32(data_in);
                return;
            case (short) 12:
                // The fixed length is read only to consume its four bytes.
                readUInt32(data_in);
                return;
            case DCTS_CMD_ID_REF_CONTENT /*129*/:
            case DCTS_CMD_ID_CHAP_OFF /*131*/:
            case DCTS_CMD_ID_CHAP_STR /*132*/:
                // Saved so that following type-132 '$' blocks can be told apart by their check
                // value.
                this.mAdditionalCheck = readUInt32(data_in);
                return;
            case (short) 14:
                readByte(data_in);
                return;
            case (short) 15:
                readByte(data_in);
                return;
            default:
                readBytes(data_in, dwLen);
                return;
        }
    }

    /**
     * length is a signed byte, so a value of zero or below gives null and consumes nothing.
     */
    private String readString(DataInputStream data_in, byte length) throws Exception {
        byte[] tmp = readBytes(data_in, length);
        if (tmp == null) {
            return null;
        }
        return new String(IntegerUtil.getReverseBytes(tmp), "UNICODE");
    }

    /**
     * Widens the signed int from IntegerUtil.getInt to an unsigned long.
     */
    private long readUInt32(DataInputStream data_in) throws Exception {
        return IntegerUtil.int2long(IntegerUtil.getInt(readBytes(data_in, 4)));
    }

    /**
     * Inflates every recorded content block, in order, and appends the output to the "UMDParser"
     * cache file.
     */
    private void writeToFile() {
        NLog.i(TAG, " writeToFile in");
        File fileCached = new File(MgStorageConfig.getExternalSdcardPath(TAG));
        // Creates the cache directory on first use.
        if (!fileCached.getParentFile().exists()) {
            fileCached.getParentFile().mkdirs();
        }
        InputStream in = null;
        FileOutputStream stream = null;
        try {
            in = new DataInputStream(new FileInputStream(this.mFileName));
            stream = new FileOutputStream(fileCached);
            long cacheIndex = 0;
            // inflate each compressed content block into the cache file
            for (int i = 0; i < this.mContentArr.size(); i++) {
                long index = this.mContentArr.get(i).getIndex();
                // Skips relative to the end of the previous block, which needs indices in
                // ascending order.
                in.skip(index - cacheIndex);
                long blockLength = this.mContentArr.get(i).getLength();
                checkLength(in, blockLength);
                int len = (int) blockLength;
                byte[] compressed = new byte[len];
                in.read(compressed);
                Inflater inflater = new Inflater();
                inflater.setInput(compressed);
                // One inflate call into this buffer yields at most 32768 bytes per block.
                byte[] inflated = new byte[32768];
                int inflatedLen = inflater.inflate(inflated);
                inflater.end();
                stream.write(inflated, 0, inflatedLen);
                // Marks where the stream now stands, so the next skip is measured from the end of
                // this block.
                cacheIndex = index + len;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
