/*
 * JSON shape of the hot search keyword reply, filled by Gson field by field; counts and times
 * arrive as strings.
 */
package com.chinamobile.mcloud.client.discovery.net.listHotSearchKeyWord;

import java.util.List;

public class HotSearchKeyWordOutput {
    public boolean success;
    public String code;
    public String message;
    public String time;
    public List<KeyWord> data;
    public class KeyWord{
        public String id;
        public String hotKeyWork;
        public String searchNum;
        public String createTime;
    }
}
