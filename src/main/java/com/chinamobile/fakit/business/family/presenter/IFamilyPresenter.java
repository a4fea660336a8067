/*
 * The navigation actions that FamilyPresenter implements, all of which take no arguments.
 */
package com.chinamobile.fakit.business.family.presenter;

public interface IFamilyPresenter {
    void toInvite();
    void toSearch();
    void toTransfer();
    void toClose();
    void toMore();

}
