/*
 * Lists the options of one of three pick menus (sort order, view mode or photo sort order) and
 * marks a single row as selected. The type given to the constructor picks which fixed Item array
 * supplies the row count, labels and icons. A row tap reports its position to the listener, then
 * moves the selection and redraws every row. Owners can also move the selection with
 * updateSelectPosition, which redraws only on change, or with updatePosition, which does not
 * redraw.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumMoreAdapter extends RecyclerView.Adapter<AlbumMoreAdapter.AlbumMoreHolder>{

    public static final int TYPE_SORT = 0;
    public static final int TYPE_VIEW = 1;
    public static final int TYPE_PIC_SORT = 2;

    /**
     * TYPE_SORT and TYPE_VIEW pick their own arrays; any other value, not just TYPE_PIC_SORT,
     * falls through to picSortItems in getItemCount and onBindViewHolder.
     */
    private int type;
    /**
     * Index into the current type's array; a value outside 0 to length-1 leaves no row
     * highlighted.
     */
    private int selectPosition;
    private Context context;
    private OnAlbumMoreSelectedAdapterListener listener;

    /**
     * Each Item takes the normal icon first and the selected icon second, matching the parameter
     * order of the Item constructor.
     */
    private Item[] sortItems = new Item[]{
        new Item("按时间倒序排列",R.drawable.timesort_toast_icon_nor,R.drawable.timesort_toast_icon_sel),
        new Item("按文件名称排列",R.drawable.textsort_toast_icon_nor,R.drawable.textsort_toast_icon_sel)
    };

    private Item[] viewItems = new Item[]{
            new Item("大图模式",R.drawable.bigview_toast_icon_nor,R.drawable.bigview_toast_icon_sel),
            new Item("标准模式",R.drawable.standardview_toast_icon_nor,R.drawable.standardview_toast_icon_sel),
            new Item("小图模式",R.drawable.smallview_toast_icon_nor,R.drawable.smallview_toast_icon_sel),
            new Item("列表模式",R.drawable.listview_toast_icon_nor,R.drawable.listview_toast_icon_sel)
    };

    private Item[] picSortItems = new Item[]{
            new Item("按上传时间排序",R.drawable.timesort_toast_icon_nor,R.drawable.timesort_toast_icon_sel),
            new Item("按拍摄时间排序",R.drawable.takesort_toast_icon_nor,R.drawable.takesort_toast_icon_sel)
    };

    /**
     * position 为初始选中项的位置
     */
    public AlbumMoreAdapter(Context context,int type,int position) {
        this.type = type;
        this.context = context;
        this.selectPosition = position;
    }

    @Override
    public int getItemCount() {
        // The row count follows the array for the type; for example, TYPE_VIEW gives 4 rows.
        if(type==TYPE_SORT){
            return sortItems.length;
        }
        else if(type==TYPE_VIEW){
            return viewItems.length;
        }
        else{
            return picSortItems.length;
        }
    }

    public void setOnAlbumMoreSelectedAdapterListener(
        OnAlbumMoreSelectedAdapterListener listener) {
        this.listener = listener;
    }

    public void updatePosition(int position) {
        // Changes the selection without notifying, so rows already on screen keep their old
        // highlight until something else rebinds them.
        this.selectPosition = position;
    }

    public void updateSelectPosition(int curPosition) {
        if(curPosition!=this.selectPosition) {
            this.selectPosition = curPosition;
            // Redraws only when the position actually changes.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumMoreHolder holder, final int position) {

        // The listener captures the bound position. The arrays are fixed, so a row's position
        // never shifts between bindings.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(listener!=null){
                    // The listener is told before the highlight moves, and it is called even when
                    // the tapped row is already selected.
                    listener.onAlbumMoreSelected(position);
                }
                selectPosition = position;
                // Rebinds all rows so the old row loses its highlight and the tapped one gains it.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The selected row gets the selected icon, the selected text colour and a visible check
        // mark. Other rows get the normal icon and colour, with the check mark INVISIBLE so it
        // still takes its space in the layout.
        if(position == selectPosition){
            if(type==TYPE_SORT){
                holder.tvName.setText(sortItems[position].name);
                holder.ivPic.setImageResource(sortItems[position].selectPic);
                holder.tvName.setTextColor(Color.parseColor("#0060E6"));
            }
            else if(type == TYPE_VIEW){
                holder.tvName.setText(viewItems[position].name);
                holder.ivPic.setImageResource(viewItems[position].selectPic);
                holder.tvName.setTextColor(Color.parseColor("#0060E6"));
            }
            else{
                holder.tvName.setText(picSortItems[position].name);
                holder.ivPic.setImageResource(picSortItems[position].selectPic);
                holder.tvName.setTextColor(Color.parseColor("#0060E6"));
            }
            holder.ivChoose.setVisibility(View.VISIBLE);
        }else{
            if(type==TYPE_SORT){
                holder.tvName.setText(sortItems[position].name);
                holder.ivPic.setImageResource(sortItems[position].unSelectPic);
                holder.tvName.setTextColor(Color.parseColor("#001026"));
            }
            else if(type == TYPE_VIEW){
                holder.tvName.setText(viewItems[position].name);
                holder.ivPic.setImageResource(viewItems[position].unSelectPic);
                holder.tvName.setTextColor(Color.parseColor("#001026"));
            }
            else{
                holder.tvName.setText(picSortItems[position].name);
                holder.ivPic.setImageResource(picSortItems[position].unSelectPic);
                holder.tvName.setTextColor(Color.parseColor("#001026"));
            }
            holder.ivChoose.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public AlbumMoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_more,viewGroup,false);
        return new AlbumMoreHolder(view);
    }

    public interface OnAlbumMoreSelectedAdapterListener{
        void onAlbumMoreSelected(int position);
    }

    /**
     * Holds the four views of item_album_more, found once per created row, so binding avoids
     * repeated lookups.
     */
    class AlbumMoreHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rlRoot;
        private ImageView ivPic;
        private TextView tvName;
        private ImageView ivChoose;

        public AlbumMoreHolder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    /**
     * One menu option: its label and the drawable resources for its selected and normal states.
     */
    private class Item{
        public String name;
        public int selectPic;
        public int unSelectPic;

        public Item(String name,int unSelectPic,int selectPic){
            this.name = name;
            this.selectPic = selectPic;
            this.unSelectPic = unSelectPic;
        }
    }

}
