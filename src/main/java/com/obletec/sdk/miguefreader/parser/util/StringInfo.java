/*
 * Splits text into words by replacing a fixed set of ASCII and full-width punctuation marks with a
 * space, then tokenizing on that space, logging each step through NLog.
 */
package com.obletec.sdk.miguefreader.parser.util;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringInfo {

    private static final String TAG = "StringInfo";

    /**
     * Each character of sign is a separate delimiter, and runs of delimiters yield no empty
     * tokens, so "a,,b" with "," gives [a, b].
     */
    public static List<String> devideString(String srcStr, String sign){
        List<String> resArray = new ArrayList<String>();
        StringTokenizer stzer = new StringTokenizer(srcStr, sign);
        for (int index = 0, total = stzer.countTokens(); index < total; index++){
            resArray.add(stzer.nextToken());
            NLog.i("StringInfo.devideString1", resArray.get(index));
        }
        return resArray;
    }

    public static List<String> devideStringDefault(String srcStr){
        String[] marks = {
                "!", "@", "#", "$", "%", "^", "&",
                "*", "(",	")", "_", "+", "-", "=", "|",
                "\\", "\"", "'", ":", ";", "?", "/",
                "<", ",", ">", ".", "~", "`",

                "！", "——", "—", "，", "《", "。", "》", "？",
                "、", "“", "‘", "；", "：", "【", "】"
        };

        String blank = " ";
        return devideString(srcStr, marks, blank);
    }

    /**
     * Marks are replaced one after another; because the tokenizer collapses repeated blanks,
     * "a!?b" becomes "a  b" and then [a, b].
     */
    public static List<String> devideString(String srcStr, String[] marks, String blank){

        for (int index = 0; index < marks.length; index++){
            if (srcStr.contains(marks[index])){
                srcStr = srcStr.replace(marks[index], blank);
                NLog.i("StringInfo.devideString2", srcStr);
            }
        }

        return devideString(srcStr, blank);
    }
}
