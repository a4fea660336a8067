/*
 * Builds the body for the advanced search call. setConditions composes the query text, a
 * PageShowInfo carries the result window and its single sort entry, and the sources list is filled
 * in the constructor. Callers can change only the conditions and the page window, since the other
 * fields have no setters.
 */
package com.chinamobile.mcloud.mcsapi.esbo.content;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSearchReq extends BaseJsonBean {

    private PageShowInfo showInfo;
    private String conditions;
    private List<String> sources = new ArrayList<>();

    /**
     * Every request starts with both sources, whose values equal the CLS_FILE and CLS_CTLG values
     * a result row reports in cls.
     */
    public AdvanceSearchReq() {
        sources.add("file");
        sources.add("ctlg");
    }

    public String getConditions() {
        return conditions;
    }

    public PageShowInfo getShowInfo() {
        return showInfo;
    }

    /**
     * Keyword terms are prefix matches because a * is appended inside the quotes. Example with
     * cloudId c1, owner o1, path null and keyword ab: cloudID:"c1" AND owner:"o1" AND
     * ((contName:"ab*" OR contDesc:"ab*") OR (catalogName:"ab*")). A null keyword is appended as
     * the text null.
     */
    public void setConditions(String cloudId, String owner, String path, String keyword) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("cloudID:\"").append(cloudId).append("\"")
                .append(" AND owner:\"").append(owner).append("\"");
        // TextUtils.isEmpty is true for both null and empty, so either one leaves the query
        // without a path clause.
        if (!TextUtils.isEmpty(path)) {
            stringBuilder.append(" AND path:\"").append(escapeQuoted(path)).append("\"");
        }
        stringBuilder.append(" AND (")
        .append("(contName:\"").append(escapeQuoted(keyword)).append("*\"").append(" OR contDesc:\"").append(escapeQuoted(keyword)).append("*\")")
                .append(" OR (catalogName:\"").append(escapeQuoted(keyword)).append("*\")")
                .append(")");
        this.conditions = stringBuilder.toString();
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added before a quote is
     * not doubled again: a"b\ becomes a\"b\\. Null is returned unchanged.
     */
    private static String escapeQuoted(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public void setShowInfo(PageShowInfo showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * Result window given as start and stop numbers. The constructor creates the one sort entry
     * with field type 3, and there is no method to add or replace entries.
     */
    public static class PageShowInfo {
        private int startNum;
        private int stopNum;
        private List<SortInfo> sortInfos = new ArrayList<>();
        public PageShowInfo() {
            SortInfo sort = new SortInfo();
            sort.setFieldType(3);
            sortInfos.add(sort);
        }

        public int getStartNum() {
            return startNum;
        }

        public int getStopNum() {
            return stopNum;
        }

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public void setStopNum(int stopNum) {
            this.stopNum = stopNum;
        }
    }

    /**
     * Sort entry on the updTm field with reverse set to true; only fieldType can be changed, and
     * PageShowInfo sets it.
     */
    public static class SortInfo {
        private String field = "updTm";
        private boolean reverse = true;
        private int fieldType;

        public int getFieldType() {
            return fieldType;
        }

        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }
    }
}
