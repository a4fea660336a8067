/*
 * A reusable row for a settings screen. It inflates one layout into this LinearLayout, caches that
 * layout's child views in fields, and offers setters and getters that change their text, colour
 * and visibility. The XML constructor picks one of three modes from styled attributes: a
 * text-and-arrow row, a checkbox row or an app-icon row. The code-only constructor always uses the
 * text row. In every wired mode, a tap passes through an internal listener that forwards it to the
 * caller's listener and ignores repeat taps for 200 ms.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.GlideApp;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pl.droidsonroids.gif.GifImageView;

public class SettingItem extends LinearLayout
{
    private ImageView itemAppIco;

    private RelativeLayout rootLayout;

    private TextView itemTitle;

    private TextView itemSubTitle;

    private ImageView itemRedDot;

    private Context mContext;

    private LinearLayout checkBoxLayout;

    private LinearLayout normalLayout;

    private CheckedTextView itemCheckBox;

    private TextView itemContent;

    private ImageView itemHasNext;

    private ImageView itemContentRedDot;

    /**
     * Holds the caller's listener, which setOnClickListener stores instead of attaching to a view;
     * it is read when a tap arrives, so it can be set before or after construction, and null means
     * taps are not forwarded.
     */
    private View.OnClickListener onClickListenerOut = null;

    private LinearLayout leftRankLayout, rightRankLayout;

    private TextView leftRankNumber, rightRankNubmer;

    /**
     * Set to false for 200 ms after each forwarded tap; the tap handler and the delayed reset both
     * run on the UI thread, so no locking is used.
     */
    private boolean isCanClick = true;

    private TextView tvUnderTitle;
    private TextView tvWifiUploadDownloadSubTitle;
    private GifImageView mIvRotate;

    /**
     * This is the only listener the constructors attach to a child view: the root layout in text
     * and icon modes, the checkbox in checkbox mode.
     */
    private View.OnClickListener onClickListenerNow =  new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // 200ms 内屏蔽重复点击
            if(onClickListenerOut != null && isCanClick)
            {
                // Cleared before the callback so taps arriving during it or soon after are
                // dropped; for example, taps at 0 ms and 150 ms give one callback, while a tap at
                // about 250 ms gives a second.
                isCanClick = false;
                // Passes the SettingItem rather than the tapped child, so callers see the same
                // source whether the root or the checkbox was tapped.
                onClickListenerOut.onClick(SettingItem.this);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCanClick = true;
                    }
                }, 200);
            }
            // The instrumentation exit and tracking calls run on every tap, including ones that
            // the gate or a null listener dropped.
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public SettingItem(Context context)
    {
        super(context);
        // init also sets mContext, so this assignment repeats it.
        mContext = context;
        init(context);
        checkBoxLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        rootLayout.setOnClickListener(onClickListenerNow);
    }

    public SettingItem(Context context, AttributeSet attr){
        super(context,attr);
        init(context);
        // The indexes are positions within the SettingItem styleable array, read here as title
        // (0), background resource (1) and layout type (2).
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.SettingItem);
        String title = typedArray.getString(0);
        // A missing layout-type attribute yields -1, which reaches the default branch: no
        // visibility changes and no click wiring.
        int layoutType = typedArray.getInt(2, -1);
        int resourceId = typedArray.getResourceId(1, 0);
        // A null or empty title keeps whatever text the inflated layout already has.
        if(!StringUtil.isNullOrEmpty(title)){
            itemTitle.setText(title);
        }

        //设置背景
        if(0 != resourceId)
        {
            rootLayout.setBackgroundResource(resourceId);
        }

        switch (layoutType){
            //普通
            case 0 :
                checkBoxLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                rootLayout.setOnClickListener(onClickListenerNow);
                break;
            //Checkbox式
            case 1 :
                normalLayout.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.VISIBLE);
                // In checkbox mode only the checkbox takes taps; read and write its checked state
                // through getSwitchStatus and setSwitchStatus.
                rootLayout.setClickable(false);
                itemCheckBox.setOnClickListener(onClickListenerNow);
                break;
            //App图标式
            case 2 :
                // Icon mode hides both the text/arrow block and the checkbox block, leaving the
                // icon, title and root click target.
                itemAppIco.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                rootLayout.setOnClickListener(onClickListenerNow);
                break;
            default:
                break;
        }
        // Called after every attribute read, since a TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context)
    {
        // getParent() is still null while a constructor runs, so the layout is inflated without a
        // parent and then added as a child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_setting_item,
            (ViewGroup) getParent(), false);
        mContext = context;
        // Must come before the lookups below, because findViewById searches this view's own
        // subtree.
        addView(rootView);

        itemAppIco = (ImageView) findViewById(R.id.setting_item_ticon);

        rootLayout = (RelativeLayout) findViewById(R.id.setting_layout);

        itemTitle = (TextView) findViewById(R.id.setting_item_content_title);

        itemSubTitle = (TextView) findViewById(R.id.setting_item_content_subtitle);

        itemRedDot = (ImageView) findViewById(R.id.setting_item_icon);

        checkBoxLayout = (LinearLayout) findViewById(R.id.setting_item_status_check);

        normalLayout = (LinearLayout) findViewById(R.id.setting_item_status_normal);

        itemCheckBox = (CheckedTextView) findViewById(R.id.setting_item_status_checkbox);

        itemContent = (TextView) findViewById(R.id.setting_item_status_normal_text);

        itemHasNext = (ImageView) findViewById(R.id.setting_item_status_normal_icon);

        itemContentRedDot = (ImageView) findViewById(R.id.setting_item_status_normal_text_icon);

        rightRankLayout = (LinearLayout) findViewById(R.id.setting_item_status_normal_user_rank_layout);

        leftRankLayout = (LinearLayout) findViewById(R.id.setting_item_content_user_rank_layout);

        rightRankNubmer = (TextView) findViewById(R.id.setting_item_status_normal_user_rank_number);

        leftRankNumber = (TextView) findViewById(R.id.setting_item_content_user_rank_number);

        tvUnderTitle = (TextView) findViewById(R.id.tv_under_title);

        tvWifiUploadDownloadSubTitle = (TextView) findViewById(R.id.tv_wifi_upload_download_subtitle);

        mIvRotate = (GifImageView) findViewById(R.id.iv_rotate);
    }

    public TextView getContentTextView() {
        if (itemContent != null) {
            return itemContent;
        }
        return null;
    }

    /**
     * Returns false when the content view is absent, the same result as when it is hidden.
     */
    public boolean getContentVisible() {
        if(itemContent != null)
        {
            return itemContent.getVisibility() == VISIBLE;
        }
        return false;
    }

    public boolean getHasNextVisible() {
        if(itemHasNext != null)
        {
            return itemHasNext.getVisibility() == VISIBLE;
        }
        return false;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public ImageView getRedDotView() {
        return itemRedDot;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public TextView getSubTitleTextView() {
        if (itemSubTitle != null) {
            return itemSubTitle;
        }
        return null;
    }

    /**
     * 获取Checkbox式布局CheckBox状态
     *
     * @return
     */
    public boolean  getSwitchStatus()
    {
        // Unlike most accessors here, it has no null check, so it relies on init having found the
        // checkbox view.
        return itemCheckBox.isChecked();
    }


    public boolean getTitleRedDotVisible() {
        if(itemRedDot != null)
        {
            return itemRedDot.getVisibility() == VISIBLE;
        }
        return false;
    }

    public TextView getUnderTitleTextView(){
        if(tvUnderTitle != null){
            return tvUnderTitle;
        }
        return null;
    }

    public void setAppIcon(int resId)
    {
        if(itemAppIco != null )
        {
            itemAppIco.setVisibility(View.VISIBLE);
            itemAppIco.setBackgroundResource(resId);
        }
    }

    /**
     * Unlike the resource overload, it does not null-check the icon view; the icon is made visible
     * before the load is attempted.
     */
    public void setAppIcon(String url) {
        itemAppIco.setVisibility(View.VISIBLE);
        try {

            // Skips the load when the hosting activity is already destroyed, since Glide rejects
            // requests for destroyed activities.
            if(getContext() instanceof Activity && ((Activity)getContext()).isDestroyed()){
                return;
            }
            GlideApp.with(this).load(url).into(itemAppIco);
        } catch (Exception e) {
            // Load failures are logged and swallowed, leaving the icon visible with its previous
            // image.
            Logger.w("SettingItem", "setAppIcon", e);
        }
    }
    
    public void setContentRedDotVisible(boolean isVisible) {
        if (itemContentRedDot != null) {
            itemContentRedDot.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setContentText(int contentRes) {
        if (itemContent != null) {
            itemContent.setText(contentRes);
        }
    }

    public void setContentVisible(boolean isVisible) {
        if(itemContent != null)
        {
            itemContent.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Does the same as setContentText(String).
     */
    public void setCotentText(String content) {
        if (itemContent != null) {
            itemContent.setText(content);
        }
    }

    public void setCotentTextColor(int color) {
        if (itemContent != null) {
            itemContent.setTextColor(color);
        }
    }

    public void setHasNextVisible(boolean isVisiable) {
        if(itemHasNext != null)
        {
            itemHasNext.setVisibility(isVisiable ? VISIBLE : GONE);
        }
    }

    /**
     * Behaves the same as setHasNextVisible; false gives GONE, not INVISIBLE.
     */
    public void setHasNextVisibleForGone(boolean isVisiable) {
        if(itemHasNext != null)
        {
            itemHasNext.setVisibility(isVisiable ? VISIBLE : GONE);
        }
    }

    /**
     * 点击事件穿透传递
     *
     * @param clickListener
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener)
    {
        // Overrides View's version without calling super, so the LinearLayout itself gets no
        // listener; taps reach the caller only through onClickListenerNow on the child picked by
        // the constructor.
        onClickListenerOut = clickListener;
    }


    /**
     * 选项条目置为不可点击单用
     */
    public void setItemUnClick()
    {
        if(null != rootLayout)
        {
            // Only the root is unwired; in checkbox mode the checkbox keeps forwarding taps.
            rootLayout.setOnClickListener(null);
            rootLayout.setClickable(false);
        }
    }

    /**
     * 用户等级左排名背景是否隐藏
     * @param isVis
     */
    public void setLeftRankLayoutVisible(boolean isVis)
    {
        if(leftRankLayout != null)
        {
            leftRankLayout.setVisibility(isVis ? VISIBLE : GONE);
        }
    }

    /**
     * 用户等级左排名数字
     * @param nubmer
     */
    public void setLeftRankNumber(final int nubmer)
    {
        if(leftRankNumber != null)
        {
            // Prefixes the level, e.g. 5 is shown as "LV5".
            leftRankNumber.setText("LV" + nubmer);
        }
    }

    public void setRightRankIcon(VipInfo vipInfo) {
        if(null != vipInfo){
            // Levels -1, 1, 2 and 3 each select a badge background, and 0 hides the badge. Other
            // values leave it unchanged, and a hide from level 0 is not undone by later calls.
            switch (vipInfo.vipLevel){
                case -1:
                    rightRankNubmer.setBackgroundResource(R.drawable.mine_no_member);
                    break;
                case 1:
                    rightRankNubmer.setBackgroundResource(R.drawable.mine_normal_member);
                    break;
                case 2:
                    rightRankNubmer.setBackgroundResource(R.drawable.mine_super_member);
                    break;
                case 3:
                    rightRankNubmer.setBackgroundResource(R.drawable.mine_infinte_member);
                    break;
                case 0:
                    rightRankNubmer.setVisibility(View.GONE);
                    break;
            }
        }else{
            // A null VipInfo shows the same badge as level -1.
            rightRankNubmer.setBackgroundResource(R.drawable.mine_no_member);
        }
    }

    /**
     * 用户等级右排名背景是否隐藏
     * @param isVis
     */
    public void setRightRankLayoutVisible(boolean isVis)
    {
        if(rightRankLayout != null)
        {
            rightRankLayout.setVisibility(isVis ? VISIBLE : GONE);
        }
    }

    /**
     * 用户等级右排名数字
     * @param nubmer
     */
    public void setRightRankNumber(final int nubmer)
    {
        if(rightRankNubmer != null)
        {
            rightRankNubmer.setText("LV" + nubmer);
        }
    }

    public void setRotateVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, becomes GONE.
        if (visibility == View.VISIBLE) {
            mIvRotate.setVisibility(View.VISIBLE);
        } else {
            mIvRotate.setVisibility(View.GONE);
        }
    }

    public void setSubTitleText(String subTitleText) {
        if (itemSubTitle != null) {
            itemSubTitle.setText(subTitleText);
        }
    }

    public void setSubTitleTextColor(int color) {
        if (itemSubTitle != null) {
            itemSubTitle.setTextColor(color);
        }
    }

    /**
     * 设置Checkbox式布局CheckBox状态
     *
     * @param isSelect
     */
    public void setSwitchStatus(boolean isSelect)
    {
        // Like getSwitchStatus, it has no null check on the checkbox.
        itemCheckBox.setChecked(isSelect);
    }

    public void setTitle(String title) {
        if (itemTitle != null) {
            itemTitle.setText(title);
        }
    }

    /**
     * 根据id 设置标题内容
     *
     * @param resId
     *            资源id
     */
    public void setTitle(int resId){
        if(itemTitle != null)
        {
            itemTitle.setText(resId);
        }
    }

    public void setTitleColor(int color) {
        if (itemTitle != null) {
            itemTitle.setTextColor(color);
        }
    }

    public void setTitleRedDotVisible(boolean isVisible) {
        if(itemRedDot != null)
        {
            itemRedDot.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setTitleSize(float size) {
        if (itemTitle != null) {
            // TextView.setTextSize(float) treats the value as scaled pixels (sp).
            itemTitle.setTextSize(size);
        }
    }

    public void setUnderTitleVisible(int visibility){
        if(tvUnderTitle != null){
            // The visibility constant is passed through as given, so INVISIBLE is kept, unlike
            // setRotateVisibility.
            tvUnderTitle.setVisibility(visibility);
        }
    }

    public void setWifiUploadDownloadSubtitleVisible(int visibility){
        if(tvWifiUploadDownloadSubTitle != null){
            tvWifiUploadDownloadSubTitle.setVisibility(visibility);
        }
    }

    /**
     * This String overload matches setCotentText; the int overload takes a string resource id.
     */
    public void setContentText(String contentText){
        if(itemContent != null){
            itemContent.setText(contentText);
        }
    }
}
