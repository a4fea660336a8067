/*
 * Title-bar actions: a member-aware more menu and file management, plus six navigation targets.
 */
package com.chinamobile.fakit.support.mcloud.home;

public interface ITitlePresenter {
    void showMore(boolean isMember, boolean is200async);

    void toFamily();

    void toCamera();

    void toUpload();

    void toInvite();

    void toScan();

    void toTransfer();

    void updateFileManagement(boolean isMember);
}
