package com.obletec.migureadsdk.shell.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.wideget.badge.base.BottomNavigationItem;
import com.obletec.mgreadsdkbase.wideget.badge.base.ShapeBadgeItem;
import com.obletec.mgsdk.network.image.views.CMImageView;

import java.util.ArrayList;

/**
 * 底部导航栏: a row of the items' tabs (icon, title, badge) over a background picture. The
 * selected tab shows its selected icon, colour and title; in no-title mode a selected tab shows
 * only its icon.
 */
public class BottomNavigationBar extends FrameLayout {

    protected ArrayList<BottomNavigationItem> mBottomNavigationItems = new ArrayList<BottomNavigationItem>();
    /** 发现tab的角标 */
    protected ShapeBadgeItem mShapeBadgeItem;
    /** 个人tab的角标 */
    protected ShapeBadgeItem personalRedPoint;

    private final CMImageView mBackground;
    private final LinearLayout mTabContainer;
    private final ArrayList<View> mTabViews = new ArrayList<View>();
    private int mFirstSelectedPosition = 0;
    private int mSelectedPosition = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground = new CMImageView(context);
        addView(mBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabContainer = new LinearLayout(context);
        addView(mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 背景图; null or empty shows none */
    public void setBackgroundPicUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            mBackground.setImageURI((String) null);
        } else {
            mBackground.setImageURI(url);
        }
    }

    public void setFirstSelectedPosition(int position) {
        mFirstSelectedPosition = position;
    }

    public int getCurrentSelectedPosition() {
        return mSelectedPosition;
    }

    /** 清除所有tab */
    public void clearAll() {
        mTabContainer.removeAllViews();
        mTabViews.clear();
        mBottomNavigationItems.clear();
        mSelectedPosition = -1;
    }

    /** 按items建立tab, and selects the first selected position */
    public void initialise() {
        mTabContainer.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mBottomNavigationItems.size(); i++) {
            final int position = i;
            BottomNavigationItem item = mBottomNavigationItems.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            FrameLayout iconFrame = new FrameLayout(getContext());
            iconFrame.addView(new CMImageView(getContext()));
            tab.addView(iconFrame);
            tab.addView(new TextView(getContext()));
            if (item.getBadgeItem() != null) {
                item.getBadgeItem().bindToTab(iconFrame);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabViews.add(tab);
        }
        mSelectedPosition = -1;
        if (!mTabViews.isEmpty()) {
            selectTab(Math.min(Math.max(mFirstSelectedPosition, 0), mTabViews.size() - 1), false);
        }
    }

    /**
     * 选中tab
     * @param callListener whether the change comes from the user
     */
    public void selectTab(int position, boolean callListener) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        mSelectedPosition = position;
        for (int i = 0; i < mTabViews.size(); i++) {
            bindTab(i, i == position);
        }
    }

    private void bindTab(int index, boolean selected) {
        BottomNavigationItem item = mBottomNavigationItems.get(index);
        LinearLayout tab = (LinearLayout) mTabViews.get(index);
        CMImageView icon = (CMImageView) ((FrameLayout) tab.getChildAt(0)).getChildAt(0);
        TextView title = (TextView) tab.getChildAt(1);
        String picUrl = selected ? item.getFocusPicUrl() : item.getUnFocusPicUrl();
        int iconResource = selected ? item.getIconResource() : item.getInactiveIconResource();
        if (!TextUtils.isEmpty(picUrl)) {
            icon.setImageURI(picUrl);
        } else if (iconResource != 0) {
            icon.setImageResource(iconResource);
        }
        String text = selected ? item.getTitle() : item.getInactiveTitle();
        int textResource = selected ? item.getTitleResource() : item.getInactiveTitleResource();
        if (TextUtils.isEmpty(text)) {
            text = textResource != 0 ? getContext().getString(textResource) : item.getTitle();
        }
        title.setText(text);
        title.setTextColor(selected ? item.getActiveColor() : item.getInActiveColor());
        title.setVisibility(selected && item.isNoTitleMode() ? GONE : VISIBLE);
        if (selected && item.getBadgeItem() != null && item.getBadgeItem().isHideOnSelect()) {
            item.getBadgeItem().hide(false);
        }
    }
}
