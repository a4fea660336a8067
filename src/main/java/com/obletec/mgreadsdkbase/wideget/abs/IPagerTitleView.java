package com.obletec.mgreadsdkbase.wideget.abs;

/**
 * 指示器的标题: told when its page is selected, left or entered while the pager scrolls.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** @param leavePercent 0 to 1 while its page scrolls away */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** @param enterPercent 0 to 1 while its page scrolls in */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
