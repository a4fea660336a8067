/*
 * Describes one page request: a start and stop position plus a list of sort entries, each naming a
 * field and a direction. defaultPageShowInfo returns a ready-made instance, and each SortInfo
 * starts on the updTm field in reverse order.
 */
package com.chinamobile.core.bean.json.data.search;

import java.util.ArrayList;
import java.util.List;

public class PageShowInfo
{
    /**
     * A null or non-positive pageSize leaves startNum and stopNum at 0; otherwise a pageSize of 20
     * gives startNum 1 and stopNum 20. The null check must come first, because comparing a null
     * Integer would unbox it and throw NullPointerException.
     */
    public static PageShowInfo defaultPageShowInfo(Integer pageSize)
    {
        PageShowInfo pageShowInfo = new PageShowInfo();
        // A new, empty, mutable ArrayList, so callers can add SortInfo entries without a null
        // check.
        pageShowInfo.setSortInfos(new ArrayList<PageShowInfo.SortInfo>());
        if (pageSize != null && pageSize > 0)
        {
            pageShowInfo.setStartNum(1);
            pageShowInfo.setStopNum(pageSize);
        }
        return pageShowInfo;
    }

    private List<SortInfo> sortInfos;

    private int startNum;

    private int stopNum;

    public List<SortInfo> getSortInfos()
    {
        return sortInfos;
    }

    public int getStartNum()
    {
        return startNum;
    }

    public int getStopNum()
    {
        return stopNum;
    }

    public void setSortInfos(List<SortInfo> sortInfos)
    {
        this.sortInfos = sortInfos;
    }

    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }

    public void setStopNum(int stopNum)
    {
        this.stopNum = stopNum;
    }

    /**
     * Static, so entries can be created without a PageShowInfo instance; fieldType starts at 0.
     */
    public static class SortInfo
    {
        private String field = "updTm";

        private int fieldType;

        private boolean reverse = true;

        public String getField()
        {
            return field;
        }

        public int getFieldType()
        {
            return fieldType;
        }

        public boolean isReverse()
        {
            return reverse;
        }

        public void setField(String field)
        {
            this.field = field;
        }

        public void setFieldType(int fieldType)
        {
            this.fieldType = fieldType;
        }

        public void setReverse(boolean reverse)
        {
            this.reverse = reverse;
        }
    }
}
