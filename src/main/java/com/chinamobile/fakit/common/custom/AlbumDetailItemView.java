/*
 * Shows one horizontal row of album thumbnails by binding an AlbumDetailItem's contents, selection
 * flags and selection numbers to child cells inflated from a layout. Callers set the listeners and
 * then call initView. initView stores the mask flag and passes the data to initChild, which builds
 * or reuses one cell per content item. On a rebind, initChild reuses existing cells, removes
 * surplus ones or inflates missing ones so the child count matches the data. Each cell's image
 * forwards taps and long presses to the registered listeners, using the selection state and index
 * captured at bind time. onLayout then places the children side by side.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.round.AlbumRoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Map;

public class AlbumDetailItemView extends LinearLayout {
    /**
     * Divisor that splits the usable screen width into equal cell widths, used both in initChild
     * and in onMeasure.
     */
    private static final int ONE_LINE_MAX_COUNT = 3;
    
    /**
     * Read at bind time, where autoSelected is only called when this is set, and again at click
     * time. Set it before initView, or the autoSelected calls for that bind are skipped.
     */
    private OnItemClick mOnItemClick;
    /**
     * Set by initView just before each bind and read only while cells are being bound; a later
     * change has no effect until the next initView.
     */
    private boolean mIsShowMask = false;

    
    /**
     * Read when a long press happens rather than at bind time, so it can be set before or after
     * initView.
     */
    private OnItemLongClick mOnItemLongClick;
    
    public AlbumDetailItemView(Context context) {
        super(context);
        init();
    }
    
    public AlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public AlbumDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
    
    }
    
    /**
     * Replaces any earlier long-click listener; passing null turns off long-press callbacks
     * without touching the bound cells.
     */
    public void setOnItemLongClick(OnItemLongClick onLongClick){
        mOnItemLongClick = onLongClick;
    }
    
    /**
     * Preconditions: selectList and selectNo must hold at least as many entries as contents, with
     * no null elements, because each index is read from all three lists and unboxed. A shorter
     * list throws IndexOutOfBoundsException. The three branches below share the same per-cell
     * binding; they differ only in whether a cell is inflated or reused.
     */
    private void initChild(AlbumDetailItem itemData, final boolean isSelect) {
        // Taken before any views are added or removed, so the branch choice below is made against
        // the child count from the previous bind.
        int childNumber = getChildCount();

        final ArrayList<ContentInfo> infos = itemData.contents;
        final ArrayList<Boolean> selectList = itemData.selectList;
        final ArrayList<Integer> selectInvites = itemData.selectNo;
        
        int len = infos.size();
        int linePadding = ScreenUtil.dip2px(getContext(), 15);
        int lineBottomPadding = ScreenUtil.dip2px(getContext(), 1);
        // Square cell size in pixels. For example, if dip2px returns 45 and 3 and the screen is
        // 1080 px wide, the size is (1080 - 45 - 45 - 3 - 3 - 3) / 3 = 981 / 3 = 327. Integer
        // division drops any remainder.
        int childWidth = (ScreenUtil.getScreenWidth(getContext()) - linePadding - linePadding - lineBottomPadding - lineBottomPadding - lineBottomPadding) / ONE_LINE_MAX_COUNT;
        //第一次创建，创建有多少个view，就填充多少个值
        if(getChildCount() == 0) {
            for (int index = 0; index < len; index++) {
                // Inflated with a null root, so the layout's own root params are not applied; the
                // params passed to addView at the end of the loop set the size instead.
                LinearLayout child = (LinearLayout) inflate(getContext(),R.layout.old_man_layout_album_detatil_item_view,null);
                
                final AlbumRoundedImageView item_img = (AlbumRoundedImageView) child.findViewById(R.id.item_img);
                final ImageView item_mask = (ImageView) child.findViewById(R.id.iv_mask);
                final TextView tv_select = (TextView) child.findViewById(R.id.tv_select);
                final TextView tv_duration = (TextView) child.findViewById(R.id.tv_duration);
                final  TextView tv_content_name = (TextView) child.findViewById(R.id.tv_content_name);

                // The selection badge appears only in select mode; in browse mode it is hidden
                // whatever the stored selection is.
                if(isSelect){
                    tv_select.setVisibility(VISIBLE);
                }else{
                    tv_select.setVisibility(GONE);
                }

                // autoSelected fires for every cell on every bind, selected or not, before the
                // cell's views are updated, so the listener sees each item's stored flag in index
                // order.
                if (mOnItemClick != null) {
                    // 自动选中
                    mOnItemClick.autoSelected(selectList.get(index), index);
                }

                final  ContentInfo info = infos.get(index);

                final boolean select = selectList.get(index);

                final int number = selectInvites.get(index);
                // The selected state comes from selectList, while the badge background below comes
                // from selectNo, so the two can differ if the lists disagree.
                tv_select.setSelected(select);
                // A selection number of zero or less counts as unselected. In that case the badge
                // text is cleared, and the dimming mask is shown only when select mode and the
                // mask flag are both on. A positive number gets the selected background with the
                // mask hidden, and the badge text is left unchanged.
                if (number <= 0) {
                    tv_select.setText("");
                    tv_select.setBackgroundResource(R.drawable.old_man_avater_unselected_icon);
                    // item遮罩层处理
                    if (isSelect && mIsShowMask) {
                        item_mask.setVisibility(VISIBLE);
                    } else {
                        item_mask.setVisibility(GONE);
                    }
                } else {
                    tv_select.setBackgroundResource(R.drawable.old_man_avater_selected_icon);
                    item_mask.setVisibility(GONE);
                }
                tv_content_name.setText(info.getContentName());
                // Image source falls back in order: the thumbnail URL, then the big thumbnail URL,
                // then the bundled placeholder if both are empty.
                String url = info.getThumbnailURL();
                if (StringUtil.isEmpty(url)) {
                    url = info.getBigthumbnailURL();
                }
                if (StringUtil.isEmpty(url)) {
                    item_img.setImageResource(R.mipmap.fasdk_bg_album_small);
                } else {
                    // The same placeholder resource is passed twice next to the URL, so the cell
                    // shows that artwork while the image engine loads the URL.
                    ImageEngineManager.getInstance().getImageEngine().
                            loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url, item_img);
                }
                // Content type 3 gets a duration label. The "duration" value from extInfo is
                // parsed as a long, so a non-numeric string throws NumberFormatException. When
                // extInfo is null, the label is made visible but its text is left as it was.
                if (info.getContentType() == 3) {
                    tv_duration.setVisibility(VISIBLE);
                    Map<String, String> extInfo = info.getExtInfo();
                    if (extInfo != null) {
                        String vediodalong = extInfo.get("duration");
                        if (!TextUtils.isEmpty(vediodalong)) {
                            tv_duration.setText(DateUtils.timeParse(Long.parseLong(vediodalong)));
                        } else {
                            tv_duration.setText("");
                        }
                    }
                } else {
                    tv_duration.setVisibility(GONE);
                }
                // Cell width matches the image width, and the height wraps the image plus the name
                // text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        childWidth,
                        LayoutParams.WRAP_CONTENT);

                // RelativeLayout params assume the image's parent inside the inflated layout is a
                // RelativeLayout; the image is sized to a childWidth square.
                item_img.setLayoutParams(new RelativeLayout.LayoutParams(childWidth,childWidth));

                // Index and mode are copied into finals so the listeners below keep the values
                // from this bind; a later rebind installs new listeners that replace these.
                final int finalIndex = index;
                final boolean isSelectMode = isSelect;

                item_img.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The enter/exit calls bracket the handler for the monitoring agent, and
                        // the analytics call after them records the click once the callback has
                        // run.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mOnItemClick != null) {
                            if (isSelectMode) {
                                // Reports the toggled value of the state captured at bind time,
                                // not the badge's current state. The view does not flip its own
                                // badge, so the caller must call initView again to show the
                                // change. The boolean onSelect returns is ignored.
                                mOnItemClick.onSelect(!select, finalIndex);
                            } else {
                                mOnItemClick.onClick(info);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                item_img.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this);
                        if (mOnItemLongClick != null){
                            // Passes the toggled selection state and the cell index, the same as
                            // the tap path, so a long press can start a selection.
                            mOnItemLongClick.onLongClick(!select, finalIndex);
                        }
                        NBSActionInstrumentation.onLongClickEventExit();
                        // Returning false leaves the long press unconsumed, so Android still
                        // delivers the ordinary click to the listener above when the finger is
                        // lifted.
                        return false;
                    }
                });
                // Cells are appended in data order, so child index i always matches contents index
                // i, which the click callbacks and findChildViewPositionUnder rely on.
                addView(child, params);
            }
        }else{
            //第二次填充数据的时候，先判断view的总数是否大于填充的值
            if(childNumber > len) {
                // Rebinding with fewer items: the first len cells are rebound in place. For
                // example, with 3 children and 2 items, index 2 reaches the removal below, which
                // drops 3 - 2 = 1 view.
                for (int index = 0; index < childNumber; index++) {
                    View view = getChildAt(index);
                    if(view == null){
                        view = getChildAt(index);
                    }
                    if(view == null){
                        view = getChildAt(index);
                    }
                    if(view == null){
                        continue;
                    }
                    //若超过值总数，则进行删除掉多余的view

                    if(index >= len){
                        // Removes this cell and every one after it in one call, then stops
                        // looping, because the indices past this point no longer exist.
                        removeViews(index,childNumber - index);
                        break;
                    }
                    
                    final  AlbumRoundedImageView item_img = (AlbumRoundedImageView) view.findViewById(R.id.item_img);
                    final ImageView iv_mask = (ImageView) view.findViewById(R.id.iv_mask);
                    final TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
                    final TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                    final TextView tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);

                    if(isSelect){
                        tv_select.setVisibility(VISIBLE);
                    }else{
                        tv_select.setVisibility(GONE);
                    }
                    // 自动选中
                    if (mOnItemClick != null) {
                        mOnItemClick.autoSelected(selectList.get(index), index);
                    }
                    final  ContentInfo info = infos.get(index);
                    tv_content_name.setText(info.getContentName());
                    final boolean select = selectList.get(index);
                    final int number = selectInvites.get(index);
                    tv_select.setSelected(select);
                    if (number <= 0) {
                        tv_select.setText("");
                        tv_select.setBackgroundResource(R.drawable.old_man_avater_unselected_icon);
                        // item遮罩层处理
                        if (isSelect && mIsShowMask) {
                            iv_mask.setVisibility(VISIBLE);
                        } else {
                            iv_mask.setVisibility(GONE);
                        }
                    } else {
                        tv_select.setBackgroundResource(R.drawable.old_man_avater_selected_icon);
                        iv_mask.setVisibility(GONE);
                    }
                    String url = info.getThumbnailURL();
                    if (StringUtil.isEmpty(url)) {
                        url = info.getBigthumbnailURL();
                    }
                    if (StringUtil.isEmpty(url)) {
                        item_img.setImageResource(R.mipmap.fasdk_bg_album_small);
                    } else {
                        ImageEngineManager.getInstance().getImageEngine().
                                loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url, item_img);
                    }
                    if (info.getContentType() == 3) {
                        tv_duration.setVisibility(VISIBLE);
                        Map<String, String> extInfo = info.getExtInfo();
                        if (extInfo != null) {
                            String vediodalong = extInfo.get("duration");
                            if (!TextUtils.isEmpty(vediodalong)) {
                                tv_duration.setText(DateUtils.timeParse(Long.parseLong(vediodalong)));
                            } else {
                                tv_duration.setText("");
                            }
                        }
                    } else {
                        tv_duration.setVisibility(GONE);
                    }
                    // Reused cells get their existing image params resized in place rather than
                    // replaced, so the params type set at inflation is kept.
                    item_img.getLayoutParams().width = childWidth;
                    item_img.getLayoutParams().height = childWidth;
                    
                    final int finalIndex = index;
                    final boolean isSelectMode = isSelect;
                    item_img.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (mOnItemClick != null) {
                                if (isSelectMode) {
                                    mOnItemClick.onSelect(!select, finalIndex);
                                } else {
                                    mOnItemClick.onClick(info);
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    
                    item_img.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            NBSActionInstrumentation.onLongClickEventEnter(v, this);
                            if (mOnItemLongClick != null){
                                mOnItemLongClick.onLongClick(!select, finalIndex);
                            }
                            NBSActionInstrumentation.onLongClickEventExit();
                            return false;
                        }
                    });
                }
            }else if(childNumber <= len){
                // Rebinding with the same number of items or more: indices below the old child
                // count reuse cells, and each index after that inflates and appends a new cell, so
                // the final child count equals len.
                for (int index = 0; index < len; index++) {
                    //如果进行的循环次数比原来的View个数还要多，则需要进行增值
                    if(index < childNumber){
                        View view = getChildAt(index);
                        if(view == null){
                            view = getChildAt(index);
                        }
                        if(view == null){
                            view = getChildAt(index);
                        }
                        if(view == null){
                            continue;
                        }

                        final AlbumRoundedImageView item_img = (AlbumRoundedImageView) view.findViewById(R.id.item_img);
                        final ImageView item_mask = (ImageView) view.findViewById(R.id.iv_mask);
                        final TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
                        final TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                        final TextView tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
                        
                        if(isSelect){
                            tv_select.setVisibility(VISIBLE);
                        }else{
                            tv_select.setVisibility(GONE);
                        }
                        // 自动选中
                        if (mOnItemClick != null) {
                            mOnItemClick.autoSelected(selectList.get(index), index);
                        }
                        final ContentInfo info = infos.get(index);
                        final boolean select = selectList.get(index);
                        final int number = selectInvites.get(index);
                        tv_select.setSelected(select);
                        if (number <= 0) {
                            tv_select.setText("");
                            tv_select.setBackgroundResource(R.drawable.old_man_avater_unselected_icon);
                            // item遮罩层处理
                            if (isSelect && mIsShowMask) {
                                item_mask.setVisibility(VISIBLE);
                            } else {
                                item_mask.setVisibility(GONE);
                            }
                        } else {
                            tv_select.setBackgroundResource(R.drawable.old_man_avater_selected_icon);
                            item_mask.setVisibility(GONE);
                        }
                        tv_content_name.setText(info.getContentName());
                        String url = info.getThumbnailURL();
                        if (StringUtil.isEmpty(url)) {
                            url = info.getBigthumbnailURL();
                        }
                        if (StringUtil.isEmpty(url)) {
                            item_img.setImageResource(R.mipmap.fasdk_bg_album_small);
                        } else {
                            ImageEngineManager.getInstance().getImageEngine().
                                    loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url, item_img);
                        }
                        if (info.getContentType() == 3) {
                            tv_duration.setVisibility(VISIBLE);
                            Map<String, String> extInfo = info.getExtInfo();
                            if (extInfo != null) {
                                String vediodalong = extInfo.get("duration");
                                if (!TextUtils.isEmpty(vediodalong)) {
                                    tv_duration.setText(DateUtils.timeParse(Long.parseLong(vediodalong)));
                                } else {
                                    tv_duration.setText("");
                                }
                            }
                        } else {
                            tv_duration.setVisibility(GONE);
                        }
                        item_img.getLayoutParams().width = childWidth;
                        item_img.getLayoutParams().height = childWidth;
                        
                        final int finalIndex = index;
                        final boolean isSelectMode = isSelect;
                        item_img.setOnClickListener(new OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                if (mOnItemClick != null) {
                                    if (isSelectMode) {
                                        mOnItemClick.onSelect(!select, finalIndex);
                                    } else {
                                        mOnItemClick.onClick(info);
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        
                        item_img.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                                if (mOnItemLongClick != null){
                                    mOnItemLongClick.onLongClick(!select, finalIndex);
                                }
                                NBSActionInstrumentation.onLongClickEventExit();
                                return false;
                            }
                        });
                    }else{
                        // Cells appended here follow the same binding as the first-bind branch, so
                        // a reused cell and a new cell at the same index end up in the same state.
                        LinearLayout child = (LinearLayout) inflate(getContext(),R.layout.old_man_layout_album_detatil_item_view,null);
                        
                        final AlbumRoundedImageView item_img = (AlbumRoundedImageView) child.findViewById(R.id.item_img);
                        final ImageView item_mask = (ImageView) child.findViewById(R.id.iv_mask);
                        final TextView tv_select = (TextView) child.findViewById(R.id.tv_select);
                        final TextView tv_duration = (TextView) child.findViewById(R.id.tv_duration);
                        final  TextView tv_content_name = (TextView) child.findViewById(R.id.tv_content_name);

                        if(isSelect){
                            tv_select.setVisibility(VISIBLE);
                        }else{
                            tv_select.setVisibility(GONE);
                        }

                        if (mOnItemClick != null) {
                            // 自动选中
                            mOnItemClick.autoSelected(selectList.get(index), index);
                        }
                        final ContentInfo info = infos.get(index);
                        final boolean select = selectList.get(index);
                        final int number = selectInvites.get(index);
                        tv_select.setSelected(select);
                        if (number <= 0) {
                            tv_select.setText("");
                            tv_select.setBackgroundResource(R.drawable.old_man_avater_unselected_icon);
                            // item遮罩层处理
                            if (isSelect && mIsShowMask) {
                                item_mask.setVisibility(VISIBLE);
                            } else {
                                item_mask.setVisibility(GONE);
                            }
                        } else {
                            tv_select.setBackgroundResource(R.drawable.old_man_avater_selected_icon);
                            item_mask.setVisibility(GONE);
                        }
                        tv_content_name.setText(info.getContentName());
                        String url = info.getThumbnailURL();
                        if (StringUtil.isEmpty(url)) {
                            url = info.getBigthumbnailURL();
                        }
                        if (StringUtil.isEmpty(url)) {
                            item_img.setImageResource(R.mipmap.fasdk_bg_album_small);
                        } else {
                            ImageEngineManager.getInstance().getImageEngine().
                                    loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, url, item_img);
                        }
                        if (info.getContentType() == 3) {
                            tv_duration.setVisibility(VISIBLE);
                            Map<String, String> extInfo = info.getExtInfo();
                            if (extInfo != null) {
                                String vediodalong = extInfo.get("duration");
                                if (!TextUtils.isEmpty(vediodalong)) {
                                    tv_duration.setText(DateUtils.timeParse(Long.parseLong(vediodalong)));
                                } else {
                                    tv_duration.setText("");
                                }
                            }
                        } else {
                            tv_duration.setVisibility(GONE);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                childWidth,
                                LayoutParams.WRAP_CONTENT);

                        item_img.setLayoutParams(new RelativeLayout.LayoutParams(childWidth,childWidth));

                        final int finalIndex = index;
                        final boolean isSelectMode = isSelect;
                        item_img.setOnClickListener(new OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                if (mOnItemClick != null) {
                                    if (isSelectMode) {
                                        mOnItemClick.onSelect(!select, finalIndex);
                                    } else {
                                        mOnItemClick.onClick(info);
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        item_img.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                                if (mOnItemLongClick != null){
                                    mOnItemLongClick.onLongClick(!select, finalIndex);
                                }
                                NBSActionInstrumentation.onLongClickEventExit();
                                return false;
                            }
                        });
                        // Appended after every existing cell, which keeps the child index equal to
                        // the data index as in the first bind.
                        addView(child, params);
                    }
                }
            }
        }
     
    }

    /**
     * Returns only the size part of the spec and ignores its mode, so AT_MOST and EXACTLY give the
     * same number.
     */
    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Expects raw screen coordinates, because each child's bounds come from getLocationOnScreen;
     * view-local touch coordinates would be compared against the wrong frame. Edges are inclusive.
     * Children are checked from last to first, and -1 is returned when no child contains the
     * point.
     */
    public int findChildViewPositionUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int[] viewPosition = new int[2];
            child.getLocationOnScreen(viewPosition);
            float viewLeft = viewPosition[0];
            float viewRight = viewLeft + child.getWidth();
            float viewTop = viewPosition[1];
            float viewBottom = viewTop + child.getHeight();
            if (x >= viewLeft && x <= viewRight && y >= viewTop && y <= viewBottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delegates to the three-argument form, which replaces the stored mask flag on every call.
     */
    public void initView(AlbumDetailItem itemData, boolean isSelect) {
        // 不显示遮罩
        initView(itemData, isSelect, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by index into fixed columns, and their measured widths are ignored.
        final int count = getChildCount();
        // item之间的间隙
        final int itemMargin = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        final int BorderRightMargin = (int)getResources().getDimension(R.dimen.fasdk_album_detail_item_border);
        // Worked example: with a width r - l of 1080, a margin of 10 and a border of 20,
        // childWidth is 1080 - 20 - 20 = 1040, each column (held in childHeight) is 1040 / 3 =
        // 346, and lastIndexWidth is 1040 - 692 = 348.
        int childWidth = r - l - itemMargin*2 - BorderRightMargin;
        int childHeight = childWidth / 3;
        // 最后一个item补上平分后剩余的宽度
        int lastIndexWidth = childWidth - 2 * childHeight;
        // Tracing the example: index 0 spans 20 to 366, index 1 spans 376 to 722, and the last one
        // spans 732 to 732 + 348 = 1080. The formula fits at most three children in the row,
        // matching ONE_LINE_MAX_COUNT.
        for (int index = 0; index < count; index++) {
            View child = this.getChildAt(index);
            if ((index + 1) != count) {
                // Left edge is the border plus (cell + margin) × index. The top is offset by
                // itemMargin and the bottom reaches this view's height (b - t).
                child.layout(BorderRightMargin + (childHeight + itemMargin) * index, itemMargin, BorderRightMargin + childHeight + (childHeight + itemMargin) * index, b - t);
            } else {
                // The last child gets the leftover width even when fewer than three children
                // exist; for example, a single child spans 20 to 368 rather than 20 to 366.
                child.layout(BorderRightMargin + (childHeight + itemMargin) * index, itemMargin, BorderRightMargin + lastIndexWidth + (childHeight + itemMargin) * index, b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // item之间的间隙
        final int itemMargin = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        final int BorderRightMargin = (int)getResources().getDimension(R.dimen.fasdk_album_detail_item_border);

        int linePadding = ScreenUtil.dip2px(getContext(), 15);
        int lineBottomPadding = ScreenUtil.dip2px(getContext(), 1);
        int childWidth = (ScreenUtil.getScreenWidth(getContext()) - linePadding - linePadding - lineBottomPadding - lineBottomPadding - lineBottomPadding) / ONE_LINE_MAX_COUNT;
        // 宽度平分
        int itemWidth = (measureWidth(widthMeasureSpec) - itemMargin*2 - BorderRightMargin) / 3;
        // The row's measured size is whatever LinearLayout computes from the layout params that
        // initChild gave each cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * Null or empty contents returns at once, before the mask flag is stored, so the previous
     * cells, bindings and mask flag are kept. Otherwise the flag is stored before binding because
     * initChild reads it for every cell.
     */
    public void initView(AlbumDetailItem itemData, boolean isSelect, boolean isShowMask) {
        if (itemData.contents == null ||
                itemData.contents.size() == 0) {
            return;
        }
    
        this.mIsShowMask = isShowMask;
        initChild(itemData, isSelect);
    }

    /**
     * onClick receives the tapped content in browse mode. onSelect receives the toggled selection
     * and the index in select mode. autoSelected is called once per cell on every bind with that
     * cell's stored flag.
     */
    public interface OnItemClick {
        void onClick(ContentInfo info);

        boolean onSelect(boolean select, int index);

        void autoSelected(boolean select, int index);
    }
    
    /**
     * Called on every long press with the toggled selection state captured at bind time and the
     * cell index, in both browse and select mode.
     */
    public interface OnItemLongClick{
        void onLongClick(boolean select, int index);
    }
}
