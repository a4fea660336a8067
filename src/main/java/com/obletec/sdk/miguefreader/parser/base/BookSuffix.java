/*
 * Lower-case book file suffixes without a leading dot; OFFICE groups the six word-processor,
 * presentation and spreadsheet suffixes.
 */
package com.obletec.sdk.miguefreader.parser.base;

/**
 * 文件后缀名
 */
public final class BookSuffix
{
    public static final String EPUB = "epub";
    
    public static final String PDF  = "pdf";
    
    public static final String UMD  = "umd";
    
    public static final String MOBI  = "mobi";
    
    public static final String TXT = "txt";
    
    public static final String[] OFFICE = { "doc", "docx", "ppt", "pptx", "xls", "xlsx"};
    
}
