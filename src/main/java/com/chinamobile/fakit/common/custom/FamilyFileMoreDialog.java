/*
 * Shows a bottom sheet with invite, select-file, two view modes (list and thumbnail) and two sort
 * orders (time and name). The caller passes the current mode and order to show(int,int), which
 * stores them, restyles the rows and then shows the dialog. Each option handler sends a log point,
 * notifies the listener only when the tapped option differs from the stored one, and always
 * dismisses. The layout is inflated in onCreate, which Dialog runs on the first show, so the
 * restyling methods must tolerate views that have not been found yet.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FamilyFileMoreDialog extends Dialog {

    private ImageView imgListMode;
    private TextView txtListMode;
    private ImageView imgThumbnailMode;
    private TextView txtThumbnailMode;
    private ImageView imgViewModeSelected;
    private ImageView imgOrderByTime;
    private TextView txtOrderByTime;
    private ImageView imgOrderByName;
    private TextView txtOrderByName;
    private ImageView imgOrderTypeSelected;

    /**
     * These defaults apply only until show(int,int) replaces them with the caller's values.
     */
    private int viewMode = McloudSettingUtils.VIEW_MODE_LIST;
    private int orderType = McloudSettingUtils.ORDER_BY_TIME;

    /**
     * May be null. Every handler checks it before calling, and still logs and dismisses when it is
     * null.
     */
    private OnManagementItemClickListener listener;

    public interface OnManagementItemClickListener {
        void onInvite();

        void onSelectFileClick();

        void onViewModeClick(int viewMode);

        void onOrderTypeClick(int orderType);
    }

    /**
     * Only stores the listener. No views exist yet; they are created in onCreate.
     */
    public FamilyFileMoreDialog(Context context,
                                OnManagementItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_file_more_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // initView finds the views and then runs both apply methods, so values stored by an
        // earlier show(int,int) are drawn now. For example, on the first show(THUMBNAIL, NAME) the
        // apply calls inside show return early, super.show triggers onCreate, and this call
        // highlights the thumbnail and name rows.
        initView();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow
                .setWindowAnimations(R.style.FasdkCommonPopAnimation);
        dialogWindow
                .setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {

        imgListMode = (ImageView)findViewById(R.id.img_list_mode);
        txtListMode = (TextView)findViewById(R.id.txt_list_mode);
        imgThumbnailMode = (ImageView)findViewById(R.id.img_thumbnail_mode);
        txtThumbnailMode = (TextView)findViewById(R.id.txt_thumbnail_mode);
        imgViewModeSelected = (ImageView)findViewById(R.id.img_view_mode_selected);

        imgOrderByTime = (ImageView)findViewById(R.id.img_order_by_time);
        txtOrderByTime = (TextView)findViewById(R.id.txt_order_by_time);
        imgOrderByName = (ImageView)findViewById(R.id.img_order_by_name);
        txtOrderByName = (TextView)findViewById(R.id.txt_order_by_name);
        imgOrderTypeSelected = (ImageView)findViewById(R.id.img_order_type_selected);

        // These calls must come after every findViewById above, because the apply methods
        // dereference all of those fields.
        applyViewMode();
        applyOrderType();

        // 邀请
        ConstraintLayout clInvite = findViewById(R.id.cl_invite);
        // The invite handler does not compare against any state: it logs, notifies when a listener
        // is set, and dismisses.
        clInvite.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.SelectFile");
            if (null != listener) {
                listener.onInvite();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 选择文件
        ConstraintLayout clSelectFile = findViewById(R.id.cl_select_file);
        clSelectFile.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.SelectFile");
            if (null != listener) {
                listener.onSelectFileClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 列表模式
        ConstraintLayout clListMode = findViewById(R.id.cl_list_mode);
        clListMode.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.ListMode");
            // Picking the mode already in use does not notify. With viewMode LIST, tapping the
            // list row sends the log point and dismisses, but onViewModeClick is not called.
            if (null != listener && viewMode != McloudSettingUtils.VIEW_MODE_LIST) {
                listener.onViewModeClick(McloudSettingUtils.VIEW_MODE_LIST);
            }
            // Dismiss runs whether or not the listener was notified, so any tap closes the sheet.
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 多图模式
        ConstraintLayout clThumbnailMode = findViewById(R.id.cl_thumbnail_mode);
        clThumbnailMode.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.ThumbnailMode");
            // Reaches the listener only when thumbnail mode is not already active, for example
            // when viewMode is LIST.
            if (null != listener && viewMode != McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
                listener.onViewModeClick(McloudSettingUtils.VIEW_MODE_THUMBNAIL);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 按时间排序
        ConstraintLayout clOrderByTime = findViewById(R.id.cl_order_by_time);
        clOrderByTime.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.TimeSorting");
            // The same rule applies to sorting: with orderType TIME, only the name row reaches
            // onOrderTypeClick.
            if (null != listener && orderType != McloudSettingUtils.ORDER_BY_TIME) {
                listener.onOrderTypeClick(McloudSettingUtils.ORDER_BY_TIME);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 按文件名排序
        ConstraintLayout clOrderByName = findViewById(R.id.cl_order_by_name);
        clOrderByName.setOnClickListener((view) -> {
            CaiYunLogUploadUtils.sendPoint(getContext(), "Android.SecondMenu.FileNameSorting");
            if (null != listener && orderType != McloudSettingUtils.ORDER_BY_NAME) {
                listener.onOrderTypeClick(McloudSettingUtils.ORDER_BY_NAME);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Highlights the active view-mode row with a blue icon and blue text and greys the other row.
     * A value that matches neither constant changes nothing, so the rows keep their previous
     * styling.
     */
    private void applyViewMode() {
        // A null view means onCreate has not run yet. This happens when show(int,int) is called
        // before the first show, and in that case initView applies the state later.
        if (null == imgListMode) {
            return;
        }
        if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
            imgListMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_list_mode_selected);
            txtListMode.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            imgThumbnailMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_thumbnail_mode_normal);
            txtThumbnailMode.setTextColor(getContext().getResources().getColor(R.color.black_100));
            // Moves the shared check mark by anchoring its top and right edges to the chosen row.
            // Calling setLayoutParams again makes the changed constraints take effect.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgViewModeSelected
                .getLayoutParams();
            layoutParams.topToTop = R.id.cl_list_mode;
            layoutParams.rightToRight = R.id.cl_list_mode;
            imgViewModeSelected.setLayoutParams(layoutParams);
        } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
            imgListMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_list_mode_normal);
            txtListMode.setTextColor(getContext().getResources().getColor(R.color.black_100));
            imgThumbnailMode.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_thumbnail_mode_selected);
            txtThumbnailMode.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgViewModeSelected
                .getLayoutParams();
            layoutParams.topToTop = R.id.cl_thumbnail_mode;
            layoutParams.rightToRight = R.id.cl_thumbnail_mode;
            imgViewModeSelected.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does the same as applyViewMode for the sort rows, including the null guard and leaving the
     * rows as they are when the value matches neither constant.
     */
    private void applyOrderType() {
        if (null == imgOrderByTime) {
            return;
        }
        if (orderType == McloudSettingUtils.ORDER_BY_TIME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_selected);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_normal);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.black_100));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected
                .getLayoutParams();
            layoutParams.topToTop = R.id.cl_order_by_time;
            layoutParams.rightToRight = R.id.cl_order_by_time;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        } else if (orderType == McloudSettingUtils.ORDER_BY_NAME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_normal);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.black_100));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_selected);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected
                .getLayoutParams();
            layoutParams.topToTop = R.id.cl_order_by_name;
            layoutParams.rightToRight = R.id.cl_order_by_name;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        }
    }


    /**
     * The fields are set before the apply calls so that both the restyling now and the one in a
     * first-time onCreate use the caller's values. The inherited no-argument show() keeps whatever
     * values were stored last.
     */
    public void show(int viewMode, int sortType) {
        this.viewMode = viewMode;
        this.orderType = sortType;
        applyViewMode();
        applyOrderType();
        super.show();
    }
}
