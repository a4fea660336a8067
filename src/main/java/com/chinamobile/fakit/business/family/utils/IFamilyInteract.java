/*
 * Declares menu-popup and key-press handling, plus a nested pair of select-mode and normal-mode
 * switches.
 */
package com.chinamobile.fakit.business.family.utils;

import android.view.KeyEvent;

public interface IFamilyInteract {

    interface IFamilyAlbumMethon{
        void onIntoSelectMode();
        void onIntoNormalMode();
    }

    void showMenuPopupWindow();
    boolean onKeyDown(final int keyCode, final KeyEvent event);
}
