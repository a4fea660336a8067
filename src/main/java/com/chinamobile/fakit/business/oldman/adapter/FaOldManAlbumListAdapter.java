/*
 * Shows a list of albums in a RecyclerView-style list with one fixed entry row at adapter position
 * 0, so every album sits at adapter position list index plus one. On its first bind, each album
 * row fills in its cover URLs and photo count. It first reads a disk cache keyed by account, cloud
 * ID and photo ID, then asks the server for up to four content items. The server result is written
 * back to the cache and applied through refreshItemDataByPos, which updates the CloudPhoto, marks
 * it loaded and calls notifyItemChanged, so later binds skip loading. Both holders size their
 * views from the screen width, and clicks go to the optional listener.
 */
package com.chinamobile.fakit.business.oldman.adapter;

import android.content.Context;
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
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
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

/**
 * Albums in the backing collection never include the entry row, so every position-based method
 * here converts between adapter position and list index by adding or subtracting one.
 */
public class FaOldManAlbumListAdapter extends BaseAdapter<CloudPhoto> {
    private static final String TAG = "OldManAlbumList";

    /**
     * Kept separately from the base class so the inner holders and the cache helpers can reach it
     * for network checks, cache reads and image loading.
     */
    private Context context;
    /**
     * Shared by every album holder to run the content query that fetches cover thumbnails and
     * counts.
     */
    private AlbumCoverModel albumCoverModel;

    /**
     * Receives the album and the adapter position that were passed to onBind when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(CloudPhoto file, int Pos);
    }

    private OnItemClickListener listener;

    public FaOldManAlbumListAdapter(Context context) {
        this(context, new ArrayList<CloudPhoto>(), null);
    }

    public FaOldManAlbumListAdapter(Context context, List<CloudPhoto> datas) {
        this(context, datas, null);
    }

    public FaOldManAlbumListAdapter(Context context, OnItemClickListener listener) {
        this(context, new ArrayList<CloudPhoto>(), listener);
        this.context = context;
    }

    /**
     * All other constructors delegate here, so the cover model is always created and the listener
     * may be null, in which case clicks do nothing.
     */
    public FaOldManAlbumListAdapter(Context context, List<CloudPhoto> datas, OnItemClickListener listener) {
        super(context, datas);
        this.context = context;
        this.listener = listener;
        albumCoverModel = new AlbumCoverModel();
    }

    /**
     * desc: 第一个位置为固定入口项，其余为相册项
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the entry layout in onCreateViewHolder; every other position gets the
        // album layout.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.fasdk_item_fragment_family_new, parent, false);
            viewHolder = new FirstAlbumListViewHolder(context, itemView);
        } else {
            View itemView = inflater.inflate(R.layout.fasdk_old_man_album_list_item, parent, false);
            viewHolder = new OldManAlbumListViewHolder(context, itemView);
        }

        return viewHolder;
    }

    @Override
    public CloudPhoto getItem(int position) {
        // Maps adapter position to list index, for example position 3 reads index 2; position 0
        // also reads index 0, so the entry row and the first album share the same item.
        int pos = position == 0 ? 0 : (position - 1);
        // Returns null for a null collection or an index past the end rather than throwing.
        if (getCollection() != null && pos < getCollection().size())
            return getCollection().get(pos);
        return null;
    }


    /**
     * Takes an adapter position, so the album at list index position minus one is replaced, for
     * example position 3 swaps index 2 and refreshes row 3; any exception from a bad position is
     * caught and only printed.
     */
    public void notifyItemByPosition(int position, CloudPhoto cloudPhoto) {
        try {
            getCollection().remove(position - 1);
            getCollection().add(position - 1, cloudPhoto);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * adapterSelectPos is an adapter position and must be at least 1, since the list index is one
     * less; the notify call uses the adapter position so the entry row is not shifted.
     */
    public void addDataByPosition(int adapterSelectPos, CloudPhoto cloudFile) {
        getCollection().add(adapterSelectPos - 1, cloudFile);
        notifyItemInserted(adapterSelectPos);
    }

    /**
     * Same offset as addDataByPosition: removes list index adapterSelectPos minus one and
     * announces the removal at the adapter position.
     */
    public void removeDataByPosition(int adapterSelectPos) {
        getCollection().remove(adapterSelectPos - 1);
        notifyItemRemoved(adapterSelectPos);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the entry item, so 5 albums give 6 rows and an empty list still shows
        // the entry row; a null collection shows nothing at all.
        return getCollection() == null ? 0 : getCollection().size() + 1;
    }

    /**
     * Lets a holder apply fetched cover URLs and a count to the album at a given adapter position.
     */
    public interface IRefreshItem {
        void refreshItemDataByPos(int position, String firstUrl, String secondUrl, int contentNum);
    }

    /**
     * Album row with two layouts: a single-image container for zero or one photo and a two-image
     * container with a count label for more.
     */
    class OldManAlbumListViewHolder extends BaseViewHolder<CloudPhoto> implements IRefreshItem {

        View pItemView;
        Context pContext;
        RoundedImageView rivFirstImage;
        RoundedImageView rivSecondImage;
        TextView tvTitle;
        TextView tvImageCount, tvImageCountTwo;
        FrameLayout flContainer, flContainerTwo;
        RoundedImageView rivSingleImage;

        /**
         * Both sizes come from calcLayoutParams in the constructor, so they are fixed per holder
         * and not recomputed on rebind.
         */
        int itemWidth, itenHeight;
        int dp4, dp12, dp8;

        public OldManAlbumListViewHolder(Context context, View itemView) {
            super(itemView);

            pContext = context;
            pItemView = itemView;

            rivFirstImage = (RoundedImageView) itemView.findViewById(R.id.riv_first_image);
            rivSecondImage = (RoundedImageView) itemView.findViewById(R.id.riv_second_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvImageCount = (TextView) itemView.findViewById(R.id.tv_image_count);
            tvImageCountTwo = (TextView) itemView.findViewById(R.id.tv_image_count_two);
            flContainer = (FrameLayout) itemView.findViewById(R.id.fl_image_container);
            flContainerTwo = (FrameLayout) itemView.findViewById(R.id.fl_image_container_two);
            rivSingleImage = (RoundedImageView) itemView.findViewById(R.id.riv_single_image);
            calcLayoutParams();
        }

        /**
         * Without a network connection this returns without marking the album loaded, so a later
         * bind tries again unless the cache path has already marked it.
         */
        private void loadContentInfo(final CloudPhoto cloudPhoto, final int position) {
            if (!NetworkUtil.isNetWorkConnected(context)) {
                return;
            }
            // Asks for at most 4 content items of this album in the current family cloud; only the
            // first two thumbnails and the total node count are used.
            albumCoverModel.queryContentInfo(FamilyCloudCache.getFamilyCloud().getCloudID(), cloudPhoto.getPhotoID(), 4, new FamilyCallback<QueryContentInfoRsp>() {
                @Override
                public void success(QueryContentInfoRsp data) {

                    if (null != data) {
                        if (null != data.getGetDiskResult()) {
                            List<ContentInfo> contentInfos = data.getGetDiskResult().getContentList();
                            if (null != contentInfos) {
                                // The cache is written before the row is refreshed so the next
                                // fresh bind can show the covers at once from disk.
                                saveCache(cloudPhoto, contentInfos, data.getGetDiskResult().getNodeCount());

                                String firstUrl = "";
                                String secondUrl = "";
                                // Only indexes 0 and 1 are read; with one item secondUrl stays
                                // empty and with none both stay empty.
                                for (int i = 0; i < contentInfos.size(); i++) {
                                    if (i == 0) {
                                        firstUrl = contentInfos.get(0).getBigthumbnailURL();
                                    } else if (i == 1) {
                                        secondUrl = contentInfos.get(1).getBigthumbnailURL();
                                    }
                                }

                                refreshByCurrentPos(cloudPhoto, firstUrl, secondUrl, data.getGetDiskResult().getNodeCount());
                            }
                        } else {
                            // A response with no disk result, a null response and a failure all
                            // apply empty URLs and a count of 0, which marks the album loaded and
                            // shows the zero-photo placeholder.
                            refreshByCurrentPos(cloudPhoto, "", "", 0);
                        }
                    } else {
                        refreshByCurrentPos(cloudPhoto, "", "", 0);
                    }
                }

                @Override
                public void failure(McloudError error, Throwable e) {
                    refreshByCurrentPos(cloudPhoto, "", "", 0);
                }
            });
        }

        /**
         * Finds the album again with indexOf instead of trusting the bind position, so the result
         * reaches the row that holds the album now even if rows were inserted or removed
         * meanwhile; if the album is gone nothing is refreshed.
         */
        private void refreshByCurrentPos(CloudPhoto cloudPhoto, String firstUrl, String secondUrl, int contentNum) {
            List<CloudPhoto> list = FaOldManAlbumListAdapter.this.getCollection();
            int index = list == null ? -1 : list.indexOf(cloudPhoto);
            if (index >= 0) {
                refreshItemDataByPos(index + 1, firstUrl, secondUrl, contentNum);
            }
        }

        /**
         * Fits two columns across the screen; for example if dip2px gives 12 for 4dp on a
         * 1080-pixel screen, dp12 is 36, itemWidth is (1080 - 72 - 24) / 2 = 492, image height is
         * 492 / 148 * 112 = 372, the single image is 444 wide and the first image 420 wide.
         */
        void calcLayoutParams() {
            dp4 = ScreenUtil.dip2px(pContext, 4);
            dp8 = dp4 * 2;
            dp12 = dp4 * 3;

            itemWidth = (ScreenUtil.getScreenWidth(pContext) - dp12 * 2 - dp4 * 2) / 2;
            // Keeps a 164:189 ratio of the column width; with itemWidth 492 this gives 567.
            itenHeight = (int) ((float) (itemWidth) / 164 * 189);
            FrameLayout.LayoutParams CoverIvLP = (FrameLayout.LayoutParams) rivFirstImage.getLayoutParams();

            FrameLayout.LayoutParams CoverIvLP2 = (FrameLayout.LayoutParams) rivSecondImage.getLayoutParams();

            FrameLayout.LayoutParams bottomLeftParam = (FrameLayout.LayoutParams) tvImageCount.getLayoutParams();

            FrameLayout.LayoutParams bottomLeftParamTwo = (FrameLayout.LayoutParams) tvImageCountTwo.getLayoutParams();
            FrameLayout.LayoutParams singleImageParam = (FrameLayout.LayoutParams) rivSingleImage.getLayoutParams();

            // The single image and the second image share width itemWidth minus 16dp, while the
            // first image is narrower by another 8dp.
            singleImageParam.width = itemWidth - dp8 * 2;
            singleImageParam.height = (int) ((float) (itemWidth) / 148 * 112);

            CoverIvLP.width = itemWidth - dp8 * 3;
            CoverIvLP.height = (int) ((float) (itemWidth) / 148 * 112);

            CoverIvLP2.width = itemWidth - dp8 * 2;
            CoverIvLP2.height = (int) ((float) (itemWidth) / 148 * 112);

            bottomLeftParam.width = itemWidth - dp8 * 3;
            //以下两个一样大
            bottomLeftParam.height = singleImageParam.height / 2;
            bottomLeftParamTwo.width = itemWidth - dp8 * 2;
            bottomLeftParamTwo.height = singleImageParam.height / 2;

            rivFirstImage.setLayoutParams(CoverIvLP);

            rivSecondImage.setLayoutParams(CoverIvLP2);

            // Vertical padding insets the second image by 4dp top and bottom.
            rivSecondImage.setPadding(0, dp4, 0, dp4);

            rivSingleImage.setLayoutParams(singleImageParam);

            tvImageCount.setLayoutParams(bottomLeftParam);

            tvImageCountTwo.setLayoutParams(bottomLeftParamTwo);
        }

        @Override
        public void refreshItemDataByPos(int pos, String firstUrl, String secondUrl, int contentNum) {
            TvLogger.i("bindData", "position " + pos + " furl " + firstUrl + "surl count " + contentNum);

            try {
                // pos is an adapter position; getItem subtracts one, so pos 1 reaches the first
                // album in the list.
                CloudPhoto cloudPhoto = FaOldManAlbumListAdapter.this.getItem(pos);

                if (cloudPhoto == null) {
                    return;
                }

                // Marking the album loaded here stops onBind from starting another cache read and
                // server query for it.
                cloudPhoto.setHasLoadCover(1);
                cloudPhoto.setContentNum(contentNum);

                boolean dataChange = false;
                // A count of 0 always forces a redraw so the empty placeholder replaces any stale
                // covers, even though both URLs are empty.
                if(contentNum == 0){
                    dataChange = true;
                }

                if (!StringUtil.isEmpty(firstUrl)) {
                    cloudPhoto.setFirstURL(firstUrl);
                    dataChange = true;
                } else {
                    // Empty URLs are stored as empty strings, clearing covers that were set
                    // earlier.
                    cloudPhoto.setFirstURL("");
                }

                if (!StringUtil.isEmpty(secondUrl)) {
                    cloudPhoto.setSecondURL(secondUrl);
                    dataChange = true;
                } else {
                    cloudPhoto.setSecondURL("");
                }

                if (dataChange) {
                    //需要把首个存储在全局的
                    if (pos == 1) {
                        FamilyCloudCache.setFirstCloudPhoto(cloudPhoto);
                    }
                    notifyItemChanged(pos);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBind(final CloudPhoto cloudPhoto, final int position) {
            // Loading starts only for albums not yet marked; once refreshItemDataByPos sets the
            // flag, later binds just draw the stored values.
            if (cloudPhoto.getHasLoadCover() == 0) {
                if (FamilyCloudCache.getFamilyCloud() == null) {
                    return;
                }

                // Must match the key built in saveCache exactly, or cached covers are never found.
                String cacheKey = "family_album_content_cache" + UserInfoHelper.getCommonAccountInfo().getAccount()
                        + FamilyCloudCache.getFamilyCloud().getCloudID() + cloudPhoto.getPhotoID();

                // A cache hit refreshes the row at once, and the server query below still runs to
                // bring the data up to date.
                List<ContentInfo> cacheList = FakitCacheUtil.queryAPiFromCache(context, ContentInfo.class, cacheKey);
                if (null != cacheList) {
                    String firstUrl = "";
                    String secondUrl = "";
                    int nodeCont = 0;
                    for (int i = 0; i < cacheList.size(); i++) {
                        if (i == 0) {
                            firstUrl = cacheList.get(0).getBigthumbnailURL();
                            // The total count is taken from the first entry because saveCache
                            // stamps the same total onto every cached entry.
                            nodeCont = cacheList.get(0).nodeCount;
                        } else if (i == 1) {
                            secondUrl = cacheList.get(1).getBigthumbnailURL();
                        }
                    }

                    // The bind position is passed straight through and read as an adapter position
                    // by getItem.
                    refreshItemDataByPos(position, firstUrl, secondUrl, nodeCont);
                }

                loadContentInfo(cloudPhoto, position);
            }

            tvTitle.setText(cloudPhoto.getPhotoName());
            String nodeCount;
            // Counts above 999 are shown as "999+", so 1000 prints as 999+ while 999 prints as is.
            if (cloudPhoto.getContentNum() > 999) {
                nodeCount = "999+";
            } else {
                nodeCount = cloudPhoto.getContentNum() + "";
            }

            // Zero photos show the placeholder with no count label; one photo uses the
            // single-image container; two or more use the two-image container.
            if (cloudPhoto.getContentNum() == 0) {
                flContainer.setVisibility(View.GONE);
                flContainerTwo.setVisibility(View.VISIBLE);
                tvImageCountTwo.setVisibility(View.GONE);
                rivSingleImage.setImageResource(R.drawable.fasdk_old_man_album_photo_zero);
            } else if (cloudPhoto.getContentNum() == 1) {
                flContainer.setVisibility(View.GONE);
                flContainerTwo.setVisibility(View.VISIBLE);
                tvImageCountTwo.setVisibility(View.VISIBLE);
                tvImageCountTwo.setText(pContext.getString(R.string.old_man_album_list_photo_count, nodeCount));
                ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                imageEngine.loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloudPhoto.getFirstURL(), rivSingleImage);
            } else {
                flContainer.setVisibility(View.VISIBLE);
                flContainerTwo.setVisibility(View.GONE);
                tvImageCount.setVisibility(View.VISIBLE);
                tvImageCount.setText(pContext.getString(R.string.old_man_album_list_photo_count, nodeCount));
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloudPhoto.getFirstURL(), rivFirstImage);
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloudPhoto.getSecondURL(), rivSecondImage);
            }

            // The listener is set on every bind so a recycled view reports the album and position
            // it is showing now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The enter and exit calls bracket the listener call, and the click tracking
                    // call runs after both.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick(cloudPhoto, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Copies the list before stamping, but the ContentInfo objects are shared, so the total count
     * is also written onto the items in the caller's list.
     */
    private void saveCache(CloudPhoto cloudPhoto, List<ContentInfo> mContentInfoList, int contentCount) {
        // Without a current family cloud no key can be built, so nothing is cached.
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return;
        }

        List<ContentInfo> saveList = new ArrayList<>();
        saveList.addAll(mContentInfoList);

        for (int i = 0; i < saveList.size(); i++) {
            // Every entry carries the album's total so that reading any cached list can recover
            // the count from its first element.
            saveList.get(i).nodeCount = contentCount;
        }

        String cacheKey = "family_album_content_cache" + UserInfoHelper.getCommonAccountInfo().getAccount()
                + FamilyCloudCache.getFamilyCloud().getCloudID() + cloudPhoto.getPhotoID();
        FakitCacheUtil.writeApiToCache(context, saveList, cacheKey);
    }

    /**
     * Entry row at adapter position 0; it shows fixed content and only forwards clicks.
     */
    class FirstAlbumListViewHolder extends BaseViewHolder<CloudPhoto> {
        FrameLayout iconBg;
        ImageView icon;
        TextView title;
        RelativeLayout rvHome;

        int itemWidth;
        int dp4, dp12, dp8;
        Context pContext;

        public FirstAlbumListViewHolder(Context context, View itemView) {
            super(itemView);
            pContext = context;
            iconBg = (FrameLayout) findViewById(R.id.icon_bg);
            icon = (ImageView) findViewById(R.id.icon);
            title = (TextView) findViewById(R.id.title);
            rvHome = (RelativeLayout) findViewById(R.id.fasdk_caiyun_rv_home);
            calcLayoutParams();
        }

        /**
         * Uses the same column-width formula as the album holder so the entry icon matches the
         * album image size, for example 444 by 372 on the 1080-pixel screen above.
         */
        void calcLayoutParams() {
            dp4 = ScreenUtil.dip2px(pContext, 4);
            dp8 = dp4 * 2;
            dp12 = dp4 * 3;
            itemWidth = (ScreenUtil.getScreenWidth(pContext) - dp12 * 2 - dp4 * 2) / 2;
            RelativeLayout.LayoutParams iconLP = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconLP.width = itemWidth - dp8 * 2;
            iconLP.height = (int) ((float) (itemWidth) / 148 * 112);
            icon.setLayoutParams(iconLP);
        }

        @Override
        public void onBind(final CloudPhoto cloudPhoto, final int position) {
            // Reports whatever album and position onBind received, the same way the album rows do.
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
        }
    }
}
