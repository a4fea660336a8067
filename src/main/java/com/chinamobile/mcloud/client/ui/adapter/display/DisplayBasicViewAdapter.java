/*
 * Abstract list adapter for PullRefreshListView that holds the item list, a display mode and the
 * row animations its subclasses share. getView forwards each row to handlerView, which subclasses
 * override and finish by calling setState. setState maps the item's numeric state to one of five
 * empty hook methods for subclasses to fill in. notifyDataSetChanged refreshes the list and then
 * an optional OnDataChangedListener, and setBaseLists, setShowState and setSetSystemFileDisabled
 * each call it. The search fields and callback are only stored here for callers to read back.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.utils.ULog;

import java.util.List;

public abstract class DisplayBasicViewAdapter<T> extends PullRefreshListView.MenuAdapter {
    protected Context mContext;
    /**
     * Display mode read by subclasses, which treat 2 as selection mode.
     */
    private int showState;
    /**
     * Held by reference as passed to setBaseLists, so later changes to that list show only after
     * notifyDataSetChanged.
     */
    protected List<T> baseLists;
    private int postionState;

    private Animation mUploadAnimation;
    private Animation mDownAnimation;

    private Animation mDownloadBelowAnimation;
    private Animation mDownloadUploadAnimation;

    private Animation mUploadBelowAnimation;
    private Animation mUploadUpAnimation;

    private boolean isSearch;
    protected String mKeyword;
    protected EditText searchET;
    private SearchCloudFilesCallBack searchCallBack;

    private boolean isReceiveShare;

    private String mSearchKey;

    private boolean setSystemFileDisabled = false;

    public DisplayBasicViewAdapter(Context context, int id) {
        mContext = context;
        initAnimation();
    }

    public DisplayBasicViewAdapter(Context context) {
        mContext = context;
        initAnimation();
    }

    /**
     * Loads the two resource animations and builds four translate animations that repeat forever
     * with a period of 1000 ms. Their offsets are fractions of the animated view's own height, so
     * a 20 px icon travels 1.7 × 20 = 34 px.
     */
    private void initAnimation() {
        this.mUploadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.upload_cartoon);
        this.mDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.down_cartoon);

        // Moves its view from its place to 1.7 heights below; it is the downward partner of
        // mDownloadUploadAnimation.
        this.mDownloadBelowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.7f);
        this.mDownloadBelowAnimation.setDuration(1000);
        this.mDownloadBelowAnimation.setRepeatCount(Animation.INFINITE);

        // Starts 1.7 heights above and settles into place, so together with the animation above,
        // both download images move downward.
        this.mDownloadUploadAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.7f,
                Animation.RELATIVE_TO_SELF, 0f);
        this.mDownloadUploadAnimation.setDuration(1000);
        this.mDownloadUploadAnimation.setRepeatCount(Animation.INFINITE);

        // Starts 1.7 heights below and rises into place; paired with mUploadBelowAnimation, which
        // leaves upward, it moves both upload images up.
        this.mUploadUpAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.7f,
                Animation.RELATIVE_TO_SELF, 0f);
        this.mUploadUpAnimation.setDuration(1000);
        this.mUploadUpAnimation.setRepeatCount(Animation.INFINITE);

        // Moves its view from its place to 1.7 heights above.
        this.mUploadBelowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.7f);
        this.mUploadBelowAnimation.setDuration(1000);
        this.mUploadBelowAnimation.setRepeatCount(Animation.INFINITE);


    }

    public List<T> getBaseLists() {
        return baseLists;
    }

    /**
     * Stores the keyword along with the list, then refreshes; the one-argument overload leaves
     * mKeyword unchanged.
     */
    public void setBaseLists(List<T> baseLists, String key) {
        this.baseLists = baseLists;
        mKeyword = key;
        notifyDataSetChanged();
    }

    public void setBaseLists(List<T> baseLists) {
        this.baseLists = baseLists;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any data is set.
        if (baseLists == null) {
            return 0;
        }
        if (baseLists.size() == 0) {
            return 0;
        }
        return baseLists.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        if (baseLists == null || baseLists.size() <= position) {
            return null;
        }
        return baseLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public PullRefreshListView.MenuMessage getMenuMessage(int position) {
        // No menu message is supplied for any row, and the count below reports none.
        return null;
    }

    @Override
    public int getMenuMessageCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row goes through handlerView; the base version returns null, so a subclass that
        // shows rows overrides it.
        return handlerView(position, convertView, parent);
    }

    /**
     * 实际得到view，更新显示
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View handlerView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 处理 选中状态显示
     *
     * @param item
     */
    public void handlerSelected(FileBase item, View selectedRoot) {
    }

    /**
     * 处理 上传(预上传)状态显示
     *
     * @param item
     */
    public void handlerUpload(FileBase item, View uploadRoot) {
    }

    /**
     * 处理 上传(正在上传)状态显示
     *
     * @param item
     */
    public void handlerUploading(FileBase item, View uploadingRoot) {
    }

    /**
     * 处理 下载(预下载)状态显示
     *
     * @param item
     */
    public void handlerDown(FileBase item, View downRoot) {
    }

    /**
     * 处理下载中
     *
     * @param item
     */
    public void handlerDowning(FileBase item, View downingRoot) {
    }

    /**
     * 按文件状态分发到对应的处理方法
     *
     * @param item
     */
    public void setState(FileBase item, View root) {
        // A null item leaves the row untouched. States other than 2, 3, 4, 13 and 14 fall to
        // default and call no hook. For example, state 14 calls handlerUploading, which
        // CloudDocumentAdapter uses to start its upload animations.
        if (item == null) {
            return;
        }

        int tag = item.getState();
        switch (tag) {
        case 2:// 点击模式
            handlerSelected(item, root);
            break;
        case 3:// 下载
            handlerDown(item, root);
            break;
        case 4:// 下载中
            handlerDowning(item, root);
            break;
        case 13:// 待上传
            handlerUpload(item, root);
            break;
        case 14:// 上传中
            handlerUploading(item, root);
            break;
        default:
            break;
        }
    }

    public void setOtherObject(Object obj) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Logs the list size, or -1 when the list is null, before refreshing.
        ULog.d("jdoe xxxbug_notify size: "+(baseLists != null ? baseLists.size(): -1));
        super.notifyDataSetChanged();
        // The listener hears of every refresh after the list's own observers, including refreshes
        // caused by setShowState and setSetSystemFileDisabled.
        if(onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public Animation getUploadAnimation() {
        return mUploadAnimation;
    }

    public Animation getDownloadAnimation() {
        return mDownAnimation;
    }

    /**
     * Each animation getter returns the single instance built in initAnimation, so all rows that
     * start it share its timing.
     */
    public Animation getUploadBelowAnimation() {
        return this.mUploadBelowAnimation;
    }

    public Animation getUploadUpAnimation() {
        return this.mUploadUpAnimation;
    }

    public Animation getDownloadBelow() {
        return this.mDownloadBelowAnimation;
    }

    public Animation getDownloadUpload() {
        return this.mDownloadUploadAnimation;
    }

    public int getShowState() {
        return showState;
    }

    /**
     * 设置显示模式并刷新
     *
     * @param showState
     *            显示模式
     */
    public void setShowState(int showState) {
        // Changing the mode triggers a full refresh, so every visible row rebinds its checkbox.
        this.showState = showState;
        notifyDataSetChanged();
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        // Unlike the show state, this flag does not refresh the list.
        this.isSearch = isSearch;
    }

    public EditText getSearchET() {
        return searchET;
    }

    public SearchCloudFilesCallBack getSearchCallBack() {
        return searchCallBack;
    }

    public void setSearchCallBack(SearchCloudFilesCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public boolean isReceiveShare() {
        return isReceiveShare;
    }

    public void setReceiveShare(boolean isReceiveShare) {
        this.isReceiveShare = isReceiveShare;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public void setSetSystemFileDisabled(boolean disabled) {
        // Refreshes at once so rows can redraw with the new flag.
        this.setSystemFileDisabled = disabled;
        notifyDataSetChanged();
    }

    public boolean isSetSystemFileDisabled() {
        return setSystemFileDisabled;
    }

    /**
     * Implemented by callers to run a search with the given key and search field; the adapter only
     * stores it.
     */
    public interface SearchCloudFilesCallBack {
        void onSearch(String mSearchKey, EditText searchET);
    }


    public int getPostionState() {
        return postionState;
    }

    public void setPostionState(int positionState) {
        // Stored without a refresh; nothing in this class reads it except its getter.
        this.postionState = positionState;
    }

    /**
     * Optional; when null, notifyDataSetChanged only refreshes the list.
     */
    private OnDataChangedListener onDataChangedListener;

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public interface OnDataChangedListener {
        public void onChanged();
    }
}
