/*
 * Names the 16-bit type codes that tag '#' sections and '$' blocks in the book file; UMDParser
 * implements this interface to inherit them. Its switches refer to four of these constants by name
 * and match the other codes as literals, including 14 and 15, which have no constant here.
 */
package com.obletec.sdk.miguefreader.parser.umd;

public interface BlockDefineConstants {
    public static final short DCTS_CMD_ID_AUTHOR = (short) 3;
    public static final short DCTS_CMD_ID_CDS_KEY = (short) 240;
    public static final short DCTS_CMD_ID_CHAP_OFF = (short) 131;
    public static final short DCTS_CMD_ID_CHAP_STR = (short) 132;
    public static final short DCTS_CMD_ID_CONTENT_ID = (short) 10;
    /**
     * readCoverSec and parseCover treat this code as the section whose '$' block holds the cover
     * image bytes.
     */
    public static final short DCTS_CMD_ID_COVER_PAGE = (short) 130;
    public static final short DCTS_CMD_ID_DAY = (short) 6;
    public static final short DCTS_CMD_ID_FILE_LENGTH = (short) 11;
    public static final short DCTS_CMD_ID_FIXED_LEN = (short) 12;
    public static final short DCTS_CMD_ID_GENDER = (short) 7;
    public static final short DCTS_CMD_ID_LICENSE_KEY = (short) 241;
    public static final short DCTS_CMD_ID_MONTH = (short) 5;
    public static final short DCTS_CMD_ID_PAGE_OFFSET = (short) 135;
    public static final short DCTS_CMD_ID_PUBLISHER = (short) 8;
    public static final short DCTS_CMD_ID_REF_CONTENT = (short) 129;
    public static final short DCTS_CMD_ID_TITLE = (short) 2;
    public static final short DCTS_CMD_ID_VENDOR = (short) 9;
    public static final short DCTS_CMD_ID_VERSION = (short) 1;
    public static final short DCTS_CMD_ID_YEAR = (short) 4;
}
