package com.obletec.miguread.bookstore.interfaces;

/**
 * The book store page: its operation dialog, classification hint and channel tabs.
 */
public interface IBookWebPage {

    void showOperateDialog(boolean showGuide);

    void showClassificationScrawl();

    void changeChannel(String tagId);
}
