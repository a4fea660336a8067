/*
 * String result codes for two failures: a tag name that already exists and an exceeded index
 * limit.
 */
package com.chinamobile.mcloud.client.ui.store;

public class ErrorCodeConstants {

    /**
     *  标签已存在
     */
    public static final String RESULT_CODE_TAG_NAME_ALREADY_EXIST = "200000408";

    /**
     * 索引数超标，无法添加
     */
    public static final String RESULT_CODE_INDEX_OF_SYSTEM_LIMIT = "9603";

}
