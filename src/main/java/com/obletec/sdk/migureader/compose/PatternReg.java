package com.obletec.sdk.migureader.compose;

/**
 * Regular expressions used to turn a book's XHTML into reader text.
 */
public class PatternReg {
    /** An inline element with only text inside, e.g. a styled span. */
    public static final String CSS = "<([a-z][a-z0-9]*)\\b[^>]*>[^<]*</\\1\\s*>";

    /** Tags that end a line: line breaks and the ends of blocks. */
    public static final String TAG_TO_BREAK_PATTERN =
            "<br\\s*/?>|</p\\s*>|</div\\s*>|</h[1-6]\\s*>|</li\\s*>|</tr\\s*>";

    /** What is dropped from the text: the head, scripts and styles, and every other tag. */
    public static final String TAG_TO_BLANK_PATTERN =
            "<head\\b.*?</head\\s*>|<script\\b.*?</script\\s*>|<style\\b.*?</style\\s*>|<[^>]*>";

    /** The src of an img tag, in group 1. */
    public static final String IMAGE_SRC = "<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']";
}
