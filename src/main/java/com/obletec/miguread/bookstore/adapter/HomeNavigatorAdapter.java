/*
 * Pager adapter that turns a list of NodeInfo channels into web page fragments, one per channel,
 * taking each fragment's URL, title and tab id from the node at the same position. The constructor
 * pre-builds a fragment for every position in the inherited mPages array; createItem later reuses
 * those, attaches the search-data observer and sets the node URL. On the book page the first
 * position uses RecommendWebViewFragment, and every other position uses MainWebPageFragment. The
 * adapter keeps the caller's list by reference rather than copying it, so releaseResource empties
 * that list too.
 */
package com.obletec.miguread.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment;

import java.util.List;

/**
 * 种类导航Adapter
 */
public class HomeNavigatorAdapter extends HomeWebPageFragment.HomeCacheFragmentStatePagerAdapter {

        /**
         * 不延时初始化位置索引：默认值
         */
        public static final int DEFAULT_DELAY_INIT_INDEX = -1;

        private static final String TAG = "RecommendNavigatorAdapter";
        /**
         * 不延迟初始位置索引：默认值
         */
        private int mExcludeDelayInitIndex = DEFAULT_DELAY_INIT_INDEX;
        /**
         * 栏目信息
         */
        private List<NodeInfo> mDataList;
        /**
         * 搜索数据更新观察者
         */
        private MainWebPageFragment.UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;
        //是否是书海页面的Fragment
        private boolean mIsBookPageFragment;
       /**
         * @param fragmentManager the fragment manager to manage page
         * @param dataList        the data information to build page
         * @param isBookPageFragment is Book Page Fragment
         */
        public HomeNavigatorAdapter(FragmentManager fragmentManager,
                                    List<NodeInfo> dataList,
                                    boolean isBookPageFragment) {
            super(fragmentManager);
            // Must be set before initPagerFragment runs, because that method reads it to choose
            // the fragment type for position 0.
            mIsBookPageFragment = isBookPageFragment;
            mDataList = dataList;
            // 数据列表页面初始化
            initPagerFragment(dataList);
        }
        @Override
        public int getCount() {
            // A null list, as after releaseResource, reports zero pages.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public void setExcludeDelayIndex(int index) {
            mExcludeDelayInitIndex = index;
        }
        @Override
        protected Fragment createItem(int position) {
            NLog.i(TAG, TAG + " createItem position=" + position);
            MainWebPageFragment fragment;
            // Reuses the pre-built fragment when one exists; RecommendWebViewFragment is assigned
            // to a MainWebPageFragment variable, so it passes this check too. A new fragment is
            // made only when mPages holds none at this position.
            if (mPages != null && mPages.get(position) != null && mPages.get(position) instanceof MainWebPageFragment) {
                fragment = (MainWebPageFragment) (mPages.get(position));
            } else {
                if(mIsBookPageFragment){
                    if(position == 0){
                        fragment = new RecommendWebViewFragment();
                    }else{
                        fragment = new MainWebPageFragment();
                    }
                }else{
                    fragment = new MainWebPageFragment();
                }
            }

            // Only a listener registered before this call is attached;
            // registerUpdateWebSearchDataObserver just stores the field and does not reach
            // fragments that already exist.
            if (mUpdateWebSearchDataObserver != null) {
                fragment.registerUpdateWebSearchDataObserver(mUpdateWebSearchDataObserver);
            }

            // An out-of-range position or a null node leaves the fragment's URL unset instead of
            // throwing.
            if (mDataList != null && (position >= 0 && position < mDataList.size())) {
                final NodeInfo nodeInfo = mDataList.get(position);
                if (nodeInfo != null) {
                    fragment.setUrl(nodeInfo.getUrl());
                }
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mDataList != null && (position >= 0 && position < mDataList.size())) {
                final NodeInfo nodeInfo = mDataList.get(position);
                if (nodeInfo != null) {
                    String title = nodeInfo.getName();
                    // A null or empty name becomes an empty title, the same result as an invalid
                    // position.
                    return TextUtils.isEmpty(title) ? "" : title;
                }
            }
            return "";
        }

        @Override
        public String getTabId(int position) {
            if (mDataList != null && (position > -1 && position < mDataList.size())) {
                final NodeInfo nodeInfo = mDataList.get(position);
                if (nodeInfo != null) {
                    // Unlike getPageTitle, a null tab id from the node is returned as is; only an
                    // invalid position or a null node gives "".
                    return nodeInfo.getTabId();
                }
            }
            return "";
        }
        @Override
        public void registerUpdateWebSearchDataObserver(MainWebPageFragment.UpdateWebSearchDataObserver listener) {
            mUpdateWebSearchDataObserver = listener;
        }

        @Override
        public void enableTimerForAll(boolean enable) {
            final int count = getCount();
            // Each page that is a MainWebPageFragment, RecommendWebViewFragment included, gets
            // both calls with the same value; other fragment types and missing pages are skipped.
            for (int position = 0; position < count; position++) {
                Fragment fragment = getItemAt(position);
                if (fragment instanceof MainWebPageFragment) {
                    MainWebPageFragment webPageFragment = (MainWebPageFragment) fragment;
                    webPageFragment.setStartTimerOnResuming(enable);
                    webPageFragment.enableWebTimer(enable);
                }
            }
        }

        @Override
        public boolean initPagerFragment(List<NodeInfo> dataList) {
            boolean flag = false;
            MainWebPageFragment fragment;
            // Null or empty input returns false and leaves both mPages and mDataList as they were;
            // otherwise mPages is rebuilt from scratch, so fragments from an earlier list are
            // dropped. Example: three nodes on the book page give a RecommendWebViewFragment at 0
            // and a MainWebPageFragment at 1 and at 2.
            if (dataList != null && dataList.size() > 0) {
                mPages = new SparseArray<>();
                if(mIsBookPageFragment){
                    fragment= new RecommendWebViewFragment();
                }else{
                    fragment= new MainWebPageFragment();
                }

                mPages.put(0, fragment);
                flag = true;
                for (int i = 1; i < dataList.size(); i++) {
                    fragment = new MainWebPageFragment();
                    mPages.put(i, fragment);
                }
                mDataList = dataList;
            }
            return flag;
        }

       @Override
        public void releaseResource() {
            super.releaseResource();
            // Clears the list object itself, not a copy, so the caller's list is emptied as well;
            // the reference is then dropped so getCount returns 0.
            if (mDataList != null) {
                mDataList.clear();
                mDataList = null;
            }
        }

}
