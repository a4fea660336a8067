/*
 * Shows person-cluster albums as square tiles in a grid with SPAN_COUNT columns. The constructor
 * sizes every tile once from the screen width and the RecyclerView's side padding. convert either
 * shows a bundled icon for the placeholder item, or loads a cover URL. Taps go to the single
 * listener set through addListener; CharacterAlbumContentLoader sets that listener and builds the
 * placeholder item.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 相册分类-人物
 */
public class CharacterAlbumAdapter extends CommonAdapter<AIClusterClass> {
    /**
     * Column count; CharacterAlbumContentLoader also uses it for its GridLayoutManager, so the two
     * stay in step.
     */
    public final static int SPAN_COUNT = 4;

    private final LinearLayout.LayoutParams layoutParams;
    private CharacterAlbumContentLoader.LoaderListener listener;

    public CharacterAlbumAdapter(Context context, List<AIClusterClass> datas, int itemLayoutId, RecyclerView recyclerView) {
        super(context, datas, itemLayoutId);
        // Splits the usable width evenly, e.g. screen 1080 px with 20 px padding on each side
        // gives (1080 - 40) / 4 = 260 px square tiles.
        int itemWidth = (ScreenUtil.getScreenWidth(context) - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / SPAN_COUNT;
        // One params object is shared by every item view, so all tiles get the same size and top
        // margin.
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.sp8);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addListener(@NonNull CharacterAlbumContentLoader.LoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(int position, CommonHolder holder, final AIClusterClass aiClusterClass) {
        holder.itemView.setLayoutParams(layoutParams);
        if (aiClusterClass.objectID == Long.MIN_VALUE) { // 占位项，contSize 存放图标资源
            ((ImageView) holder.getView(R.id.adapter_character_album_avater)).setImageResource(aiClusterClass.contSize);
        } else {
            String url;
            // Prefers coverContentIDUrl and falls back to classFileUrl when it is null or empty.
            if (!StringUtils.isEmpty(aiClusterClass.coverContentIDUrl)) {
                url = aiClusterClass.coverContentIDUrl;
            } else {
                url = aiClusterClass.classFileUrl;
            }
            GlidUtils.loadCropImages(mContext, url, (ImageView) holder.getView(R.id.adapter_character_album_avater), R.drawable.character_default_bg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before addListener is called, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(aiClusterClass);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
