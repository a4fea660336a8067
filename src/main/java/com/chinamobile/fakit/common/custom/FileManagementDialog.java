/*
 * Bottom sheet holding a file list's options: select files, switch between list and thumbnail
 * view, sort by time or by name, or cancel. The caller opens it with show(viewMode, orderType),
 * which stores both values, and applyViewMode and applyOrderType then highlight the current
 * choices. Before onCreate has run the views are still null, so both apply methods return early
 * and initView applies the values again once the views exist. Every option sends a log point,
 * tells OnManagementItemClickListener only when the choice differs from the current one, and
 * dismisses the dialog.
 */
package com.chinamobile.fakit.common.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FileManagementDialog extends AlertDialog {

    /**
     * 列表模式
     */
    private ImageView imgListMode;
    private TextView txtListMode;

    /**
     * 缩略图模式
     */
    private ImageView imgThumbnailMode;
    private TextView txtThumbnailMode;

    /**
     * 浏览模式选择
     */
    private ImageView imgViewModeSelected;

    /**
     * 通用
     */
    private TextView txt_view_mode;

    /**
     * 按时间排序
     */
    private ImageView imgOrderByTime;
    private TextView txtOrderByTime;

    /**
     * 按文件名排序
     */
    private ImageView imgOrderByName;
    private TextView txtOrderByName;

    /**
     * 排序方式选择
     */
    private ImageView imgOrderTypeSelected;

    private OnManagementItemClickListener listener;

    /**
     * Set only by the three-argument constructor. When true, initView makes the view-mode header,
     * both view-mode rows and their check mark visible.
     */
    private boolean isShowArrangeView;

    /**
     * Leaves isShowArrangeView false, so initView does not make the view-mode rows visible.
     */
    public FileManagementDialog(Context context, OnManagementItemClickListener listener) {
        super(context);
        this.listener = listener;
    }
    /**
     * The current choices. They start as list view and time order and are replaced on each
     * show(int, int) call, and the click handlers compare against them to skip reporting an
     * unchanged choice.
     */
    private int viewMode = McloudSettingUtils.VIEW_MODE_LIST;
    private int orderType = McloudSettingUtils.ORDER_BY_TIME;

    /**
     * On the first call the apply methods find no views and return, and super.show() then triggers
     * onCreate, whose initView applies these values. On later calls the views already exist and
     * are updated before the dialog appears.
     */
    public void show(int viewMode, int orderType) {
        this.viewMode = viewMode;
        this.orderType = orderType;
        applyViewMode();
        applyOrderType();
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_file_management_popupwindow);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initView looks every view up by ID, so it needs the content view set just above.
        initView();


        //获取窗口对象
        Window window = getWindow();
        //获取布局的参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        //获取屏幕参数
        DisplayMetrics metrics = new DisplayMetrics();
        //获取窗口管理者，获取默认窗口
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //给窗口设置宽
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口居底
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口出现和消失的动画，就是窗口进入和离开屏幕的时候的效果。
        window.setWindowAnimations(R.style.FasdkCommonPopAnimation);
        // 设置背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    private void initView() {
        imgListMode = findViewById(R.id.img_list_mode);
        txtListMode = findViewById(R.id.txt_list_mode);
        imgThumbnailMode = findViewById(R.id.img_thumbnail_mode);
        txtThumbnailMode = findViewById(R.id.txt_thumbnail_mode);
        imgViewModeSelected = findViewById(R.id.img_view_mode_selected);
        imgOrderByTime = findViewById(R.id.img_order_by_time);
        txtOrderByTime = findViewById(R.id.txt_order_by_time);
        imgOrderByName = findViewById(R.id.img_order_by_name);
        txtOrderByName = findViewById(R.id.txt_order_by_name);
        imgOrderTypeSelected = findViewById(R.id.img_order_type_selected);
        // Applied here because a show(int, int) call made before onCreate could not reach the
        // views yet.
        applyViewMode();
        applyOrderType();
        // Selecting files always reaches the listener, since there is no current state to compare
        // against, and the dialog closes either way.
        findViewById(R.id.cl_select_file).setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.SelectFile");
            if (listener != null) {
                listener.onSelectFileClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ConstraintLayout constraintLayout = findViewById(R.id.cl_list_mode);
        constraintLayout.setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.ListMode");
            // Picking the view mode already in use only dismisses the dialog, with no callback.
            if (listener != null && viewMode != McloudSettingUtils.VIEW_MODE_LIST) {
                listener.onViewModeClick(McloudSettingUtils.VIEW_MODE_LIST);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ConstraintLayout constraintLayout1 = findViewById(R.id.cl_thumbnail_mode);
        constraintLayout1.setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.ThumbnailMode");
            if (listener != null && viewMode != McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
                listener.onViewModeClick(McloudSettingUtils.VIEW_MODE_THUMBNAIL);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.cl_order_by_time).setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.TimeSorting");
            // Sorting follows the same rule: the listener hears only about a change of order.
            if (listener != null && orderType != McloudSettingUtils.ORDER_BY_TIME) {
                listener.onOrderTypeClick(McloudSettingUtils.ORDER_BY_TIME);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.cl_order_by_name).setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.FileNameSorting");
            if (listener != null && orderType != McloudSettingUtils.ORDER_BY_NAME) {
                listener.onOrderTypeClick(McloudSettingUtils.ORDER_BY_NAME);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Read during onCreate, so only the value fixed by the constructor counts.
        if (isShowArrangeView) {
            txt_view_mode = findViewById(R.id.txt_view_mode);
            txt_view_mode.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.VISIBLE);
            imgViewModeSelected.setVisibility(View.VISIBLE);
        }
    }

    public FileManagementDialog(Context context, boolean isShowArrangeView, OnManagementItemClickListener listener) {
        super(context);
        this.listener = listener;
        this.isShowArrangeView = isShowArrangeView;

    }

    public interface OnManagementItemClickListener {
        /**
         * 点击"选择文件"
         */
        void onSelectFileClick();

        /**
         * 点击"列表模式"
         * 点击"缩略图模式"
         */
        void onViewModeClick(int viewMode);

        /**
         * 点击"按时间排序"
         * 点击"按文件名排序"
         */
        void onOrderTypeClick(int orderType);
    }


    /**
     * Returns early until onCreate has found the views. A value that is neither list nor thumbnail
     * changes nothing and leaves the previous highlight in place.
     */
    private void applyViewMode() {
        if (imgListMode == null) {
            return;
        }

        if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
            imgListMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_list_mode_selected);
            txtListMode.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            imgThumbnailMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_thumbnail_mode_normal);
            txtThumbnailMode.setTextColor(getContext().getResources().getColor(R.color.black_100));

            // The check mark is one view moved between rows. Its right and top constraints are
            // pointed at the chosen row, so list mode anchors it to the top-right corner of
            // cl_list_mode.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgViewModeSelected.getLayoutParams();
            layoutParams.rightToRight = layoutParams.topToTop = R.id.cl_list_mode;
            imgViewModeSelected.setLayoutParams(layoutParams);
        } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            imgListMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_list_mode_normal);
            txtListMode.setTextColor(getContext().getResources().getColor(R.color.black_100));
            imgThumbnailMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_thumbnail_mode_selected);
            txtThumbnailMode.setTextColor(getContext().getResources().getColor(R.color.blue_normal));

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgViewModeSelected.getLayoutParams();
            layoutParams.rightToRight = layoutParams.topToTop = R.id.cl_thumbnail_mode;
            imgViewModeSelected.setLayoutParams(layoutParams);
        }
    }

    /**
     * Works like applyViewMode for the sort order. The chosen option gets the selected icon and
     * blue text, the other gets the normal icon and black text, and any other value changes
     * nothing.
     */
    private void applyOrderType() {
        if (imgOrderByTime == null) {
            return;
        }
        if (orderType == McloudSettingUtils.ORDER_BY_TIME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_selected);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_normal);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.black_100));

            // Re-anchors the shared order check mark in the same way as the view-mode one.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected.getLayoutParams();
            layoutParams.rightToRight = layoutParams.topToTop = R.id.cl_order_by_time;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        } else if (orderType == McloudSettingUtils.ORDER_BY_NAME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_normal);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.black_100));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_selected);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.blue_normal));

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected.getLayoutParams();
            layoutParams.rightToRight = layoutParams.topToTop = R.id.cl_order_by_name;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        }
    }

    /**
     * txtOrderByName is looked up only in onCreate, so call this only after the dialog has been
     * shown at least once.
     */
    public void setTxtOrderByName(String txt) {
        txtOrderByName.setText(txt);
    }

    /**
     * Has the same precondition as setTxtOrderByName.
     */
    public void setTxtOrderByTime(String txt) {
        txtOrderByTime.setText(txt);
    }
}
