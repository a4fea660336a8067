/*
 * Drives the payment screen inside a given root view: it finds and wires the title bar, product
 * info, pay method list, confirm button, terms check box and advert views, and passes user actions
 * to a Callback. A confirm click shows the loading overlay and calls isConfirmButtonClickable.
 * onCheckSuccess and onCheckFailed hide that overlay again, and on success the selected item's
 * PayMethod goes to onPayConfirmButtonClick, after a warning dialog when the free-flow preference
 * is off. A separate progress dialog is driven by showLoading and hideLoading.
 */
package com.chinamobile.mcloud.client.membership.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.membership.pay.Constant;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.MarqueeTextView;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.ArrayList;

public class PayViewController {
    private final String TAG = "PayViewController";

    /**
     * Receives the screen's user actions; isConfirmButtonClickable is called on each confirm
     * click, right after the loading overlay is shown.
     */
    public interface Callback {
        void onPayConfirmButtonClick(Constant.PayMethod payMethod);
        void onTitleBackButtonClick();

        void isConfirmButtonClickable();
    }

    private Context context = null;
    private Callback callback = null;

    private View rootView = null;
    private RecyclerView payMethodListView = null;
    private PayMethodAdapter payMethodAdapter = null;
    /**
     * Null until the first showLoading call, which creates it; later calls reuse the same dialog.
     */
    private MCloudProgressDialog loadingDialog = null;

    private TextView titleTextView = null;
    private View selectView = null;
    private View titleBarBackButton = null;
    private View titleRightButton = null;
    private ImageView titleRightIV = null;

    private TextView priceView = null;
    private TextView productNameView = null;
    private TextView productPeriodView = null;

    private TextView confirmButton = null;
    /**
     * Loading overlay shown on a confirm click and hidden by onCheckSuccess or onCheckFailed,
     * apart from loadingDialog.
     */
    private RelativeLayout rlLoading = null;


    private LinearLayout advertLayout;
    private MarqueeTextView advertContentTv;
    private TextView mTvAgree;//用户条款判断框
    private TextView mTvProtocal;//用户条款文字

    private boolean isGlobal = false;

    /**
     * init runs last so the click listeners it installs can read the callback and context already
     * stored.
     */
    public PayViewController(Context context, View rootView, Callback callback, boolean isGlobal) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        this.isGlobal = isGlobal;
        init();
    }

    private void init() {
        titleBarBackButton = rootView.findViewById(R.id.btn_back);
        titleBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back click does nothing when no callback was passed.
                if (PayViewController.this.callback != null) {
                    PayViewController.this.callback.onTitleBackButtonClick();
                }
            }
        });

        titleTextView = rootView.findViewById(R.id.tv_title);
        titleTextView.setText("选择支付方式");

        selectView = rootView.findViewById(R.id.btn_select_layout);
        selectView.setVisibility(View.GONE);

        titleRightButton = rootView.findViewById(R.id.btn_more);
        // The help button starts hidden; its listener still opens the purchase notice dialog if
        // the button is shown.
        titleRightButton.setVisibility(View.GONE);
        titleRightIV = rootView.findViewById(R.id.imageview_more);
        titleRightIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.migrate_icon_help));
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDescriptionDialog();
            }
        });

        // price
        priceView = (TextView)rootView.findViewById(R.id.pay_activity_price);
        productNameView = (TextView)rootView.findViewById(R.id.pay_activity_product_name);
        productPeriodView = (TextView)rootView.findViewById(R.id.pay_activity_product_period);

        // Pay Method List
        payMethodListView = rootView.findViewById(R.id.pay_activity_pay_method_list);
        payMethodListView.setLayoutManager(new LinearLayoutManager(context));
        payMethodAdapter = new PayMethodAdapter(context);
        payMethodListView.setAdapter(payMethodAdapter);

        // Default list of three methods with CellPhoneAccount first and preselected, so
        // getSelectedItem returns it until the user taps another row or updatePayMethod replaces
        // the list.
        ArrayList<PayMethodItem> payMethodItemList = new ArrayList<PayMethodItem>();
        PayMethodItem item = null;
        item = new
                PayMethodItem(Constant.PayMethod.CellPhoneAccount,
                R.drawable.pay_activity_pay_method_china_mobile_account_icon,
                "话费支付  (月包套餐默认自动续费)");
        item.isSelected = true;
        payMethodItemList.add(item);

        item = new PayMethodItem(Constant.PayMethod.WechatPay,
                R.drawable.ic_members_pay_wechat,"微信支付");
        item.isSelected = false;
        payMethodItemList.add(item);

        item = new PayMethodItem(Constant.PayMethod.AliPay,
                R.drawable.ic_members_pay_alipay, "支付宝支付");
        item.isSelected = false;
        payMethodItemList.add(item);
        // The adapter keeps this list by reference, so later taps change the flags on these same
        // items.
        payMethodAdapter.setPayMethodItemList(payMethodItemList);

        //loading
        rlLoading = rootView.findViewById(R.id.loading_layout);

        // confirm button
        confirmButton = (TextView)rootView.findViewById(R.id.pay_activity_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示加载loading
                rlLoading.setVisibility(View.VISIBLE);
                callback.isConfirmButtonClickable();
            }
        });

        //广告板
        advertLayout = (LinearLayout) rootView.findViewById(R.id.advert_layout);
        advertContentTv = (MarqueeTextView) rootView.findViewById(R.id.advert_tv);

        //用户条款判断框
        mTvAgree = (TextView)rootView.findViewById(R.id.tvAgree);
        // The terms box starts checked, so the confirm button keeps the enabled state from its
        // layout until the first toggle.
        mTvAgree.setSelected(true);
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the box, and the confirm button stays enabled only while the box
                // is checked.
                if(mTvAgree.isSelected()){
                    mTvAgree.setSelected(false);
                    confirmButton.setEnabled(false);
                }else{
                    mTvAgree.setSelected(true);
                    confirmButton.setEnabled(true);
                }
            }
        });
        //用户条款文字
        mTvProtocal = (TextView)rootView.findViewById(R.id.tvProtocol);
        mTvProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page through WebEntry with the protocol title string,
                // asking for no SSO token, no sharing and no download through the client.
                WebEntry.newBuilder().title(context.getString(R.string.user_protocol_title))
                        .url("https://cloud.example/doc/agreement.html")
                        .needShowLockScreen(true)
                        .shouldDownloadByMcloud(false)
                        .needSsoToken(false)
                        .share(false)
                        .build().go(context);

            }
        });


    }

    private void showPayDescriptionDialog() {
        // Builds an alert with an empty title, the purchase notice text and a single confirm
        // button, and stops it from closing on a touch outside.
        AlertDialogFactory.createFactory(context)
                .getAlertDialog("",context.getResources().getString(R.string.storge_purchase_notice_text),null,"好的",null,null)
                .setCanceledOnTouchOutside(false);
    }

    public void hideLoading() {
        // Does nothing when showLoading was never called, since only showLoading creates the
        // dialog.
        if (loadingDialog != null) {
            LogUtil.i(TAG, "hideLoading: ");
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides only the overlay; no pay method is sent to the callback.
     */
    public void onCheckFailed() {
        rlLoading.setVisibility(View.GONE);
    }

    public void onCheckSuccess() {

        //隐藏加载loading
        rlLoading.setVisibility(View.GONE);

        // When the free-flow preference is off, payment waits for the user to confirm a warning
        // dialog; when it is on, the selected method goes to the callback at once.
        if (!Preferences.getInstance(context).getIsFreeFlow()) {
            //不是免流情况下，则添加提示框
            AlertDialogFactory.createFactory(context)
                    .getAlertDialog("提示",
                            "号码状态异常、当前免流权益跟已办理业务存在冲突、公务号码限制、非移动号码等原因不能享有上传下载免流量服务，是否继续支付？（如有疑问详询10086）",
                            "继续支付"
                            , "取消"
                            ,new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog alertDialog,View view) {
                                    if(callback!=null){
                                        // The selection is read when the user confirms, not when
                                        // the dialog was built.
                                        PayMethodItem selectedItem = payMethodAdapter.getSelectedItem();
                                        callback.onPayConfirmButtonClick(selectedItem.getPayMethod());
                                    }
                                }
                            },null);
            // This record is finished as soon as the dialog is built, whatever the user then
            // chooses.
            RecordPackageUtils.getInstance().get("Android.VipCenter.Pay.FreeFlow").finish(true);
        }else{
            //免流情况下，直接响应用户的点击请求
            if (callback != null) {
                PayMethodItem selectedItem = payMethodAdapter.getSelectedItem();
                callback.onPayConfirmButtonClick(selectedItem.getPayMethod());
            }
        }
    }

    public void setAdvertContent(String content){
        // TextUtils.isEmpty treats null like an empty string, so both hide the advert panel and
        // leave the old text in place.
        if(!TextUtils.isEmpty(content)) {
            advertContentTv.setText(content);
            showAdvert(true);
        }else{
            showAdvert(false);
        }
    }

    public void showAdvert(boolean isShow) {
        if (isShow) {
            advertLayout.setVisibility(View.VISIBLE);
            // Focus is turned on only when showing; hiding leaves it as it was.
            advertContentTv.setFocusable(true);
            advertContentTv.setFocusableInTouchMode(true);
        } else {
            advertLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // The dialog is built once with the loading tip text and reused by all later calls.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(context, context.getResources().getString(R.string.loading_tip), true, R.style.Login_Dialog);
        }
        LogUtil.i(TAG, "showLoading ");
        loadingDialog.show();
    }

    public void updatePayMethod(ArrayList<PayMethodItem> payMethodItemArrayList) {
        // Replaces the shown list; the selection comes from the isSelected flags the new items
        // carry, and getSelectedItem returns null when none is set.
        payMethodAdapter.setPayMethodItemList(payMethodItemArrayList);
    }

    public void updateProductInfo(String productName, String productPeriod,double productPrice) {
        // Double.toString formats the price, so 5 shows as "5.0", 9.9 as "9.9", and values of 10
        // million and up in exponent form such as "1.0E7".
        priceView.setText(Double.toString(productPrice));
        productNameView.setText(productName);
        productPeriodView.setText(productPeriod);
    }
}
