/*
 * Static store mapping a conversation's number to its message count, written by ListMsgSession as
 * pages arrive and read by ListMsg to report a total. It is plain shared state with no locking.
 */
package com.huawei.mcs.cloud.msg.operation;

import java.util.HashMap;

/**
 * 缓存 会话信息  方便查找 单会话消息数据
 */
public class ListMsgSessionCache {

    /**
     * Public and mutable; callers read it directly as well as through getValue.
     */
    public static HashMap<String, Integer> map = new HashMap<String, Integer>();

    public static void addMap(String name, int value) {
        ListMsgSessionCache.map.put(name, value);
    }

    public static void clearMap() {
        ListMsgSessionCache.map.clear();
    }

    public static int getValue(String key) {
        if (key == null) return -1;
        // Returns -1 for a null or unknown key, so an absent entry can be told from a stored count
        // of 0.
        return ListMsgSessionCache.map.containsKey(key) ? ListMsgSessionCache.map.get(key) : -1;
    }

    public static boolean isHaveNum() {
        return ListMsgSessionCache.map.size() > 0 ? true : false;
    }
}
