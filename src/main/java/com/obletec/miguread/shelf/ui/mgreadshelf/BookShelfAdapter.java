/*
 * Binds a list of ShelfBookmark entries to RecyclerView cells showing a cover, a name, an update
 * superscript and an unshelved label. Entries with an empty content id render as a bare cover with
 * every overlay and the name hidden. Clicks and long clicks are forwarded by adapter position to
 * an optional IBookShelfItemListener, with each forwarded call bracketed by analytics
 * instrumentation calls. The adapter keeps the list reference it was given and reads items from it
 * at bind time.
 */
package com.obletec.miguread.shelf.ui.mgreadshelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.miguread.shelf.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.BookShelfViewHolder>{
    private Context mContext;
    private List<ShelfBookmark> mList;
    private IBookShelfItemListener mListener;

    public BookShelfAdapter(Context context, List<ShelfBookmark> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount(){
        // A null list counts as zero items, so binding is never asked for.
        return mList == null ? 0 : mList.size();
    }

    public void setItemListener(IBookShelfItemListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BookShelfViewHolder holder, final int position){
        // The handlers below capture the position from this bind, and that value is what the
        // listener receives.
        ShelfBookmark bookmark = mList.get(position);
        //添加查看点击事件
        holder.rlBook.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Enter and Exit bracket the listener call. The click is then reported to the
                // Sensors analytics helper.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //添加长按事件
        holder.rlBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (mListener != null) {
                    boolean handled = mListener.onItemLongClick(position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return handled;
                } else {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            }
        });

        // Every visibility is set explicitly in both branches because holders are recycled, and a
        // skipped branch would keep the state of a previously bound item. Placeholder entries
        // still get their cover set below.
        if (TextUtils.isEmpty(bookmark.getContentId())) {
            holder.ivShadow.setVisibility(View.GONE);
            holder.ivSuperscript.setVisibility(View.GONE);
            holder.tvUnshelf.setVisibility(View.GONE);
            holder.tvBookName.setVisibility(View.GONE);
        } else {
            if ("1".equals(bookmark.getIsUpdate())) {
                holder.ivSuperscript.setVisibility(View.VISIBLE);
            } else {
                holder.ivSuperscript.setVisibility(View.GONE);
            }
            //status=16下架
            if ("16".equals(bookmark.getStatus())) {
                holder.tvUnshelf.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnshelf.setVisibility(View.GONE);
            }

            holder.ivShadow.setVisibility(View.VISIBLE);
            holder.tvBookName.setVisibility(View.VISIBLE);
        }


        // Without a big logo the store image is used both as the default and as the shown image.
        // Otherwise the generic book cover is set as the default before the URL is loaded.
        if (TextUtils.isEmpty(bookmark.getBigLogo())) {
            holder.ivBookImg.setDefaultImage(R.mipmap.mg_read_sdk_bg_shelf_list_store);
            holder.ivBookImg.setImageResource(R.mipmap.mg_read_sdk_bg_shelf_list_store);
        } else {
            holder.ivBookImg.setDefaultImage(R.mipmap.mg_read_sdk_bg_cmcc_bookshelf_defaultbook);
            holder.ivBookImg.setImageUrl(bookmark.getBigLogo());
        }
        holder.tvBookName.setText(bookmark.getContentName());
    }

    @NonNull
    @Override
    public BookShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        return new BookShelfViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_shelf_item_book_shelf,null));
    }

    /**
     * Looks each child view up once when the holder is created, so binding does no view searches.
     */
    class BookShelfViewHolder extends RecyclerView.ViewHolder{
        private CMImageView ivBookImg;
        private ImageView ivShadow;
        private ImageView ivSuperscript;
        private TextView tvUnshelf;
        private TextView tvBookName;
        private RelativeLayout rlBook;

        public BookShelfViewHolder(View itemView){
            super(itemView);
            rlBook = (RelativeLayout) itemView.findViewById(R.id.rl_book);
            ivBookImg = (CMImageView) itemView.findViewById(R.id.iv_book_img);
            ivSuperscript = (ImageView) itemView.findViewById(R.id.iv_superscript);
            ivShadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
            tvUnshelf = (TextView) itemView.findViewById(R.id.tv_unshelf);
            tvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
        }
    }

    /**
     * onItemLongClick returns whether the long press was handled, and the adapter passes that
     * value back to the view.
     */
    public interface IBookShelfItemListener{
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }
}
