/*
 * Binds IFamilyView and implements the IFamilyPresenter actions (invite, search, transfer, close,
 * more), but create() and every action has an empty body, so calling any of them has no effect.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.fakit.business.family.view.IFamilyView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class FamilyPresenter extends BasePresenter<IFamilyView> implements IFamilyPresenter {
    @Override
    public void create() {

    }

    @Override
    public void toInvite() {

    }

    @Override
    public void toSearch() {

    }


    @Override
    public void toTransfer() {

    }

    @Override
    public void toClose() {

    }

    @Override
    public void toMore() {

    }
}
