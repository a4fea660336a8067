package com.huawei.mcs.transfer.base.database;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The XML schema UserDBOpenHelper keeps: a database element with table elements, each holding
 * field elements (name, SQL type, constraint text in obligatory).
 */
public class DatabaseInfo {

    @Root(name = "database", strict = false)
    public static class Database {
        @Attribute(name = "version", required = false)
        private String version;

        @Attribute(name = "name", required = false)
        private String name;

        @Attribute(name = "dataPath", required = false)
        private String dataPath;

        @ElementList(entry = "table", inline = true, required = false)
        private List<Table> listTable = new ArrayList<Table>();

        public String getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public String getDataPath() {
            return dataPath;
        }

        public List<Table> getListTable() {
            return listTable;
        }

        @Root(name = "table", strict = false)
        public static class Table {
            @Attribute(name = "name", required = false)
            private String name;

            @ElementList(entry = "field", inline = true, required = false)
            private List<Field> listFiled = new ArrayList<Field>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Field> getListFiled() {
                return listFiled;
            }

            public void setListFiled(List<Field> listFiled) {
                this.listFiled = listFiled;
            }
        }

        @Root(name = "field", strict = false)
        public static class Field {
            @Attribute(name = "name", required = false)
            private String name;

            @Attribute(name = "type", required = false)
            private String type;

            @Attribute(name = "obligatory", required = false)
            private String obligatory;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getObligatory() {
                return obligatory;
            }
        }
    }
}
