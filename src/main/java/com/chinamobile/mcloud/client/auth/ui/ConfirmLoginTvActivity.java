/*
 * Shows a confirmation screen for a login started from a scanned QR code and passes the user's
 * choice to ConfirmLoginTvPresenter. One of two static launchers copies query parameters from the
 * scanned URL into Intent extras. initView reads them back, sets the title from the numeric cType
 * and the account text, and wires the confirm and back buttons. The loginType extra decides which
 * presenter call the confirm button makes, and the presenter answers through loginTvFail or
 * loginTvSuccess. The lifecycle overrides only add tracing calls around the superclass methods.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.presenter.ConfirmLoginTvPresenter;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ConfirmLoginTvActivity extends BaseMVPActivity<IConfirmLoginTvView, ConfirmLoginTvPresenter> implements IConfirmLoginTvView{
    public static final String CAIYUN_LONGININFO = "caiyun_loginInfo";
    public static final String GUID = "guid";
    public static final String CHANNELSRC = "channelSrc";
    public static final String MMSOURCE = "mmSource";//渠道来源
    public static final String ACCOUNT = "account";
    public static final String SID = "sID";
    public static final String DID = "dID";
    public static final String CTYPE = "cType";
    public static final String VER = "ver";
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the "loginType" extra in initView; 666 selects the comfirmLoginTv call on confirm,
     * and a missing extra yields 999.
     */
    public int loginType;
    private final String FROM_TV = "from_tv";
    private final String FROM_WEB = "from_web";

    private FamilyAlbumLoginInfo loginInfo;

    private static final String IS_FORM_INSIDE = "is_form_inside";
    private boolean isFromInside;
    private TextView tvTitle;

    /**
     * Maps cType to a title: 4 gives the TV title, 9 the web-version title and 11 the PC title.
     * Any other value, including the 0 used when cType is absent or not a number, gives the
     * generic title. tvTitle must already be assigned when this runs.
     */
    private void setLoginType(int type) {
        switch (type) {
            case 4:
                tvTitle.setText("和彩云TV端登录确认");
                break;
            case 9:
                tvTitle.setText("和彩云网页版登录确认");
                break;
            case 11:
                tvTitle.setText("和彩云PC端登录确认");
                break;
            default:
                tvTitle.setText("和彩云登录确认");
                break;
        }
    }
    /**
     * Runs the cached common account through StringUtils.fuzzySensitiveText with "*" and formats
     * the result into the fasdk_family_paradise_use_tv_desc string's placeholder.
     */
    private void setUser(TextView tvUser){
        String enPhone = StringUtils.fuzzySensitiveText(UserInfoHelper.getCommonAccountInfo().getAccount(), "*");
        String str = String.format(getString(R.string.fasdk_family_paradise_use_tv_desc), enPhone);
        tvUser.setText(str);
    }


    /**
     * Launcher for the guid/channelSrc/mmSource flow: it copies those three query parameters and
     * passes loginInfo as a Serializable extra. It sets no cType, so initView falls back to cType
     * 0 and the generic title.
     */
    public static void start(Context context, String url, FamilyAlbumLoginInfo loginInfo, boolean isFormInside, int loginType) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(context, ConfirmLoginTvActivity.class);
        intent.putExtra(GUID, uri.getQueryParameter(GUID));
        intent.putExtra(CHANNELSRC, uri.getQueryParameter(CHANNELSRC));
        intent.putExtra(MMSOURCE,
                uri.getQueryParameter(MMSOURCE));
        intent.putExtra(CAIYUN_LONGININFO, loginInfo);
        intent.putExtra("loginType", loginType);
        intent.putExtra(IS_FORM_INSIDE, isFormInside);
        context.startActivity(intent);
    }

    /**
     * 使用二维码链接中的参数打开登录确认界面
     * @param context
     * @param url
     * @param loginInfo
     * @param isFormInside
     * @param loginType
     */
    public static void startNewLogin(Context context,String url, FamilyAlbumLoginInfo loginInfo, boolean isFormInside,int loginType){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(context, ConfirmLoginTvActivity.class);
        // When the url has no "account" query parameter, the cached common account is sent instead.
        if (uri.getQueryParameter(ACCOUNT) != null){
            intent.putExtra(ACCOUNT, uri.getQueryParameter(ACCOUNT));
        }else {
            intent.putExtra(ACCOUNT,UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        // The remaining values are copied as they are; a parameter missing from the URL becomes a
        // null extra.
        intent.putExtra(SID, uri.getQueryParameter(SID));
        intent.putExtra(DID,uri.getQueryParameter(DID));
        intent.putExtra(CTYPE,uri.getQueryParameter(CTYPE));
        intent.putExtra(VER,uri.getQueryParameter(VER));
        // This key literal must match the one read with getIntExtra in initView.
        intent.putExtra("loginType", loginType);
        intent.putExtra(IS_FORM_INSIDE, isFormInside);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra yields 999, which sends the confirm button down the recordQrCodeInfo
        // path.
        loginType = getIntent().getIntExtra("loginType", 999);
        final String guid = getIntent().getStringExtra(GUID);
        final String channelSrc = getIntent().getStringExtra(CHANNELSRC);
        final String mmSource = getIntent().getStringExtra(MMSOURCE);
        final String account = getIntent().getStringExtra(ACCOUNT);
        final String dID = getIntent().getStringExtra(DID);
        final String sID = getIntent().getStringExtra(SID);
        final String strType = getIntent().getStringExtra(CTYPE);
        // cType stays 0 when the extra is absent or not numeric, because Integer.parseInt also
        // throws on null and the catch covers both cases. For example, with start() no CTYPE is
        // set, parsing fails, and setLoginType(0) shows the generic title.
        int cType = 0;
        try {
            cType = Integer.parseInt(strType);
        }catch (Exception e){
            LogUtil.e("扫码登录","cType参数格式错误");
        }
        getIntent().getStringExtra(VER);
        loginInfo = (FamilyAlbumLoginInfo) getIntent().getSerializableExtra(ConfirmLoginTvActivity.CAIYUN_LONGININFO);
        // Defaults to true when the launcher did not pass the flag.
        isFromInside = getIntent().getBooleanExtra(IS_FORM_INSIDE, true);
        TextView tvUser = (TextView)findViewById(R.id.comfirm_tip);
        setUser(tvUser);
        // tvTitle has to be looked up before setLoginType runs, since that method writes to it;
        // reversing these two lines would throw a NullPointerException.
        tvTitle = (TextView) findViewById(R.id.comfirm_text);
        setLoginType(cType);
        findViewById(R.id.comfirm_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With 666 the presenter gets loginInfo plus the guid, channelSrc and mmSource
                // from start(). Any other value sends the account, dID and sID from startNewLogin
                // to recordQrCodeInfo with 1.
                if (loginType == 666){
                    mPresenter.comfirmLoginTv(loginInfo,guid,channelSrc,mmSource);
                }else {
                    mPresenter.recordQrCodeInfo(account, dID, sID,1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        (((TopTitleBar) findViewById(R.id.top_title_bar))).setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Leaving through the title bar's back button records the same QR values with 2
                // instead of 1, then closes the screen.
                mPresenter.recordQrCodeInfo(account, dID, sID,2);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


    @Override
    public void loginTvFail(final String msg) {
        // The toast is posted through runOnUiThread, so the presenter may call this from a thread
        // other than the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(ConfirmLoginTvActivity.this, "登录失败", 1);
            }
        });
    }

    @Override
    public void loginTvSuccess() {
        // Opens MenuActivity without calling finish(), so this screen stays on the back stack.
        startActivity(new Intent(ConfirmLoginTvActivity.this, MenuActivity.class));
    }

    @Override
    protected ConfirmLoginTvPresenter initAttachPresenter() {
        return new ConfirmLoginTvPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_confirm_login_tv;
    }

    @Override
    protected IConfirmLoginTvView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass's creation work falls inside the
        // traced span.
        NBSTraceEngine.startTracing(ConfirmLoginTvActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ConfirmLoginTvActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the superclass call with instrumentation begin and end
     * calls; onStop reports only before super.onStop.
     */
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
