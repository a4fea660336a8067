/*
 * Shows personal album tags (UserTagInfo) in a RecyclerView. Each row shows the tag name with the
 * search keyword highlighted and a photo count with thumbnails. Counts and thumbnails are not in
 * UserTagInfo, so they are fetched lazily. The first bind of a tag puts an empty
 * QueryResultContent into the cache and calls the listener's onAlbumQuery. The caller then reports
 * the results back through upateUserTagInfo, which fills the cache entry and refreshes that row.
 * setDatas and clearDatas empty the cache, so rows bound after them are queried again. A row tap
 * is forwarded to onAlbumClick.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.huawei.mcs.cloud.album.data.UserTagInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAlbumAdapter extends RecyclerView.Adapter<PersonalAlbumAdapter.AlbumViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<UserTagInfo> datas;
    private OnAlbumListener listener;
    /**
     * Per-tag cache keyed by tag ID. A key being present means a query was already issued, so a
     * tag is queried at most once until the cache is cleared.
     */
    private Map<String ,QueryResultContent> contents;
    private boolean isShowName = true;
    private String keyword;

    public PersonalAlbumAdapter(Context context,OnAlbumListener listener){
        this.context = context;
        this.listener = listener;
        datas = new ArrayList<>();
        contents = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<UserTagInfo> datas) {
        setDatas(datas, 0);
    }

    /**
     * A maxSize of 0 or less means no limit. For example, 10 tags with maxSize 4 keep the first 4,
     * while 3 tags with maxSize 4 take the else branch and keep all 3. Null or empty input leaves
     * the adapter empty.
     */
    public void setDatas(List<UserTagInfo> datas, int maxSize) {
        this.datas.clear();
        contents.clear();
        if (null != datas && datas.size() > 0) {
            if (maxSize > 0 && datas.size() >= maxSize) {
                for (int i = 0; i < maxSize; i++) {
                    this.datas.add(datas.get(i));
                }
            } else {
                this.datas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows without clearing the cache, so existing rows keep their loaded counts. Null or
     * empty input changes nothing and triggers no refresh.
     */
    public void appendDatas(List<UserTagInfo> datas) {
        synchronized (this){
            if (null != datas && datas.size() > 0){
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    public void clearDatas(){
        this.datas.clear();
        contents.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first row with this tag ID and leaves its cache entry in place. If no row
     * matches, nothing happens.
     */
    public void delete(String tagID){
        for (int i = 0;i < datas.size();i++) {
            if (datas.get(i).getTagID().equals(tagID)) {
                datas.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Refreshes all rows only when the flag actually changes.
     */
    public void setShowName(boolean showName) {
        if (isShowName != showName) {
            isShowName = showName;
            notifyDataSetChanged();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so clearing an already-null keyword triggers no
     * refresh.
     */
    public void setKeyword(String keyword){
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    public void rename(String tagID, String name){
        for (int i = 0;i < datas.size();i++) {
            if (datas.get(i).getTagID().equals(tagID)) {
                datas.get(i).setTagName(name);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Results for a tag missing from the cache are dropped, for example a query answered after
     * setDatas or clearDatas reset the cache. The entry object is updated in place, and the first
     * row with that tag is redrawn from it. The row is found by tag ID because the position passed
     * to onAlbumQuery may have shifted since.
     */
    public void upateUserTagInfo(String tagID, int photoNumber, List<String> thumbnailUrls){
        if (contents.containsKey(tagID)) {
            QueryResultContent content = contents.get(tagID);
            content.photoNumber = photoNumber;
            content.thumbnailUrls = thumbnailUrls;
            for (int i = 0;i < datas.size();i++) {
                if (TextUtils.equals(datas.get(i).getTagID(), tagID)) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    /**
     * Returns the adapter's own list rather than a copy, so changes made to it by callers alter
     * the rows without any notify call.
     */
    public List<UserTagInfo> getDatas() {
        return this.datas;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.fasdk_activity_search_family_album, viewGroup, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, int position) {
        final UserTagInfo info = datas.get(position);
        if (isShowName) {
            // Highlights occurrences of the keyword in the name with the ARGB colour 0xFF0065F2.
            holder.tvName.setTextAndKeyword(info.getTagName(), keyword, 0xFF0065F2);
            holder.tvName.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setText("");
            holder.tvName.setVisibility(View.GONE);
        }

        // The click listener is set on every bind so that it captures this row's current tag, not
        // one left over from a recycled holder.
        holder.clAlbum.setOnClickListener(v -> {
            if (null != listener){
                listener.onAlbumClick(info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (contents.containsKey(info.getTagID())) {
            QueryResultContent content = contents.get(info.getTagID());
            holder.updatePhoto(content.photoNumber, content.thumbnailUrls);
        }else{
            // The empty entry (count 0, no URLs) is stored before the query is made. This makes a
            // rebind during the query reuse it instead of querying again, and the row shows its
            // empty state at once.
            QueryResultContent content = new QueryResultContent();
            contents.put(info.getTagID(), content);
            holder.updatePhoto(content.photoNumber, content.thumbnailUrls);
            if (null != listener){
                listener.onAlbumQuery(position, info);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The root view of the item layout is the ConstraintLayout that receives row clicks.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        private ConstraintLayout clAlbum;
        private RoundedImageView ivPhoto1;
        private RoundedImageView ivPhoto2;
        private RoundedImageView ivPhoto3;
        private TextView tvNumber;
        private RoundedImageView ivPhoto4;
        private KeywordTextView tvName;

        public AlbumViewHolder(final Context context, @NonNull final View view) {
            super(view);
            this.context = context;
            clAlbum = (ConstraintLayout) view;
            ivPhoto1 = (RoundedImageView) view.findViewById(R.id.iv_photo1);
            ivPhoto2 = (RoundedImageView) view.findViewById(R.id.iv_photo2);
            ivPhoto3 = (RoundedImageView) view.findViewById(R.id.iv_photo3);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            ivPhoto4 = (RoundedImageView) view.findViewById(R.id.iv_photo4);
            tvName = (KeywordTextView) view.findViewById(R.id.tv_name);
        }

        /**
         * Clears all four image loads first, so a recycled holder shows no images left from its
         * previous row. A count of 3 or more, or a negative count, shows a three-image grid with
         * the count text. A count of 0 to 2 shows a single cover in ivPhoto4.
         */
        public void updatePhoto(int photoNumber, List<String> thumbnailUrls){

            GlidUtils.clearImage(context,ivPhoto1);
            GlidUtils.clearImage(context,ivPhoto2);
            GlidUtils.clearImage(context,ivPhoto3);
            GlidUtils.clearImage(context,ivPhoto4);
            // For example, a count of 5 with 2 URLs loads slots 1 and 2, leaves slot 3 on the
            // default background and shows "5".
            if (photoNumber < 0 || photoNumber >= 3){
                clAlbum.setVisibility(View.VISIBLE);
                ivPhoto1.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto1.setVisibility(View.VISIBLE);
                ivPhoto2.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto2.setVisibility(View.VISIBLE);
                ivPhoto3.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto3.setVisibility(View.VISIBLE);
                tvNumber.setText(String.valueOf(photoNumber));
                tvNumber.setVisibility(View.VISIBLE);
                ivPhoto4.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto4.setVisibility(View.GONE);
                if (null == thumbnailUrls){
                    return;
                }
                if (thumbnailUrls.size() > 0) {
                    GlidUtils.loadCropImages(context,thumbnailUrls.get(0),ivPhoto1,R.mipmap.fasdk_bg_album_small,R.mipmap.fasdk_bg_album_small);
                }
                if (thumbnailUrls.size() > 1) {
                    GlidUtils.loadCropImages(context,thumbnailUrls.get(1),ivPhoto2,R.mipmap.fasdk_bg_album_small,R.mipmap.fasdk_bg_album_small);
                }
                if (thumbnailUrls.size() > 2) {
                    GlidUtils.loadCropImages(context,thumbnailUrls.get(2),ivPhoto3,R.mipmap.fasdk_bg_album_small,R.mipmap.fasdk_bg_album_small);
                }
            }else{
                clAlbum.setVisibility(View.VISIBLE);
                ivPhoto1.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                // INVISIBLE rather than GONE keeps the grid's layout space, so the single cover is
                // placed the same way in every row.
                ivPhoto1.setVisibility(View.INVISIBLE);
                ivPhoto2.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto2.setVisibility(View.INVISIBLE);
                ivPhoto3.setImageResource(R.mipmap.fasdk_album_list_default_bg);
                ivPhoto3.setVisibility(View.INVISIBLE);
                tvNumber.setText("");
                tvNumber.setVisibility(View.GONE);
                // A count of 0 uses the personal-album placeholder. The fresh cache entry created
                // in onBindViewHolder takes this path and returns at the null-URL check.
                ivPhoto4.setImageResource(photoNumber==0?R.drawable.albumpage_personal_album_item_default:R.mipmap.fasdk_album_list_default_bg);
                ivPhoto4.setVisibility(View.VISIBLE);
                if (null == thumbnailUrls || thumbnailUrls.size() < 1){
                    return;
                }
                GlidUtils.loadCropImages(context,thumbnailUrls.get(0),ivPhoto4,R.mipmap.fasdk_album_list_default_bg,R.mipmap.fasdk_album_list_default_bg);
            }
        }
    }

    /**
     * Cached query result for one tag. The outer adapter reads and writes the private fields
     * directly; 0 and null are the values before any result arrives.
     */
    public static class QueryResultContent{
        private int photoNumber;
        private List<String> thumbnailUrls;
    }

    public interface OnAlbumListener{
        void onAlbumClick(UserTagInfo tagInfo);

        /**
         * Receives the bind position at the time of the request together with the tag. Results are
         * returned through upateUserTagInfo, keyed by tag ID.
         */
        void onAlbumQuery(int position,UserTagInfo tagInfo);
    }
}
