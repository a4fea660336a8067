/*
 * Shows a family cloud's albums as a two-column grid of cover tiles. When isCaiYunView is false,
 * the item at position 0 is drawn as a separate add tile. Each album tile first fills its cover
 * URLs and photo count from a cache keyed by account, cloud and album, then queries
 * AlbumCoverModel for the album's contents and writes the answer back through bindData. bindData
 * stores the covers and count on the CloudPhoto itself and sets its hasLoadCover flag, so the
 * rebind that notifyItemChanged triggers draws from the item and does not query again. Clicks on
 * either kind of tile go to the OnItemClickListener given to the constructor.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter<CloudPhoto> {

    /**
     * Created in the three-argument constructor, which every other constructor calls, so it is set
     * before any holder can query.
     */
    private AlbumCoverModel albumCoverModel;
    private OnItemClickListener listener;
    /**
     * Used for the cache reads and writes and handed to each holder when it is created.
     */
    private Context context;
    /**
     * 是否为彩云获取相簿
     */
    private boolean isCaiYunView = false;

    /**
     * 接口缓存，用于保存已经请求过获得过的
     */
    private void saveCache(CloudPhoto cloudPhoto, List<ContentInfo> lists, int total) {
        // Without a current family cloud there is no cloud ID to build the cache key from, so
        // nothing is written.
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return;
        }
        // The list is copied, but its elements are the response's own ContentInfo objects, so the
        // loop also sets nodeCount on them. Every entry carries the album total, so a reader needs
        // only the first entry to restore the count.
        List<ContentInfo> infoList = new ArrayList<>();
        infoList.addAll(lists);
        for (int i = 0; i < infoList.size(); i++) {
            infoList.get(i).nodeCount = total;
        }
        // This key must match the one built in AlbumListViewHolder.onBind, or the cached covers
        // are never found. It joins a fixed prefix, the account, the cloud ID and the album ID.
        String saveName = "family_album_content_cache"
            + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID()
            + cloudPhoto.getPhotoID();
        FakitCacheUtil.writeApiToCache(context, infoList, saveName);
    }

    /**
     * 添加一个数据
     */
    public void addDataByPosition(int pos, CloudPhoto cloudPhoto) {
        // Inserts the item and reports a single insertion, so later items shift down by one
        // without a full refresh.
        getCollection().add(pos, cloudPhoto);
        notifyItemInserted(pos);
    }

    /**
     * Removes the item and reports only that removal, so later items shift up by one.
     */
    public void removeDataByPosition(int pos) {
        getCollection().remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Replaces the item at pos in place. An exception here, such as one from an out-of-range pos,
     * is printed and not passed on.
     */
    public void notifyItemByPosition(int pos, CloudPhoto cloudPhoto) {
        try {
            getCollection().remove(pos);
            getCollection().add(pos, cloudPhoto);
            notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets its own type. onCreateViewHolder still builds an album tile
        // for it when isCaiYunView is true.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        // Type 1, or any type when isCaiYunView is set, gets the album tile. Only type 0 outside
        // that view gets the add tile.
        if (viewType != 0 || isCaiYunView) {
            return new AlbumListViewHolder(context, mInflater.inflate(R.layout.fasdk_item_fragment_main_album_list, parent, false));
        } else {
            return new FirstAlbumListViewHolder(context, mInflater.inflate(R.layout.fasdk_item_fragment_family_new, parent, false));
        }
    }

    /**
     * The add tile shown at position 0: a fixed icon whose click is passed on with the item and
     * its position.
     */
    class FirstAlbumListViewHolder extends BaseViewHolder<CloudPhoto> {
        FrameLayout iconBg;
        ImageView icon;
        TextView title;
        RelativeLayout rvHome;
        int dp5;
        int dp10;

        public FirstAlbumListViewHolder(Context context, View itemView) {
            super(itemView);
            iconBg = findViewById(R.id.icon_bg);
            icon = findViewById(R.id.icon);
            title = findViewById(R.id.title);
            rvHome = findViewById(R.id.fasdk_caiyun_rv_home);
            dp5 = ScreenUtil.dip2px(context, 5f);
            dp10 = dp5 * 2;
            int screen = ScreenUtil.getScreenWidth(context);
            screen = screen / 2;
            // Example with 5 dp at 10 px on a 1080 px screen: (1080 - 60) / 2 = 510, minus 30
            // gives 480, times 2 / 3 gives 320, and minus 5 gives a 315 px icon background height.
            int scale = (ScreenUtil.getScreenWidth(context) - dp10 * 3) / 2;
            scale = scale - dp5 * 3;
            scale = scale * 2 / 3 - dp5 / 2;
            iconBg.getLayoutParams().height = scale;
        }

        @Override
        public void onBind(final CloudPhoto cloudPhoto, final int position) {
            icon.setImageResource(R.mipmap.fasdk_caiyun_home_add);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick(cloudPhoto, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // New margin params are built from the current ones and applied on each bind, giving a
            // 5 dp left and bottom margin.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
            params.setMargins(dp5, 0, 0, dp5);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Album cover tile. It shows one large image for albums of up to two photos, or one large and
     * two small images for three or more, and it fetches its covers on first bind.
     */
    public class AlbumListViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder {
        FrameLayout parentLayout;
        ImageView singleImage;
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        TextView title;
        TextView imageNum;
        View thirdImageLayout;
        RoundedImageView hoderImage;
        Context context;
        int dp5;
        int dp10;
        int dp4;
        int dp11;
        int dp8;
        int dp16;
        private int itemWith;

        public AlbumListViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            parentLayout = findViewById(R.id.fl_image_layout);
            singleImage = findViewById(R.id.single_image);
            firstImage = findViewById(R.id.first_image);
            secondImage = findViewById(R.id.second_image);
            thirdImage = findViewById(R.id.third_image);
            thirdImageLayout = findViewById(R.id.third_image_layout);
            title = itemView.findViewById(R.id.title);
            imageNum = itemView.findViewById(R.id.image_num);
            hoderImage = itemView.findViewById(R.id.hodler_image);
            dp5 = ScreenUtil.dip2px(context, 5f);
            dp4 = ScreenUtil.dip2px(context, 4f);
            dp10 = dp5 * 2;
            dp11 = ScreenUtil.dip2px(context, 11f);
            dp8 = ScreenUtil.dip2px(context, 8f);
            dp16 = dp8 * 2;
            // Half the screen after outer and gap margins. At density 2 on a 1080 px screen: (1080
            // - 64 - 22) / 2 = 497 px.
            itemWith = (ScreenUtil.getScreenWidth(context) - dp8 * 4 - dp11) / 2;
            int width = itemWith;
            // One small cell is a third of the tile after paddings, (497 - 16 - 20) / 3 = 153 in
            // the example. The large image is then 2 * 153 + 10 = 316 px, the height of two small
            // cells plus the 5 dp gap between them.
            int scale = (width - dp4 * 2 - dp5 * 2) / 3;
            singleImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            singleImage.getLayoutParams().height = scale * 2 + dp5;
            firstImage.getLayoutParams().width = scale * 2 + dp5;
            firstImage.getLayoutParams().height = scale * 2 + dp5;
            secondImage.getLayoutParams().width = scale;
            secondImage.getLayoutParams().height = scale;
            thirdImageLayout.getLayoutParams().width = scale;
            thirdImageLayout.getLayoutParams().height = scale;
        }

        private void loadContentInfo(final CloudPhoto cloudPhoto, final int position) {
            // With no network the tile keeps whatever onBind drew from the cache.
            if (!NetworkUtil.isNetWorkConnected(context)) {
                return;
            }
            // The caller, onBind, has already checked that a family cloud is set.
            albumCoverModel.queryContentInfo(FamilyCloudCache.getFamilyCloud().getCloudID(), cloudPhoto.getPhotoID(),
                4, new FamilyCallback<QueryContentInfoRsp>() {
                    @Override
                    public void success(QueryContentInfoRsp data) {
                        if (data != null) {
                            if (data.getGetDiskResult() != null) {
                                List<ContentInfo> contentList = data.getGetDiskResult().getContentList();
                                // A null content list leaves the tile as it is. Only a missing
                                // result, a null response or a failure resets it to zero photos
                                // with no covers.
                                if (contentList != null) {
                                    saveCache(cloudPhoto, contentList, data.getGetDiskResult().getNodeCount());
                                    String fUrl = "", sUrl = "", tUrl = "";
                                    // Only the first three entries are used. Each takes its
                                    // thumbnail URL, or the big thumbnail when that is empty.
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (i == 0) {
                                            fUrl = (!TextUtils.isEmpty(contentList.get(0).getThumbnailURL()) ? contentList.get(0)
                                                .getThumbnailURL() : contentList.get(0).getBigthumbnailURL());
                                        } else if (i == 1) {
                                            sUrl = (!TextUtils.isEmpty(contentList.get(1).getThumbnailURL()) ? contentList.get(1)
                                                .getThumbnailURL() : contentList.get(1).getBigthumbnailURL());
                                        } else if (i == 2) {
                                            tUrl = (!TextUtils.isEmpty(contentList.get(2).getThumbnailURL()) ? contentList.get(2)
                                                .getThumbnailURL() : contentList.get(2).getBigthumbnailURL());
                                        }
                                    }
                                    // The answer can arrive after items were added or removed, so
                                    // the tile is found again by indexOf instead of the bind
                                    // position. If the item is gone, indexOf gives -1.
                                    bindData(getCollection().indexOf(cloudPhoto), fUrl, sUrl, tUrl, data.getGetDiskResult().getNodeCount());
                                }
                            } else {
                                bindData(getCollection().indexOf(cloudPhoto), "", "", "", 0);
                            }
                        } else {
                            bindData(getCollection().indexOf(cloudPhoto), "", "", "", 0);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable payload) {
                        bindData(getCollection().indexOf(cloudPhoto), "", "", "", 0);
                    }
                });
        }

        private void setItemViewLayoutParams(int pos, int countWidth) {

            // Even positions take countWidth on the left and 8 dp on the right. Odd positions take
            // 8 dp on the left and 16 dp on the right. Both take 16 dp below.
            if (pos % 2 == 0) {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                params.setMargins(countWidth, 0, dp8, dp16);
                itemView.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                params.setMargins(dp8, 0, dp16, dp16);
                itemView.setLayoutParams(params);
            }
        }

        @Override
        public void bindData(int position, String fUrl, String sUrl, String tUrl, int count) {
            TvLogger.i("bindData", "position " + position + " furl " + fUrl + "surl " + sUrl + " turl " + tUrl + "count " + count);
            // The position is the item's current index. If it is out of range, getItem throws
            // and the exception is only logged.
            try {
                CloudPhoto cloudPhoto = getItem(position);
                // Setting the flag to 1 stops onBind from reading the cache and querying again
                // when the notifyItemChanged below rebinds this item.
                cloudPhoto.setHasLoadCover(1);
                cloudPhoto.setContentNum(count);
                // A count of zero always refreshes, so an emptied album loses its old covers. With
                // a nonzero count the item is redrawn only when at least one URL is present; for
                // example, count 5 with three empty URLs stores the values but redraws nothing.
                boolean hasChange = count == 0;
                if (!StringUtil.isEmpty(fUrl)) {
                    hasChange = true;
                    cloudPhoto.setFirstURL(fUrl);
                } else {
                    cloudPhoto.setFirstURL("");
                }
                if (!StringUtil.isEmpty(sUrl)) {
                    hasChange = true;
                    cloudPhoto.setSecondURL(sUrl);
                } else {
                    cloudPhoto.setSecondURL("");
                }
                if (!StringUtil.isEmpty(tUrl)) {
                    hasChange = true;
                    cloudPhoto.setThirdURL(tUrl);
                } else {
                    cloudPhoto.setThirdURL("");
                }
                if (hasChange) {
                    if (position == 0) {
                        // The updated first album is also handed to FamilyCloudCache.
                        FamilyCloudCache.setFirstCloudPhoto(cloudPhoto);
                    }
                    notifyItemChanged(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBind(final CloudPhoto cloudPhoto, final int position) {
            int countWidth;
            // These two IDs mark placeholder tiles. Only the holder image shows, the left margin
            // is 16 dp, and the method returns before any title, size or click listener is set.
            if ("cloudPhoto0".equals(cloudPhoto.getPhotoID()) || "cloudPhoto1".equals(cloudPhoto.getPhotoID())) {
                hoderImage.setVisibility(View.VISIBLE);
                parentLayout.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                countWidth = dp16;
                setItemViewLayoutParams(position, countWidth);
                return;
            } else {
                hoderImage.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            }

            // Zero means covers were never loaded for this item. bindData sets the flag to 1, so
            // the cache read and query below run only while it is still 0.
            if (cloudPhoto.getHasLoadCover() == 0) {

                // Without a family cloud the bind stops here, before the width, title and click
                // listener below are set.
                if (FamilyCloudCache.getFamilyCloud() == null) {
                    return;
                }
                String saveName = "family_album_content_cache"
                    + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID()
                    + cloudPhoto.getPhotoID();
                // A cache hit draws the last saved covers at once, and the network query below
                // still runs to refresh them.
                List<ContentInfo> lists = FakitCacheUtil.queryAPiFromCache(context, ContentInfo.class, saveName);
                if (lists != null) {
                    String fUrl = "", sUrl = "", tUrl = "";
                    int nodeCount = 0;
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == 0) {
                            fUrl = (!TextUtils.isEmpty(lists.get(0).getThumbnailURL()) ? lists.get(0)
                                .getThumbnailURL() : lists.get(0).getBigthumbnailURL());
                            // The count comes from the first entry, where saveCache wrote the
                            // album total. It stays 0 for an empty cached list.
                            nodeCount = lists.get(0).nodeCount;
                        } else if (i == 1) {
                            sUrl = (!TextUtils.isEmpty(lists.get(1).getThumbnailURL()) ? lists.get(1)
                                .getThumbnailURL() : lists.get(1).getBigthumbnailURL());
                        } else if (i == 2) {
                            tUrl = (!TextUtils.isEmpty(lists.get(2).getThumbnailURL()) ? lists.get(2)
                                .getThumbnailURL() : lists.get(2).getBigthumbnailURL());
                        }
                    }
                    bindData(position, fUrl, sUrl, tUrl, nodeCount);
                }

                loadContentInfo(cloudPhoto, position);
            }
            // Each album tile takes the width computed in the constructor, and its height follows
            // its content.
            itemView.getLayoutParams().width = itemWith;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            countWidth = dp11;
            setItemViewLayoutParams(position, countWidth);
            title.setText(cloudPhoto.getPhotoName());
            // The count badge appears only with the three-image layout, that is, from three photos
            // up.
            if (cloudPhoto.getContentNum() < 3) {
                imageNum.setVisibility(View.GONE);
            } else {
                imageNum.setVisibility(View.VISIBLE);
                imageNum.setText(String.valueOf(cloudPhoto.getContentNum()));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A fast second tap still passes through both instrumentation hooks but is not
                    // reported to the listener.
                    if (DoubleClickUtils.isFastDoubleClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(cloudPhoto, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Zero photos shows the default album image, one or two use the single large image,
            // and three or more switch to the large image with two small ones.
            if (cloudPhoto.getContentNum() < 1) {
                singleImage.setVisibility(View.VISIBLE);
                singleImage.setImageResource(R.mipmap.fasdk_img_family_albumdefault);
                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
            } else if (cloudPhoto.getContentNum() == 1 || cloudPhoto.getContentNum() == 2) {
                singleImage.setVisibility(View.VISIBLE);
                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
            } else {
                singleImage.setVisibility(View.GONE);
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
            }
            // Each image loads its URL with the small album background passed as both fallback
            // resources, or shows that background directly when the URL is empty.
            if (cloudPhoto.getContentNum() <= 2) {
                if (!StringUtil.isEmpty(cloudPhoto.getFirstURL())) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small,
                        R.mipmap.fasdk_bg_album_small, cloudPhoto.getFirstURL(), singleImage);
                } else {
                    singleImage.setImageResource(R.mipmap.fasdk_bg_album_small);
                }
            } else {
                if (!StringUtil.isEmpty(cloudPhoto.getFirstURL())) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small,
                        R.mipmap.fasdk_bg_album_small, cloudPhoto.getFirstURL(), firstImage);
                } else {
                    firstImage.setImageResource(R.mipmap.fasdk_bg_album_small);
                }
                if (!StringUtil.isEmpty(cloudPhoto.getSecondURL())) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small,
                        R.mipmap.fasdk_bg_album_small, cloudPhoto.getSecondURL(), secondImage);
                } else {
                    secondImage.setImageResource(R.mipmap.fasdk_bg_album_small);
                }
                if (!StringUtil.isEmpty(cloudPhoto.getThirdURL())) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small,
                        R.mipmap.fasdk_bg_album_small, cloudPhoto.getThirdURL(), thirdImage);
                } else {
                    thirdImage.setImageResource(R.mipmap.fasdk_bg_album_small);
                }
            }
        }
    }

    public AlbumAdapter(Context context) {
        // Starts with an empty list and no listener.
        this(context, new ArrayList<CloudPhoto>(), null);
    }

    public AlbumAdapter(Context context, List<CloudPhoto> data) {
        this(context, data, null);
    }

    public AlbumAdapter(Context context, OnItemClickListener listener) {
        this(context, new ArrayList<CloudPhoto>(), listener);
        this.context = context;
    }


    /**
     * The only constructor that sets isCaiYunView, which makes position 0 an album tile instead of
     * the add tile.
     */
    public AlbumAdapter(Context context, boolean isCaiYunView, OnItemClickListener listener) {
        this(context, new ArrayList<CloudPhoto>(), listener);
        this.isCaiYunView = isCaiYunView;
        this.context = context;
    }

    /**
     * Every other constructor ends up here. The base adapter receives the list, and a new
     * AlbumCoverModel is made for this adapter.
     */
    public AlbumAdapter(Context context, List<CloudPhoto> data, OnItemClickListener listener) {
        super(context, data);
        this.context = context;
        this.listener = listener;
        this.albumCoverModel = new AlbumCoverModel();
    }

    //将封面地址和图片数量回填到对应位置的列表项
    public interface SyncBaseViewHolder {
        void bindData(int position, String fUrl, String sUrl, String tUrl, int count);
    }

    public interface OnItemClickListener {
        /**
         * Called with the clicked item and the position it was bound at, which can be stale after
         * inserts or removals.
         */
        void onItemClick(CloudPhoto cloudPhoto, int position);
    }

}
