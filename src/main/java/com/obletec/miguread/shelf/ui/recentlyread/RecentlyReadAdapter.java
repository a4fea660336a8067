/*
 * Binds each SystemBookmark in a list it shares with its owner to a row. A row shows the cover,
 * title, chapter, author, relative time and an update marker. Row taps and long presses go to one
 * IRecentlyReadItemListener with the bookmark and its bound position. The adapter keeps the
 * caller's list reference as it was passed, so the owner mutates that list and calls
 * notifyDataSetChanged to refresh. getItem is a lenient lookup the owner uses after a deletion.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.miguread.shelf.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 最近阅读adapter
 */

public class RecentlyReadAdapter extends RecyclerView.Adapter<RecentlyReadAdapter.BookShelfViewHolder>{
    private Context mContext;
    /**
     * Assigned directly from the constructor argument. Changes the owner makes to that list show
     * up here.
     */
    private List<SystemBookmark> mList;
    private IRecentlyReadItemListener mListener;


    public RecentlyReadAdapter(Context context , List<SystemBookmark> mList ) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * Returns null when the list is null or empty. A position past the end returns the last
     * element: with 3 items, position 7 gives index 2. A negative position reaches List.get and
     * throws.
     */
    public Object getItem(int position){
        if (mList == null || mList.isEmpty())
        {
            return null;
        }
        if(position < mList.size())
        {
            return mList.get(position);
        }
        else
        {
            return mList.get(mList.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setItemListener(IRecentlyReadItemListener listener)
    {
        mListener = listener;
    }

    public interface IRecentlyReadItemListener{
        void onItemClick(SystemBookmark item, int position);

        void onItemLongClick(SystemBookmark item, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentlyReadAdapter.BookShelfViewHolder holder, final int position) {
        try
        {
            if (mList == null)
            {
                return;
            }
            // itemBook and position are captured by fresh listeners on every bind, so a
            // notifyDataSetChanged rebinds them to current values. With no listener set, taps and
            // long presses do nothing.
            final SystemBookmark itemBook = mList.get(position);

            holder.recentlyReadItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null)
                    {
                        mListener.onItemClick(itemBook, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.recentlyReadItem.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if (mListener != null)
                    {
                        mListener.onItemLongClick(itemBook, position);
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    // Returning true consumes the long press, so no click is also delivered for
                    // it.
                    return true;
                }
            });

            holder.recentlyReadIcon.setImageUrl(itemBook.getBigLogo());
            holder.recentlyReadContentName.setText(itemBook.getContentName());
            holder.recentlyReadChapterName.setText(itemBook.getChapterName());
            holder.recentlyReadAuthorName.setText(itemBook.getAuthorName());
            // The time shown comes from getUpdateOrder. A value later than the current time shows
            // an empty string, and any other value is formatted by StringUtil.getRectentlyTime.
            long recentlyTime = itemBook.getUpdateOrder();
            String time = "";
            if (recentlyTime > System.currentTimeMillis())
            {
                    time = "";
            } else
            {
                time = StringUtil.getRectentlyTime(recentlyTime);
            }
            holder.recentlyReadReadTime.setText(time);
            // The marker shows only when getIsUpdate is exactly "1". Null or any other value hides
            // it.
            if("1".equals(itemBook.getIsUpdate())){
                holder.recentlyReadIconnew.setVisibility(View.VISIBLE);
            }else{
                holder.recentlyReadIconnew.setVisibility(View.GONE);
            }
        }
        catch (Exception | Error e)
        {
            // Exceptions and Errors are both printed and swallowed, so a failing row may be left
            // partly bound rather than crashing the list.
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public RecentlyReadAdapter.BookShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, since RecyclerView
        // attaches the row itself.
        return new RecentlyReadAdapter.BookShelfViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_shelf_item_recently_read, parent, false));
    }


    //书架viewholder
    class BookShelfViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout recentlyReadItem;
        private CMImageView recentlyReadIcon;
        private ImageView recentlyReadIconnew;
        private TextView recentlyReadBookSoldOut;
        private TextView recentlyReadContentName;
        private TextView  recentlyReadAuthorName;
        private TextView recentlyReadChapterName;
        private TextView recentlyReadReadTime;

        public BookShelfViewHolder(View view)
        {
            super(view);
            // Child views are looked up once per holder and reused on every later bind.
            recentlyReadItem = (RelativeLayout) view.findViewById(R.id.recently_read_item);
            recentlyReadIcon = (CMImageView) view.findViewById(R.id.recently_read_block_item_icon);
            recentlyReadIconnew = (ImageView) view.findViewById(R.id.recently_read_block_item_iconnew);
            recentlyReadBookSoldOut = (TextView)view.findViewById(R.id.tv_book_sold_out);
            recentlyReadContentName = (TextView) view.findViewById(R.id.recently_read_block_item_content_name);
            recentlyReadAuthorName = (TextView)view.findViewById(R.id.recently_read_block_item_author_name);
            recentlyReadChapterName = (TextView) view.findViewById(R.id.recently_read_block_item_chapter_name);
            recentlyReadReadTime = (TextView) view.findViewById(R.id.recently_read_block_item_read_time);
         }
    }

}
