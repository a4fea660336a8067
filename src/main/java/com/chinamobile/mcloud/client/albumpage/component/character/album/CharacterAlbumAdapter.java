/*
 * Grid adapter that binds AIClusterClass clusters into cells showing a cover image, a name, an
 * item count, a pinned label and selection icons. Clicks, long clicks and taps on either selection
 * icon go to one LoaderListener, so the listener decides any selection change. The adapter keeps
 * its own datas list and sizes itself from it. In horizontal mode, setDatas caps that list at 20
 * and convert makes each cell a square one fifth of the screen width. The merge flag hides counts
 * and the pinned label.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Column count used by CharacterAlbumContentLoader for its grid.
 */
public class CharacterAlbumAdapter extends CommonAdapter<AIClusterClass> {
    public static final int SPAN_COUNT = 3;

    private static final String TAG = "CharacterAlbumAdapter";
    private CharacterAlbumContentLoader.LoaderListener listener;
    private List<AIClusterClass> datas;
    private boolean isFromMerge = false;
    private boolean isHorizontal;
    public static final int HORIZONTAL_SPAN_COUNT = 1;


    public CharacterAlbumAdapter(Context context, List<AIClusterClass> datas, int layoutId, RecyclerView recyclerView) {
        super(context, datas, layoutId);
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        this.datas = ( null == datas ? new ArrayList<>() : datas);
    }

    public CharacterAlbumAdapter(Context context,boolean isHorizontal, List<AIClusterClass> datas, int layoutId, RecyclerView recyclerView) {
        super(context, datas, layoutId);
        this.datas = (null == datas ? new ArrayList<>() : datas);
        this.isHorizontal = isHorizontal;
    }

    /**
     * Delegates to the four-argument constructor, so horizontal mode stays off when the merge flag
     * is used.
     */
    public CharacterAlbumAdapter(Context context, List<AIClusterClass> datas, int layoutId,boolean isFromMerge, RecyclerView recyclerView) {
        this(context,datas,layoutId, recyclerView);
        this.isFromMerge = isFromMerge;

    }

    public void addListener(@NonNull CharacterAlbumContentLoader.LoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the local datas list rather than the superclass list, so the horizontal cap in
     * setDatas limits how many cells are shown.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void setDatas(List<AIClusterClass> datas2) {
        super.setDatas(datas2,false);
        // Example: 35 clusters in horizontal mode leave datas as a 20-element subList view backed
        // by datas2; in other modes the whole list is kept. datas2 must not be null, since its
        // size is read.
        this.datas =   (datas2.size() > 20 && isHorizontal ) ? datas2.subList(0, 20):datas2;
    }

    @Override
    public void convert(int position, CommonHolder holder, final AIClusterClass item) {

        // The cover content URL takes priority, and the class file URL is used only when the cover
        // URL is empty. The same default background is passed for both image fallbacks.
        String url = !StringUtils.isEmpty(item.coverContentIDUrl) ? item.coverContentIDUrl : item.classFileUrl;
        GlidUtils.loadCropImages(mContext, url, (ImageView) holder.getView(R.id.adapter_character_album_avater), R.drawable.character_default_bg,R.drawable.character_default_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null != listener)
                    listener.onItemClick(item);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning true consumes the long press, so a click is not also delivered for it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if(null != listener)
                    listener.onItemLongClick(item);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        ImageView deleteCheckNo = (ImageView) holder.getView(R.id.iv_no_select);
        ImageView deleteCheck = (ImageView) holder.getView(R.id.iv_select);

        // Both selection icons report the same onItemSelectClick, leaving the toggle decision and
        // the new state to the listener.
        deleteCheckNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null != listener)
                    listener.onItemSelectClick(item);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(null != listener)
                    listener.onItemSelectClick(item);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });



        // 判断如果是事物名称  把布局全部显示出来 并调整布局
        if (!StringUtil.isEmpty(item.thingsType)) {
            // Both branches set the name view's visibility, gravity and 4 dp top margin, so a
            // recycled cell never keeps these settings from another item.
            TextView character_name = (TextView) holder.getView(R.id.adapter_character_album_name);
            character_name.setVisibility(View.VISIBLE);
            character_name.setGravity(Gravity.START);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) character_name.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(mContext, 4.0f);
            character_name.setLayoutParams(params);

            holder.setText(R.id.adapter_character_album_name, item.thingsType);
            holder.setViewVisibility(R.id.adapter_character_album_count, View.VISIBLE);
            holder.setText(R.id.adapter_character_album_count, String.valueOf(item.contSize));
        } else {
            TextView character_name = (TextView) holder.getView(R.id.adapter_character_album_name);
            character_name.setVisibility(View.VISIBLE);
            character_name.setGravity(Gravity.START);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) character_name.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(mContext, 4.0f);
            character_name.setLayoutParams(params);
            // Person clusters without a title show the placeholder name.
            character_name.setText(StringUtil.isEmpty(item.classIDTitle) ? "未命名" : item.classIDTitle);

            TextView countView= (TextView) holder.getView(R.id.adapter_character_album_count);
            if(isFromMerge){
                countView.setVisibility(View.GONE);

            }else{
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(item.contSize));

            }
        }

        //是否显示置顶标签
        Integer isTop = item.isTop;
        // The pinned label appears only when isTop is 1, the merge flag is off and the list is
        // vertical. Every other case hides it, including a null isTop.
        if (isTop != null && !isFromMerge) {
            if(isHorizontal){
                holder.setViewVisibility(R.id.tv_top, View.GONE);

            }else{
                holder.setViewVisibility(R.id.tv_top, isTop == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.setViewVisibility(R.id.tv_top, View.GONE);
        }

        // 选择状态：0 不可选，1 可选未选中，2 已选中
        switch (item.state) {
            case 0: {
                deleteCheck.setVisibility(View.GONE);
                deleteCheckNo.setVisibility(View.GONE);
                break;
            }
            case 1: {
                deleteCheckNo.setVisibility(View.VISIBLE);
                deleteCheck.setVisibility(View.GONE);
                break;
            }
            case 2: {
                deleteCheck.setVisibility(View.VISIBLE);
                deleteCheckNo.setVisibility(View.GONE);
                break;
            }
            // An unknown state leaves both icons with whatever visibility the recycled cell had
            // and only logs the value.
            default:
                LogUtil.i(TAG, "setItemViewHolder,state is " + item.state);
        }

        // Example: a screen width of 1080 gives cells of 216 by 216, so five fit across.
        if (isHorizontal){
            // 计算每个item的宽度，筛选内容超过20个   方格横向滚动最多显示20个
            int itemWidth = (int) (DensityUtil.getScreenWidth(mContext)/5f);
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = itemWidth;
        }

    }

    @Override
    public long getItemId(int position){
        return position;

    }

}
