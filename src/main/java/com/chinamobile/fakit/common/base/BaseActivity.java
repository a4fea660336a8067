/*
 * Base activity that inflates the subclass layout, tints the status bar on Android M and above,
 * then runs the initMVP and initView hooks in that order. It also offers startActivity helpers
 * that build an explicit Intent from a class and an optional Bundle. It hides the soft keyboard
 * whenever the activity finishes, and on every resume asks FamilyCloudModel to check the stored
 * token when one exists.
 */
package com.chinamobile.fakit.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;

/**
 * <p>
 * 页面MVP结构模式基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract @LayoutRes int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected void initMVP() {
    }

    private Context context;

    protected void startActivity(Class<?> activityClass) {
        startActivity(activityClass, null);
    }

    protected void startActivityForResult(Class<?> activityClass, int requestCode) {
        startActivityForResult(activityClass, null, requestCode);
    }

    /**
     * A null bundle leaves the Intent without extras; the overloads without a bundle pass null
     * here.
     */
    protected void startActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the focused view's window token, and creates a new View when nothing has focus so there
     * is still a view to read a token from; it does nothing if the service is unavailable.
     */
    private void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        hideSoftInput();

        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initMVP and initView so subclass code in those hooks can find
        // its views.
        setContentView(getLayoutId());
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_top_bar_bg), 0);
            // 状态栏使用亮色模式
            StatusBarUtil.setLightMode(this);
        }
        initMVP();
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The token saved under this key defaults to an empty string, so the check runs only once
        // a token has been stored.
        if (!TextUtils.isEmpty(SharedPreferenceFamilyUtil.getString("fasdk_token",
                ""))) {
            FamilyCloudModel familyCloudModel = new FamilyCloudModel();
            familyCloudModel.checkToken(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
