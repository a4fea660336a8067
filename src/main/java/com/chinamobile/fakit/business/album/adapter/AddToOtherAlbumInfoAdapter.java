/*
 * Album list for the "add to other album" screen, where each CloudPhoto row shows a name, up to
 * three cover thumbnails and a count fetched on demand. With more than SHOW_COUNT albums and
 * showing more switched off, the list is cut to ten album rows plus one extra "more" row, and
 * setShowMore(true) expands it to the full list. Clicks on album rows and on the "more" row go to
 * the OnAlbumItemClickListener set through setOnAlbumItemClickListener. Album rows fetch cover
 * content through AlbumCoverModel and drop a reply when the holder has meanwhile been rebound to
 * another album.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 添加到其他相册页面 相册列表Adapter
 */
@NBSInstrumented
public class AddToOtherAlbumInfoAdapter extends BaseAdapter<CloudPhoto> implements View.OnClickListener{

    private Context mContext;
    /**
     * This is the same list passed to super. onBind reads rows from it by position, so changes to
     * it need notifyDataSetChanged.
     */
    public List<CloudPhoto> mDatas;
    private AlbumCoverModel albumCoverModel;
    private OnAlbumItemClickListener listener;
    private boolean isShowMore = false;
    private String familyCloudID;
    /**
     * Threshold for the "more" row: with 15 albums and isShowMore false, getItemCount returns 11,
     * positions 0 to 9 are albums and position 10 is the "more" row. With exactly 10 albums there
     * is no "more" row.
     */
    private static final int SHOW_COUNT = 10;
    private static final int ALBUM_ITEM = 0;
    private static final int CREATE_ALBUM = 1;
    public static final int TYPE_ADD_TO_OTHER_ALBUM = ALBUM_ITEM;
    public static final int TYPE_SELECT_FAMILY_CLOUD = CREATE_ALBUM;
    public static final int TYPE_SELECT_CLOUD_ALBUM = 2;
    private int uiStyle = 0;

    public AddToOtherAlbumInfoAdapter (Context mContext, String familyCloudID, List<CloudPhoto> datas) {
        super(mContext, datas);
        this.mContext = mContext;
        this.mDatas = datas;
        this.familyCloudID = familyCloudID;
        albumCoverModel = new AlbumCoverModel();
    }

    /**
     * Returns 0 for null data. Up to SHOW_COUNT albums, all are shown. Above that, the full size
     * is returned when isShowMore is set, and otherwise SHOW_COUNT + 1 for the trailing "more"
     * row.
     */
    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        if (mDatas.size() > SHOW_COUNT) {
            if (isShowMore) {
                return mDatas.size();
            } else {
                return SHOW_COUNT + 1;
            }
        } else {
            return mDatas.size();
        }
    }

    /**
     * Must agree with getItemCount: only position SHOW_COUNT in the collapsed state is the "more"
     * row, despite the CREATE_ALBUM name.
     */
    @Override
    public int getItemViewType (int position) {
        if (mDatas.size() > SHOW_COUNT) {
            if (isShowMore) {
                return ALBUM_ITEM;
            } else {
                if (position == SHOW_COUNT) {
                    return CREATE_ALBUM;
                }
                return ALBUM_ITEM;
            }
        }
        return ALBUM_ITEM;
    }

    /**
     * This adapter-level handler is installed only on the "more" row, so it always reports
     * onMoreClick. It ignores a null listener, and the call sits between the instrumentation
     * enter/exit and the Sensors tracking call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(listener != null){
            listener.onMoreClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater from, ViewGroup parent, int viewType) {
        // The CREATE_ALBUM view type inflates the "more album" layout and uses the adapter itself
        // as the click listener. Both branches inflate from mContext rather than from the passed
        // inflater.
        if (viewType == CREATE_ALBUM) {
            //更多相册
            View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_add_other_more_album, parent, false);
            view.setOnClickListener(this);
            return  new MoreAlbumHolder(view);
        } else {
            int layoutId = R.layout.fasdk_item_add_to_other_album_info;
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            // An album row click passes the clicked View to onItemClick with no null check, so the
            // listener has to be set before rows can be clicked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick (View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.onItemClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return  new AlbumViewHolder(view);
        }
    }

    /**
     *  设置监听事件
     * @param listener
     */
    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks receive the clicked row's View, not a position or an album, so the caller maps it
     * back itself.
     */
    public interface OnAlbumItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
        void onMoreClick(View view);
    }


    /**
     * Holder for one album row. It shows the name, three thumbnail slots and a photo count.
     */
    public class AlbumViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder {
        /**
         * The album last bound by onBind. The async cover callbacks compare against it by
         * reference to tell whether the holder has been reused for another row.
         */
        private CloudPhoto boundPhoto;
        private TextView mAlbumPhotoName;
        private ImageView mPhotoOne, mPhotoTow, mPhotoThree;
        public ImageView imSelect;
        private TextView selectCount;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mAlbumPhotoName = (TextView) itemView.findViewById(R.id.tv_upload_select_name);
            selectCount = (TextView) itemView.findViewById(R.id.tv_upload_select_count);
            mPhotoOne = (ImageView) itemView.findViewById(R.id.iv_item1);
            mPhotoTow = (ImageView) itemView.findViewById(R.id.iv_item2);
            mPhotoThree = (ImageView) itemView.findViewById(R.id.iv_item3);
            imSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bindData(int position, String url1, String url2, String url3, int count) {
            if (!StringUtil.isEmpty(url1)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context.getApplicationContext(),
                        R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url1, mPhotoOne);
            } else {
                mPhotoOne.setImageResource(R.mipmap.fasdk_bg_album_small);
            }
            if (!StringUtil.isEmpty(url2)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context.getApplicationContext(),
                        R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url2, mPhotoTow);
            } else {
                mPhotoTow.setImageResource(R.mipmap.fasdk_bg_album_small);
            }
            if (!StringUtil.isEmpty(url3)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context.getApplicationContext(),
                        R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url3, mPhotoThree);
            } else {
                mPhotoThree.setImageResource(R.mipmap.fasdk_bg_album_small);
            }
            selectCount.setText(String.valueOf(count).concat("张"));
        }

        @Override
        public void onBind(CloudPhoto data, final int position) {
            // The row is read from mDatas by position, while the cover query below uses the IDs of
            // the data parameter, so both must refer to the same album.
            final CloudPhoto albumPhoto = mDatas.get(position);
            boundPhoto = albumPhoto;
            mAlbumPhotoName.setText(albumPhoto.getPhotoName());
            // The selection mark is reset on every bind, so a reused holder does not keep the
            // previous row's state.
            imSelect.setSelected(false);
            /**
             * 设置封面
             */
            if (albumPhoto.getHasLoadCover() == 0) {
                albumCoverModel.queryContentInfo(data.getCloudID(), data.getPhotoID(),
                        new FamilyCallback<QueryContentInfoRsp>() {
                            @Override
                            public void success(QueryContentInfoRsp queryContentInfoRsp) {
                                // If the holder has been bound to another album since the request
                                // started, the reply is discarded so it cannot overwrite the newer
                                // row.
                                if (boundPhoto != albumPhoto) {
                                    return;
                                }
                                if (queryContentInfoRsp != null) {
                                    if (queryContentInfoRsp.getGetDiskResult() != null) {
                                        final List<ContentInfo> contentList = queryContentInfoRsp.getGetDiskResult().getContentList();
                                        // A null content list returns without calling bindData, so
                                        // the views keep what they currently show.
                                        if (contentList == null) {
                                            return;
                                        }
                                        String url1 = "";
                                        String url2 = "";
                                        String url3 = "";
                                        // Only the first three entries are used, each through
                                        // getBigthumbnailURL. With two entries, url3 stays "" and
                                        // shows the placeholder. The count comes from
                                        // getNodeCount, not from the list size.
                                        for (int i = 0; i < contentList.size(); i++) {
                                            if (i == 0) {
                                                url1 = contentList.get(0).getBigthumbnailURL();
                                            } else if (i == 1) {
                                                url2 = contentList.get(1).getBigthumbnailURL();
                                            } else if (i == 2) {
                                                url3 = contentList.get(2).getBigthumbnailURL();
                                            }
                                        }
                                        bindData(position, url1, url2, url3, queryContentInfoRsp.getGetDiskResult().getNodeCount());

                                    } else {
                                        // A missing disk result, or a null response below, shows
                                        // three placeholders and "0张".
                                        bindData(position, "", "", "", 0);

                                    }
                                } else {
                                    bindData(position, "", "", "", 0);

                                }
                            }

                            @Override
                            public void failure(McloudError error, Throwable throwable) {
                                // A failure applies the same rebinding check before showing
                                // placeholders and a zero count.
                                if (boundPhoto != albumPhoto) {
                                    return;
                                }
                                bindData(position, "", "", "", 0);

                            }
                        });
            }

        }
    }

    /**
     * 更多相册item
     */
    public class MoreAlbumHolder extends BaseViewHolder<CloudPhoto> {

        public MoreAlbumHolder(View itemView) {
            super(itemView);

        }

        /**
         * Nothing to bind: the "more" row has fixed content, and its click was wired in
         * onCreateViewHolder.
         */
        @Override
        public void onBind(CloudPhoto data, int position) {
        }
    }

    /**
     * 绑定相册封面缩略图与数量
     */
    public interface SyncBaseViewHolder {
        void bindData(int position, String url1, String url2, String url3, int count);
    }

    /**
     * Switches between the collapsed list (ten albums plus "more") and the full list.
     * notifyDataSetChanged makes getItemCount and getItemViewType run again, so the "more" row
     * appears or disappears.
     */
    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
        notifyDataSetChanged();
    }

    public void setUIStyle(int uiStyle) {
        this.uiStyle = uiStyle;
    }
}
