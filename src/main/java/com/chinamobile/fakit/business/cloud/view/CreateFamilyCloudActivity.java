/*
 * Lets the user name and create a new family cloud. A text watcher keeps the name field within
 * maxLength characters, updates an n/10 counter, and enables the confirm button only while the
 * trimmed name is non-blank. Both the title-bar right text and the confirm button call
 * createFamilyCloud, which validates the name and hands it to the presenter. The view callbacks
 * handle the outcome: success records the new cloud in FamilyCloudCache, broadcasts a change and
 * finishes, after opening the invite screen or after returning a result. isClickCreateFamily
 * blocks a second request until hideLoadView or showNotNetView clears it.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.presenter.CreateFamilyCloudPresenter;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CreateFamilyCloudActivity extends BaseMVPActivity<ICreateFamilyCloudView, CreateFamilyCloudPresenter> implements ICreateFamilyCloudView {
    /**
     * Set to true on the intent that opens FaInviteFriendsActivity after a successful create.
     */
    public static final String IS_FROM_CREATE_FAMILY_CLOUD = "is_from_create_family_cloud";
    /**
     * Also set to true on that same invite intent.
     */
    private static final String IS_DELETE_FAMILY_CLOUD = "is_delete_family_cloud";
    public NBSTraceUnit _nbs_trace;
    private OldManTopTitleBar titleBar;
    private EditText mEditText;
    private TextView mCounter;
    private ServiceDiskInfo mDiskInfo;
    private TextView mTvConfirm;

    private CustomRightsDialog customRightsDialog;
    /**
     * Guards against overlapping create requests. It is set just before the presenter call and
     * cleared only in hideLoadView and showNotNetView.
     */
    private boolean isClickCreateFamily = false;
    private OldManLoadingView albumLoadingView;
    /**
     * The counter text at the end of afterTextChanged hard-codes "/10", so it must be changed
     * together with this value.
     */
    private int maxLength = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_create_family_cloud;
    }

    @Override
    protected void initView(Bundle bundle) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));

        albumLoadingView = new OldManLoadingView(this);

        titleBar = (OldManTopTitleBar) findViewById(R.id.top_title_bar);
        mEditText = (EditText) findViewById(R.id.act_family_cloud_edit);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true consumes Send, Done and Enter-down, so the keyboard action neither
        // inserts a line break nor starts a create. The user has to tap one of the confirm
        // controls.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter键值为66
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mEditText.addTextChangedListener(textWatcher);
        mCounter = (TextView) findViewById(R.id.counter);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        titleBar.setRightText(getString(R.string.old_man_confirm_text));
        // This control is never disabled here, so an empty or invalid name can reach
        // createFamilyCloud and is rejected there.
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                createFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Stays disabled until afterTextChanged sees a non-blank name.
        mTvConfirm.setEnabled(false);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                createFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The keyboard is requested 100 ms later rather than immediately, after initView has
        // finished setting up the layout.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardManager.showSoftKeyBoard(mEditText);
            }

        }, 100);
    }

    @Override
    protected CreateFamilyCloudPresenter initAttachPresenter() {
        return new CreateFamilyCloudPresenter();
    }

    @Override
    protected ICreateFamilyCloudView initAttachView() {
        return this;
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo diskInfo) {
    }

    /**
     * Applies, in order: revert a lone space, truncate to maxLength, then refresh the counter and
     * the confirm button. Any exception is only printed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private String txtBefor = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before each edit. afterTextChanged compares against it to undo
            // a leading space and to detect an emoji typed at the last free slot.
            txtBefor = s.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // A lone space typed into the field is reverted
                if (" ".equals(editable.toString()) && editable.toString().length() > txtBefor.length()) {
                    // setText re-enters this watcher. The nested pass sees text within the limit,
                    // so it only refreshes the counter and button before this pass continues.
                    mEditText.setText(txtBefor);
                } else if (editable.toString().length() > maxLength) {
                    // Truncate input that exceeds the length limit
                    ToastUtil.show(CreateFamilyCloudActivity.this,
                            getString(R.string.fasdk_edit_input_limit_size,
                                    maxLength + ""));
                    // A high surrogate at index maxLength-1, or an OTHER_SYMBOL there that was
                    // typed after maxLength-1 chars, trims to maxLength-1 so the emoji is not
                    // split. Example: 9 chars plus a 2-char emoji gives 11 chars, with a high
                    // surrogate at index 9, so the field becomes the first 9 chars.
                    if (Character.isHighSurrogate(editable.toString().charAt(maxLength - 1))
                            || ((txtBefor.length() == maxLength - 1)
                            && Character.getType(editable.toString().charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                        // setText puts the cursor back at the start, so setSelection moves it to
                        // the end of the kept text.
                        mEditText.setText(editable.toString().substring(0, (maxLength - 1)));
                        mEditText.setSelection((maxLength - 1));
                    } else {
                        mEditText.setText(editable.toString().substring(0, maxLength));
                        mEditText.setSelection(maxLength);
                    }
                }
                // Reads mEditText rather than editable, because after a truncating setText the
                // field holds a new Editable and the old one still has the over-long text.
                if (editable != null) {
                    mCounter.setText(mEditText.getText().toString().length() + "/10");
                    // Whitespace-only text such as "   " trims to empty, so the button stays
                    // disabled.
                    if (!"".equals(mEditText.getText().toString().trim()) && mEditText.getText().length() > 0) {
                        mTvConfirm.setEnabled(true);
                    } else {
                        mTvConfirm.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Formats a size given in M units. Values below 1024 stay in M, values below 1024*1024 become
     * G, and anything larger becomes T, each with at most one decimal. Examples: 1023 gives
     * "1023M", 2048 gives 2.0 and so "2G", 1536 gives "1.5G", 1100 gives 1.074 and so "1.1G".
     */
    private String conversionDosage(long baseDosage) {
        DecimalFormat df = new DecimalFormat("######0.0");

        if (baseDosage < 1024) {
            return String.valueOf(baseDosage).concat("M");
        } else if (baseDosage >= 1024 && baseDosage < 1024 * 1024) {
            double tempG = baseDosage;
            tempG = tempG / 1024;
            // A double that is a whole number prints with a trailing ".0", so the integer quotient
            // is used instead. For example, 3072 gives "3G".
            if (String.valueOf(tempG).substring(String.valueOf(tempG).length() - 2, String.valueOf(tempG).length()).equals(".0")) {
                return String.valueOf(baseDosage / 1024).concat("G");
            } else {
                // DecimalFormat can round up to a whole number, for example 2007/1024 = 1.96
                // formats as "2.0". In that case the last two characters are cut off, giving "2G".
                if (df.format(tempG).substring(df.format(tempG).length() - 1, df.format(tempG).length()).equals("0")) {
                    return df.format(tempG).substring(0, df.format(tempG).length() - 2) + "G";
                } else {
                    return String.valueOf(df.format(tempG)).concat("G");
                }
            }
        } else {
            double tempT = baseDosage;
            tempT = tempT / (1024 * 1024);
            if (String.valueOf(tempT).substring(String.valueOf(tempT).length() - 2, String.valueOf(tempT).length()).equals(".0")) {
                return String.valueOf(baseDosage / (1024 * 1024)).concat("T");
            } else {
                if (df.format(tempT).substring(df.format(tempT).length() - 1, df.format(tempT).length()).equals("0")) {
                    return df.format(tempT).substring(0, df.format(tempT).length() - 2) + "T";

                } else {
                    return String.valueOf(df.format(tempT)).concat("T");
                }
            }
        }
    }

    /**
     * Order matters here. The double-click guard and the in-flight flag come first, then the name
     * checks, and the flag is set only once every check passes. A rejected name therefore leaves
     * the user free to edit and try again.
     */
    private void createFamilyCloud() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (isClickCreateFamily) {
            return;
        }
        String familyCloudName = "";
        // The name is trimmed, so leading and trailing spaces never reach the server, and a blank
        // name fails the empty check below.
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            familyCloudName = mEditText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(familyCloudName)) {
            ToastUtil.showInfo(getApplicationContext(), R.string.old_man_family_cloud_name_cant_null, Toast.LENGTH_LONG);
            return;
        }
        // Each StringUtil check shows its own toast and returns without setting
        // isClickCreateFamily.
        if (StringUtil.isContainsSpecialChar(familyCloudName)) {
            ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_family_name_error_code, Toast.LENGTH_LONG);
            return;
        }
        if (StringUtil.isEndsWithDotChar(familyCloudName)) {
            ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_family_name_end_error, Toast.LENGTH_LONG);
            return;
        }
        isClickCreateFamily = true;
        mPresenter.createFamilyCloud(familyCloudName);
    }

    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp createFamilyCloudRsp) {
        // The keyboard is hidden first, because the activity finishes at the end of both branches
        // below.
        KeyboardManager.hideSoftKeyBoard(mEditText);
        FamilyCloud familyCloud = new FamilyCloud();
        familyCloud.setCloudName(mEditText.getText().toString().trim());
        familyCloud.setCloudID(createFamilyCloudRsp.getCloudID());
        familyCloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        FamilyCloudCache.setFamilyCloud(familyCloud);
        QueryFamilyCloudRsp familyCloudRsp = new QueryFamilyCloudRsp();
        List<FamilyCloud> familyClouds = new ArrayList<>();
        if (FamilyCloudCache.getFamilyCloudList() != null) {
            familyClouds.addAll(FamilyCloudCache.getFamilyCloudList());
        }
        familyClouds.add(familyCloud);
        familyCloudRsp.setFamilyCloudList(familyClouds);
        familyCloudRsp.setTotalCount(familyClouds.size());
        FamilyCloudCache.setFamilyCloudList(familyCloudRsp);
        // The "from_source" extra defaults to true when absent, so callers that pass nothing get
        // the invite flow.
        boolean fromSource = getIntent().getBooleanExtra("from_source", true);// 来源标识
        if (fromSource) {
            CaiYunLogUploadUtils.sendPoint(CreateFamilyCloudActivity.this,"Android.Family.Management.Click.Invite");
            Intent intent = new Intent(CreateFamilyCloudActivity.this, FaInviteFriendsActivity.class);
            intent.putExtra("cloud_info", familyCloud);
            intent.putExtra(IS_DELETE_FAMILY_CLOUD, true);
            intent.putExtra(IS_FROM_CREATE_FAMILY_CLOUD, true);
            intent.putExtra("key_source", 5);
            startActivity(intent);
            // The result carries the invite intent itself, so the caller also receives cloud_info
            // and the two flags.
            setResult(Activity.RESULT_OK, intent);
            // Sent with false as change_title_bar in both branches, so listeners of
            // "fasdk_change_family_cloud" learn that the cloud list changed.
            notifyChangeFamCloud(false);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            notifyChangeFamCloud(false);
            finish();
        }
    }

    @Override
    public void createFamilyCloudReachedLimit() {
        // The dialog's button listener only records analytics. isClickCreateFamily is not reset
        // here but by hideLoadView or showNotNetView.
        OldManDialogUtil.showConfirmDialog(CreateFamilyCloudActivity.this, getString(R.string.old_man_prompt_text),
                getString(R.string.old_man_create_family_cloud_fail_max_limit),
                getString(R.string.old_man_I_know_text),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }


    @Override
    public void showNotNetView() {
        // Clears the in-flight flag so the user can retry once the network is back.
        isClickCreateFamily = false;
        ToastUtil.showInfo(CreateFamilyCloudActivity.this, R.string.fasdk_net_error, Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadView(String msg) {
        albumLoadingView.showLoading(msg);
    }

    @Override
    public void hideLoadView() {
        // Clearing the flag here reopens createFamilyCloud after any request that ends by hiding
        // the loading view.
        isClickCreateFamily = false;
        if (albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override below wraps the superclass call in the tracing agent's begin/end
        // hooks. The calls before super must stay before it.
        NBSTraceEngine.startTracing(CreateFamilyCloudActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateFamilyCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateFamilyCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateFamilyCloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateFamilyCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateFamilyCloudActivity.class.getName());
        super.onStop();
    }

    /**
     * Sends an implicit broadcast with the fixed action "fasdk_change_family_cloud" and the given
     * flag as change_title_bar.
     */
    private void notifyChangeFamCloud(boolean flag) {
        Intent intent = new Intent();
        intent.setAction("fasdk_change_family_cloud");
        intent.putExtra("change_title_bar", flag);
        sendBroadcast(intent);
    }
}
