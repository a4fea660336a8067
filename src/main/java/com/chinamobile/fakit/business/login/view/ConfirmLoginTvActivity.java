/*
 * Asks the signed-in user to confirm a login on another device, showing the cached account in
 * masked form. Two static entry points build the launch intent from a URI's query parameters.
 * start carries guid, channelSrc, mmSource and a login-info object, while startNewLogin carries
 * account, dID, sID, cType and ver. initView reads all of these back, and the confirm button hands
 * the login info and the three start parameters to the presenter, but only when loginType is 666.
 * The presenter reports back through loginTvFail, which shows a toast on the UI thread, or
 * loginTvSuccess, which closes the screen.
 */
package com.chinamobile.fakit.business.login.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.login.presenter.ConfirmLoginTvPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ConfirmLoginTvActivity extends BaseMVPActivity<IConfirmLoginTvView, ConfirmLoginTvPresenter> implements IConfirmLoginTvView {

    /**
     * These names serve as both URI query-parameter names and intent extra keys. The static
     * starters copy each query value under the same key that initView reads.
     */
    public static final String DID = "dID";
    public static final String ACCOUNT = "account";
    public static final String SID = "sID";
    public static final String CTYPE = "cType";
    public static final String VER = "ver";
    public static final String GUID = "guid";
    public static final String CHANNELSRC = "channelSrc";
    public static final String MMSOURCE = "mmSource";
    /**
     * Key for the login-info object. It is read back with getSerializableExtra and cast, so it
     * travels in the intent as a Serializable.
     */
    public static final String CAIYUN_LONGININFO = "caiyun_loginInfo";
    public NBSTraceUnit _nbs_trace;
    /**
     * This comes from the "loginType" extra, which defaults to 999. Only the value 666 lets the
     * confirm button call the presenter.
     */
    public int loginType;
    private FamilyAlbumLoginInfo loginInfo;
    private static final String IS_FORM_INSIDE = "is_form_inside";
    private boolean isFromInside;


    /**
     * The cached common account is masked with "*" by StringUtils.fuzzySensitiveText and then put
     * into the tip's format string as its one argument.
     */
    private void setUser(TextView view) {
        String phone = UserInfoHelper.getCommonAccountInfo().getAccount();
        String user = StringUtils.fuzzySensitiveText(phone, "*");
        view.setText(String.format(getString(R.string.fasdk_family_paradise_use_tv_desc), user));
    }

    /**
     * A query parameter missing from the URI is stored as a null extra. This route supplies the
     * login-info object that the confirm call needs.
     */
    public static void start(Context context, String uri, FamilyAlbumLoginInfo loginInfo, boolean isFromInside, int loginType) {
        Uri parse = Uri.parse(uri);
        Intent intent = new Intent(context, ConfirmLoginTvActivity.class);
        intent.putExtra(GUID, parse.getQueryParameter(GUID));
        intent.putExtra(CHANNELSRC, parse.getQueryParameter(CHANNELSRC));
        intent.putExtra(MMSOURCE, parse.getQueryParameter(MMSOURCE));
        intent.putExtra(CAIYUN_LONGININFO, loginInfo);
        // The literal "loginType" key must match the one initView reads, since it has no constant.
        intent.putExtra("loginType", loginType);
        intent.putExtra(IS_FORM_INSIDE, isFromInside);
        context.startActivity(intent);
    }


    /**
     * Unlike start, this route puts no login-info, guid, channelSrc or mmSource extras, so those
     * read back as null in initView.
     */
    public static void startNewLogin(Context context, String uri, FamilyAlbumLoginInfo loginInfo, boolean isFromInside, int loginType) {
        Uri parse = Uri.parse(uri);
        Intent intent = new Intent(context, ConfirmLoginTvActivity.class);
        // When the uri has no "account" query parameter, the cached common account is sent instead.
        if (parse.getQueryParameter(ACCOUNT) != null) {
            intent.putExtra(ACCOUNT, parse.getQueryParameter(ACCOUNT));
        } else {
            intent.putExtra(ACCOUNT, UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        intent.putExtra(DID, parse.getQueryParameter(DID));
        intent.putExtra(SID, parse.getQueryParameter(SID));
        intent.putExtra(CTYPE, parse.getQueryParameter(CTYPE));
        intent.putExtra(VER, parse.getQueryParameter(VER));
        // Both starters pass loginType through unchanged, so the caller decides whether confirm
        // will act.
        intent.putExtra("loginType", loginType);
        intent.putExtra(IS_FORM_INSIDE, isFromInside);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_confirm_login_tv;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 999 applies only when the extra is absent, for example when the activity is launched by
        // an intent not built by either starter.
        loginType = getIntent().getIntExtra("loginType", 999);
        String guid = getIntent().getStringExtra(GUID);
        String channelSrc = getIntent().getStringExtra(CHANNELSRC);
        String mmSource = getIntent().getStringExtra(MMSOURCE);
        String account = getIntent().getStringExtra(ACCOUNT);
        String dID = getIntent().getStringExtra(DID);
        String sID = getIntent().getStringExtra(SID);
        Integer cType = getIntent().getIntExtra(CTYPE, 4);
        String ver = getIntent().getStringExtra(VER);
        // The cast gives null when no such extra exists, as on the startNewLogin route.
        loginInfo = (FamilyAlbumLoginInfo) getIntent().getSerializableExtra(CAIYUN_LONGININFO);
        // A missing extra counts as coming from inside.
        isFromInside = getIntent().getBooleanExtra(IS_FORM_INSIDE, true);
        TopTitleBar topTitleBar = findViewById(R.id.top_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the error screen, the title bar's back button here just closes this
                // screen without opening another.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv = findViewById(R.id.comfirm_tip);
        setUser(tv);
        findViewById(R.id.comfirm_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With loginType 666, a tap sends the request. With any other value, such as the
                // default 999, the tap is only tracked and nothing is sent.
                if (loginType == 666) {
                    mPresenter.comfirmLoginTv(loginInfo, guid, channelSrc, mmSource);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void loginTvFail(String detail) {
        // The detail argument is not shown. The toast always uses the fixed failure text and is
        // posted to the UI thread, so calling this from another thread is allowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(ConfirmLoginTvActivity.this, "登录失败", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void loginTvSuccess() {
        // On success the screen simply closes and returns to whatever is beneath it.
        finish();
    }

    @Override
    protected ConfirmLoginTvPresenter initAttachPresenter() {
        // Each activity instance gets its own new presenter. The base class keeps it as
        // mPresenter, which the confirm click uses.
        return new ConfirmLoginTvPresenter();
    }

    @Override
    protected IConfirmLoginTvView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass creation work and is marked finished after it. The
        // remaining overrides bracket their superclass calls the same way.
        NBSTraceEngine.startTracing(ConfirmLoginTvActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ConfirmLoginTvActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ConfirmLoginTvActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ConfirmLoginTvActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ConfirmLoginTvActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ConfirmLoginTvActivity.class.getName());
        super.onStop();
    }
}
