/*
 * Declares what a transfer-list tab fragment must provide: bulk pause or start, its selection
 * adapter, and entry into checkbox selection mode.
 */
package com.chinamobile.fakit.business.transfer.view;

import com.chinamobile.fakit.business.transfer.adapter.TransferSelectAdapter;
import com.chinamobile.fakit.common.base.BaseFragment;

public abstract class BaseTransferFragment extends BaseFragment{
    public abstract void onPauseOrstartAll(boolean isStartAll);

    public abstract TransferSelectAdapter getAdapter();

    public abstract void changeSelectMode();
}
