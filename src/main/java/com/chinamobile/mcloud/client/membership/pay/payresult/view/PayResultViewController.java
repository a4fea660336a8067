/*
 * Drives the pay-success screen built inside rootView: title bar, success icon, plan text, two
 * buttons and an advert banner. The constructor wires all views at once. The screen owner then
 * pushes data in through setPayPlanTipTV, setCustomBtnAttr and setAdvertData. Button taps are
 * passed back through Callback. The banner stays hidden until setAdvertData receives at least one
 * advert, and its close button detaches it.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.membership.pay.payresult.PayResultBean;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.banner.CircleIndicator;
import com.chinamobile.mcloud.client.view.banner.LoopViewPager;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class PayResultViewController {
    private static final String TAG = "PayResultViewController";
    private Context context;
    private ViewGroup rootView;
    private Callback callback;
    private RelativeLayout bannerRL;
    private LoopViewPager loopViewPager;
    private CircleIndicator indicator;
    private BannerAdapter bannerAdapter;
    private ImageView closeAdvertBtn;
    
    TitleDelegate titleDelegate;

    private TextView backHomeBtn;
    private TextView customBtn;

    private ImageView payResultSucceedIV;
    private TextView payPlanTipTV;

    /**
     * The context must be an Activity, because initTitle casts it. rootView must contain every
     * view id looked up in the init methods.
     */
    public PayResultViewController(Context context,
                                   ViewGroup rootView,
                                   Callback callback){
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        initView();
    }

    private void initBanner() {
        bannerRL = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
        loopViewPager = (LoopViewPager) rootView.findViewById(R.id.loopview);
        indicator = (CircleIndicator)rootView.findViewById(R.id.indicator);

        closeAdvertBtn = (ImageView) rootView.findViewById(R.id.btn_close_advert);
        // Closing removes the banner layout from rootView instead of only hiding it.
        closeAdvertBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                removeBanner();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The banner starts hidden so that an empty or failed advert fetch leaves no blank area.
        bannerRL.setVisibility(View.GONE);
    }

    private void initContentView(){
        payResultSucceedIV = (ImageView) rootView.findViewById(R.id.pay_result_success_icon);
        payPlanTipTV = (TextView) rootView.findViewById(R.id.pay_result_product_info);
        backHomeBtn = (TextView) rootView.findViewById(R.id.btn_back_home);
        customBtn = (TextView) rootView.findViewById(R.id.btn_custom);

        // The custom button gets no text here; setCustomBtnAttr supplies both its text and its
        // tag.
        backHomeBtn.setText(context.getString(R.string.pay_result_succeed_back_home_text));


        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null){
                    callback.onHomePageButtonClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action is chosen by the tag set in setCustomBtnAttr. With no tag, or a
                // contract type other than these two, a tap calls nothing.
                if (customBtn.getTag() instanceof ContractType){
                    if (customBtn.getTag() == ContractType.MEMBER_CENTER){
                        if (callback != null){
                            callback.onLookPrivilegeButtonClick();
                        }
                    } else if (customBtn.getTag() == ContractType.STORAGE_PURCHASE){
                        if (callback != null){
                            callback.onLookStorageButtonClick();
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The success icon starts animating as soon as the content views are found.
        startPayResultSucceedIVAnim();
    }

    private void initTitle(){
    	// A cast to Activity, which fails at construction if the context is not one.
    	titleDelegate = new TitleDelegate((Activity) context);
    	
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setTitle("支付成功");

        // Hides the file-list actions of the shared title bar, including back, so only the title
        // shows.
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
        titleDelegate.setBackFlyViewVisible(false);
    }

	
    private void initView(){
    	// The title is set up first. Content and banner follow, each only looking up views in
    	// rootView.
    	initTitle();
        initContentView();
        initBanner();
    }

    private void removeBanner() {
        rootView.removeView(bannerRL);
    }

    private void startPayResultSucceedIVAnim() {
        AnimatorSet set = new AnimatorSet();
        // Both axes use the same key values, so the icon grows evenly from 0 to full size over
        // 1000 ms with deceleration. It then eases back and rests at 0.85 of its size, the last
        // value.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(payResultSucceedIV, "scaleX",
                0.0f, 0.3f, 0.5f, 0.85f, 0.92f, 1f, 0.92f, 0.85f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(payResultSucceedIV, "scaleY",
                0.0f, 0.3f, 0.5f, 0.85f, 0.92f, 1f, 0.92f, 0.85f);
        set.setDuration(1000);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animator1).with(animator2);
        set.start();
    }

    public void setAdvertData(List<AdvertInfo> list){
        // A null or empty list leaves the banner as it is, which is hidden unless a previous call
        // showed it.
        if (list != null && list.size()>0) {
            bannerRL.setVisibility(View.VISIBLE);
            // Each call builds a new adapter and rebinds the indicator to the pager, so the newest
            // list replaces any earlier banner pages.
            bannerAdapter = new BannerAdapter(context);
            bannerAdapter.setDatas(list);
            loopViewPager.setAdapter(bannerAdapter);
            indicator.setViewPager(loopViewPager);
        }
    }

    /**
     * Only MEMBER_CENTER and STORAGE_PURCHASE change the button. Any other type, or null, keeps
     * the earlier text and tag.
     */
    public void setCustomBtnAttr(ContractType contractType){
        if (contractType == ContractType.MEMBER_CENTER){
            customBtn.setText(context.getString(R.string.pay_result_succeed_look_privilege_text));
            customBtn.setTag(ContractType.MEMBER_CENTER);
        } else if (contractType == ContractType.STORAGE_PURCHASE){
            customBtn.setText(context.getString(R.string.pay_result_succeed_look_storage_text));
            customBtn.setTag(ContractType.STORAGE_PURCHASE);
        }
    }

    /**
     * payResultBean must not be null.
     */
    public void setPayPlanTipTV(PayResultBean payResultBean){
        String chargingType = payResultBean.getChargingType();
        ContractType contractType = payResultBean.getContractType();
        String contractName = payResultBean.getContractName();
        String contractValidity = payResultBean.getContractValidity();
        // The one-argument text, showing the name only, is used when validity is empty, the type
        // is MEMBER_CENTER, or chargingType is "1". For example, STORAGE_PURCHASE with
        // chargingType "0" and a validity value goes to the else branch.
        if (TextUtils.isEmpty(contractValidity) || contractType == ContractType.MEMBER_CENTER
                || (!TextUtils.isEmpty(chargingType) && "1".equals(chargingType))){
            payPlanTipTV.setText(String.format(
                    context.getString(R.string.pay_result_succeed_product_info_one_format_text),
                    contractName));
        } else {
            // The validity string is parsed by DateUtil.parseNdDate into a time value, then
            // reformatted by formateLogDate2 as the end date shown next to the contract name.
            Date date = new Date(DateUtil.parseNdDate(contractValidity));
            String contractOverdueDate = DateUtil.formateLogDate2(date);
            LogUtil.e(TAG, contractOverdueDate + "");

            payPlanTipTV.setText(String.format(
                    context.getString(R.string.pay_result_succeed_product_info_two_format_text),
                    contractName, contractOverdueDate));
        }
    }

    public interface Callback{
        void onHomePageButtonClick();
        void onLookPrivilegeButtonClick();
        void onLookStorageButtonClick();
    }
}
