/*
 * Runs one payment attempt for an order handed over in the launching intent. It builds the product
 * and pay-method views, then runs an eligibility check that unlocks the confirm button. It creates
 * an order and pays it through a phone-bill web page, WeChat or Alipay. Callbacks from
 * PayViewController, PayRequestManager, PayHandler and the advert loader all land here, and
 * several of them post their view work to mainHandler. A successful Alipay return or a WeChat
 * success broadcast leads to toPayResult, which opens PayResultActivity and finishes this screen.
 * The flags isLaunchPayResultActivity and isRefreshUserInfo carry state from those callbacks into
 * onResume.
 */
package com.chinamobile.mcloud.client.membership.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import com.alipay.sdk.app.PayTask;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.infinitecloud.QueryFlowPreconditionOperator;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.pay.logic.PayHandler;
import com.chinamobile.mcloud.client.membership.pay.logic.PayRequestManager;
import com.chinamobile.mcloud.client.membership.pay.logic.PayResultReceiver;
import com.chinamobile.mcloud.client.membership.pay.logic.ScreenReceiver;
import com.chinamobile.mcloud.client.membership.pay.logic.request.AdvertRequestManager;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.chinamobile.mcloud.client.membership.pay.model.PayResult;
import com.chinamobile.mcloud.client.membership.pay.model.WXInfo;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.membership.pay.payresult.PayResultActivity;
import com.chinamobile.mcloud.client.membership.pay.payresult.PayResultBean;
import com.chinamobile.mcloud.client.membership.pay.view.PayMethodItem;
import com.chinamobile.mcloud.client.membership.pay.view.PayViewController;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.FlowPreconditionOutput;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.ProductOffering;
import com.huawei.mcs.custom.membership.data.QueryFlowPreconditionResp;
import com.huawei.mcs.custom.membership.data.Result;
import com.huawei.mcs.custom.membership.request.QueryFlowPrecondition;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付中转界面<br>
 * 1. 创建支付订单<br>
 * 2. 对支付管理界面的业务逻辑进行封装和管理<br>
 * 3. 打开支付页面<br>
 */

@NBSInstrumented
public class PayActivity extends BasicActivity implements PayViewController.Callback, PayRequestManager.Callback,PayHandler.Callback,
        MissionUtils.LoadAdvertListener {

    private static final String TAG = "PayActivity";
    /**
     * Extra key under which launch stores the PayInfo and initLogic reads it back with
     * getSerializableExtra.
     */
    private static final String INTENT_KEY_PAY_INFO = "intent_key_pay_info";

    public NBSTraceUnit _nbs_trace;

    private PayHandler payHandler;
    private PayViewController viewController;
    private RightsProvideCenter rightsProvideCenter;
    private PayRequestManager requestManager;

    /**
     * Created in onCreate on the main thread with no Looper argument, so every runnable posted to
     * it runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * Read from the intent in initLogic; onPayConfirmButtonClick writes the chosen payMethod into
     * it before the order is created.
     */
    private PayInfo payInfo;

    /**
     * Local broadcast actions registered in initLogic. A success broadcast leads to the result
     * page, while the cancel and fail actions only clear isRefreshUserInfo.
     */
    public static final String WX_PAY_SUCCESSED_ACTION = "wx_pay_successed_action";
    public static final String WX_PAY_CANCEL_ACTION = "wx_pay_cancel_action";
    public static final String WX_PAY_FAIL_ACTION = "wx_pay_fail_action";

    private AdvertRequestManager advertRequestManager;

    /**
     * Set to true when the eligibility check reports an error other than "0", and at the end of
     * every onSuccess call.
     */
    private boolean isConfirmButtonClickable = false;  // 默认不可用

    public PayResultReceiver payResultReceiver;
    /**
     * True while a result-page launch is waiting for the screen to unlock. Whichever of the focus
     * listener or onResume launches the page first clears it, so the page opens once.
     */
    private boolean isLaunchPayResultActivity = false;
    /**
     * Set once a WeChat request has been sent, so that the next onResume refreshes the user's
     * rights. Any WeChat broadcast clears it first, which skips that refresh.
     */
    private boolean isRefreshUserInfo = false;
    /**
     * Bundle prepared by toPayResult and kept for the deferred launch after unlock.
     */
    private Bundle tempPayBundle;
    private LocalBroadcastReceiver mReceiver;
    //锁屏
    private ScreenReceiver screenReceiver;


    /**
     * Callers should open the screen through this method: onCreate stops right after initLogic
     * when the PayInfo extra is missing.
     */
    public static void launch(Context context, PayInfo payInfo) {
        LogUtil.i(TAG,"launch");
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(INTENT_KEY_PAY_INFO, payInfo);
        context.startActivity(intent);
    }

    /**
     * The WeChat receiver and helpers are created before the payInfo check, so the receiver is
     * registered even when the activity closes at once; onDestroy unregisters it.
     */
    private void initLogic() {
        rightsProvideCenter = RightsProvideCenter.getInstance();
        mReceiver = new LocalBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // 给filter添加要过滤的action
        mFilter.addAction(WX_PAY_SUCCESSED_ACTION);
        mFilter.addAction(WX_PAY_CANCEL_ACTION);
        mFilter.addAction(WX_PAY_FAIL_ACTION);
        LocalBroadcastManager.getInstance(PayActivity.this).registerReceiver(mReceiver,mFilter);
        screenReceiver = new ScreenReceiver(this);
        payHandler = new PayHandler(this, this);
        requestManager = new PayRequestManager(this, this);
        // When payInfo is null, finish() only ends the activity once onCreate returns; onCreate
        // checks payInfo and returns early.
        payInfo = (PayInfo) getIntent().getSerializableExtra(INTENT_KEY_PAY_INFO);
        if (payInfo == null) {
            LogUtil.e(TAG, "initLogic payInfo null");
            finish();
        }
    }

    private void initAdvert() {
        advertRequestManager = new AdvertRequestManager(this);
        advertRequestManager.loadAdvert();
    }

    /**
     * Shows the first order item's product name and price. For currency type 101 the total is
     * divided by 100 and kept to two decimals, for example 1990 gives 19.90. For type 102 the
     * total is used as is, and for any other type the price stays 0.
     */
    private void initView() {
        setContentView(R.layout.pay_activity_layout);

        if (payInfo.getOrderItems() != null
                && payInfo.getOrderItems().size() > 0) {

            OrderItem orderItem = payInfo.getOrderItems().get(0);
            double price = 0;
            if (payInfo.getCurrencyType() == 101) {
                price = ArithmeticUtils.div(payInfo.getTotalAmount(), 100, 2);
            } else if (payInfo.getCurrencyType() == 102) {
                price = payInfo.getTotalAmount();
            }

            // A product name containing this fixed substring sets the controller's boolean flag to
            // true; any other name passes false.
            if (orderItem.productOffering.productName.contains("全球通尊享")) {
                viewController = new PayViewController(this, findViewById(R.id.pay_activity_container), this, true);
            } else {
                viewController = new PayViewController(this, findViewById(R.id.pay_activity_container), this, false);
            }
            viewController.updateProductInfo(orderItem.productOffering.productName, "",
                    price);

        } else {
            // With no order items, the controller is built with false and gets no product info.
            viewController = new PayViewController(this, findViewById(R.id.pay_activity_container), this, false);
        }


        // When chargingType is "1" and no MonthlyPayInfo extra is present, the view gets a list
        // holding only a preselected CellPhoneAccount item.
        PayInfo monthlyPay = (PayInfo) payInfo.getExtraInfo(PayInfo.ExtraInfoKey.MonthlyPayInfo);
        if (payInfo != null && monthlyPay == null && TextUtils.equals(payInfo.getChargingType(), "1")) {
            ArrayList<PayMethodItem> payMethodItems=new ArrayList<>();

            PayMethodItem payMethodItem=new PayMethodItem(Constant.PayMethod.CellPhoneAccount, R.drawable.pay_activity_pay_method_china_mobile_account_icon,
                    "话费支付  (月包套餐默认自动续费)");
            payMethodItem.isSelected = true;
            payMethodItems.add(payMethodItem);

            viewController.updatePayMethod(payMethodItems);
        }
    }

    /**
     * 查询权益资格校验
     */
    private void queryFlowPrecondition() {
        // The account is the phone number from ConfigUtil. The product id depends on chargingType
        // "0", "1" or "2"; any other value leaves it as the empty string.
        Account account = new Account();
        account.accountName = ConfigUtil.getPhoneNumber(this);
        String productId = "";
        switch (payInfo.getChargingType()) {
            case "0":
                productId = "9991030300000010001";
                break;
            case "1":
                productId = "9991010000002490001";
                break;
            case "2":
                productId = "9991010000002650001";
                break;
        }
        // The three callbacks decide when the confirm button becomes usable. The request starts
        // only at doRequest below.
        QueryFlowPreconditionOperator queryFlowOperator = new QueryFlowPreconditionOperator(this, account, productId, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object object) {
                // An error value of "0" is ignored: no toast, and neither the flag nor the view
                // changes.
                if (!object.equals("0")) {
                    ToastUtil.showDefaultToast(PayActivity.this, "账号权益资格校验失败");
                    isConfirmButtonClickable = true;
                    viewController.onCheckFailed();
                }
            }

            @Override
            public void onSuccess(Object object) {

                // The free-flow preference is stored as true only when resultCode is "0" and both
                // the number-state bizCode and the qualification bizCode are "0000". Other
                // bizCodes store false. A missing response or a non-zero resultCode only shows a
                // toast and leaves the preference unchanged.
                if (object instanceof QueryFlowPrecondition) {
                    QueryFlowPrecondition queryFlowPrecondition = (QueryFlowPrecondition) object;
                    FlowPreconditionOutput output = queryFlowPrecondition.output;
                    if (output != null && output.resultCode.equals("0")) {
                        QueryFlowPreconditionResp queryFlowPreconditionResp = output.queryFlowPreconditionResp;
                        if (queryFlowPreconditionResp != null) {
                            String bizCode = queryFlowPreconditionResp.numberStateCheckResult.bizCode;
                            if (bizCode != null && bizCode.equals("0000")) {
                                Result bizQualificationResult = output.queryFlowPreconditionResp.bizQualificationResult;
                                if (bizQualificationResult != null && bizQualificationResult.bizCode.equals("0000")) {
                                    Preferences.getInstance(PayActivity.this).putIsFreeFlow(true);
                                } else
                                    Preferences.getInstance(PayActivity.this).putIsFreeFlow(false);
                            } else
                                Preferences.getInstance(PayActivity.this).putIsFreeFlow(false);
                        } else {
                            ToastUtil.showDefaultToast(PayActivity.this, "账号权益资格校验失败");
                        }
                    } else
                        ToastUtil.showDefaultToast(PayActivity.this, "账号权益资格校验失败");
                }
                // Reached after every onSuccess path, including those that showed the failure
                // toast, so the button is enabled whatever the check returned.
                isConfirmButtonClickable = true;
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.onCheckSuccess();
                    }
                });
            }

            @Override
            public void onWeakNetError(Object object) {
                // A weak-network result only shows a toast; the button state and the view stay as
                // they were.
                ToastUtil.showDefaultToast(PayActivity.this, "网络错误，请检查网络");
            }
        });
        queryFlowOperator.doRequest();
    }

    @Override
    public void isConfirmButtonClickable() {
        queryFlowPrecondition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mainHandler and payResultReceiver are created before initLogic because later callbacks
        // and onDestroy use them. The view, adverts and result receiver are set up only when
        // payInfo is present.
        NBSTraceEngine.startTracing(PayActivity.class.getName());
        super.onCreate(savedInstanceState);

        mainHandler = new Handler();
        payResultReceiver = new PayResultReceiver(this);
        initLogic();
        if (payInfo == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        initView();
        initAdvert();
        registerBroadcast();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // payResultReceiver hears only this action and only through LocalBroadcastManager, so the
        // broadcast must be sent inside this app process.
        filter.addAction("event_pay_result_succeed");

        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver,filter);
    }

    @Override
    public void onCellPhoneAccountPayResult(PayHandler.ResultCode result) {
        LogUtil.i(TAG, "onCellPhoneAccountPayResult: " + result);
    }

    @Override
    public void onCreateOrderResult(PayRequestManager.PayResultCode result, PayInfo payInfo) {
        // A successful order creation goes straight on to payOrder, and the loading indicator
        // stays visible until onPayOrderResult hides it.
        LogUtil.d(TAG,"hklsdfo329o8cio"+result);
        switch (result) {
            case SUCCESS:
                if (payInfo == null) {
                    LogUtil.i(TAG, "onCreateOrderResult payInfo null");

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity.this.showMsg("创建订单失败");
                        }
                    });
                    return;
                }
                // The payInfo handed back by the request manager is the one paid, not the
                // activity's field.
                requestManager.payOrder(payInfo);
                break;
            case FAIL:
                // show some ui about fail
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "create order fail");

                        viewController.hideLoading();
                        showMsg("创建订单失败");
                    }
                });
                break;
            case NO_NETWORK:
                // Unlike the other branches, this one shows its toast and hides loading directly,
                // without posting to mainHandler.
                ToastUtil.showDefaultToast(this, R.string.unavailable_network);
                viewController.hideLoading();
                LogUtil.e(TAG, "switch to default");
                break;
            // Each of these two error codes hides loading and shows its own dialog on the main
            // thread.
            case FAIL_1809013400:
                mainHandler.post(() -> {
                    viewController.hideLoading();
                    showDlg();
                });

                break;
            case FAIL_1809020006:
                mainHandler.post(() -> {
                    viewController.hideLoading();
                    show1809020006Dlg();
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows a tips dialog with only an acknowledge button and no listeners, so tapping it or
     * touching outside only closes it.
     */
    private void showDlg() {
        AlertDialogFactory.createFactory(this).getAlertDialog(
                getString(R.string.warm_tips),
                getString(R.string.buy_membership_same_tips),
                "",
                getString(R.string.btn_know),
                null,
                null
        ).setCanceledOnTouchOutside(true);
    }

    /**
     * Same dialog form as showDlg, with the purchase-failed title and text.
     */
    private void show1809020006Dlg() {
        AlertDialogFactory.createFactory(this).getAlertDialog(
                getString(R.string.buy_fail),
                getString(R.string.buy_fail_tips),
                "",
                getString(R.string.btn_know),
                null,
                null
        ).setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters both local receivers that onCreate and initLogic registered.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onLoadAdvertFailed(String advertCategory) {
        LogUtil.i(TAG, "onLoadAdvertFailed: ");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.showAdvert(false);
            }
        });
    }

    @Override
    public void onLoadAdvertSuccess(String advertCategory, @NonNull GetAdvertOutput getAdvertOutput) {
        LogUtil.i(TAG, "onLoadAdvertSuccess: ");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                List<AdvertInfo> advertInfos=getAdvertOutput.advertInfos;
                if (advertInfos != null && advertInfos.size() > 0) {
                    AdvertInfo advertInfo=getAdvertOutput.advertInfos.get(0);
                    viewController.setAdvertContent(advertInfo.content);
                } else {
                    viewController.showAdvert(false);
                }
            }
        });
    }

    @Override
    public void onPayConfirmButtonClick(Constant.PayMethod payMethod) {


        LogUtil.i(TAG, "dsikwxoci8497");
        // Without a network, nothing is recorded or sent and the screen stays as it is.
        if(!NetworkUtil.checkNetworkV2(this)) {
            ToastUtil.showDefaultToast(this, R.string.unavailable_network);
            return;
        }

        if (payMethod == null) {
            LogUtil.e(TAG, "onPayConfirmButtonClick payMethod null");
        }

        // Records a pay event named after the contract type; other contract types record nothing.
        if (payInfo.contractType == ContractType.STORAGE_PURCHASE) {
            RecordPackageUtils.getInstance().get("Andriod.SpaceCenter.Pay").finishSimple(this, true);
        } else if (payInfo.contractType == ContractType.MEMBER_CENTER) {
            RecordPackageUtils.getInstance().get("Andriod.VipCenter.Pay").finishSimple(this, true);
        }


        // The chosen method is stored on payInfo before createOrder, because onPayOrderResult
        // later reads payInfo.payMethod to pick the channel.
        payInfo.payMethod = payMethod;
        requestManager.createOrder(payInfo);
        viewController.showLoading();
    }

    @Override
    public void onTitleBackButtonClick() {
        LogUtil.i(TAG, "onTitleBackButtonClick");
        finish();
    }

    /**
     * 支付订单返回
     * @param result
     * @param payInfo
     */
    @Override
    public void onPayOrderResult(PayRequestManager.PayResultCode result, PayInfo payInfo) {
        LogUtil.i(TAG, "onPayOrderResult: " + result);

        // Loading is hidden for every result, before the result is handled.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.hideLoading();
            }
        });

        switch (result) {
            case SUCCESS:

                if (payInfo == null) {
                    LogUtil.d(TAG, "onCreateOrderResult payInfo null");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity.this.showMsg("订单支付失败");
                        }
                    });
                    return;
                }

                Constant.PayMethod payMethod = payInfo.payMethod;
                // For phone-bill payment, the PayUrl extra must be a String or the order is only
                // logged. The REFERER extra is cast to String as it is, so a null value passes
                // through.
                if (payMethod == Constant.PayMethod.CellPhoneAccount) {
                    //话费支付
                    Object url = payInfo.getExtraInfo(PayInfo.ExtraInfoKey.PayUrl);
                    Object requestUrl = payInfo.getExtraInfo(PayInfo.ExtraInfoKey.REFERER);
                    if (url != null && url instanceof String) {
                        PayResultBean payResultBean = new PayResultBean();
                        payResultBean.setChargingType(payInfo.getChargingType());
                        payResultBean.setContractType(payInfo.contractType);
                        // Contract name and validity are set only when present, so the result page
                        // may get a bean without them.
                        if (payInfo.getOrderItems() != null && !payInfo.getOrderItems().isEmpty() && payInfo.getOrderItems().get(0) != null) {
                            ProductOffering productOffering = payInfo.getOrderItems().get(0).productOffering;
                            if (productOffering != null && !TextUtils.isEmpty(productOffering.productName)) {
                                payResultBean.setContractName(productOffering.productName);
                            }
                        }
                        if (!TextUtils.isEmpty(payInfo.contractValidity)) {
                            payResultBean.setContractValidity(payInfo.contractValidity);
                        }
                        payHandler.launchPayWebPage((String) url, (String) requestUrl, payResultBean);
                    } else {
                        LogUtil.d(TAG, "onPayOrderResult url not valid");
                    }
                } else if (payMethod == Constant.PayMethod.WechatPay) {
                    //微信支付
                    WXInfo wxInfo = (WXInfo) payInfo.getExtraInfo(PayInfo.ExtraInfoKey.WechatPay);
                    // The WeChat request is sent only when MemUtils reports that the app for this
                    // appid is installed and supported; otherwise a toast is shown.
                    if (MemUtils.isWxAppInstalledAndSupported(getApplicationContext(),wxInfo.appid)) {
                        toWXpay(wxInfo);
                    }else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showDefaultToast(getApplicationContext(), "未安装微信");
                            }
                        });
                    }
                } else if (payMethod == Constant.PayMethod.AliPay) {
                    //支付宝支付
                    String sign = (String) payInfo.getExtraInfo(PayInfo.ExtraInfoKey.AliPay);
                    toAlipay(sign, payInfo);
                }
                break;
            case FAIL:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayActivity.this.showMsg("订单支付失败");
                    }
                });
                break;
            case NO_NETWORK:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayActivity.this.showMsg(R.string.unavailable_network);
                    }
                });
                break;
            // Only this error code gets a dialog here; FAIL_1809020006 falls to the default branch
            // and is only logged.
            case FAIL_1809013400:
                mainHandler.post(() -> showDlg());
                break;
            default:
                LogUtil.e(TAG, "switch to default");
                break;
        }
    }

    /**
     * Posts the message to the main thread, because toAlipay may call this from any thread.
     */
    private void showAliPay(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PayActivity.this.showMsg(msg);
            }
        });
    }

    /**
     * payV2 returns the SDK's result map once the Alipay flow ends, and PayResult reads the status
     * from it. The second argument asks the SDK to show its loading UI.
     */
    private void toAlipay(String sign, PayInfo payInfo) {

        PayTask alipay = new PayTask(PayActivity.this);
        Map<String, String> result = alipay.payV2(sign, true);
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        LogUtil.e(TAG, "alipay order resultStatus:" + resultStatus);
        // A status of "9000" opens the result page on the main thread, and "6001" shows the cancel
        // text. Any other status, including null, which TextUtils.equals accepts, shows the
        // failure text.
        if (TextUtils.equals(resultStatus, "9000")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "alipay order success");
                    toPayResult(payInfo);
                }
            });
        } else if (TextUtils.equals(resultStatus, "6001")) {
            showAliPay(getString(R.string.pay_cancle));
        } else {
            showAliPay(getString(R.string.pay_fail));
        }

    }


    /**
     * Builds the result bean from the first order item's product name, so payInfo must hold at
     * least one order item. When the screen is unlocked, it launches the result page with a
     * foreground flag and finishes. When the screen is locked, the bundle is kept and the launch
     * waits until the screen is usable again.
     */
    private void toPayResult(PayInfo payInfo) {

        Bundle extras = new Bundle();
        PayResultBean payResultBean = new PayResultBean();
        payResultBean.setContractType(payInfo.contractType);
        payResultBean.setContractName((payInfo.getOrderItems().get(0)).productOffering.productName);
        payResultBean.setContractValidity(payInfo.contractValidity);
        extras.putSerializable("pay_result_success_bean", payResultBean);
        if (!ScreenUtil.isScreenLocked(PayActivity.this)) {
            extras.putBoolean("IS_RUNNING_FOREGROUND", ActivityUtil.isRunningForeground(this));
            PayResultActivity.launch(this, extras);
            this.finish();
        } else {
            // 锁屏时等窗口重新获得焦点后再打开结果页
            isLaunchPayResultActivity = true;
            tempPayBundle = extras;
            // OnWindowFocusChangeListener exists only from API 18, so older devices rely on
            // onResume checking the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.getWindow().getDecorView().getViewTreeObserver()
                        .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                LogUtil.i(TAG, "onWindowFocusChanged()..");
                                // The listener stays attached, so the flag makes only the first
                                // focus gain after locking launch the page.
                                if (isLaunchPayResultActivity && hasFocus) {
                                    isLaunchPayResultActivity = false;
                                    PayResultActivity.launch(PayActivity.this, tempPayBundle);
                                    PayActivity.this.finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Registers the appid with the WeChat API, then sends a PayReq filled field by field from the
     * server's WXInfo. The result comes back later as one of the local broadcasts.
     */
    private void toWXpay(WXInfo wxInfo) {
        LogUtil.e(TAG, "toWXpay appid: " + wxInfo.appid);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp(wxInfo.appid);
        PayReq request = new PayReq();
        request.appId = wxInfo.appid;
        request.nonceStr = wxInfo.noncestr;
        request.packageValue = wxInfo.packageKey;
        request.partnerId = wxInfo.partnerid;
        request.prepayId = wxInfo.prepayid;
        request.sign = wxInfo.sign;
        request.timeStamp = wxInfo.timestamp;
        wxapi.sendReq(request);
        // Set after sendReq, so returning to this screen without a WeChat broadcast still
        // refreshes the user's rights in onResume.
        isRefreshUserInfo=true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PayActivity.class.getName());
        super.onResume();

        // The deferred result-page launch for devices below API 18, which have no focus listener.
        if (isLaunchPayResultActivity && Build.VERSION.SDK_INT < 18) {
            isLaunchPayResultActivity = false;
            PayResultActivity.launch(PayActivity.this, tempPayBundle);
            this.finish();
        }

        // A member-center contract refreshes all member info, and a storage purchase refreshes
        // only the space size; other contract types refresh nothing.
        if (isRefreshUserInfo) {
            isRefreshUserInfo = false;
            if (payInfo.contractType == ContractType.MEMBER_CENTER) {//微信支付会员
                rightsProvideCenter.refreshUserInfos(MemberInfoCategory.ALL);
            } else if (payInfo.contractType == ContractType.STORAGE_PURCHASE) {//微信支付云空间
                rightsProvideCenter.refreshUserInfos(MemberInfoCategory.SPACE_SIZE);

            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Registered in initLogic with the three WeChat actions and unregistered in onDestroy.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WX_PAY_SUCCESSED_ACTION.equals(intent.getAction())) {//微信支付成功
                // Clearing the flag stops onResume from also refreshing rights, since the result
                // page is opened right away.
                isRefreshUserInfo = false;
                // 支付结果页面
                toPayResult(payInfo);
            } else if (WX_PAY_CANCEL_ACTION.equals(intent.getAction()) ||
                    WX_PAY_FAIL_ACTION.equals(intent.getAction())) {//微信支付取消||微信支付失败
                isRefreshUserInfo = false;
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS monitor before the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,PayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onRestart() {
        // onRestart, onStart and onStop only wrap the framework calls with NBS state and timing
        // reports.
        NBSAppInstrumentation.activityRestartBeginIns(PayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
