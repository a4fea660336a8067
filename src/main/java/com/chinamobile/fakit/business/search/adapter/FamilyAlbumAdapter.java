/*
 * Binds a list of albums to a RecyclerView, showing each album's name with the search keyword
 * passed for highlighting and a cover built from its photo count and thumbnail URLs. Album rows
 * live in datas, while contents caches, per photo ID, the count and thumbnails fetched for that
 * album. The first time an ID is bound it gets an empty cache entry and the listener's
 * onAlbumQuery is called; the caller later reports the result through upateAlbumInfo, which fills
 * the entry and rebinds that row. Clearing or replacing the data also empties the cache, so those
 * albums are queried again on their next bind.
 */
package com.chinamobile.fakit.business.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册显示适配器
 */
public class FamilyAlbumAdapter extends RecyclerView.Adapter<FamilyAlbumAdapter.AlbumViewHolder> {
    // 是否显示名称
    private boolean isShowName = true;

    private Context context;
    private List<AlbumInfo> datas;
    /**
     * Keyed by photo ID; an entry exists once the row has been bound, even before its query
     * returns, which stops the same album being queried on every rebind.
     */
    private Map<String, QueryResultContent> contents;
    private LayoutInflater inflater;
    /**
     * Search word handed to the name view; null until setKeyword is called.
     */
    private String keyword;
    /**
     * May be null; both binding and clicks check it before calling.
     */
    private FamilyAlbumAdapter.OnAlbumListener listener;

    /**
     * 初始化适配器
     *
     * @param context
     * @param listener
     */
    public FamilyAlbumAdapter(Context context, FamilyAlbumAdapter.OnAlbumListener listener) {
        this.context = context;
        this.listener = listener;
        this.datas = new ArrayList<>();
        this.contents = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据
     *
     * @param datas
     */
    public void appendDatas(List<AlbumInfo> datas) {
        // Null or empty input is ignored with no refresh; new items go after the existing ones and
        // the cache is kept, so albums already queried are not asked for again.
        synchronized (FamilyAlbumAdapter.this) {
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 清理数据
     */
    public void clearDatas() {
        datas.clear();
        contents.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除内容
     *
     * @param photoIds
     */
    public void delete(List<String> photoIds) {
        // For each ID only the first matching album is removed and IDs with no match are skipped;
        // one full refresh follows all removals, and cache entries for removed IDs stay in
        // contents.
        for (String photoId : photoIds) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getPhotoID().equals(photoId)) {
                    datas.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     *
     * @return
     */
    public List<AlbumInfo> getDatas() {
        // Returns the adapter's own list rather than a copy, so changes made through it are not
        // followed by any notify call.
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public FamilyAlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a ConstraintLayout, since the holder casts itemView to that
        // type.
        View itemView = inflater.inflate(R.layout.fasdk_activity_search_family_album, parent, false);
        FamilyAlbumAdapter.AlbumViewHolder holder = new FamilyAlbumAdapter.AlbumViewHolder(context, itemView);
        return holder;
    }

    /**
     * 重命名
     *
     * @param photoId
     * @param newName
     */
    public void rename(String photoId, String newName) {
        // Only the first album with this ID is renamed and only its row is refreshed; an unknown
        // ID changes nothing.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getPhotoID().equals(photoId)) {
                datas.get(i).setPhotoName(newName);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 设置数据列表
     *
     * @param datas
     */
    public void setDatas(List<AlbumInfo> datas) {
        // A showNum of 0 keeps every item.
        setDatas(datas, 0);
    }

    /**
     * 设置数据列表
     *
     * @param datas
     * @param showNum
     */
    public void setDatas(List<AlbumInfo> datas, int showNum) {
        this.datas.clear();
        contents.clear();
        if (datas != null && datas.size() > 0) {
            // showNum caps the list only when positive: with 5 albums and showNum 3 the first 3
            // are kept, while with 2 albums and showNum 3 both are kept through the else branch.
            if (showNum > 0 && datas.size() >= showNum) {
                for (int i = 0; i < showNum; i++) {
                    this.datas.add(datas.get(i));
                }
            } else {
                this.datas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置高亮关键词
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        // TextUtils.equals treats two nulls as equal, so setting the same keyword again skips the
        // full refresh.
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否显示名称
     *
     * @param isShowName
     */
    public void setShowName(boolean isShowName) {
        if (this.isShowName != isShowName) {
            this.isShowName = isShowName;
            notifyDataSetChanged();
        }
    }

    /**
     * 更新相册信息
     *
     * @param photoId
     * @param photoNumber
     * @param thumbnailUrls
     */
    public void upateAlbumInfo(String photoId, int photoNumber, List<String> thumbnailUrls) {
        // Does nothing for an ID with no cache entry, so a query answer arriving after clearDatas
        // or setDatas has emptied the cache is dropped. The URL list is stored by reference.
        if (contents.containsKey(photoId)) {
            QueryResultContent content = contents.get(photoId);
            content.photoNumber = photoNumber;
            content.thumbnailUrls = thumbnailUrls;
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals(datas.get(i).getPhotoID(), photoId)) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyAlbumAdapter.AlbumViewHolder holder, int position) {
        AlbumInfo info = datas.get(position);

        if (isShowName) {
            holder.tvName.setTextAndKeyword(info.getPhotoName(), keyword, Color.rgb(0, 101, 242));
            holder.tvName.setVisibility(View.VISIBLE);
        } else {
            // Hidden names are also cleared, so a recycled view carries no earlier album's name.
            holder.tvName.setText("");
            holder.tvName.setVisibility(View.GONE);
        }

        // 点击事件
        holder.clAlbum.setOnClickListener(v -> {
            // The lambda captures this position's AlbumInfo, and a new click listener is set on
            // every bind, so a recycled view reports the album it now shows.
            if (listener != null) {
                listener.onAlbumClick(info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 更新信息
        if (contents.containsKey(info.getPhotoID())) {
            QueryResultContent content = contents.get(info.getPhotoID());
            holder.updatePhoto(content.photoNumber, content.thumbnailUrls);
        } else {
            // A new entry starts with photoNumber 0 and no URLs, so the row shows the empty-album
            // image until upateAlbumInfo fills it; storing it before the query keeps later binds
            // of the same ID from querying again.
            QueryResultContent content = new QueryResultContent();
            contents.put(info.getPhotoID(), content);
            holder.updatePhoto(content.photoNumber, content.thumbnailUrls);
            if (listener != null) {
                listener.onAlbumQuery(position, info);
            }
        }
    }

    /**
     * Holds the views of one album row; updatePhoto picks either a single large cover or three
     * tiles with a count.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private ConstraintLayout clAlbum;
        private RoundedImageView ivPhoto1;
        private RoundedImageView ivPhoto2;
        private RoundedImageView ivPhoto3;
        private TextView tvNumber;
        private RoundedImageView ivPhoto4;
        private KeywordTextView tvName;

        public AlbumViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            clAlbum = (ConstraintLayout) itemView;
            ivPhoto1 = (RoundedImageView) itemView.findViewById(R.id.iv_photo1);
            ivPhoto2 = (RoundedImageView) itemView.findViewById(R.id.iv_photo2);
            ivPhoto3 = (RoundedImageView) itemView.findViewById(R.id.iv_photo3);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            ivPhoto4 = (RoundedImageView) itemView.findViewById(R.id.iv_photo4);
            tvName = (KeywordTextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * 更新相册照片
         *
         * @param photoNumber
         * @param thumbnailUrls
         */
        public void updatePhoto(int photoNumber, List<String> thumbnailUrls) {
            // All four views are cleared in the image engine before their defaults are set, so a
            // recycled holder starts from the images assigned below rather than an earlier
            // album's.
            ImageEngineManager.getInstance().getImageEngine().clear(context, ivPhoto1);
            ImageEngineManager.getInstance().getImageEngine().clear(context, ivPhoto2);
            ImageEngineManager.getInstance().getImageEngine().clear(context, ivPhoto3);
            ImageEngineManager.getInstance().getImageEngine().clear(context, ivPhoto4);
            // Counts 0 to 2 use the single cover ivPhoto4: 0 shows the empty-album image and 1 or
            // 2 the default background, then the first URL if there is one. Any other value,
            // including a negative one, takes the three-tile branch.
            if (photoNumber >= 0 && photoNumber < 3) {
                clAlbum.setVisibility(View.VISIBLE);
                ivPhoto1.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto1.setVisibility(View.INVISIBLE);
                ivPhoto2.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto2.setVisibility(View.INVISIBLE);
                ivPhoto3.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto3.setVisibility(View.INVISIBLE);
                tvNumber.setText("");
                tvNumber.setVisibility(View.GONE);
                ivPhoto4.setImageResource(photoNumber == 0 ? R.mipmap.fasdk_img_family_albumdefault : R.mipmap.fasdk_album_list_default_bg);
                ivPhoto4.setVisibility(View.VISIBLE);
                if (thumbnailUrls == null || thumbnailUrls.size() < 1) {
                    return;
                }
                // Only the first URL is used in this branch; extra URLs are ignored.
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailUrls.get(0), ivPhoto4);
            } else {
                clAlbum.setVisibility(View.VISIBLE);
                ivPhoto1.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto1.setVisibility(View.VISIBLE);
                ivPhoto2.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto2.setVisibility(View.VISIBLE);
                ivPhoto3.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto3.setVisibility(View.VISIBLE);
                // For example photoNumber 12 with two URLs shows "12", loads the first two tiles
                // and leaves the third on the default background.
                tvNumber.setText(String.valueOf(photoNumber));
                tvNumber.setVisibility(View.VISIBLE);
                ivPhoto4.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto4.setVisibility(View.GONE);
                // A null list leaves all three tiles on the default background; each check below
                // guards its own index.
                if (thumbnailUrls == null) {
                    return;
                }
                // 加载缩略图
                if (thumbnailUrls.size() > 0) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailUrls.get(0), ivPhoto1);
                }
                // 加载缩略图
                if (thumbnailUrls.size() > 1) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailUrls.get(1), ivPhoto2);
                }
                // 加载缩略图
                if (thumbnailUrls.size() > 2) {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailUrls.get(2), ivPhoto3);
                }
            }
        }
    }

    /**
     * Per-album cache entry; its fields stay 0 and null until upateAlbumInfo sets them.
     */
    public static class QueryResultContent {
        private int photoNumber;
        private List<String> thumbnailUrls;
    }

    /**
     * onAlbumQuery is called from onBindViewHolder once per uncached ID with the bound position;
     * the adapter shows a result only when it is passed to upateAlbumInfo with the same photo ID.
     */
    public interface OnAlbumListener {
        void onAlbumQuery(int position, AlbumInfo info);

        void onAlbumClick(AlbumInfo info);
    }
}
