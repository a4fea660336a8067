/*
 * Runs the purchase screen for one product passed in as a serialized PayInfo extra: it shows the
 * product, queries its discount, lets the user request an SMS code (sometimes after a picture
 * code), then submits the purchase with that code. Requests go out through the IPayLogic obtained
 * in initLogics, and every reply arrives as a Message in handleStateMessage, which first hides the
 * progress dialog and then fills in prices, starts the resend countdown, shows the picture-code
 * dialog or ends the screen. The screen ends through buyResults, which hands the product back with
 * result 100 or 101, or through finish on back, lost network or a close message. Fields such as
 * info, picCode, verifyPic and verificationCode are shared between the click handlers, the
 * picture-code dialog and the message handler, so onCreate must set phoneNumber and bind the views
 * before setInitView reads the intent.
 */
package com.chinamobile.mcloud.client.ui.pay;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.pay.IPayLogic;
import com.chinamobile.mcloud.client.logic.subscription.tools.MoneyFormatUtil;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.util.Base64;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 购买界面：展示产品信息和价格，用户点击支付按钮之后发起购买，根据不同的返回结果，给出不同的提示。
 */
@NBSInstrumented
public class PayActivity extends BasicActivity {

    /**
     * TAG is also the tag sent with the discount query; handleStateMessage only applies a discount
     * reply whose first element equals "PayActivity", which is this same text.
     */
    private static final String TAG = "PayActivity";
    /**
     * Extra key under which setInitView reads the PayInfo back out of the starting Intent.
     */
    public static final String PAY_INFO = "payInfo";
    /**
     * Extra key of the result Intent built by buyResults, carrying the product back to the caller.
     */
    public static final String KEY_PAY_PRODUCT = "product";

    public NBSTraceUnit _nbs_trace;

    private TextView originalPrice;

    /**
     * Result codes given to setResult by buyResults: 100 after the purchase-success message, 101
     * after either purchase-failure message.
     */
    public static final int RESULTS_PAY_SUCCESS = 100;
    public static final int RESULTS_PAY_FAIL = 101;

    /**
     * Server error codes compared against the number parsed from the first element of a failure
     * reply in reasonFail; of these, only the picture-code case keeps the screen open afterwards.
     */
    public static final int ALREADY_PURCHASE = 203090506;//已购买
    public static final int HAVE_TO_AUTHENTICATION_CODE = 203090508;//需要短信验证码
    public static final int HAVE_TO_AUTHENTICATION_PICCODE = 203090509;//需要图形验证码
    public static final int VERSION_OF_ERROR = 203090510;//版本错误
    public static final int AUTHENTICATION_CODE_ERROR = 203090511;//短信验证码错误
    public static final int HAVE_TO_AUTHENTICATION_PICCODE_ERROR = 203090512;//图形验证码错误
    public static final int BUY_LESS_THAN = 203090513;//购买数小于一次性购买数


    /**
     * Created once in onCreate and reused for every picture-code prompt; showVerifyPicDialog
     * replaces its content view each time it opens.
     */
    private Dialog confirmDialog;//对话框
    /**
     * Input field of the picture-code dialog; it is reassigned each time showVerifyPicDialog
     * inflates a new layout.
     */
    private EditText verificationCode;//验证码
    /**
     * Base64 text of the picture-code image, taken from a failure reply or a picture message and
     * decoded in showVerifyPicDialog.
     */
    private String verifyPic;
    /**
     * Picture code set from the dialog's OK button and cleared by the code button; getCode sends
     * it as verifyPicStr whenever it holds text.
     */
    private String picCode;
    private TextView discountPrice;
    private TextView title;//标题栏标题
    private TextView accountsInfo;//账户信息
    private TextView pay_product_name;//产品名
    private TextView disk_volume_size;//产品大小
    private ImageView pay_icon;
    private Button btnPay;//支付按钮
    private TextView pay_prompt;//购买提示
    private Button btnVerificationCode;//验证码
    /**
     * SMS code read from smsPayVerificationCode at payment time and sent as typed, without
     * trimming, as verifySms.
     */
    private String smsCode;
    private EditText smsPayVerificationCode;
    /**
     * Read from ConfigUtil in onCreate and used both as account and as feeMsisdn in every request,
     * and shown as the account info.
     */
    private String phoneNumber;
    /**
     * Set in initLogics; getCode, pay and setInitView all send their requests through it.
     */
    public IPayLogic payLogic;
    private Context mCotext;
    /**
     * Progress dialog built by initDialog; at most one is kept, since initDialog dismisses the
     * previous one before building another.
     */
    private Dialog mGetInviteCodeDialog;//加载进度框
    private TextView tvPayProductDescribe;
    private ImageView nextVerification;//下次验证
    private RelativeLayout rlNextVerification;
    private ImageView imgVerificationCode;
    private TextView original_unit;
    private TextView discount_unit;
    public static int SUCCESS;
    private RelativeLayout ly_discount_price_module;
    private RelativeLayout rl_origina__price_module;
    private View titleBackLayout;//返回按钮

    /**
     * Stores the PayInfo under the literal key that equals PAY_INFO; setInitView dereferences the
     * product straight away, so it must not be null.
     */
    public static Intent getIntent(Context context, PayInfo info) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payInfo", info);
        return intent;
    }

    //产品信息
    private PayInfo info;

    /**
     * Binds the views and registers this activity as click listener for the back, code and pay
     * buttons; it must run before setInitView, which writes product data into these views. The
     * disk size label starts hidden and is shown only for type 1 products.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("支付");
        titleBackLayout = findViewById(R.id.btn_back);
        titleBackLayout.setOnClickListener(this);

        pay_prompt = (TextView) findViewById(R.id.pay_prompt);
        pay_icon = (ImageView) findViewById(R.id.pay_icon);
        disk_volume_size = (TextView) findViewById(R.id.pay_disk_volume_size);
        disk_volume_size.setVisibility(View.GONE);
        pay_product_name = (TextView) findViewById(R.id.pay_product_name);
        tvPayProductDescribe = (TextView) findViewById(R.id.pay_product_describe);
        accountsInfo = (TextView) findViewById(R.id.pay_accounts_info);
        smsPayVerificationCode = (EditText) findViewById(R.id.et_pay_verification_code);
        btnVerificationCode = (Button) findViewById(R.id.btn_verification_code);
        btnVerificationCode.setOnClickListener(this);
        originalPrice = (TextView) findViewById(R.id.original_price);
        discountPrice = (TextView) findViewById(R.id.pay_discount_price);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        ly_discount_price_module = (RelativeLayout) findViewById(R.id.ly_discount_price_module);
        rl_origina__price_module = (RelativeLayout)findViewById(R.id.rl_origina__price_module);

        pay_Discount_Icon = (ImageView) findViewById(R.id.pay_discount_icon);
        original_unit = (TextView) findViewById(R.id.original_unit);
        discount_unit = (TextView) findViewById(R.id.discount_unit);
    }

    /**
     * 获取短信验证码
     */
    private void getCode(boolean isPic) {
        // isPic is true when the code button or the picture dialog's OK button starts the request
        // and false when the dialog's refresh link does. Without a network only a toast is shown
        // and no request or progress dialog is started.
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(getString(R.string.offline_no_login_notify_prompt));
            return;
        }
        // Statistics are recorded only for non-type-1 products, and only on the isPic path.
        if (isPic && info.type != 1) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.OD.GetPayCode");
            recordPackage.builder().setDefault(mCotext).setOther("SubPubAcc:" + info.subPubAcc + ";productID:" + info.productId + ";viewType:" + viewType);
            recordPackage.finish(true);
        }
        // A refresh from the picture dialog empties its input, and if the countdown has ended so
        // the button reads the revalidation text, that text is reset to the plain get-code text.
        if (!isPic) {
            verificationCode.setText("");
        }
        if (!isPic && getString(R.string.get_pay_revalidation).equals(btnVerificationCode.getText().toString().trim())) {
            btnVerificationCode.setText(getString(R.string.get_pay_code));
        }

        /**
         * 显示孟层进度条，获取验证码时触发的事件
         */
        isShowMengCeng(true, 2);
        // The same phone number fills account and feeMsisdn; verifyPicStr is added only when
        // picCode holds text. The reply comes back as a message to handleStateMessage, which also
        // closes the type 2 progress dialog opened above.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", phoneNumber);
        map.put("feeMsisdn", phoneNumber);
        if (StringUtils.isNotEmpty(picCode)) {
            map.put("verifyPicStr", picCode);
        }


        payLogic.getVerifySmsReq(info, map);
    }

    /**
     * Returns the product under the key "product" with the given result code and closes the
     * screen; every purchase outcome except the picture-code failure ends here.
     */
    private void buyResults(int results) {
        Intent rdata = new Intent();
        rdata.putExtra("product", info);
        setResult(results, rdata);
        finish();
    }

    /**
     * Turns decoded image bytes into a drawable; null or empty input and bytes that BitmapFactory
     * cannot decode both give null rather than an exception.
     */
    private Drawable bytesToDrawable(byte[] stream) {
        if (stream == null || stream.length <= 0) {
            return null;
        }
        Drawable drawable;
        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeByteArray(stream, 0, stream.length);
        if (bm != null) {
            drawable = new BitmapDrawable(getResources(), bm);
        } else {
            return null;
        }
        return drawable;
    }

    /**
     * 展示孟层的方法
     *
     * @param flag 是否显示
     * @param type 进度框类型
     */
    private void isShowMengCeng(boolean flag, int type) {
        // With flag true, any existing progress dialog is replaced by a new one of the given type
        // and shown; type must be 1, 2 or 3 there, because initDialog leaves the field null for
        // other values. With flag false the type is ignored and the dialog is dismissed only if it
        // exists and is showing.
        if (flag) {
            initDialog(type);
            mGetInviteCodeDialog.show();
        } else {
            if (null != mGetInviteCodeDialog && mGetInviteCodeDialog.isShowing() == true) {
                dismissDialog(mGetInviteCodeDialog);
            }
        }
    }

    /**
     * 初始化对话框
     *
     * @param type 进度框类型
     */
    private void initDialog(int type) {
        // Dismissing before replacing keeps an older dialog from staying on screen when a new
        // request starts before the previous reply arrives. Type 1 is used for the discount query,
        // 2 for code requests and 3 for payment.
        if (null != mGetInviteCodeDialog) {
            mGetInviteCodeDialog.dismiss();//如果存在，先取消
            mGetInviteCodeDialog = null;
        }
        switch (type) {
            case 1:
                //公共账号加载
                mGetInviteCodeDialog = new MCloudProgressDialog(this, getString(R.string.public_accounts_sesseion_load_more), true);
                break;
            case 2:
                //添加进度条
                mGetInviteCodeDialog = new MCloudProgressDialog(this, getString(R.string.pay_access_to), true);

                break;
            case 3:
                //添加进度条
                mGetInviteCodeDialog = new MCloudProgressDialog(this, getString(R.string.pay_pay_to), true);
                break;
            default:
                break;
        }
    }

    /**
     * 购买失败原因
     *
     * @param obj 错误码及附加数据
     */
    private void reasonFail(Object[] obj) {
        // The first element holds the server error code as text; an empty value leaves 0, which
        // falls to the generic failure toast, and text that is not a number makes parseInt throw
        // NumberFormatException. Example: "203090509" parses to the picture-code case, which reads
        // the Base64 image from the second element and opens the dialog before the toast.
        int errorNumber = 0;
        if (StringUtils.isNotEmpty((String) obj[0])) {
            errorNumber = Integer.parseInt((String) obj[0]);
        }

        LogUtil.i("-->", ":" + errorNumber);
        switch (errorNumber) {
            case ALREADY_PURCHASE: // 您已经购买过了
                showMsg(R.string.have_to_buy);
                break;
            case HAVE_TO_AUTHENTICATION_CODE: // 需要短信验证码
                showMsg(R.string.msg_authentication_code);
                break;
            case HAVE_TO_AUTHENTICATION_PICCODE: // 需要图形验证码
                verifyPic = (String) obj[1];
                showVerifyPicDialog();
                showMsg(R.string.verification_piccode);
                break;
            case VERSION_OF_ERROR: // 版本错误
                showMsg(R.string.version_of_error);
                break;
            case AUTHENTICATION_CODE_ERROR: // 短信验证码错误
                showMsg(R.string.authentication_code_error);
                break;
            case HAVE_TO_AUTHENTICATION_PICCODE_ERROR: // 图形验证码错误
                showMsg(R.string.verification_piccode_error);
                break;
            case BUY_LESS_THAN: //购买数小于一次性购买数
                showMsg(R.string.buy_less_than);
                break;
            default:
                showMsg(R.string.buy_fail);
        }
    }

    /**
     * Shows the picture-code dialog in the shared confirmDialog, so onCreate must have created it
     * and verifyPic must already hold the Base64 image. Each call inflates a new layout and
     * rebinds imgVerificationCode, verificationCode and the refresh link, which sends a new code
     * request through getCode(false) while the dialog stays open.
     */
    private void showVerifyPicDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_pay_verification_code, null);
        imgVerificationCode = (ImageView) layout.findViewById(R.id.iv_img_verification_code);
        rlNextVerification = (RelativeLayout) layout.findViewById(R.id.rl_next);
        nextVerification = (ImageView) layout.findViewById(R.id.img_next_verification);
        rlNextVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getCode(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verificationCode = (EditText) layout.findViewById(R.id.et_img_verification_code);
        // The keyboard is forced open for the code field as soon as the dialog is built.
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(verificationCode, InputMethodManager.SHOW_FORCED);

        //base64解码
        String base64Str = null;
        try {
            base64Str = new String(verifyPic.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bis = Base64.decode(base64Str, 0);

        imgVerificationCode.setBackgroundDrawable(bytesToDrawable(bis));
        //提交按钮
        layout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A blank code only shows a toast and keeps the dialog open; otherwise the
                // keyboard is hidden, the dialog closes and the code is sent with a new SMS-code
                // request through getCode(true).
                picCode = verificationCode.getText().toString().trim();
                if (StringUtils.isEmpty(picCode)) {
                    showMsg(R.string.pay_picCode_is_null);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    confirmDialog.dismiss();
                    getCode(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //取消按钮
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel closes the dialog without sending anything; picCode keeps whatever it
                // held before.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                confirmDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is sized to 203/240 of the display width by integer arithmetic, e.g. 1080 *
        // 203 / 240 = 913 pixels, with the height wrapping its content; touches outside do not
        // close it.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 203 / 240;
        confirmDialog.setContentView(layout, layoutParams);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The parent handler runs first for every click; then the back, code and pay buttons are
        // handled here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                // Back records statistics only for non-type-1 products and closes without setting
                // a result code.
                if (info.type != 1) {
                    RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.OD.Back");
                    recordPackage.builder().setDefault(mCotext).setOther("SubPubAcc:" + info.subPubAcc + ";productID:" + info.productId + ";viewType:" + viewType);
                    recordPackage.finish(true);
                }
                finish();
                break;
            case R.id.btn_verification_code://获取验证码
                // Clearing picCode makes this a plain SMS-code request without verifyPicStr.
                picCode = null;
                getCode(true);
                break;
            case R.id.btn_pay://付款按钮
                // Statistics are recorded after pay() even when it returned early for no network
                // or an empty code; type 1 products use one event with just the product ID, the
                // others an event with subscription account, product ID and view type.
                pay();
                //订购 统计
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.Buy.ExtCapProduct");
                if (info.type == 1) {
                    recordPackage.builder().setDefault(this).setOther("productID:" + info.productId);
                    recordPackage.finish(true);
                } else {
                    RecordPackage buyPackage = RecordPackageUtils.getInstance().get("AC.OD.Buy");
                    buyPackage.builder().setDefault(mCotext).setOther("SubPubAcc:" + info.subPubAcc + ";productID:" + info.productId + ";viewType:" + viewType);
                    buyPackage.finish(true);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 支付
     */
    private void pay() {
        //判断是否有网
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(getString(R.string.offline_no_login_notify_prompt));
            LogUtil.i("-->", "支付无网");
            return;
        }
        LogUtil.i("-->", "支付有网");
        // An empty code only shows a toast and hides any progress dialog; otherwise a type 3
        // progress dialog is shown and the purchase request is sent with account, feeMsisdn and
        // verifySms, and its outcome comes back through handleStateMessage.
        smsCode = smsPayVerificationCode.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            showMsg(R.string.pay_smsCode_is_null);
            isShowMengCeng(false, 0);
            return;
        }
        isShowMengCeng(true, 3);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("account", phoneNumber);
        data.put("feeMsisdn", phoneNumber);
        data.put("verifySms", smsCode);
        payLogic.buyProductReq(info, data);
    }

    /**
     * 获取之前页面返回的Intent和赋值
     *
     * @param intent 携带产品信息的Intent
     */
    private void setInitView(Intent intent) {
        // phoneNumber must already be loaded, which onCreate does first. info is read here and
        // stays the product for the whole screen; productIds wraps its one ID for the discount
        // query.
        accountsInfo.setText(phoneNumber);
        info = (PayInfo) intent.getSerializableExtra(PAY_INFO);
        productIds = new String[]{info.productId};
        // Without a network the screen closes at once, so no discount query or progress dialog is
        // started.
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.calendar_no_network_try);
            finish();
            return;
        }
        /**
         * 请求折扣信息
         */
        payLogic.qryDiscountInfo(TAG, phoneNumber, productIds, unActive);
        // The discount query is tagged with TAG and passes unActive, which stays 0; this loading
        // dialog is closed by whatever message arrives first, and prices are filled in only when
        // the discount reply comes.
        isShowMengCeng(true, 1);
        if (StringUtils.isNotEmpty(info.icon)) {
            GlidUtils.loadImages(mCotext, info.icon, pay_icon);
        }
        pay_product_name.setText(info.name);

        // Units read as "元/" followed by info.unit; type 2 products below override both with plain
        // "元".
        if (StringUtils.isNotEmpty(info.unit)) {
            original_unit.setText("元/" + info.unit);
            discount_unit.setText("元/" + info.unit);
        }

        //控件上的灰字
        switch (info.type) {
            // Type 1 shows the disk volume and a rounded icon background; types 2 and 3 load the
            // icon with a default image and set viewType to 2 and 1, which the statistics events
            // include; any other type keeps viewType 0.
            case 1:
                pay_prompt.setText(R.string.pay_warning_cloud_buy_record);
                btnPay.setText(R.string.pay_btn_text_confirm);
                disk_volume_size.setVisibility(View.VISIBLE);
                disk_volume_size.setText(info.diskVolume);
                pay_icon.setBackgroundResource(R.drawable.round_rectangle_bg);
                break;
            case 2:
                pay_prompt.setText(R.string.pay_warning_subscribtion_content_on_demand);
                btnPay.setText(R.string.pay_btn_text_confirm);
                GlidUtils.loadImagesWithDefault(mCotext, info.icon, pay_icon, R.drawable.add_plugin_on);
                original_unit.setText("元");
                discount_unit.setText("元");
                viewType = 2;
                break;
            case 3:
                pay_prompt.setText(R.string.pay_warning_subscribtion);
                btnPay.setText(R.string.pay_btn_text_confirm);
                GlidUtils.loadImagesWithDefault(mCotext, info.icon, pay_icon, R.drawable.add_plugin_on);
                viewType = 1;
            default:
                break;
        }

        // Opening the screen records the same buy event as the pay button does for non-type-1
        // products.
        if (info.type != 1) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.OD.Buy");
            recordPackage.builder().setDefault(mCotext).setOther("SubPubAcc:" + info.subPubAcc + ";productID:" + info.productId + ";viewType:" + viewType);
            recordPackage.finish(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // phoneNumber is set before setInitView reads it, and the timer of 60 000 ms with 1 000 ms
        // ticks before any code reply can start it; confirmDialog is created afterwards for the
        // picture-code dialog. A missing Intent closes the screen before any view is filled.
        NBSTraceEngine.startTracing(PayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        mCotext = this;
        phoneNumber = ConfigUtil.getPhoneNumber(mCotext);
        time = new TimeCount(60 * 1000, 1000);
        initView();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setInitView(intent);
        confirmDialog = new Dialog(this, R.style.dialog);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Holds the single product ID sent with the discount query.
     */
    private String[] productIds = null;

    //展示折扣信息
    private void setViewDiscountPrice(DiscountInfoList pd) {
        // Only the first entry of discountInfos is read, so the reply must hold at least one. When
        // both the product description and the discount text exist, the discount text is placed in
        // front with one leading and two trailing spaces and styled; e.g. desc "AB" gives " AB  "
        // of length 5, so characters 0 to 4 get the 16-pixel size and colour spans.
        String desdescribe = info.desdescribe;
        DiscountProduct discountProduct = pd.discountInfos.get(0);

        TextView tv_discount_desc = (TextView) findViewById(R.id.tv_discount_desc);

        if (StringUtils.isNotEmpty(desdescribe)) {
            if (StringUtils.isNotEmpty(discountProduct.desc)) {
                String alertStr = " " + discountProduct.desc + "  ";
                String describe = alertStr + desdescribe;
                tvPayProductDescribe.setText(describe);
                Spannable span = new SpannableString(describe);
                span.setSpan(new AbsoluteSizeSpan(16), 0, alertStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(-1), 0, alertStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new BackgroundColorSpan(-1), 0, alertStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvPayProductDescribe.setText(span);
                tv_discount_desc.setVisibility(View.VISIBLE);
                tv_discount_desc.setText(discountProduct.desc);
            } else {
                tv_discount_desc.setVisibility(View.GONE);
                tvPayProductDescribe.setText(desdescribe);
            }
        } else {
            // Without a product description the description view is hidden but keeps its space,
            // and the discount label appears only if the discount text is present.
            tvPayProductDescribe.setVisibility(View.INVISIBLE);
            tv_discount_desc.setVisibility(View.INVISIBLE);
            if (StringUtils.isNotEmpty(discountProduct.desc)) {
                tv_discount_desc.setVisibility(View.VISIBLE);
                tv_discount_desc.setText(discountProduct.desc);
            }
        }
        //设置价格，如果是活动期间，需要展示原价和折扣价
        if (StringUtils.isNotEmpty(discountProduct.productId) && discountProduct.activeDiscount == 1) {
            // Both prices are shown only when the discount has a product ID and activeDiscount
            // equals 1: the discounted price comes from getYuanByFen with orgPrice and discount,
            // the original from changeF2Y with orgPrice.
            rl_origina__price_module.setVisibility(View.VISIBLE);
            ly_discount_price_module.setVisibility(View.VISIBLE);
            discountPrice.setText(MoneyFormatUtil.getYuanByFen(discountProduct.orgPrice, discountProduct.discount));
            originalPrice.setText(MoneyFormatUtil.changeF2Y(discountProduct.orgPrice + ""));
            pay_Discount_Icon.setVisibility(View.VISIBLE);
        } else {
            //没有活动的情况下 原价下面的Price才显示原价，折扣价才不显示!
            rl_origina__price_module.setVisibility(View.GONE);
            ly_discount_price_module.setVisibility(View.VISIBLE);
            discountPrice.setText(MoneyFormatUtil.changeF2Y(discountProduct.orgPrice + ""));
            pay_Discount_Icon.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化逻辑类
     */
    @Override
    protected void initLogics() {
        super.initLogics();
        payLogic = (IPayLogic) getLogicByInterfaceClass(IPayLogic.class);
    }

    /**
     * 根据消息对象中的类型进行不同的UI显示和处理
     */
    @Override
    protected void handleStateMessage(Message msg) {
        // Every state message first closes the progress dialog, whatever its kind, so each
        // request's dialog ends with its first reply.
        super.handleStateMessage(msg);
        isShowMengCeng(false, 0);
        switch (msg.what) {
            case 956301322://查找产品折扣
                // The reply is ignored unless its tag matches this screen's TAG, so discount
                // replies meant for other screens do not change this one.
                Object[] obj = (Object[]) msg.obj;
                String string = (String) obj[0];
                if ("PayActivity".equals(string)) {
                    /**
                     * 将折扣信息展示
                     */
                    setViewDiscountPrice((DiscountInfoList) obj[1]);
                }
                break;
            case 956301313://获取验证码成功
                // Starting the countdown disables the code button until it ends, when it shows the
                // revalidation text.
                time.start();
                /**
                 * 点击验证码，焦点放到验证码输入框
                 */
                smsPayVerificationCode.setFocusableInTouchMode(true);
                smsPayVerificationCode.requestFocus();
                break;
            case 956301320://购买产品失败
                // This failure closes the screen with result 101 without a reason toast.
                buyResults(RESULTS_PAY_FAIL);
                break;
            case 956301321://购买产品失败，访问服务器成功
                obj = (Object[]) msg.obj;
                // The reason is shown first, then the failure result is returned and the screen
                // finishes, unless a picture code is required and its dialog stays open.
                reasonFail(obj);
                if (!String.valueOf(HAVE_TO_AUTHENTICATION_PICCODE).equals(obj[0])) {
                    buyResults(RESULTS_PAY_FAIL);
                }
                break;
            case 956301316://获取验证码失败
                showMsg(R.string.get_authentication_code_fail);
                break;
            case 956301317://购买产品成功，通知其他页面并返回购买结果
                // The notice posted through MessageCenter carries the product; the success
                // statistics get the product ID only for type 1 products, but the event is
                // finished in every case.
                Message mes = new Message();
                mes.what = 956301324;
                mes.obj = info;
                MessageCenter.getInstance().sendMessage(mes);
                buyResults(RESULTS_PAY_SUCCESS);
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.SuccBuy.ExtCapProduct");
                if (info.type == 1) {
                    recordPackage.builder().setDefault(this).setOther("productID:" + info.productId);
                }
                recordPackage.finish(true);
                break;
            case 956301314://获取验证码图片
                // A picture message with empty text opens no dialog.
                verifyPic = (String) msg.obj;
                if (!StringUtils.isEmpty(verifyPic)) {
                    showVerifyPicDialog();
                }
                break;
            case 956301315://获取验证码出错
                showMsg(R.string.verification_piccode_error);
                break;
            case 956301323://支付界面消失
                finish();
                break;
            default:
                break;

        }
    }

    private TimeCount time;

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Built in onCreate with 60 000 ms and 1 000 ms; each tick shows the whole seconds left,
         * e.g. 59 400 ms left gives 59 400 / 1000 = 59 and the text "59秒", and keeps the button
         * disabled.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled again with the revalidation text,
            // which getCode(false) swaps back to the plain get-code text.
            btnVerificationCode.setClickable(true);
            btnVerificationCode.setEnabled(true);
            btnVerificationCode.setText(R.string.get_pay_revalidation);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnVerificationCode.setText(millisUntilFinished / 1000 + "秒");
            btnVerificationCode.setClickable(false);
            btnVerificationCode.setEnabled(false);
        }
    }

    //图形验证码监听
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the trimmed picture-code text in picCode and keeps the code button enabled
            // only while that text is non-blank.
            picCode = verificationCode.getText().toString().trim();
            if (picCode.length() > 0) {
                btnVerificationCode.setEnabled(true);
            } else {
                btnVerificationCode.setEnabled(false);
            }
        }
    };
    /**
     * Discount badge, made visible only when an active discount is displayed with both prices.
     */
    private ImageView pay_Discount_Icon;


    @Override
    public void showMsg(int resId) {
        // Shows the string resource as a default toast; reasonFail and the message handler route
        // their messages through this.
        ToastUtil.showDefaultToast(this, resId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the countdown stops its callbacks from touching the code button after the
        // screen is gone.
        if (time != null) {
            time.cancel();
        }
    }

    //自定义属性
    private int unActive = 0;
    /**
     * 0 by default, set to 2 or 1 in setInitView for types 2 and 3, and appended to every
     * non-type-1 statistics event; unActive above is passed unchanged as the last argument of the
     * discount query.
     */
    int viewType = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the monitoring instrumentation with the class name and
        // otherwise handled by the parent.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PayActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }

    //添加统计代码
    @Override
    protected void onRestart() {

        // These lifecycle overrides only wrap the parent calls with monitoring begin and end
        // markers or start and stop notices.
        NBSAppInstrumentation.activityRestartBeginIns(PayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(PayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(PayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PayActivity.class.getName());
        super.onStop();
    }

}
