/*
 * Mutable holder for book metadata and the cover image, filled field by field as UMDParser reads
 * sections.
 */
package com.obletec.sdk.miguefreader.parser.umd;

import com.obletec.mgreadsdkbase.utils.NLog;

public class BookInfo {
    public static final String TAG = "UMDParser";
    public String author;

    public byte[] cover;
    public String coverImageType = ".jpg";
    public String day;
    public String gender;
    public String month;
    public String publisher;
    public String title;
    public byte type;
    public String vendor;
    public String year;
    public int cid;
    public int contentLength;
    public short pgkSeed;

    /**
     * Builds "year-month-day"; a field that was never read shows as the text "null".
     */
    public String getDate() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.year).append("-").append(this.month);
        buf.append("-").append(this.day);
        return buf.toString();
    }

    /**
     * Only type 1 sets an extension, so every other value keeps the current one, ".jpg" by
     * default.
     */
    public void setCoverImageType(int type) {
        NLog.d(TAG, "cover image type= " + type);
        if (type == 1) {
            this.coverImageType = ".jpg";
        }
    }
}
