package cn.evledex.calendar.ui.contact;

/**
 * 分组列表的一行：联系人（LocalContact 或云端 Contact）和它所在的分组（排序字母）
 */
public class SectionListItem {

    public Object item;
    public String section;

    public SectionListItem(Object item, String section) {
        this.item = item;
        this.section = section;
    }
}
