/*
 * Lists family clouds as expandable rows, and each row can show that family's albums in a nested
 * list so the user can pick a target album. Rows come only from setDatas, which fills the
 * adapter's own mDatas and a parallel mSelect list of state codes. onBind reads the row's code,
 * and setLoadState switches the row between loading, error, album list, empty, collapsed and
 * deleted panels. Code 2 builds a fresh AddToOtherAlbumInfoAdapter over the shared mAblums list,
 * and the row holder receives its clicks. Row clicks, retries, create-album taps and album picks
 * all go out through the single OnItemClickListener.
 */
package com.chinamobile.fakit.business.familyparadise.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The list passed to the constructor goes to BaseAdapter, but getItemCount counts mDatas, which
 * starts empty, so no rows show until setDatas is called.
 */
@NBSInstrumented
public class AddToOtherAdapter extends BaseAdapter<FamilyCloud> implements View.OnClickListener {
    private Context mContext;

    /**
     * This is the single receiver for every callback in the adapter and its holders. It stays null
     * until setOnItemClickLisener, and each call site checks for null, so events are dropped until
     * then.
     */
    private OnItemClickListener mListener;

    /**
     * Backing list for rows, refilled in place by setDatas; onBind reads from here by position
     * rather than from its item argument.
     */
    public List<FamilyCloud> mDatas = new ArrayList<>();
    /**
     * Albums displayed by any row whose state code is 2; every row in that state shows this same
     * list.
     */
    public List<CloudPhoto> mAblums = new ArrayList<>();

    /**
     * Holds ADD_TO_OTHER_FROM_ALBUM or ADD_TO_OTHER_FROM_AR. It decides whether whole-row taps
     * reach the listener and whether the expand icon is hidden.
     */
    private int addToOtherFromType = 0;

    @Override
    public int getItemViewType(int position) {
        // Maps the position one past the last family to CREATE_ALBUM and all others to ALBUM_ITEM;
        // onCreateViewHolder inflates the same layout whatever type it gets.
        if (position == mDatas.size()) {
            return CREATE_ALBUM;
        }
        return ALBUM_ITEM;
    }

    public AddToOtherAdapter(Context context, List<FamilyCloud> datas, int addToOtherFromType) {
        super(context,datas);
        mContext = context;
        this.addToOtherFromType = addToOtherFromType;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit calls bracket the forwarded click, so the listener call must stay
        // between them, and the tap is reported to the analytics helper afterwards.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Whole-row taps are forwarded only for ADD_TO_OTHER_FROM_ALBUM; with ADD_TO_OTHER_FROM_AR
        // a row tap does nothing beyond the tracking calls.
        if (mListener != null && addToOtherFromType == ADD_TO_OTHER_FROM_ALBUM) {
            mListener.onItemClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    /**
     * Per-row state code, kept the same length as mDatas by both setDatas overloads so onBind can
     * index it. Codes: 0 loading, 1 error with retry, 2 albums or empty, 3 loading, 4 collapsed, 5
     * deleted family.
     */
    public List<Integer> mSelect = new ArrayList<>();

    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.fasdk_phone_item_add_other_family_cloud_info, viewGroup, false);
        // Every row's root view shares this adapter as its click listener, so onClick receives the
        // tapped row view.
        view.setOnClickListener(this);
        return new AlbumViewHolder(view);
    }

    /**
     * Values for the addToOtherFromType constructor argument.
     */
    public static final int ADD_TO_OTHER_FROM_ALBUM = 1;
    public static final int ADD_TO_OTHER_FROM_AR = 2;

    public static final int ALBUM_ITEM = 0;//添加至相册
    public static final int CREATE_ALBUM = 1;//新建相册

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setOnItemClickLisener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * 设置回调接口的方法
     */
    public interface OnItemClickListener {
        /**
         * 点击item回调
         *
         * @param view
         */
        void onItemClick(View view);

        /**
         * 长按item回调
         *
         * @param view
         */
        void onItemLongClick(View view);

        /**
         * 新建相册回调
         *
         * @param view
         */
        void onCreateAlbumClick(View view);

        /**
         * 点击重试按钮回调
         *
         * @param position
         */
        void onRetryClick(int position);

        /**
         * Sent when an album in a nested list is picked, along with the nested holder whose
         * selection mark has just been made visible.
         */
        void onAlbumClick(CloudPhoto cloudPhoto, AddToOtherAlbumInfoAdapter.AlbumViewHolder holder);
    }

    public void setDatas(List<FamilyCloud> datas) {
        // Both lists are cleared and rebuilt together so mSelect.get(position) in onBind stays in
        // range. A null datas fails in addAll after both lists have already been cleared.
        if (mDatas != null) {
            mDatas.clear();
            mSelect.clear();
            mDatas.addAll(datas);
            for (int i = 0; i < mDatas.size(); i++) {
                // Code 4 starts every family collapsed, with all panels hidden and the open icon
                // shown.
                mSelect.add(4);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same as the one-argument form, except that every row starts at code 0 and shows its loading
     * panel.
     */
    public void setDatas(List<FamilyCloud> datas,boolean addToOther) {
        if (mDatas != null) {
            mDatas.clear();
            mSelect.clear();
            mDatas.addAll(datas);
            for (int i = 0; i < mDatas.size(); i++) {
                mSelect.add(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one family row and also acts as click listener for the nested album adapter it creates
     * in state 2.
     */
    public class AlbumViewHolder extends BaseViewHolder<FamilyCloud> implements AddToOtherAlbumInfoAdapter.OnAlbumItemClickListener {
        private final ImageView mImg;
        private final TextView mTextView;
        private final LinearLayout mLoading;
        private final LinearLayout mLoadingSuccess;
        private final LinearLayout mLoadingError;
        private final RelativeLayout refreshBtn;
        private final RecyclerView albumRecycleview;
        private final LinearLayout mLoadingEmpty;
        private final ProgressBar mLoadingView;
        private int mPosition = -1;
        private AddToOtherAlbumInfoAdapter mAddToOtherAlbumInfoAdapter;

        private Button mBtnCreateNewAlbum;
        private TextView mTvCreateNewAlbum;
        private TextView mTvLoadError;
        /**
         * The layout's original error text, read once so that state 1 can restore it after state 5
         * has replaced it.
         */
        private final CharSequence mLoadErrorText;

        private TextView empteFormAlbumTipsTv;
        private TextView empteFormARTipsTv;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mImg = ((ImageView) itemView.findViewById(R.id.item_add_other_img));
            mTextView = ((TextView) itemView.findViewById(R.id.item_family_cloud_name));
            mLoading = ((LinearLayout) itemView.findViewById(R.id.item_loading));
            mLoadingView = ((ProgressBar) itemView.findViewById(R.id.loading_view));
            mLoadingError = ((LinearLayout) itemView.findViewById(R.id.item_loading_error));
            mLoadingEmpty = ((LinearLayout) itemView.findViewById(R.id.item_loading_empte));
            empteFormAlbumTipsTv = (TextView) itemView.findViewById(R.id.tv_loading_empte_tips1);
            empteFormARTipsTv = (TextView) itemView.findViewById(R.id.tv_loading_empte_tips2);
            mLoadingSuccess = ((LinearLayout) itemView.findViewById(R.id.item_loading_success));
            refreshBtn = ((RelativeLayout) itemView.findViewById(R.id.refresh_data_button));
            albumRecycleview = ((RecyclerView) itemView.findViewById(R.id.item_album_recyclerview));
            mBtnCreateNewAlbum = ((Button) itemView.findViewById(R.id.btn_create_new_album));
            mTvCreateNewAlbum = (TextView) itemView.findViewById(R.id.tv_create_new_album);
            mTvLoadError = (TextView) itemView.findViewById(R.id.tv_load_error);
            mLoadErrorText = mTvLoadError.getText();
        }

        /**
         * 关闭item动画
         */
        private void closeItemAnim() {
            // Collapsed rows show fasdk_list_ic_open. States 0 to 3 switch to the other icon,
            // state 4 switches back, and state 5 leaves the icon unchanged.
            mImg.setImageResource(R.mipmap.fasdk_list_ic_open);
        }

        /**
         * 打开item动画
         */
        private void openItemAnim() {
            mImg.setImageResource(R.mipmap.fasdk_list__ic_close);
        }

        @Override
        public void onItemClick(View view) {
            // Looks up the tapped album by its layout position in the nested list, then takes the
            // child view at that same index and checks what kind of holder it has.
            int position = albumRecycleview.getChildLayoutPosition(view);
            final CloudPhoto item = mAddToOtherAlbumInfoAdapter.mDatas.get(position);
            final View childAt = albumRecycleview.getChildAt(position);
            // For an album holder, its selection mark is shown and it is passed to the listener;
            // any other holder type calls setShowMore(true) on the nested adapter.
            if (albumRecycleview.getChildViewHolder(childAt) instanceof AddToOtherAlbumInfoAdapter.AlbumViewHolder) {
                AddToOtherAlbumInfoAdapter.AlbumViewHolder holder = (AddToOtherAlbumInfoAdapter.AlbumViewHolder) albumRecycleview.getChildViewHolder(childAt);
                holder.imSelect.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onAlbumClick(item, holder);
                }
            } else {
                mAddToOtherAlbumInfoAdapter.setShowMore(true);
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }

        @Override
        public void onMoreClick(View v) {
            mAddToOtherAlbumInfoAdapter.setShowMore(true);
        }

        /**
         * Switches the row's panels for a state code; only state 2 reads mAblums and mTitle, and
         * position is not read here. Example: code 1 shows the error panel with the retry button
         * and restored text, while code 5 shows the same panel with a fixed deleted-family message
         * and no retry button.
         */
        public void setLoadState(int state, List<CloudPhoto> mAblums, String mTitle, int position) {
            if (state == 0) {
                mLoading.setVisibility(View.VISIBLE);
                mLoadingError.setVisibility(View.GONE);
                mLoadingSuccess.setVisibility(View.GONE);
                mLoadingEmpty.setVisibility(View.GONE);
                openItemAnim();
            } else if (state == 1) {
                mTvLoadError.setText(mLoadErrorText);
                refreshBtn.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mLoadingError.setVisibility(View.VISIBLE);
                mLoadingSuccess.setVisibility(View.GONE);
                mLoadingEmpty.setVisibility(View.GONE);
                openItemAnim();
            } else if (state == 2) {
                mLoading.setVisibility(View.GONE);
                mLoadingError.setVisibility(View.GONE);
                // A null or empty list takes the empty panel instead, and both source types then
                // show the album tip and the create-album button.
                if (mAblums != null && mAblums.size() != 0) {
                    mLoadingEmpty.setVisibility(View.GONE);
                    mLoadingSuccess.setVisibility(View.VISIBLE);
                    // A new nested adapter and layout manager are built on every bind in this
                    // state, replacing whatever the recycled holder showed before.
                    mAddToOtherAlbumInfoAdapter = new AddToOtherAlbumInfoAdapter(mContext, mTitle, mAblums);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    albumRecycleview.setLayoutManager(linearLayoutManager);
                    albumRecycleview.setNestedScrollingEnabled(false);
                    albumRecycleview.setAdapter(mAddToOtherAlbumInfoAdapter);
                    // Registering this holder routes nested album taps to onItemClick and
                    // onMoreClick above.
                    mAddToOtherAlbumInfoAdapter.setOnAlbumItemClickListener(this);
                    mAddToOtherAlbumInfoAdapter.setCollection(mAblums);
                } else {
                    mLoadingEmpty.setVisibility(View.VISIBLE);
                    if (addToOtherFromType == ADD_TO_OTHER_FROM_AR) {
                        //其他页面来的时候，没有相册，显示新建相册
                        empteFormARTipsTv.setVisibility(View.GONE);
                        empteFormAlbumTipsTv.setVisibility(View.VISIBLE);
                        mBtnCreateNewAlbum.setVisibility(View.VISIBLE);
                    } else {
                        empteFormARTipsTv.setVisibility(View.GONE);
                        empteFormAlbumTipsTv.setVisibility(View.VISIBLE);
                        mBtnCreateNewAlbum.setVisibility(View.VISIBLE);
                    }
                    mLoadingSuccess.setVisibility(View.GONE);
                }
                openItemAnim();
            } else if (state == 3) {
                mLoading.setVisibility(View.VISIBLE);
                mLoadingError.setVisibility(View.GONE);
                mLoadingSuccess.setVisibility(View.GONE);
                mLoadingEmpty.setVisibility(View.GONE);
                openItemAnim();
            } else if (state == 4) {
                // Collapsed: every panel is hidden and the icon returns to open.
                mLoading.setVisibility(View.GONE);
                mLoadingError.setVisibility(View.GONE);
                mLoadingSuccess.setVisibility(View.GONE);
                mLoadingEmpty.setVisibility(View.GONE);
                closeItemAnim();
            } else if (state == 5) {
                // The icon keeps whatever the recycled view last had. The retry button is hidden
                // here and only state 1 shows it again.
                mLoading.setVisibility(View.GONE);
                mLoadingError.setVisibility(View.VISIBLE);
                mLoadingSuccess.setVisibility(View.GONE);
                mLoadingEmpty.setVisibility(View.GONE);

                mTvLoadError.setText("该家庭已删除，无法上传啦");
                refreshBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBind(FamilyCloud item, int position) {
            // Reads the family from mDatas by position rather than from the item argument.
            FamilyCloud familyCloud = mDatas.get(position);
            mTextView.setText(familyCloud.getCloudName());
            // Only the AR source hides the expand icon, and nothing in this holder sets it back to
            // visible.
            if (addToOtherFromType == ADD_TO_OTHER_FROM_AR) {
                //从AR页面来的时候，隐藏展开图标
                mImg.setVisibility(View.GONE);
            }
            //设置刷新按钮监听
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (mListener != null) {
                        // Reports the position captured at this bind. The listeners are replaced
                        // on every bind, so a recycled holder reports its current row.
                        mListener.onRetryClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //新建相册按钮事件
            mBtnCreateNewAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onCreateAlbumClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The text and the button both send onCreateAlbumClick.
            mTvCreateNewAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onCreateAlbumClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Translates the row's code into a panel state; only code 2 passes the shared mAblums,
            // and unknown codes leave the recycled views as they were.
            int select = mSelect.get(position);
            switch (select) {
                case 0:
                    this.setLoadState(0, null, null, position);
                    break;
                case 1:
                    this.setLoadState(1, null, null, position);
                    break;
                case 2:
                    this.setLoadState(2, mAblums, null, position);
                    break;
                case 3:
                    this.setLoadState(3, null, null, position);
                    break;
                case 4:
                    this.setLoadState(4, null, null, position);
                    break;
                case 5:
                    this.setLoadState(5, null, null, position);
                    break;
                default:
                    break;
            }
        }

    }

}
