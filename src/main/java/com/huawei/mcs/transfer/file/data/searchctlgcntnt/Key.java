/*
 * One search term for a catalog-content search. SearchCtlgCntntReq writes each one as a key
 * element and HTML-encodes keyWord.
 */
package com.huawei.mcs.transfer.file.data.searchctlgcntnt;

public class Key
{
    /**
     * 关键字   M
     */
    public String keyWord;
    
    /**
     * 查找内容或目录的名称还是备注   M
     */
    public int searchType;

    @Override
    public String toString()
    {
        return "Key [keyWord=" + keyWord + ", searchType=" + searchType + "]";
    }
}
