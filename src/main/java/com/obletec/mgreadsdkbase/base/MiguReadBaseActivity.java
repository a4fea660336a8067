package com.obletec.mgreadsdkbase.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.dialog.CMModelessDialog;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMTitleBar;

/**
 * Base of the reader SDK's screens: hands permission answers on to the requests that
 * PermissionUtils made for this screen, tells dialogs over it which keys it takes (none unless
 * a screen says otherwise), and sets the text of the screen's title bar (id _title_bar). Each
 * screen is kept in CMActivityManager while it lives.
 */
public class MiguReadBaseActivity extends AppCompatActivity implements CMModelessDialog.KeyEventFilter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CMActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        CMActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * A root screen stays when CMActivityManager.popAllActivityExceptRoot closes the others.
     */
    public boolean isRootActivity() {
        return false;
    }

    public CMTitleBar getTitleBar() {
        return (CMTitleBar) findViewById(R.id._title_bar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean handleVolumeKey() {
        return false;
    }

    @Override
    public boolean handleAllKeys() {
        return false;
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }

    public void setTitleBarText(String text) {
        CMTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(text);
        }
    }

    /**
     * The title bar's listening button; no screen of this SDK shows one unless it says so.
     */
    public void onListeningClickListener() {
    }
}
