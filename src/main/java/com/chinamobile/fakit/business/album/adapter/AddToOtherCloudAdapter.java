/*
 * Shows each family cloud as a collapsible row whose body follows a per-row load state and, when
 * expanded, holds a nested album list. setDatas replaces the list and resets mSelect to one
 * collapsed (4) entry per cloud. The caller later changes entries of mSelect or fills mAblums,
 * then notifies, and onBind reads mSelect by position to choose the visible panel through
 * setLoadState. Header clicks, retry clicks and album clicks from the nested list all go to the
 * one OnItemClickListener. activityType turns rows into plain entries (1) or hides their container
 * (2).
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddToOtherCloudAdapter extends BaseAdapter<FamilyCloud> {

    /**
     * Rows never expand and show a right arrow in place of the open/close icon.
     */
    public static final int TYPE_SELECT_FAMILY_CLOUD = 1;
    public static final int TYPE_ADD_TO_OTHER_ALBUM = 0;
    public static final int TYPE_SELECT_CLOUD_ALBUM = 2;
    /**
     * The single album list shown by every row in state 2, so two rows expanded at once show the
     * same albums.
     */
    public List<CloudPhoto> mAblums = new ArrayList<>();
    /**
     * Set only by setDatas. The constructors pass their list to the base class but leave this
     * null, so getItemCount reports zero rows until setDatas is called.
     */
    public List<FamilyCloud> mDatas;
    /**
     * 每项的加载状态：0代表加载中 1代表加载失败 2代表展开 3代表不处理 4代表收起（默认）
     */
    public List<Integer> mSelect = new ArrayList<>();
    private Context mContext;
    /**
     * Must be set before any row header is clicked: header clicks call it directly, while retry
     * and album clicks check it for null first.
     */
    private OnItemClickListener mListener;
    /**
     * 界面类型，取值见 TYPE_ 常量
     */
    private int activityType;

    public AddToOtherCloudAdapter(Context context, List<FamilyCloud> datas) {
        super(context, datas);
        this.mContext = context;
        this.activityType = TYPE_ADD_TO_OTHER_ALBUM;

    }

    /**
     * @param activityType 界面类型，取值见 TYPE_ 常量
     */
    public AddToOtherCloudAdapter(Context context, List<FamilyCloud> datas, int activityType) {
        super(context, datas);
        this.mContext = context;
        this.activityType = activityType;
    }

    /**
     * mSelect is rebuilt to the same size as the list so that mSelect.get(position) in onBind
     * stays in range; a null list throws at size().
     */
    public void setDatas(List<FamilyCloud> datas) {
        this.mDatas = datas;
        mSelect.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mSelect.add(4);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater argument is ignored and every view type gets the same row layout, inflated
        // from the stored context.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_add_other_family_cloud_info, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onItemClick(v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new AlbumViewHolder(view);
    }


    public void setOnItemClickLisener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * onItemClick receives the row view, onAlbumClick receives the chosen album and its nested
     * holder after its check mark is shown, and onRetryClick receives the adapter position of the
     * row.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);

        void onAlbumClick(CloudPhoto album, AddToOtherAlbumInfoAdapter.AlbumViewHolder holder);

        void onRetryClick(int position);
    }

    /**
     * Also acts as the click listener of its nested album adapter, so album taps arrive in
     * onItemClick below with a nested child view.
     */
    public class AlbumViewHolder extends BaseViewHolder<FamilyCloud> implements AddToOtherAlbumInfoAdapter.OnAlbumItemClickListener {
        private TextView itemFamilyCloudName;
        private ImageView itemAddOtherImg;

        private LinearLayout itemLoading;
        private ProgressBar loadingView;

        private LinearLayout itemLoadingError;
        private RelativeLayout refreshDataButton;

        private LinearLayout itemLoadingEmpty;

        private LinearLayout itemLoadingSuccess;
        private RecyclerView itemAlbumRecyclerview;
        /**
         * Built anew each time the row enters state 2 with a non-empty list and null before that,
         * so nested clicks can only occur once it exists.
         */
        private AddToOtherAlbumInfoAdapter albumInfoAdapter;
        private RelativeLayout rlContainer;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemFamilyCloudName = (TextView) itemView.findViewById(R.id.item_family_cloud_name);
            itemAddOtherImg = (ImageView) itemView.findViewById(R.id.item_add_other_img);

            itemLoading = (LinearLayout) itemView.findViewById(R.id.item_loading);
            loadingView = (ProgressBar) itemView.findViewById(R.id.loading_view);

            itemLoadingError = (LinearLayout) itemView.findViewById(R.id.item_loading_error);
            refreshDataButton = (RelativeLayout) itemView.findViewById(R.id.refresh_data_button);

            itemLoadingEmpty = (LinearLayout) itemView.findViewById(R.id.item_loading_empty);

            itemLoadingSuccess = (LinearLayout) itemView.findViewById(R.id.item_loading_success);
            itemAlbumRecyclerview = (RecyclerView) itemView.findViewById(R.id.item_album_recyclerview);

            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);

        }


        @Override
        public void onItemClick(View view) {
            // The layout position is used as both the album index and the child index. For
            // example, the third laid-out child is taken as the third album.
            int position = itemAlbumRecyclerview.getChildLayoutPosition(view);
            CloudPhoto cloudPhoto = albumInfoAdapter.mDatas.get(position);
            View childAt = itemAlbumRecyclerview.getChildAt(position);
            if (itemAlbumRecyclerview.getChildViewHolder(childAt) instanceof AddToOtherAlbumInfoAdapter.AlbumViewHolder) {
                AddToOtherAlbumInfoAdapter.AlbumViewHolder viewHolder = (AddToOtherAlbumInfoAdapter.AlbumViewHolder) itemAlbumRecyclerview.getChildViewHolder(childAt);
                viewHolder.imSelect.setVisibility(View.VISIBLE);
                if (AddToOtherCloudAdapter.this.mListener != null) {
                    AddToOtherCloudAdapter.this.mListener.onAlbumClick(cloudPhoto, viewHolder);
                }
            } else {
                albumInfoAdapter.setShowMore(true);
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }

        @Override
        public void onMoreClick(View itemView) {
            albumInfoAdapter.setShowMore(true);
        }

        /**
         * Maps a state to panel visibility and arrow icon: 0 loading, 1 error, 2 content, 4
         * collapsed with the open icon. State 2 shows the empty panel when collection is null or
         * empty. State 3 has no branch, so a recycled view keeps whatever panels and icon it last
         * showed.
         */
        public void setLoadState(int loadState, List<CloudPhoto> collection, String cloudOwner, int position) {
            if (loadState == 0) {
                itemLoading.setVisibility(View.VISIBLE);
                itemLoadingError.setVisibility(View.GONE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);

                itemAddOtherImg.setImageResource(R.mipmap.fasdk_cloud_list_ic_close);
            } else if (loadState == 1) {
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.VISIBLE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);
                itemAddOtherImg.setImageResource(R.mipmap.fasdk_cloud_list_ic_close);
            } else if (loadState == 2) {
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.GONE);

                if (collection == null || collection.size() == 0) {
                    itemLoadingEmpty.setVisibility(View.VISIBLE);
                    itemLoadingSuccess.setVisibility(View.GONE);
                } else {
                    itemLoadingEmpty.setVisibility(View.GONE);
                    itemLoadingSuccess.setVisibility(View.VISIBLE);
                    // A new nested adapter and layout manager are created on every bind in this
                    // state. cloudOwner comes from the caller, and onBind passes null.
                    albumInfoAdapter = new AddToOtherAlbumInfoAdapter(mContext, cloudOwner, collection);
                    itemAlbumRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
                    // With nested scrolling off, the inner list moves with the outer list instead
                    // of scrolling on its own.
                    itemAlbumRecyclerview.setNestedScrollingEnabled(false);
                    itemAlbumRecyclerview.setAdapter(albumInfoAdapter);
                    albumInfoAdapter.setOnAlbumItemClickListener(this);
                    albumInfoAdapter.setCollection(collection);
                    albumInfoAdapter.setUIStyle(activityType);
                }
                itemAddOtherImg.setImageResource(R.mipmap.fasdk_cloud_list_ic_close);
            } else if (loadState == 4) {
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.GONE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);
                itemAddOtherImg.setImageResource(R.mipmap.fasdk_cloud_list_ic_open);
            }
        }


        @Override
        public void onBind(FamilyCloud data, int position) {
            // The row is read from mDatas by position rather than from the data argument, so
            // mDatas and mSelect must both cover position.
            final FamilyCloud cloud = mDatas.get(position);
            itemFamilyCloudName.setText(cloud.getCloudName());


            // The listener is replaced on each bind, so a retry reports the position this view
            // currently shows.
            refreshDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onRetryClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // setLoadState(4) runs first to hide every panel, then its open icon is replaced by
            // the right arrow sized 6 dp wide and 10 dp high. Swapping the order would leave the
            // open icon showing.
            if (activityType == 1) {
                setLoadState(4, null, null, position);
                itemAddOtherImg.setImageResource(R.mipmap.fasdk_caiyun_right);
                ViewGroup.LayoutParams layoutParams = itemAddOtherImg.getLayoutParams();
                layoutParams.height = ScreenUtil.dip2px(AddToOtherCloudAdapter.this.context, 10);
                layoutParams.width = ScreenUtil.dip2px(AddToOtherCloudAdapter.this.context, 6);
                itemAddOtherImg.setLayoutParams(layoutParams);

            } else {
                // Example: after setDatas with three clouds, mSelect is [4,4,4]. Setting index 1
                // to 0 and notifying that item shows the loading panel on the second row only.
                // Setting it to 2 later shows mAblums there.
                int status = mSelect.get(position);
                if (status == 0) {
                    setLoadState(0, null, null, position);
                } else if (status == 1) {
                    setLoadState(1, null, null, position);
                } else if (status == 2) {
                    setLoadState(2, mAblums, null, position);
                } else if (status == 3) {
                    setLoadState(3, null, null, position);
                } else if (status == 4) {
                    setLoadState(4, null, null, position);
                }

            }

            // Applied after the state handling, so type 2 rows still get their load state but have
            // rlContainer hidden.
            if (activityType == 2) {
                rlContainer.setVisibility(View.GONE);
            }

        }


    }
}
