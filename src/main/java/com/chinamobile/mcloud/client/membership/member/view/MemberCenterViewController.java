/*
 * Builds and drives a member-center screen as one ListView whose adapter has no rows, so every
 * section is a header or footer view: user info, meal title, a horizontal product strip, a marquee
 * notice, a pay button, a privileges title and a four-column privileges grid. The host fills it
 * through setMealDatas, setPrivilege and setMarqueeText, switches an overlay between loading,
 * success, empty and error states, and receives taps through Callback. The pay button's own text
 * decides its mode: at the free-activation label a tap opens an activation dialog instead of
 * purchasing. The dialog is handed to the host, and onActivateSucceed and onActivateFailed take a
 * dialog and rewrite it in place; products and isInfiniteActivated are shared by the strip, the
 * pay button and the dialog.
 */
package com.chinamobile.mcloud.client.membership.member.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.InfiniteAdapter;
import com.chinamobile.mcloud.client.component.popup.InfiniteDialogMannager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.membership.member.MembersRightsProductEntity;
import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.membership.member.logic.GlobalRightInfoManager;
import com.chinamobile.mcloud.client.membership.widget.userinfo.UserInfoPresenter;
import com.chinamobile.mcloud.client.ui.widget.HorizontalItemDecoration;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.MarqueeTextView;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.client.view.statusview.core.Transport;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.membership.data.GotoneRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心view控制器
 */
public class MemberCenterViewController implements View.OnClickListener {
    private final static String TAG = "MemberCenterViewController";
    /**
     * Root inflated in the constructor; getView returns it, and its first global layout is what
     * sizes the loading overlay.
     */
    public View contentView;

    private Context context;
    private ListView mealListView;
    public View userView;  // 用户信息布局
    private View mealTitleView;  //用户套餐
    private View privilegeTitleView;  //用户权益
    private TextView tvPay;  // 支付按钮
    private FrameLayout frPay;  // 支付
    private View payView;
    private LoadingRingLayout loadingRingLayout;
    private MealListAdapter mealListAdapter;
    /**
     * Latest list passed to setMealDatas, null until then; the strip's click handler indexes this
     * field, so it always sees the newest list.
     */
    private ArrayList<MembersRightsProductEntity> products;
    /**
     * Overlay hosting the status views; resized once, on the first layout pass.
     */
    private RelativeLayout rlLoading;
    private StatusServer statusServer;
    private View errorView;
    /**
     * Column count of the privileges grid.
     */
    public static final int PRIVILEGE_SPAN = 4;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvBtn;
    private LinearLayout llCb1;
    private LinearLayout llCb2;
    /**
     * Set true only by onActivateSucceed and never cleared here, so afterwards any tap on the
     * dialog button takes the activated branch.
     */
    private boolean isInfiniteActivated = false;
    private Callback callback;
    /**
     * Image and text restored by showErrorView each time, since showEmptyView overwrites the same
     * views.
     */
    @DrawableRes
    private int defalutErrorImgResId = R.drawable.home_page_no_network_background;
    @StringRes
    private int defalutErrorTextResId = R.string.get_storage_purchase_error_tips;
    private ImageView errorIV;
    private TextView errorTV;
    private TextView refreshBtn;
    private View loadingView;
    private UserInfoPresenter userInfoPresenter;
    private MarqueeTextView marqueeTextView;
    private View rightsTitle;
    private TextView tvRightsAndInterests;
    private ImageView imgCancel;
    /**
     * Measured on the first global layout; stays 0 until then.
     */
    public int headerHeight;
    private int mealTitleHeight;
    /**
     * Measured together with headerHeight on the first layout; 0 before it.
     */
    public int contentHeight;

    /**
     * Horizontal product strip, attached to the ListView as a header only while setMealDatas has a
     * non-empty list.
     */
    private RecyclerView mealRecyclerView;

    /**
     * Privileges grid, attached as the last footer by addFooter.
     */
    private RecyclerView recyclerView;
    private PrivilegeAdapter privilegeAdapter;

    /**
     * Builds every view eagerly; context must also be an Activity, because the activation result
     * methods cast it to post UI work.
     */
    public MemberCenterViewController(@NonNull Context context, @NonNull Callback callback) {
        super();
        this.context = context;
        this.callback = callback;
        contentView = LayoutInflater.from(context).inflate(R.layout.member_center_container_view, null);
        initView();
    }

    /**
     * Headers stack in insertion order and, with no adapter rows, footers follow them directly, so
     * the page reads user info, meal title, product strip, then notice, pay button, privilege
     * title and grid. Only the strip and the pay view are added as selectable.
     */
    private void addFooter() {
        mealListView.addFooterView(rightsTitle, null, false);
        mealListView.addHeaderView(mealRecyclerView, null, true);
        mealListView.addFooterView(payView, null, true);
        mealListView.addFooterView(privilegeTitleView, null, false);
        mealListView.addFooterView(recyclerView, null, false);
    }

    /**
     * Undoes addFooter so setMealDatas can rebuild without duplicates; removing a view that is not
     * attached just returns false.
     */
    private void removeFooter() {
        mealListView.removeFooterView(rightsTitle);
        mealListView.removeFooterView(privilegeTitleView);
        mealListView.removeFooterView(recyclerView);
        mealListView.removeFooterView(payView);
        mealListView.removeHeaderView(mealRecyclerView);
    }

    @Override
    public void onClick(View v) {

        // Marquee taps go to the host as an advert click.
        if (v == marqueeTextView) {
            if (callback != null) callback.onAdvertClick();
        }
        // Only the error view's refresh button is wired here; it asks the host to reload.
        if (v == refreshBtn) {
            callback.onRefreshClick();
        }
    }

    /**
     * Forwards to the user-info presenter; call when the host screen closes.
     */
    public void finish() {
        userInfoPresenter.finish();
    }

    /**
     * Enables the button with a price label from ArithmeticUtils.div(chargePrice, 100.0, 2), then
     * overrides it only for products with memberLevel 3 and gotoneGrade 3: isActive 2 disables it
     * with an already-entitled label, isActive 1 switches it to the free-activation label, and any
     * other value keeps the price.
     */
    private void SetTvPayStatus(MembersRightsProductEntity products) {
        tvPay.setEnabled(true);
        tvPay.setText("立即以" + ArithmeticUtils.div(products.chargePrice, 100.0, 2) + "元开通");
        if (products.memberLevel == 3 && products.gotoneGrade == 3) {
            if (GlobalRightInfoManager.getInstance().getIsActive() == 2) { // 资格已激活
                tvPay.setText("您已享有权益");
                tvPay.setEnabled(false);
            } else if (GlobalRightInfoManager.getInstance().getIsActive() == 1 && products.gotoneGrade == 3) { //资格未激活
                // The tvPay click handler tests for this exact label to open the activation popup;
                // changing one without the other sends the tap to purchase instead.
                tvPay.setText("免费激活权益");
            }
        }
    }

    /**
     * Shows the activation dialog: the main button either starts activation or, once activated,
     * opens the family-number page; a second link opens the agreement page, and each step records
     * an event.
     */
    private void ShowGlobalRightPop() {
        final AlertDialog infiniteDiglog = AlertDialogFactory.createFactory(context)
                .getInfiniteDiglog(R.layout.dialog_infinite_cloud, (dialog, viewId) -> {
                    // The button's current text separates a first attempt, a retry and a request
                    // already in progress.
                    if (!isInfiniteActivated) {  // 未激活 - 点击激活
                        TextView tv = dialog.findViewById(R.id.infinite_cloud_activate);
                        if (tv.getText().equals("知道了")) {
                            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Activate").finishSimple(context, true);
                        } else if (tv.getText().equals("重试")) {
                            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Retry").finishSimple(context, true);
                        } else if (tv.getText().equals(context.getResources().getString(R.string.dialog_infinite_cloud_activate_ing))) {
                            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.dialog_infinite_cloud_activate_ing_tip));
                            return;
                        }
                        // Every other text, the two above included, ends here: the button is
                        // marked busy and dimmed before the dialog is passed to the host.
                        tv.setText(R.string.dialog_infinite_cloud_activate_ing);
                        tv.setTextColor(Color.parseColor("#4cffffff"));
                        if (callback != null) {
                            callback.onHandleInfiniteCloudActivate(dialog);
                        }
                    } else {
                        // 已激活
                        InfiniteDialogMannager.gotoBindFamilyNumberH5(context);
                        RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.MoreRights").finishSimple(context, true);
                    }
                }, (dialog, v) -> {
                    // 跳转权益协议页
                    WebEntry.newBuilder().url("https://cloud.example/membership/agreement.jsp").build().go(context);
                }, null, false);

        // However the dialog closes, the host gets the same reload request as the refresh button.
        infiniteDiglog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onRefreshClick();
                }
            }
        });
        infiniteDiglog.show();
        // Records that the popup was displayed.
        RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup").finishSimple(context, true);

    }

    private void initMealView() {
        mealRecyclerView = new RecyclerView(context);
        int padding = ScreenUtil.dip2px(context, 16);
        mealRecyclerView.setPadding(padding, 0, padding, 0);

        // products is usually still null here; setMealDatas supplies the data later.
        mealListAdapter = new MealListAdapter(context, products);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mealRecyclerView.setLayoutManager(manager);
        HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration(8, mealRecyclerView.getContext());
        mealRecyclerView.addItemDecoration(horizontalItemDecoration);
        mealRecyclerView.setAdapter(mealListAdapter);
        // An adapter with zero rows, so the ListView shows only headers and footers.
        mealListView.setAdapter(new NullAdapter());
        mealListAdapter.setOnItemClickListener(new MealListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards taps that arrive while no list is set.
                if (products == null || products.size() <= 0) {
                    return;
                }
                MembersRightsProductEntity products1 = products.get(position);
                LogUtil.i(TAG, "position: " + position + "  products: " + products1.contractName);
                // The strip index is applied to the ListView's checked state, then the adapter
                // highlight, the host and the pay button label follow the chosen product.
                mealListView.setItemChecked(position, true);
                mealListAdapter.setSelectId(position);
                callback.onProductsClick(position);
                SetTvPayStatus(products1);
                mealListAdapter.notifyDataSetChanged();
            }
        });

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.i(TAG, "onGlobalLayout");
                headerHeight = userView.getMeasuredHeight();
                mealTitleHeight = mealTitleView.getMeasuredHeight();
                contentHeight = contentView.getMeasuredHeight();
                LogUtil.i(TAG, "content Height:" + contentHeight + "  headerHeight " + headerHeight);
                rlLoading.setVisibility(View.VISIBLE);
                // The overlay fills what remains below the user header and meal title, less 12dp,
                // anchored to the bottom: content 1800px, header 600px, title 120px and 12dp at
                // density 3 (36px) give 1044px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight - headerHeight - mealTitleHeight - DensityUtil.dip2px(context, 12));
                layoutParams.gravity = (Gravity.BOTTOM);
                rlLoading.setLayoutParams(layoutParams);

                // Unless a state was requested earlier, showLoadingView registers the status view on
                // rlLoading, now that its final size is set.
                showLoadingView();

                // Removing the listener makes this one-shot; otherwise each relayout would resize
                // the overlay and call showLoadingView again. Older platforms only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * The grid starts without data until setPrivilege; tapping any cell reports the same detail
     * request as the privilege title's subtitle.
     */
    private void initPrivilegeList() {
        recyclerView = new RecyclerView(context);
        int padding = ScreenUtil.dip2px(context, 16);
        recyclerView.setPadding(padding,0,padding,0);

        privilegeAdapter = new PrivilegeAdapter(context, null);
        privilegeAdapter.setOnItemClickListener(new PrivilegeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PrivilegeBean privilegeBean) {
                if (callback != null) {
                    callback.onDetailClick(TitleType.MEMBER_RIGHT_TITLE);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, PRIVILEGE_SPAN));
        recyclerView.setAdapter(privilegeAdapter);
    }

    /**
     * Registers rlLoading with StatusSir and prepares the one error view that both the empty and
     * the error states reuse.
     */
    private void initStatusView() {
        statusServer = StatusSir.getDefault()
                .register(rlLoading, new com.chinamobile.mcloud.client.view.statusview.callback.Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Reload only logs; retrying goes through refreshBtn instead.
                        LogUtil.e(TAG, "onReload...............");
                    }
                }).setCallBack(ErrorCallback.class, new Transport() {
                    @Override
                    public void order(Context context, View view) {
                        // errorView is assigned only inside this Transport.
                        errorView = view;
                        errorView.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_background));
                    }
                });
        // These lookups need errorView, so they depend on the Transport above having run during
        // setCallBack.
        errorIV = errorView.findViewById(R.id.iv_error);
        errorTV = errorView.findViewById(R.id.tv_error);
        refreshBtn = errorView.findViewById(R.id.btn_refresh);
        refreshBtn.setVisibility(View.VISIBLE);
        // Routes through onClick, which asks the host to reload.
        refreshBtn.setOnClickListener(this);
    }

    /**
     * Both titles share one layout; the type picks its text, which parts show and which detail
     * request a tap sends.
     */
    private void initTitleValue(View titleView, TitleType titleType) {
        TextView title = titleView.findViewById(R.id.tv_title_name);
        TextView subTitle = titleView.findViewById(R.id.tv_title_detail);
        ImageView arrow = titleView.findViewById(R.id.img_mealH5);
        View divider = titleView.findViewById(R.id.v_divider);
        switch (titleType) {
            case MEAL_TITLE:
                title.setText(R.string.member_meal_text);
                // INVISIBLE keeps the subtitle's space so the row height stays the same.
                subTitle.setVisibility(View.INVISIBLE);
                arrow.setVisibility(View.VISIBLE);
                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onDetailClick(TitleType.MEAL_TITLE);
                    }
                });
                break;
            case MEMBER_RIGHT_TITLE:
                title.setText(R.string.member_privilege_text);
                subTitle.setText(R.string.member_privilege_detail_text);
                // The privilege title drops its divider and makes the subtitle the tap target.
                divider.setVisibility(View.GONE);
                subTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onDetailClick(TitleType.MEMBER_RIGHT_TITLE);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Must run before addHeader, which takes the presenter's view as the first header.
     */
    private void initUserInfo() {
        userInfoPresenter = new UserInfoPresenter(context);
        userInfoPresenter.showMemberState();
        userInfoPresenter.setUserInfoCardStyle("default");
    }

    public View getView() {
        return contentView;
    }

    /**
     * Order matters: initUserInfo creates the presenter that addHeader reads, and the layout
     * listener from initMealView reads userView, which addHeader sets before any layout pass.
     */
    private void initView() {
        loadingView = LayoutInflater.from(context).inflate(R.layout.member_center_loading_layout, mealListView, false);

        mealTitleView = LayoutInflater.from(context).inflate(R.layout.member_center_title_item_layout, null);
        initTitleValue(mealTitleView, TitleType.MEAL_TITLE);

        privilegeTitleView = LayoutInflater.from(context).inflate(R.layout.member_center_title_item_layout, null);
        // Only the privilege title gets a white background; the meal title keeps its layout's.
        privilegeTitleView.setBackgroundColor(Color.WHITE);
        initTitleValue(privilegeTitleView, TitleType.MEMBER_RIGHT_TITLE);

        mealListView = (ListView) contentView.findViewById(R.id.meal_list);

        payView = LayoutInflater.from(context).inflate(R.layout.member_center_pay_button_layout, null);
        frPay = payView.findViewById(R.id.fr_pay);
        tvPay = payView.findViewById(R.id.tv_pay);

        loadingRingLayout = contentView.findViewById(R.id.loading_view);
        rlLoading = contentView.findViewById(R.id.loading_layout);

        rightsTitle = LayoutInflater.from(context).inflate(R.layout.member_center_member_title_notice_layout, null);

        marqueeTextView = rightsTitle.findViewById(R.id.tv_marquee);
        marqueeTextView.setOnClickListener(this);

        initUserInfo();
        initPrivilegeList();
        initMealView();

        // User info goes first and the meal title after it; setMealDatas removes and re-adds the
        // title, which keeps it below user info.
        addHeader();
        mealListView.addHeaderView(mealTitleView, null, false);

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button's own text as SetTvPayStatus left it.
                if (((TextView) v).getText().toString().contains("免费激活权益")) {
                    ShowGlobalRightPop();
                } else {
                    if (callback != null) {
                        callback.onPurchaseButtonClick();
                        // After a purchase tap the strip highlight returns to the first product.
                        mealListAdapter.setSelectId(0);
                    }
                }
            }
        });
    }

    private void addHeader() {
        userView = userInfoPresenter.getView();
        mealListView.addHeaderView(userView, null, false);
    }

    /**
     * Host-side handlers for every user action on this screen; the constructor requires one.
     */
    public interface Callback {
        void onPurchaseButtonClick();

        void onAdvertClick();

        void onDetailClick(TitleType titleType);

        void onRefreshClick();

        void onProductsClick(int position);

        void onHandleInfiniteCloudActivate(Dialog dialog);
    }

    /**
     * Hides the notice when the advert or its content is missing or empty, and shows it again when
     * content returns.
     */
    public void setMarqueeText(AdvertInfo advertInfo) {
        if (marqueeTextView == null) {
            return;
        }
        if (advertInfo == null || TextUtils.isEmpty(advertInfo.content)) {
            marqueeTextView.setVisibility(View.GONE);
            return;
        }
        marqueeTextView.setVisibility(View.VISIBLE);
        marqueeTextView.setText(advertInfo.content);
    }

    /**
     * Rebuilds the page for a new product list: with items it attaches the title, strip and
     * footers and labels the pay button from the first product; with null or empty it leaves only
     * user info and hides the pay area.
     */
    public void setMealDatas(ArrayList<MembersRightsProductEntity> giftProduct) {
        products = giftProduct;

        // Removing before re-adding keeps repeated calls from stacking duplicate headers and
        // footers.
        mealListView.removeHeaderView(mealTitleView);
        removeFooter();
        if (products != null && products.size() > 0) {
            mealListView.removeHeaderView(loadingView);
            mealListView.addHeaderView(mealTitleView, null, false);
            addFooter();
        }

        // The adapter gets the list even when it is null or empty, clearing the old items.
        mealListAdapter.setDatas(products);

        if (products != null && products.size() > 0) {
            // The position equal to the header count is the first one after the headers.
            mealListView.setItemChecked(mealListView.getHeaderViewsCount(), true);
            frPay.setVisibility(View.VISIBLE);
            SetTvPayStatus(products.get(0));
        } else {
            frPay.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the list to the grid adapter.
     */
    public void setPrivilege(ArrayList<PrivilegeBean> privilege) {
        privilegeAdapter.setDatas(privilege);
    }

    /**
     * Views are looked up on the calling thread into shared fields and changed inside
     * runOnUiThread. The checkbox rows and rights text are hidden, failure texts shown, the button
     * brightened and the close icon revealed; the new button label is what the popup handler
     * compares on the next tap.
     */
    public void onActivateFailed(Dialog dialog) {
        tvTitle = dialog.findViewById(R.id.infinite_cloud_title);
        tvDesc = dialog.findViewById(R.id.infinite_cloud_desc);
        tvBtn = dialog.findViewById(R.id.infinite_cloud_activate);
        tvRightsAndInterests = dialog.findViewById(R.id.tv_rights_and_interests);
        llCb1 = dialog.findViewById(R.id.ll_infinite_cb1);
        llCb2 = dialog.findViewById(R.id.ll_infinite_cb2);
        imgCancel = dialog.findViewById(R.id.img_dismiss_infinite);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llCb1.setVisibility(View.GONE);
                llCb2.setVisibility(View.GONE);
                tvRightsAndInterests.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.dialog_infinite_cloud_title_failed);
                tvDesc.setText(R.string.dialog_infinite_cloud_desc_failed);
                tvBtn.setText(R.string.dialog_infinite_cloud_activate_failed);
                tvBtn.setTextColor(Color.parseColor("#e6ffffff"));
                imgCancel.setVisibility(View.VISIBLE);
            }
        });
        RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Fail").finishSimple(context, true);
    }

    /**
     * Sets isInfiniteActivated first, so the next tap on the dialog button opens the family-number
     * page rather than activating again. The dialog then shows success texts and a list built by
     * getSuccessData.
     */
    public void onActivateSucceed(Dialog dialog, List<GotoneRight> gotoneRightList) {
        isInfiniteActivated = true;
        RecyclerView rv = dialog.findViewById(R.id.rv);
        tvTitle = dialog.findViewById(R.id.infinite_cloud_title);
        tvDesc = dialog.findViewById(R.id.infinite_cloud_desc);
        tvBtn = dialog.findViewById(R.id.infinite_cloud_activate);
        llCb1 = dialog.findViewById(R.id.ll_infinite_cb1);
        llCb2 = dialog.findViewById(R.id.ll_infinite_cb2);
        tvRightsAndInterests = dialog.findViewById(R.id.tv_rights_and_interests);
        imgCancel = dialog.findViewById(R.id.img_dismiss_infinite);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llCb1.setVisibility(View.GONE);
                llCb2.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);
                tvRightsAndInterests.setVisibility(View.GONE);
                tvTitle.setText(R.string.dialog_infinite_cloud_title_succeed);
                tvDesc.setText(R.string.dialog_infinite_cloud_desc_succeed);
                tvBtn.setText(R.string.dialog_infinite_cloud_activate_succeed);
                tvBtn.setTextColor(Color.parseColor("#e6ffffff"));
                imgCancel.setVisibility(View.VISIBLE);
                rv.setVisibility(View.VISIBLE);
                InfiniteAdapter adapter = new InfiniteAdapter(getSuccessData(gotoneRightList));
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);
            }
        });
        // Selection is read on the calling thread; hiding the rows does not clear their selected
        // flag.
        if (llCb1 != null && llCb1.isSelected()) {
            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.AlbumBackups").finishSimple(context, true);
        }
        if (llCb2 != null && llCb2.isSelected()) {
            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Agreement").finishSimple(context, true);
        }
        RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Success").finishSimple(context, true);
    }

    /**
     * Always returns five rows in fixed order with names from resources; only the third takes its
     * status from the input, matched by name against the same string, the last match winning and
     * "-1" when none matches. An input entry with that name and status "1" gives statuses 0, 0, 1,
     * 0, 0.
     */
    private List<GotoneRight> getSuccessData(List<GotoneRight> gotoneRights) {
        List<GotoneRight> totalData = new ArrayList<>();
        String status3 = "-1";
        if (gotoneRights != null && gotoneRights.size() > 0) {
            for (GotoneRight gotoneRight : gotoneRights) {
                if (TextUtils.equals(context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox3), gotoneRight.name)) {
                    status3 = gotoneRight.status;
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            GotoneRight gotoneRight = new GotoneRight();
            if (i == 0) {
                gotoneRight.status = "0";
                gotoneRight.name = context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox1);
            } else if (i == 1) {
                gotoneRight.status = "0";
                gotoneRight.name = context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox2);
            } else if (i == 2) {
                gotoneRight.status = status3;
                gotoneRight.name = context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox3);
            } else if (i == 3) {
                gotoneRight.status = "0";
                gotoneRight.name = context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox4);
            } else if (i == 4) {
                gotoneRight.status = "0";
                gotoneRight.name = context.getResources().getString(R.string.dialog_infinite_cloud_success_checkbox5);
            }
            totalData.add(gotoneRight);
        }

        return totalData;
    }

    /**
     * Shows the overlay and creates the status views on first use only.
     */
    public void showLoadingView() {
        rlLoading.setVisibility(View.VISIBLE);
        if (statusServer == null) {
            initStatusView();
        }
    }

    /**
     * Hides the overlay after switching the status view to success, creating it first if no state
     * was shown yet.
     */
    public void showSuccessView() {
        if (statusServer == null) {
            initStatusView();
        }
        statusServer.showSuccess();
        rlLoading.setVisibility(View.GONE);
    }


    /**
     * Lazy setup here is keyed on errorIV, set in the same initStatusView call as statusServer.
     * The empty state hides the refresh button, so it offers no retry.
     */
    public void showEmptyView() {
        rlLoading.setVisibility(View.GONE);
        if (errorIV == null) {
            initStatusView();
        }
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_package_img));
        errorTV.setText(context.getString(R.string.member_centre_empty));
        refreshBtn.setVisibility(View.GONE);
        statusServer.showCallback(ErrorCallback.class);
    }

    /**
     * Restores the default image and text and shows the refresh button, undoing what showEmptyView
     * changed.
     */
    public void showErrorView() {
        rlLoading.setVisibility(View.GONE);
        if (errorIV == null) {
            initStatusView();
        }
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, defalutErrorImgResId));
        errorTV.setText(context.getString(defalutErrorTextResId));
        refreshBtn.setVisibility(View.VISIBLE);
        statusServer.showCallback(ErrorCallback.class);
    }

    /**
     * Tells onDetailClick which section's detail was requested.
     */
    public enum TitleType {
        MEAL_TITLE, MEMBER_RIGHT_TITLE
    }

    /**
     * Reports zero rows, so getView is never asked for one and the list renders only its headers
     * and footers.
     */
    class NullAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
