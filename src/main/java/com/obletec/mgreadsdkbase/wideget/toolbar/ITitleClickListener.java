package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.view.View;

/**
 * The screen holding a CMTitleBar: told which of the bar's buttons was pressed.
 */
public interface ITitleClickListener {
    void onBackClickListener();

    void onMenuClickListener();

    void onSettingClickListener();

    void onCatalogClickListener();

    void onBookStoreClickListener();

    void onSearchClickListener();

    void onBillClickListener();

    void onWeatherClickListener();

    void onListeningClickListener();

    void onMoreClickListener(View anchor);

    void onCloseClickListener();

    void onClearClickListener();

    void onPersonalCloseClickListener();

    void onShareClickListener();

    void onWlanRegistClickListener();
}
