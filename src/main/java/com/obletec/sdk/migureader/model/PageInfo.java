package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: PageInfo
 * @Description: PageInfo
 */
@Root(name = "PageInfo", strict = false)
public class PageInfo
{
    /**
     * count, offset and order are kept as strings. Convert them before any arithmetic, and expect
     * null when the element is absent.
     */
    @Element(required = false)
    private String count;
    @Element(required = false)
    private String offset;
    @Element(required = false)
    private String order;
    /**
     * Each field binds by name to a child element with the same name, so renaming a field changes
     * which element it reads.
     */
    @Element(required = false)
    private String pageContent;

    /**
     * @return the count
     */
    public String getCount() {
        return count;
    }

    /**
     * @return the offset
     */
    public String getOffset() {
        return offset;
    }

    /**
     * @return the order
     */
    public String getOrder() {
        return order;
    }

    /**
     * @return the pageContent
     */
    public String getPageContent() {
        return pageContent;
    }

    /**
     * @param count the count to set
     */
    public void setCount(String count) {
        this.count = count;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(String offset) {
        this.offset = offset;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * @param pageContent the pageContent to set
     */
    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

}
