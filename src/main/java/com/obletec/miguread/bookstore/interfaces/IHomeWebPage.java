package com.obletec.miguread.bookstore.interfaces;

import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.sdk.web.view.AdvancedWebView;

/**
 * A home page made of web tabs (HomeWebPageFragment).
 */
public interface IHomeWebPage {

    void enableWebTimerForAll(boolean enable);

    AdvancedWebView getWebView();

    void refresh();

    void scrollTopAndReload();

    void registerUpdateWebSearchDataObserver(MainWebPageFragment.UpdateWebSearchDataObserver observer);
}
