/*
 * Binds the personal album list: two tiles per row, each sized from the screen width in initDes.
 * Binding an item takes up to three passes through convert. If isStrongCache is set, the photo
 * count and thumbnails are read from local storage. Otherwise, if no cover has been loaded, a
 * network query for the album's content runs. Both paths call bindData, which stores the count and
 * cover URLs, sets hasLoadCover and posts notifyItemChanged. The next convert then lays out the
 * tile with no, one or a stack of covers, plus a count label. Edit mode hides taps and shows
 * delete icons.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.PersonalAlbumTab;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumAdapter extends CommonAdapter<UserTagInfo> {
    private static final String TAG = "PersonalAlbumAdapter";
    private final double LIST_ITEM_RATIO = 1.0985915492957747;// 布局文件中圆角矩形的宽高比
    /**
     * Also used in convert to pick which tiles in a row get a left margin.
     */
    private final int LIST_ITEM_NUMBER_PER_ROW = 2;// 每行显示的item数量
    private final double ALBUM_COVER_RATIO = 1.5257731958762886;// 布局文件中相册封面的宽高比
    /**
     * Worked out once in initDes from the screen width and dimension resources; every tile uses
     * these sizes.
     */
    int itemWidth, itemHeight;
    private ConstraintLayout.LayoutParams layoutParams;
    /**
     * coverWidth/coverHeight size the cover images. The second pair is set in initCoverThree and
     * applied to the second stacked cover.
     */
    int coverWidth, coverHeight, secondCoverWidth, secondCoverHeight;
    private FrameLayout.LayoutParams albumCoverLayoutParams;
    private FrameLayout.LayoutParams firstImgLayoutParams;
    private FrameLayout.LayoutParams secondImgLayoutParams;
    private RelativeLayout.LayoutParams thirdImgLayoutParams;
    private ClickListener listener;
    /**
     * Set by setEditState; while true, tile taps are dropped and delete icons are shown.
     */
    private boolean edit = false;
    private Context context;
    /**
     * convert replaces this with a new helper for each network query.
     */
    private AlbumTagContentNetHelper contentNetHelper;
    /**
     * Used both in the width sum in initDes and, halved, as the left margin of the second tile in
     * each row.
     */
    private int itemVerticalMargin;

    /**
     * Set in onAttachedToRecyclerView; bindData and convert post their refreshes through it, so
     * binding relies on the adapter being attached first.
     */
    private RecyclerView recyclerView;

    public PersonalAlbumAdapter(Context context, List<UserTagInfo> datas, MultiItemTypeSupport<UserTagInfo> manyType) {
        super(context, datas, manyType);
        this.context = context;
        contentNetHelper = new AlbumTagContentNetHelper(context);
        initDes(context);
    }

    /**
     * Scales from the cover size passed in, e.g. cover 458 x 300 gives a first image of 412 x 300
     * and a second layer of 311 x 279. The int casts truncate.
     */
    private void initCoverThree(int itemWidth, int albumCoverHeight, int photoCoverMargin) {
        firstImgLayoutParams = new FrameLayout.LayoutParams((int) (itemWidth * 0.9), albumCoverHeight);
        secondCoverWidth = (int) (itemWidth * 0.68);// 第二层的大小
        secondCoverHeight = (int) (albumCoverHeight * 0.93);// 第二层的大小

    }

    /**
     * Example with screen 1080 px, margin 10, padding 20 and 8 dp = 24 px: spacing 10*4 + 20*2 =
     * 80, width (1080 - 80)/2 + 24 = 524. Height is (int)(524 / 1.0986 + 48) = 524.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void initDes(Context context) {
        itemVerticalMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_vertical_margin);
        int aimHPadding = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_vertical_padding);// 左右padding
        int aimHSpace = itemVerticalMargin * (LIST_ITEM_NUMBER_PER_ROW + 2) + aimHPadding * 2;// 左右间距总和
        this.itemWidth = (int) ((DensityUtil.getScreenWidth(context) - aimHSpace) / 2F) + Util.dip2px(context, 8);// item的宽
        itemHeight = (int) (itemWidth / LIST_ITEM_RATIO + Util.dip2px(context, 16));// item的高
        layoutParams = new ConstraintLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_top_margin);

        int aimMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_cover_vertical_margin);
        // Covers are inset from the tile by aimMargin on both sides, e.g. 524 - 2*33 = 458 wide,
        // then 458 / 1.5258 = 300 high.
        coverWidth = itemWidth - aimMargin * 2;
        coverHeight = (int) (coverWidth / ALBUM_COVER_RATIO);
        albumCoverLayoutParams = new FrameLayout.LayoutParams(coverWidth, coverHeight);

        //设置RoundedImageView距离item顶部间距

        albumCoverLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_cover_top_margin);

        albumCoverLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_cover_top_margin);
        albumCoverLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.album_page_personal_album_list_item_cover_top_margin);
        // Passes the cover size, not the tile size, so the stacked images scale from the cover.
        initCoverThree(coverWidth, coverHeight, aimMargin);
    }

    /**
     * 点击
     *
     * @param position
     * @param holder
     * @param item
     */
    private void itemClick(final int position, CommonHolder holder, final UserTagInfo item) {
        // Sets a new listener on every bind, so the captured position and item always match the
        // latest bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 判断是否仍旧是编辑模式，如果是编辑模式则不响应点击时间
                if(!edit) {
                    // position is the one captured at bind time, not looked up again on tap.
                    if (listener != null ) {
                        listener.onAlbumClick(position, item);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void addListener(@NonNull ClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * 绑定数据
     */
    public void bindData(int position, String cover1, String cover2, String cover3, int count) {
        // Drops results for positions beyond the list, e.g. position 3 when only 3 items remain.
        if(position > (getDatas().size() - 1)) {
            return;
        }

        UserTagInfo userItem;
        userItem = getDatas().get(position);
        // Marks the item loaded so the refresh posted below goes to the rendering branch of
        // convert instead of loading again.
        userItem.hasLoadCover = true;
        userItem.count = count;
        // Cover URLs are stored only for two or more photos. For fewer, coverURLList is left as
        // it was.
        if(count >= 2){

            // Always three entries; cover3 may be null when the album has exactly two photos.
            // convert reads only the first two.
            List<String> urlList = new ArrayList<>();
            urlList.add(cover1);
            urlList.add(cover2);
            urlList.add(cover3);
            userItem.setCoverURLList(urlList);
        }
        getDatas().set(position, userItem);
        synchronized (PersonalAlbumAdapter.class) {
            // The refresh is posted rather than done at once, because bindData is called from
            // inside convert as well as from network callbacks.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    PersonalAlbumAdapter.this.notifyItemChanged(position);
                }
            });
        }
    }

    public boolean isEdit() {
        return edit;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onViewHolderCreated(CommonHolder holder, View itemView) {
        // Every item view starts with this same LayoutParams object. convert gives each item its
        // own copy before writing leftMargin.
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Any mode other than EDIT leaves edit mode. A full refresh rebinds every tile, so delete
     * icons and tap handling follow the new state.
     */
    public void setEditState(PersonalAlbumTab.TabMode mode) {
        if(mode == PersonalAlbumTab.TabMode.EDIT) {
            edit = true;
        } else {
            edit = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final int position, CommonHolder holder, final UserTagInfo item) {
        if (item.isStrongCache) {
            // The flag is cleared before reading storage, so the cache is read only once for each
            // item.
            item.isStrongCache = false;
            // The count stored here is written by the network success path below under the same
            // key; 0 means nothing was stored.
            int aimCount = SharedPreferenceFamilyUtil.getInt("API_CACHE_ALBUM_ID_COUNT_" + item.getTagID(), 0);
            String cover1 = null, cover2 = null, cover3 = null;
            if(aimCount > 0) {
                if(aimCount >= 2) {
                    // Thumbnails are read under the same key that the network path writes when an
                    // album has two or more photos.
                    List<? extends ContentInfo> cacheList = CacheUtil.queryAPiFromCache(ContentInfo.class,
                            "api_album_thumb_id_" + item.getTagID());
                    int size = cacheList == null ? 0 : cacheList.size();
                    // If too few thumbnails are cached, a rebind is posted. Because the flag is
                    // already cleared, that bind goes to the network.
                    if(size >= 2) {
                        cover1 = cacheList.get(0).bigthumbnailURL;
                        cover2 = cacheList.get(1).bigthumbnailURL;
                        cover3 = size >= 3 ? cacheList.get(2).bigthumbnailURL : null;
                        bindData(position, cover1, cover2, cover3, aimCount);
                    } else {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                PersonalAlbumAdapter.this.notifyItemChanged(position);
                            }
                        });
                    }
                } else {
                    // A stored count of 1 binds with no cover URLs; rendering then uses
                    // item.bigThumbnailURL.
                    bindData(position, null, null, null, aimCount);
                }
            } else {
                bindData(position, null, null, null, 0);
            }
        } else if (!item.hasLoadCover) {
            contentNetHelper = new AlbumTagContentNetHelper(context);
            // The phone number comes from local config and defaults to an empty string.
            contentNetHelper.requestAlbumTagContent(ConfigUtil.LocalConfigUtil.getString(context, "phone_number", ""), item.getTagID(), "1", -1,
                    0, 1, new BaseCallBack<QryTagContentRsp>() {
                @Override
                public void onError(Object errorMessage) {
                    Log.d(TAG, "onError: " + errorMessage);
                }

                @Override
                public void onWeakNetError(Object errorMessage) {
                    Log.d(TAG, "onWeakNetError: " + errorMessage);
                }

                @Override
                public void onSuccess(QryTagContentRsp object) { //分页查询相册中的图片id(含总数)
                    // Looks the item up again, because the list may have changed while the query
                    // ran; if the item was removed, the result is dropped.
                    int aimPos = getDatas().indexOf(item);
                    if (aimPos < 0) {
                        return;
                    }
                    String cover1 = null, cover2 = null, cover3 = null;
                    if (object != null && object.content != null ) {
                        // The count comes from totalNum, not from the list length. Reading the
                        // entries relies on contentList holding at least as many as needed for
                        // totalNum (up to three).
                        int size = object.totalNum;
                        if(size >= 2) {
                            // Thumbnails are cached only for albums with two or more photos. The
                            // strong-cache path reads this key only then too.
                            CacheUtil.writeApiToCache(object.content.contentList, "api_album_thumb_id_" + item.getTagID());
                            cover1 = object.content.contentList.get(0).bigthumbnailURL;
                            cover2 = object.content.contentList.get(1).bigthumbnailURL;
                            cover3 = size >= 3 ? object.content.contentList.get(2).bigthumbnailURL : null;
                            bindData(aimPos, cover1, cover2, cover3, object.totalNum);
                        }else{
                            bindData(aimPos, null, null, null, size);
                        }
                        // The count is stored for every answer that has content, including 0 and
                        // 1, so a later strong-cache bind can skip the query.
                        SharedPreferenceFamilyUtil.putInt("API_CACHE_ALBUM_ID_COUNT_" + item.getTagID(), object.totalNum);
                    } else {
                        // An answer with no content binds a count of 0, which renders the
                        // empty-album look.
                        bindData(aimPos, cover1, cover2, cover3, 0);
                    }
                }
            });
        } else {
            ConstraintLayout.LayoutParams itemParams = new ConstraintLayout.LayoutParams(layoutParams);
            // bottomMargin is set directly on the per-item copy.
            itemParams.bottomMargin = layoutParams.bottomMargin;
            // With two tiles per row, positions 1, 3, 5... get half the margin on the left, e.g.
            // margin 10 gives 5; positions 0, 2, 4... get none.
            if ((position + 1) % LIST_ITEM_NUMBER_PER_ROW == 0) {
                itemParams.leftMargin = itemVerticalMargin / 2;
            } else {
                itemParams.leftMargin = 0;
            }
            holder.itemView.setLayoutParams(itemParams);

            holder.setText(R.id.tv_album_name, item.tagName);

            RoundedImageView albumCover;
            FrameLayout.LayoutParams params;

            albumCover = (RoundedImageView) holder.getView(R.id.album_page_personal_album_list_item_cover);
            params = (FrameLayout.LayoutParams) albumCover.getLayoutParams();
            params.height = coverHeight;
            albumCover.setLayoutParams(params);
            //相册封面圆角
            albumCover.setCorner(DensityUtil.dip2px(context,2));

            RoundedImageView secondView;
            secondView = (RoundedImageView) holder.getView(R.id.album_page_personal_album_list_item_cover_2);
            params = (FrameLayout.LayoutParams) secondView.getLayoutParams();
            params.height = coverHeight;
            secondView.setLayoutParams(params);
            //相册封面圆角
            secondView.setCorner(DensityUtil.dip2px(context,2));

            RoundedImageView firstImg;
            firstImg = (RoundedImageView) holder.getView(R.id.album_page_personal_album_list_item_cover_first);
            firstImg.setLayoutParams(firstImgLayoutParams);
            //相册封面圆角
            firstImg.setCorner(DensityUtil.dip2px(context,2));
            RoundedImageView thirdImg;
            thirdImg = (RoundedImageView) holder.getView(R.id.album_page_personal_album_list_item_cover_second);
            params = (FrameLayout.LayoutParams) thirdImg.getLayoutParams();
            params.width = secondCoverWidth;
            params.height = secondCoverHeight;
            thirdImg.setLayoutParams(params);
            //相册封面圆角
            thirdImg.setCorner(DensityUtil.dip2px(context,2));

            TextView count;
            count = (TextView) holder.getView(R.id.album_page_personal_album_list_item_cover_count);
            // Three looks: count 0 shows only cover_2, count 1 shows only the single cover, and
            // two or more show the stacked layout.
            if(item.count == 0) {
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover_2, View.VISIBLE);
                holder.setViewVisibility(R.id.rl_album_page_personal_album_list_item_cover_three, View.GONE);
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover, View.GONE);
                RoundedImageView covertwo = (RoundedImageView) holder.getView(R.id.album_page_personal_album_list_item_cover_2);
                // A coverId of "-1" gets the album_bg background with cover_2 stretched to fill.
                // Any other id gets the default item background and drawable.
                if("-1".equals(item.coverId)) {
                    holder.itemView.setBackgroundResource(R.drawable.album_bg);//相册底层背景
                    secondView.setScaleType(ImageView.ScaleType.FIT_XY);//图片拉伸
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.albumpage_personal_album_item_background);
                    GlidUtils.loadCropImages(context, R.drawable.albumpage_personal_album_item_default, secondView);
                }
            } else if(item.count == 1) {
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover_2, View.GONE);
                holder.setViewVisibility(R.id.rl_album_page_personal_album_list_item_cover_three, View.GONE);
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover, View.VISIBLE);
                GlidUtils.loadCropImages(context, item.bigThumbnailURL, albumCover);
            } else {
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover_2, View.GONE);
                holder.setViewVisibility(R.id.rl_album_page_personal_album_list_item_cover_three, View.VISIBLE);
                holder.setViewVisibility(R.id.album_page_personal_album_list_item_cover, View.GONE);
                List<String> coverURLList = item.coverURLList;
                // If no URL list was stored, the stacked views are left as they were.
                if(coverURLList != null) {
                    // 第1层
                    GlidUtils.loadCropImages(context, coverURLList.get(0), firstImg);//相册封面URL
                    // 第2层
                    GlidUtils.loadCropImages(context, item.coverURLList.get(1), thirdImg);//相册封面URL
                }
            }

            int cntCount1 = item.count;
            if(cntCount1 > 0) {
                String countDes = String.valueOf(cntCount1);
                // Counts above 999 are capped in the label, e.g. 1500 reads "共999+张".
                if(item.count > 999) {
                    countDes = "999+";
                }

                // firstImg always uses firstImgLayoutParams, so the label matches the 0.9 x cover
                // width from initCoverThree.
                if(item.count > 1) {
                    // 多张时计数栏宽度与第一层封面一致
                    FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) count.getLayoutParams();
                    lps.width = firstImg.getLayoutParams().width;
                    count.setLayoutParams(lps);
                }
                count.setVisibility(View.VISIBLE);
                count.setText("共" + countDes + "张");
            } else {
                count.setVisibility(View.GONE);
            }

            //编辑删除模式
            if (!edit ) {
                holder.setViewVisibility(R.id.iv_delete, View.GONE);
            } else { // 编辑模式，显示删除按钮
                holder.setViewVisibility(R.id.iv_delete, View.VISIBLE);
            }
            // Tap handling is attached only in the rendering branch, after the cover data is
            // loaded.
            itemClick(position, holder, item);

        }
    }

    private static class AdapterHandler extends Handler {
        private final WeakReference<Context> mAct;

        public AdapterHandler(Context activity) {
            mAct = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Only onAlbumClick is called by this adapter.
     */
    public interface ClickListener {
        /** 创建相册 */
        void createAlbum();

        /** 相册点击 */
        void onAlbumClick(int position, UserTagInfo albumInfo);

        /** 相册删除 */
        void onAlbumDelete(int position, UserTagInfo albumInfo);
    }

}
