/*
 * Builds the book-store bottom tab bar from locally cached tab configuration, or from five
 * built-in tabs when that configuration is missing or has fewer than three entries.
 * updateTabs(String) reads the cached config through HomePageGuideConfig, fills the inherited item
 * list, picks the first selected position from the channel tag and then calls initialise.
 * updateTabs(List, String) does the same with the data it is given and reuses the current selected
 * position. Tabs are identified by channel tags assigned by list position 0 to 4, and the find and
 * personal tabs carry badge items in inherited fields so refreshPersonalRedPointStatus can toggle
 * the personal one later.
 */
package com.obletec.migureadsdk.shell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obletec.mgreadsdkbase.entity.FocusedInfo;
import com.obletec.mgreadsdkbase.entity.TabBarInfo;
import com.obletec.mgreadsdkbase.entity.UnFocusedInfo;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.wideget.badge.base.BottomNavigationItem;
import com.obletec.mgreadsdkbase.wideget.badge.base.ShapeBadgeItem;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.migureadsdk.R;
import com.obletec.migureadsdk.shell.base.BottomNavigationBar;

import java.util.List;

public class BookStoreBottomNavigationBar extends BottomNavigationBar {
    //底部导航条item本地最小数量
    private static final int MIN_NUM_TAB = 3;
    /**
     * Tag of the selected tab; updateTabs(String) sets it to the bookshelf tag when given null,
     * and setCurrentTabTag ignores empty values.
     */
    private String mCurrentTabTag;

    public BookStoreBottomNavigationBar(Context context) {
        super(context);
    }

    public BookStoreBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookStoreBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateTabs(String channelTag) {
        // The item list is rebuilt first, then the tag is stored, then initView picks the start
        // position from that tag and calls initialise; exceptions from that step are caught and
        // printed rather than passed to the caller.
        initData();
        // Only null falls back to the bookshelf tag; an empty string is stored as is and then
        // makes initView select position 0.
        mCurrentTabTag = (channelTag == null ? "TAB_TAG_BOOKSHELF" : channelTag);
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Cleared before rebuilding, since both branches below only add to mBottomNavigationItems.
        clearAll();
        HomePageGuideConfig homePageGuideConfig = new HomePageGuideConfig();
        List<TabBarInfo> bottomBarInfoList = homePageGuideConfig.getLocalBottomTabBarConfig();
        // With no cached tabs the built-in ones are used and the background URL is null; with
        // cached tabs the cached background is applied even when updateCacheData falls back to
        // defaults because there are fewer than three tabs.
        if (null == bottomBarInfoList || bottomBarInfoList.size() == 0) {
            initDefaultData();
            setBackgroundPicUrl(null);
        } else {
            updateCacheData(bottomBarInfoList);
            setBackgroundPicUrl(homePageGuideConfig.getLocalBottomTabBarBackground());
        }
    }

    private void initDefaultData( ) {
        // Adds nothing, and creates no badges, when the inherited list is null; otherwise it adds
        // five tabs in the order bookshelf, book, listen, find, personal, matching the positions
        // updateCacheData assigns.
        if (null != mBottomNavigationItems) {
            // Fresh badge objects replace any earlier ones on every rebuild, so
            // refreshPersonalRedPointStatus always acts on the badge of the latest tab set.
            mShapeBadgeItem = new ShapeBadgeItem().setShape(0).setShapeColorResource(R.color.color_FE4D36)
                    .setGravity(Gravity.END | Gravity.TOP).setHideOnSelect(false);
            personalRedPoint = new ShapeBadgeItem().setShape(0).setShapeColorResource(R.color.color_FE4D36)
                    .setGravity(Gravity.END | Gravity.TOP).setHideOnSelect(false);
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_bookshelf_selected,
                    R.string.bottom_navigation_bookshelf_text).setIsNoTitleMode(true).setInactiveTitleResource(R.string.bottom_navigation_bookshelf_text)
                    .setTabChannelTag("TAB_TAG_BOOKSHELF").setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf)
                    .setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            // The book tab shows the recommend string as its active title and the book-tab string
            // as its inactive title.
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_book_selected,
                    R.string.bottom_navigation_recommend_text).setIsNoTitleMode(true).setInactiveTitleResource(R.string.bottom_navigation_book_tab)
                    .setTabChannelTag("TAB_TAG_BOOK").setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_book).
                            setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            // The listen tab uses a different active colour resource from the other four tabs.
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_listen_book_selected,
                    R.string.bottom_navigation_listen_text).setIsNoTitleMode(true).setInactiveTitleResource(R.string.bottom_navigation_listen_text)
                    .setTabChannelTag("TAB_TAG_LISTEN").setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book).
                            setActiveColor(ResourcesUtil.getColor(R.color.navigation_bottom_member_tab_text))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_discovery_selected,
                    R.string.bottom_navigation_findpage_text).setIsNoTitleMode(true).setInactiveTitleResource(R.string.bottom_navigation_findpage_text)
                    .setBadgeItem(mShapeBadgeItem).setTabChannelTag("TAB_TAG_FIND").setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_discovery).
                            setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_mine_selected,
                    R.string.bottom_navigation_personal_text).setIsNoTitleMode(true).setInactiveTitleResource(R.string.bottom_navigation_personal_text)
                    .setBadgeItem(personalRedPoint)
                    .setTabChannelTag("TAB_TAG_PERSONALPAGE").
                    setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_mine).
                            setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
        }
    }

    private void initView() {
        // Only TAB_TAG_BOOK starts on position 1; every other tag starts on 0, for example
        // "TAB_TAG_FIND" gives position 0, not 3.
        if (!TextUtils.isEmpty(mCurrentTabTag) && mCurrentTabTag.equals("TAB_TAG_BOOK")) {
            setFirstSelectedPosition(1);
        } else {
            setFirstSelectedPosition(0);
        }
        initialise();
    }


    /**
     * 处理更新
     * <p>
     * 导航条数据位置关系如下：
     * 0. TAB_TAG_BOOKSHELF
     * 1. TAB_TAG_BOOK
     * 2. TAB_TAG_LISTEN
     * 3. TAB_TAG_FIND
     * 4. TAB_TAG_PERSONALPAGE
     */
    private void updateCacheData(List<TabBarInfo> data) {
        // A null or empty list, or a null item list, goes to the built-in tabs in the else branch.
        if (null != data && data.size() != 0 && null != mBottomNavigationItems) {
            int size = data.size();
            // For example, a cached list of 2 tabs is ignored and the five built-in tabs are added
            // instead.
            if (size < MIN_NUM_TAB) {
                // 本地化底部导航条至少应有三个tab，
                // 如若小于三个，使用默认数据
                initDefaultData();
                return;
            }
            // Each cached entry becomes one item, and its index decides the tag and built-in
            // icons. With exactly 3 entries no find or personal badge is created in this call, and
            // entries past index 4 are added with no channel tag or built-in icon set here.
            for (int i = 0; i < size; i++) {
                TabBarInfo tab = data.get(i);
                BottomNavigationItem item = new BottomNavigationItem(tab.mName);

                //是否显示标题
                if ("0".equals(tab.mIsShow)) {
                    item.setIsNoTitleMode(true);
                } else {
                    item.setIsNoTitleMode(false);
                }

                FocusedInfo active = tab.mFocusedInfo;
                if (active != null) {
                    // Colour, picture URL and title for the selected state come from the config;
                    // when mFocusedInfo is null, none of them is set here.
                    item.setActiveColor(active.mColor)
                            .setFocusPicUrl(active.mPicUrl)
                            .setTitle(active.mWord);
                }

                UnFocusedInfo inactive = tab.mUnFocusedInfo;
                if (inactive != null) {
                    item.setInActiveColor(inactive.mColor)
                            .setUnFocusPicUrl(inactive.mPicUrl)
                            .setInactiveTitle(inactive.mWord);
                }

                // 这里都以0,1,2,3,4作为tab的index
                if (i == 0) {
                    item.setTabChannelTag("TAB_TAG_BOOKSHELF")
                            .setIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf_selected)
                            .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf);
                } else if (i == 1) {
                    item.setTabChannelTag("TAB_TAG_BOOK")
                            .setIconResource(R.drawable.mg_read_sdk_comm_icon_book_selected)
                            .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_book);
                } else if (i == 2) {
                    item.setTabChannelTag("TAB_TAG_LISTEN")
                            .setIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book_selected)
                            .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book);
                } else if (i == 3) {
                    // A new badge is made on each rebuild so the inherited field points at the
                    // badge attached to the current find tab.
                    mShapeBadgeItem = new ShapeBadgeItem().setShape(0).setShapeColorResource(R.color.color_FE4D36)
                            .setGravity(Gravity.END | Gravity.TOP).setHideOnSelect(false);
                    item.setTabChannelTag("TAB_TAG_FIND")
                            .setIconResource(R.drawable.mg_read_sdk_comm_icon_discovery_selected)
                            .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_discovery)
                            .setBadgeItem(mShapeBadgeItem);
                } else if (i == 4) {
                    personalRedPoint = new ShapeBadgeItem().setShape(0).setShapeColorResource(R.color.color_FE4D36)
                            .setGravity(Gravity.END | Gravity.TOP).setHideOnSelect(false);
                    item.setTabChannelTag("TAB_TAG_PERSONALPAGE")
                            .setIconResource(R.drawable.mg_read_sdk_comm_icon_mine_selected)
                            .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_mine)
                            .setBadgeItem(personalRedPoint);
                }

                mBottomNavigationItems.add(item);
            }
        } else {
            initDefaultData();
        }
    }


    /**
     * 获取当前选择到的标签tag
     */
    public String getCurrentTabTag() {
        return mCurrentTabTag;
    }

    public void refreshPersonalRedPointStatus(boolean needShow) {
        // Does nothing until a personal tab with its badge has been built.
        if (personalRedPoint != null) {
            if (needShow) {
                personalRedPoint.show(false);
            } else {
                personalRedPoint.hide(false);
            }
        }
    }

    public void setCurrentTabTag(String tabTag) {
        // Null or empty tags are ignored, so the previous tag stays.
        if (TextUtils.isEmpty(tabTag)) {
            return;
        }
        mCurrentTabTag = tabTag;
    }

    /**
     * 选中tag对应的tab
     */
    public void setTabIcon(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (null != mBottomNavigationItems) {
            // Selects each item whose tag matches, passing false to selectTab, and stores the tag
            // only on a match, so an unknown tag leaves mCurrentTabTag unchanged; the loop does
            // not stop at the first match, so with duplicate tags the last one stays selected.
            for (int i = 0; i < mBottomNavigationItems.size(); i++){
                if(tab.equals(mBottomNavigationItems.get(i).getTabChannelTag())){
                    selectTab(i,false);
                    mCurrentTabTag = tab;
                }
            }
        }
    }

    public void updateTabs(List<TabBarInfo> tabBarInfos, String bgPicUrl) {
        // A null or empty list leaves the current bar untouched, unlike updateTabs(String), which
        // falls back to the built-in tabs.
        if (null != tabBarInfos && tabBarInfos.size() != 0) {
            clearAll();
            updateCacheData(tabBarInfos);
            setBackgroundPicUrl(bgPicUrl);
            // The position read after the rebuild is kept; -1 falls back to position 1, the book
            // tab.
            int selectedPosition = getCurrentSelectedPosition();
            if (selectedPosition!=-1){
                setFirstSelectedPosition(selectedPosition);
            }else {
                setFirstSelectedPosition(1);
            }
            // Exceptions from initialise are printed and not passed on, as in updateTabs(String).
            try {
                initialise();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
