/*
 * JSON shape of the column list reply, filled in by Gson.
 */
package com.chinamobile.mcloud.client.discovery.net.listPrimary;

import java.util.List;

public class ListPrimaryOutput {
    public boolean success;
    public String code;
    public String message;
    public String time;
    public List<Column> data;
    public static class Column{
        public String id;
        public String title;
        public String type;
        public String sort;
        public String linkUrl;

        /**
         * Stays -1 unless the reply has a position key, since Gson runs this initializer.
         */
        public int position = -1;
    }
}
