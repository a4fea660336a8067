/*
 * Single-method callback through which a parser reports that parsing succeeded.
 */
package com.obletec.sdk.miguefreader.parser.base;

public interface ParserCallBack
{
    /**
     * 解析成功时回调
     */
    void notifyParsingSuccess();
}
