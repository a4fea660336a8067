/*
 * Shows a bottom sheet of action buttons laid out five to a row, with an optional title and a
 * cancel button, in a light or dark style. Callers build the Bean list, usually through
 * Bean.create, which maps each ItemType to an icon and a label resource for the chosen mode. The
 * constructor stores title, list and mode before calling initView, which builds the grid through
 * getAdapter and applies dark styling last. Taps on a cell and on cancel both go to the inherited
 * onItemClick, with the cell's position and bean, or with -1 and null for cancel.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BottomGridSheetDialog extends AbsSheetDialog<BottomGridSheetDialog.Bean> {

    private LinearLayout llContainer;
    private TextView tvCancle;
    private TextView tvTitle;
    /**
     * Set by the constructor before initView; read by setDarkMode and by SheetAdapter on every
     * bind.
     */
    private boolean isDarkMode = false;

    /**
     * One grid cell; item and drawble hold resource ids, not text or images, and SheetAdapter
     * binds them directly.
     */
    public static class Bean {
        public ItemType type;//唯一标识
        public int item; //item名称资源id
        public int drawble; //drawble资源id

        /**
         * Takes the drawable before the label, the reverse of the field order, so argument order
         * matters when calling it directly.
         */
        public Bean(ItemType type, int drawble, int item) {
            this.type = type;
            this.item = item;
            this.drawble = drawble;
        }

        /**
         * Light-mode shortcut for create(type, false).
         */
        public static Bean create(ItemType type) {
            return create(type, false);
        }

        /**
         * Picks the drawable for the mode and a fixed label per type; e.g. create(DOWNLOAD, true)
         * gives the dark download icon with the download label. Cases that test !isDarkMode simply
         * swap the branches and map the same way. MOVE and MOVE_TO_ALBUM, and CANCEL_SHARE and
         * DELETE_SHARE, share an icon pair but differ in label, while SHARE_COPY and
         * SHARE_COPY_TO_CLOUD give identical icons and labels.
         */
        public static Bean create(ItemType type, boolean isDarkMode) {
            switch (type) {
                case DOWNLOAD:
                    return new Bean(type, isDarkMode ? R.drawable.download_toolbar_default_darkmode : R.drawable.icon_tool_download, R.string.file_operation_menu_download);
                case DELETE:
                    return new Bean(type, isDarkMode ? R.drawable.delete_toolbar_default_darkmode : R.drawable.icon_tool_delete, R.string.file_operation_menu_delete);
                case MOVE:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_move : R.drawable.moveout_toolbar_default_darkmode, R.string.file_operation_menu_move);
                case MOVE_TO_ALBUM:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_move : R.drawable.moveout_toolbar_default_darkmode, R.string.file_operation_menu_move_to_other_album);
                case SHARE:
                    return new Bean(type, isDarkMode ? R.drawable.share_toolbar_default_darkmode : R.drawable.icon_tool_share, R.string.file_operation_menu_share);
                case NOT_CATEGORY:
                    // NOT_CATEGORY takes the plain icon in dark mode and the press variant in
                    // light mode.
                    return new Bean(type, isDarkMode ? R.drawable.ic_not_category : R.drawable.ic_not_category_press, R.string.file_operation_not_category);
                case RENAME:
                    return new Bean(type, isDarkMode ? R.drawable.rename_toolbar_default_darkmode : R.drawable.icon_tool_rename, R.string.file_operation_menu_rename);
                case REPORT:
                    return new Bean(type, isDarkMode ? R.drawable.report_toolbar_default_darkmode : R.drawable.icon_tool_report, R.string.file_operation_menu_report);
                // Ignores isDarkMode: both modes get the same icon.
                case ORIG_PIC:
                    //原图保存
                    return new Bean(type, R.drawable.icon_tool_view, R.string.file_operation_menu_original_img);
                case SHARE_COPY:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_saveto : R.drawable.mcloud_toolbar_default_darkmode, R.string.file_operation_menu_copy_share);
                case SHARE_COPY_TO_CLOUD:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_saveto : R.drawable.mcloud_toolbar_default_darkmode, R.string.file_operation_menu_copy_share);
                case PDF_TOOL:
                    return new Bean(type, isDarkMode ? R.drawable.pdfchange_toolbar_default_darkmode : R.drawable.pdfchange_toolbar_icon_nor, R.string.file_operation_menu_pdf_tool);
                case TURN_TO_PDF:
                    return new Bean(type, isDarkMode ? R.drawable.topdf_toolbar_default_darkmode : R.drawable.topdf_toolbar_default_lightmode, R.string.file_operation_menu_turn_to_pdf_tool);
                case COLLECT:
                    return new Bean(type, isDarkMode ? R.drawable.collected_toolbar_default_darkmode : R.drawable.collected_toolbar_default_lightmode, R.string.file_collect);
                case UNCOLLECT:
                    return new Bean(type, isDarkMode ? R.drawable.uncollected_toolbar_default_darkmode : R.drawable.uncollected_toolbar_default_lightmode, R.string.file_cacel_collect);
                case DETAIL_INFO:
                    return new Bean(type, isDarkMode ? R.drawable.detail_toolbar_default_darkmode : R.drawable.icon_tool_detail, R.string.file_operation_menu_detail_info);
                case CANCEL_SHARE:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_detranslate : R.drawable.cancelshare_toolbar_default_darkmode, R.string.file_operation_menu_cancel_share);
                case DELETE_SHARE:
                    return new Bean(type, !isDarkMode ? R.drawable.icon_tool_detranslate : R.drawable.cancelshare_toolbar_default_darkmode, R.string.file_operation_menu_delete);
                case SAFE_BOX_MOVE_OUT:
                    return new Bean(type, isDarkMode ? R.drawable.movebox_toolbar_default_darkmode : R.drawable.icon_tool_outbox, R.string.file_operation_menu_safebox_moveout);
                case GROUP:
                    return new Bean(type, isDarkMode ? R.drawable.friendshare_toolbar_default_darkmode : R.drawable.icon_tool_friends, R.string.file_operation_menu_group);
                case SAFE_BOX_MOVE_IN:
                    return new Bean(type, isDarkMode ? R.drawable.safebox_toolbar_default_darkmode : R.drawable.icon_tool_inbox, R.string.file_operation_menu_safe_in);
                case REVERT:
                    return new Bean(type, isDarkMode ? R.drawable.retrieve_toolbar_default_darkmode : R.drawable.icon_tool_recover, R.string.file_operation_menu_revert);
                case ALBUM_OUT:
                    return new Bean(type, isDarkMode ? R.drawable.changesafe_toolbar_default_darkmode : R.drawable.changesafe_toolbar_default_lightmode, R.string.file_operation_menu_album_out);
                case OPEN_CATALOG:
                    return new Bean(type, isDarkMode ? R.drawable.mcloudlist_toolbar_default_darkmode : R.drawable.mcloudlist_toolbar_default_lightmode, R.string.file_operation_menu_open_catalog);
                case HIDE_CATALOG:
                    return new Bean(type, isDarkMode ? R.drawable.group_hide_catalog_darkmode : R.drawable.group_hide_catalog_lightmode, R.string.hide_catalog_set_catalog_hide);
                case CANCEL_HIDE_CATALOG:
                    return new Bean(type, isDarkMode ? R.drawable.group_hide_catalog_cancel_darkmode : R.drawable.group_hide_catalog_cancel_lightmode, R.string.hide_catalog_cancel_catalog_hide);
                case HIDE_CATALOG_SETTING:
                    return new Bean(type, isDarkMode ? R.drawable.group_hide_catalog_setting_darkmode : R.drawable.group_hide_catalog_setting_lightmode, R.string.hide_catalog_setting);
                case BEAUTIFY:
                    return new Bean(type, isDarkMode ? R.drawable.beautiful_toolbar_default_darkmode : R.drawable.beautiful_toolbar_default_lightmode, R.string.file_operation_menu_beautify);
            }
            // Any ItemType without a case reaches this throw; a null type fails earlier, with a
            // NullPointerException at the enum switch.
            throw new IllegalArgumentException("\u65e0\u6548\u7684\u6309\u94ae\u7c7b\u578b");
        }
    }

    /**
     * Light-mode constructor.
     */
    public BottomGridSheetDialog(Context context, String title, List<Bean> list) {
        this(context, title, list, false);
    }

    /**
     * Fields are set before initView because initView reads title, getAdapter reads datas and
     * setDarkMode reads isDarkMode; rootView and context are inherited from AbsSheetDialog.
     */
    public BottomGridSheetDialog(Context context, String title, List<Bean> list, boolean darkmode) {
        super(context);
        this.title = title;
        this.datas = list;
        this.isDarkMode = darkmode;
        initView(rootView);
    }

    /**
     * Acts only in dark mode; light mode keeps the layout's own look. As it runs at the end of
     * initView, the title text set here replaces any caller title, while the visibility chosen
     * there stays, so an empty title remains hidden.
     */
    private void setDarkMode() {
        if (isDarkMode) {
            llContainer.setBackground(context.getResources().getDrawable(R.drawable.bottom_grid_sheet_dialog_bg_darkmode));
            tvCancle.setBackground(context.getResources().getDrawable(R.drawable.pub_corner_btn_sheet_darkmode));
            tvCancle.setTextColor(Color.parseColor("#99FFFFFF"));
            tvTitle.setTextColor(Color.parseColor("#E6FFFFFF"));
            tvTitle.setText(context.getResources().getText(R.string.more_operation));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_bottom_style_grid;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Builds a new SheetAdapter over the current datas list on each call.
        return new SheetAdapter(context, datas, R.layout.pub_adapter_dlg_bottom_grid);
    }

    @Override
    protected void initRecyclerList(View rootView, int listId, int orientation) {
        RecyclerView list = (RecyclerView) rootView.findViewById(listId);
        // Five spans per line: with the vertical orientation initView passes, seven items make two
        // rows, five then two.
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 5);
        ((GridLayoutManager) manager).setOrientation(orientation);
        list.setLayoutManager(manager);
        RecyclerView.Adapter adapter = getAdapter();
        list.setAdapter(adapter);
    }

    @Override
    protected void initView(View rootView) {
        // The grid is built first; setDarkMode comes last because it needs the container, cancel
        // and title views looked up below.
        initRecyclerList(rootView, R.id.rv_list, LinearLayoutManager.VERTICAL);
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);

        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel reuses the item path with position -1 and a null bean; -1 is a position
                // no grid cell is bound with, since adapter positions start at 0.
                BottomGridSheetDialog.this.onItemClick(-1, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setDarkMode();
    }

    /**
     * Binds each Bean to a pub_adapter_dlg_bottom_grid cell, reading the outer dialog's isDarkMode
     * and context.
     */
    public class SheetAdapter extends CommonAdapter<BottomGridSheetDialog.Bean> {

        SheetAdapter(Context context, List<BottomGridSheetDialog.Bean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(final int position, CommonHolder holder, final Bean item) {
            // Dark styling is applied only when the flag is true; a light sheet keeps the cell
            // layout's defaults.
            if (isDarkMode) {
                holder.getView(R.id.square_frame_layout).setBackground(BottomGridSheetDialog.this.context.getResources().getDrawable(R.drawable.pub_corner_btn_sheet_darkmode));
                holder.setTextColor(R.id.tv_item, Color.parseColor("#99FFFFFF"));
            }
            // The label and icon are the resource ids chosen by Bean.create or passed to the Bean
            // constructor.
            holder.setText(R.id.tv_item, item.item);
            holder.setImageResource(R.id.iv_item, item.drawble);
            // The position and bean are captured when the cell is bound and passed to onItemClick
            // on tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    BottomGridSheetDialog.this.onItemClick(position, item);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
