package cn.evledex.calendar.app.defaultCalendar;

/**
 * 日历（标签）类型；ALL 不带类型条件
 */
public enum LabelType {
    ALL(""), SYSTEM("1"), USER("2"), SHARE("3"), SUBSCRIBED("4");

    private final String value;

    LabelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
