/*
 * Shows the account's recent login records in a list, with a header link that starts a password
 * change. bindUI wires the views, then initData asks the presenter for login info and shows a
 * loading state. The presenter answers through onRequestSuccess or onRequestFail, which switch
 * between the list and the error panel on the UI thread. The refresh button repeats the same
 * request. The presenter can open another screen through startForResult, and a successful return
 * for one request code reloads disk info and refreshes the login token.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.devices.iview.SafetyLoginRecordIView;
import com.chinamobile.mcloud.client.devices.presenter.SafetyLoginRecordPresenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.UserLoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SafetyLoginRecordActivity extends BaseActivity<SafetyLoginRecordPresenter> implements SafetyLoginRecordIView,View.OnClickListener {
    /**
     * Replaced wholesale by each successful response; the initial empty list is never displayed
     * because the adapter is only built on success.
     */
    private List<UserLoginInfo> dataList = new ArrayList<>();
    private RecyclerView rlRecord;
    /**
     * Header and footer are inflated once without a parent and then attached to the adapter each
     * time a response arrives.
     */
    private View headerView;
    private View footerView;
    private TextView tvChangePassword;
    private LinearLayout llError;
    private Button btnRefresh;
    /**
     * Loading indicator that is shown before every request and hidden by both result callbacks.
     */
    private CommonMultiStatusLayout loadingView;




    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initHeader(getResources().getString(R.string.safety_center_login_record));

        llError = findViewById(R.id.ll_load_error);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        loadingView = findViewById(R.id.multi_status_layout);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));//状态栏+标题栏背影
        ((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        findViewById(R.id.btn_back).setOnClickListener(this);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_no_more,null);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_desc,null);
        tvChangePassword = (TextView) headerView.findViewById(R.id.tv_safety_login_record);
        // The header text carries a clickable span, so LinkMovementMethod is needed for taps to
        // reach the span's onClick.
        tvChangePassword.setText(handleDesc());
        tvChangePassword.setMovementMethod(LinkMovementMethod.getInstance());

        // Its layout manager and adapter are only set once data arrives, in onRequestSuccess.
        rlRecord = (RecyclerView) findViewById(R.id.rl_safety_longin_record);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request starts first and the loading view follows; the result comes back later
        // through onRequestSuccess or onRequestFail.
        getPresent().getUserLoginInfo(this);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    private SpannableString handleDesc() {
        // The stored phone number is masked with '*' before it goes into the description text.
        String phone = StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(this), "*");
        String textDesc = String.format(getString(R.string.safety_center_login_record_desc),phone);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0065F2"));//设置点击事件的颜色为蓝色
                ds.setUnderlineText(true);//设置显示下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the link hands the password change over to the presenter.
                getPresent().changeAccountPwd();

            }
        };//设置点击事件
        SpannableString spannableString = new SpannableString(textDesc);
        // The span covers the four characters that end 18 characters before the end of the
        // formatted text, so the link depends on the string resource keeping that tail length;
        // e.g. a 60-character text links characters 38 to 41. Text shorter than 22 characters
        // gives a negative start, and setSpan throws.
        spannableString.setSpan(clickableSpan,textDesc.length()- 22,textDesc.length() - 18,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public SafetyLoginRecordPresenter newP() {
        return new SafetyLoginRecordPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_safety_login_record;
    }

    @Override
    public void onRequestSuccess(GetUserLoginInfoOutput data) {
        // Arrays.asList wraps the response array in a fixed-size list backed by that array.
        dataList = Arrays.asList(data.getUserLoginInfoRes.userLoginInfoList);

        // runOnUiThread runs the view changes on the main thread, whichever thread delivers the
        // response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlRecord.setVisibility(View.VISIBLE);
                tvChangePassword.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                LinearLayoutManager manager = new LinearLayoutManager(SafetyLoginRecordActivity.this);
                // A new adapter and layout manager are built on every success, so a refresh
                // replaces the previous list instead of updating it.
                SafetyLoginRecordAdapter itemAdapter = new SafetyLoginRecordAdapter(SafetyLoginRecordActivity.this);
                itemAdapter.setNewData(dataList);
                itemAdapter.addFooterView(footerView);
                itemAdapter.addHeaderView(headerView);
                rlRecord.setLayoutManager(manager);
                rlRecord.setAdapter(itemAdapter);
            }
        });

    }

    @Override
    public void onRequestFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure hides the list and the header text and shows the error panel, whose
                // refresh button retries the request.
                rlRecord.setVisibility(View.GONE);
                tvChangePassword.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // Lets the presenter open another screen so that its result comes back through
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not OK, is ignored.
        if (requestCode == 0x1000 && resultCode == RESULT_OK)
        {
            //返回成功后重新获取网盘信息并刷新登录令牌
            String phone = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            new GetDiskLogic(this).getDiskDefault("", phone, "00019700101000000001", null, 0);
            // The logic instance is looked up by its interface and cast to LoginLogic to reach
            // refreshTokenWhenLogined.
            LoginLogic loginLogic = (LoginLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(ILoginLogic.class);
            loginLogic.refreshTokenWhenLogined();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                // Refresh puts the loading view back up before repeating the request that initData
                // made.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(CommonMultiStatusLayout.Status.LOADING);
                getPresent().getUserLoginInfo(this);
                break;
        }
    }

    private void initHeader(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#001026"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
