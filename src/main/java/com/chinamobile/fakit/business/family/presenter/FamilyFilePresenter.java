/*
 * A presenter for IFamilyFileView that adds nothing to BasePresenter, since its create() hook is
 * empty.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.fakit.business.family.view.IFamilyFileView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class FamilyFilePresenter extends BasePresenter<IFamilyFileView> {

    @Override
    public void create() {

    }



}
