package com.obletec.sdk.migureader.utils;

/**
 * Where a chapter's content came from.
 */
public enum SourceType {
    online,
    cache_chapter,
    meb
}
