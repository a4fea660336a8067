/*
 * Builds the storage purchase screen from one inflated layout and links it to a host through
 * ViewCallBack. The constructor wires everything in a fixed order: view lookups, a StatusSir error
 * and loading overlay on the container, a user info card, the plan list, and then the click
 * listeners that need those views. The host pushes data in with setPlanListDatas and setNotice,
 * and switches the visible state with the show methods. The adapter reports taps back, which set
 * selectedProduct and refresh the price bar. Paying hands the selected plan to the host, and
 * finish must be called to unregister the user info card's broadcast receiver.
 */
package com.chinamobile.mcloud.client.membership.storage;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.widget.userinfo.UserInfoPresenter;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.MarqueeTextView;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.client.view.statusview.core.Transport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class StoragePurchaseViewController {

    private final String TAG = "StoragePurchaseViewController";

    /**
     * Passed to setUserInfoCardStyle to choose the card style for this tab.
     */
    private static String STORAGE_TAB = "storage_tab";

    private Context context;

    private ViewCallBack callBack;

    private UserInfoPresenter userInfoPresenter;

    private StoragePurchasePlanAdapter storgePurchasePlanAdapter;

    /**
     * Plan groups shared with the adapter; onChoose indexes into this same list, so
     * setPlanListDatas replaces it together with the adapter's data.
     */
    private List<PlanBean> list = new ArrayList<>();

    private View contentView;

    private LinearLayout llStoragePay;

    private LoadingRingLayout loadingRingLayout;

    private RelativeLayout rlLoading;

    private FrameLayout userContainer;

    private ListView planLV;

    private View containerView;
    private View errorView;
    private ImageView errorIV;
    private TextView errorTV;
    private TextView refreshBtn;

    private StatusServer statusServer;
    /**
     * The sub-plan last chosen in the list; it stays null until the adapter reports a choice, and
     * the pay click will not proceed while it is null.
     */
    private StoragePlanBean selectedProduct;

    private MarqueeTextView mNoticeTV;
    private TextView mPriceTV;
    private TextView mPriceDetailTV;
    private TextView mPayBtn;

    /**
     * initView must run before addListener because the listeners are attached to llStoragePay and
     * refreshBtn, which initView looks up.
     */
    protected StoragePurchaseViewController(Context context, ViewCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        initView();
        addListener();
    }


    private void addListener() {
        llStoragePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No plan chosen yet, for example after an empty list: show a toast and do not
                // call the host.
                if(selectedProduct==null){
                    ToastUtil.showDefaultToast(context, "请选择一个套餐");
                    return;
                }
                if (callBack != null) {
                    callBack.payOnclick(selectedProduct);
                }
            }
        });
        // Reloading is left entirely to the host; this controller changes none of its own state
        // here.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.reLoad();
                }
            }
        });
    }


    /**
     * 初始化套餐列表
     */
    private void initPlanList() {
        planLV = (ListView) contentView.findViewById(R.id.lv_pay_list);
        storgePurchasePlanAdapter = new StoragePurchasePlanAdapter(context);
        storgePurchasePlanAdapter.setDatas(list);
        planLV.setAdapter(storgePurchasePlanAdapter);
        storgePurchasePlanAdapter.setOnChooseListener(new StoragePurchasePlanAdapter.OnChooseListener() {
            @Override
            public void onChoose(int position, int subPosition) {
                    // position picks a plan group and subPosition a plan inside it, both read from
                    // the current list. The price is payPrice divided by 100 with scale 2, so a
                    // payPrice of 1500 is shown as ¥15.
                    selectedProduct = list.get(position).storagePlanBeans.get(subPosition);
                    setPrice(ArithmeticUtils.div(selectedProduct.payPrice, 100.0,2), selectedProduct.myTimeUnit);
            }
        });

        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_strage_purchase_notice, null);
        // The footer is added with no data object and marked not selectable.
        planLV.addFooterView(footerView, null, false);
    }

    private void initStatusView() {
        // The reload listener only logs, so retries go through refreshBtn in the error layout
        // instead.
        statusServer = StatusSir.getDefault().register(containerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                LogUtil.e(TAG, "onReload...............");
            }
        }).setCallBack(ErrorCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                // Keeps the error layout so that showEmptyView and showErrorView can reuse its
                // image, text and button.
                errorView = view;
                errorView.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_background));
            }
        }).setCallBack(LoadingCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
        });

        // These lookups dereference errorView, which only the ErrorCallback transport assigns, so
        // they depend on that transport having run by this point.
        errorIV = (ImageView) errorView.findViewById(R.id.iv_error);
        errorTV = (TextView) errorView.findViewById(R.id.tv_error);
        refreshBtn = (TextView) errorView.findViewById(R.id.btn_refresh);
        refreshBtn.setVisibility(View.VISIBLE);

    }

    private void initUserInfo() {
        userInfoPresenter = new UserInfoPresenter(context);
        userContainer.addView(userInfoPresenter.getView());
        // Sizes are in megabytes for convertDiskSize: 16384 shows as 16G and 102400 as 100G.
        userInfoPresenter.setInitialStorgeSize(16384);
        userInfoPresenter.setBuyStorageSize(102400);
        userInfoPresenter.setUserInfoCardStyle(STORAGE_TAB);
    }

    private void initView() {
        // Inflated without a parent; the host attaches it through getView().
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_storage_purchase, null);
        containerView = contentView.findViewById(R.id.rl_container);
        userContainer = (FrameLayout) contentView.findViewById(R.id.fl_user_center);
        loadingRingLayout = (LoadingRingLayout) contentView.findViewById(R.id.loading_view);
        rlLoading = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
        initStatusView();
        initUserInfo();
        initPlanList();
        mNoticeTV = (MarqueeTextView) contentView.findViewById(R.id.tv_storage_notice);
        // The notice bar stays hidden until setNotice receives non-empty text; a later empty text
        // does not hide it again.
        mNoticeTV.setVisibility(View.GONE);
        mPriceTV = (TextView) contentView.findViewById(R.id.tv_price);
        mPriceDetailTV = (TextView) contentView.findViewById(R.id.tv_price_detail);
        mPayBtn = (TextView) contentView.findViewById(R.id.btn_pay);

        llStoragePay = (LinearLayout) contentView.findViewById(R.id.ll_storage_pay);
    }

    public void finish(){
        userInfoPresenter.finish();
    }

    protected View getView() {
        return contentView;
    }

    public void setNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            mNoticeTV.setVisibility(View.VISIBLE);
            mNoticeTV.setText(notice);
        }
    }

    public void setPlanListDatas(List<PlanBean> planListResult) {
        // Replacing list keeps onChoose reading the same data the adapter shows. When the first
        // group has plans, its first plan is preselected through setChecked(0,0); this method
        // itself never clears selectedProduct.
        list = planListResult;
        storgePurchasePlanAdapter.setDatas(list);
        if(planListResult!=null && planListResult.size()>0 && planListResult.get(0).storagePlanBeans.size()>0){
            storgePurchasePlanAdapter.setChecked(0,0);
        }
    }

    public void setPrice(double price, MyTimeUnit myTimeUnit) {
        // The pattern "#" prints no decimals and rounds half-even, so 15.5 shows as ¥16 and 14.5
        // as ¥14.
        DecimalFormat df = new DecimalFormat("#"); //不保留小数
        SpannableString dot = new SpannableString("¥" + df.format(price));
        mPriceTV.setText(dot);
        // With no unit, only the price is shown and the detail line is cleared.
        if (myTimeUnit == null) {
            mPriceDetailTV.setText("");
        } else {
            // Any unit other than the four listed falls back to the year label.
            String timeUnit = "年";
            if (myTimeUnit == MyTimeUnit.YEAR) {
                timeUnit = "年";
            } else if (myTimeUnit == MyTimeUnit.MONTH) {
                timeUnit = "月";
            } else if (myTimeUnit == MyTimeUnit.QUARRTER) {
                timeUnit = "季";
            } else if (myTimeUnit == MyTimeUnit.HALF_YEAR) {
                timeUnit = "半年";
            }
            mPriceDetailTV.setText(timeUnit + "卡  " + df.format(price) + "元/月");
        }

    }
    /**
     * Image and text for the failure state; showEmptyView uses its own resources instead.
     */
    @DrawableRes
    private int defalutErrorImgResId = R.drawable.home_page_no_network_background;

    @StringRes
    private int defalutErrorTextResId = R.string.get_storage_purchase_error_tips;

    /**
     * Reuses the error overlay with empty-state content and hides refresh. Because both states
     * share the same views, each show method sets the image, the text and the button visibility.
     */
    public void showEmptyView(){
        rlLoading.setVisibility(View.GONE);
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_package_img));
        errorTV.setText(context.getString(R.string.storage_centre_empty));
        refreshBtn.setVisibility(View.GONE);
        statusServer.showCallback(ErrorCallback.class);
    }

    /**
     * Restores the default error image and text and shows refresh again, undoing what
     * showEmptyView set.
     */
    public void showErrorView() {
        rlLoading.setVisibility(View.GONE);
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, defalutErrorImgResId));
        errorTV.setText(context.getString(defalutErrorTextResId));
        refreshBtn.setVisibility(View.VISIBLE);
        statusServer.showCallback(ErrorCallback.class);
    }

    /**
     * Only shows the loading layer; the StatusSir state underneath stays as it was until another
     * show method is called.
     */
    public void showLoadingView() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    public void showSuccessView() {
        rlLoading.setVisibility(View.GONE);
        statusServer.showSuccess();
    }


    /**
     * Implemented by the host: reLoad comes from the refresh button and payOnclick carries the
     * chosen plan, which is never null.
     */
    public interface ViewCallBack {
        void reLoad();
        void payOnclick(StoragePlanBean storagePlanBean);
    }
}
