/*
 * Shows a bottom dialog for picking sort by time or by name, and reports the pick through
 * OnManagementItemClickListener. show(int) stores the caller's current order and applies it before
 * displaying; on first display onCreate builds the views through initView, which applies it again
 * once the views exist. Tapping an option calls the listener only when it differs from the current
 * order, and always dismisses.
 */
package com.chinamobile.mcloud.client.ui.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.mcloud.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PdfFileManagementDialog extends AlertDialog {

    private OnManagementItemClickListener listener;
    private ImageView imgOrderByTime;
    private TextView txtOrderByTime;
    private ImageView imgOrderByName;
    private TextView txtOrderByName;
    private ImageView imgOrderTypeSelected;

    /**
     * The order marked as selected. It is set by show(int) and defaults to ORDER_BY_TIME.
     */
    private int orderType = McloudSettingUtils.ORDER_BY_TIME;

    public PdfFileManagementDialog(Context context, OnManagementItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    private void applyOrderType() {
        // Returns early until initView has found the views, because show sets the order before the
        // first onCreate runs. Values other than the two constants leave the views as they are.
        if (imgOrderByTime == null) {
            return;
        }
        if (orderType == McloudSettingUtils.ORDER_BY_TIME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_selected);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_normal);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.black_100));
            // Moves the check mark by anchoring its top and right constraints to the chosen row.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected.getLayoutParams();
            layoutParams.topToTop = R.id.cl_order_by_time;
            layoutParams.rightToRight = R.id.cl_order_by_time;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        } else if (orderType == McloudSettingUtils.ORDER_BY_NAME) {
            imgOrderByTime.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_time_normal);
            txtOrderByTime.setTextColor(getContext().getResources().getColor(R.color.black_100));
            imgOrderByName.setImageResource(R.drawable.fasdk_file_management_popupwindow_ic_order_by_name_selected);
            txtOrderByName.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgOrderTypeSelected.getLayoutParams();
            layoutParams.topToTop = R.id.cl_order_by_name;
            layoutParams.rightToRight = R.id.cl_order_by_name;
            imgOrderTypeSelected.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_file_management_popupwindow);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        Window dialogWindow = getWindow();
        // Stretches the window to full width, pins it to the bottom and gives it a transparent
        // background.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.FasdkCommonPopAnimation);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {
        imgOrderByTime = findViewById(R.id.img_order_by_time);
        txtOrderByTime = findViewById(R.id.txt_order_by_time);
        imgOrderByName = findViewById(R.id.img_order_by_name);
        txtOrderByName = findViewById(R.id.txt_order_by_name);
        imgOrderTypeSelected = findViewById(R.id.img_order_type_selected);

        applyOrderType();

        findViewById(R.id.cl_order_by_time).setOnClickListener(view -> {
            // Picking the order that is already active only closes the dialog.
            if (listener != null && orderType != McloudSettingUtils.ORDER_BY_TIME) {
                listener.onOrderTypeClick(McloudSettingUtils.ORDER_BY_TIME);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.cl_order_by_name).setOnClickListener(view -> {
            if (listener != null && orderType != McloudSettingUtils.ORDER_BY_NAME) {
                listener.onOrderTypeClick((McloudSettingUtils.ORDER_BY_NAME));
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void show(int orderType) {
        // Stores and applies the order before super.show, so a reused dialog reflects the order
        // the caller passes in.
        this.orderType = orderType;
        applyOrderType();
        super.show();
    }

    public interface OnManagementItemClickListener {
        void onOrderTypeClick(int type);
    }
}
