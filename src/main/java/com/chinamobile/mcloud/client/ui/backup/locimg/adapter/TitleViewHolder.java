/*
 * Binds a date section header of the backup list from a BackupLocInfo. Each bind shows or hides
 * the header depending on whether the section has items. It sets the date text and the backup
 * button's enabled state and look. It forwards taps on the backup button and on the selection area
 * to the listener as group right and left clicks. Which controls are visible follows the
 * presenter's global view type rather than the section, so every header changes together when the
 * mode switches.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * group视图的持有者
 */

public class TitleViewHolder {
    private final static String TAG = "TitleViewHolder";
    public LinearLayout llGroup;
    public TextView tvDate;
    public TextView tvBackup;
    public ImageView ivSelect;
    public ImageView ivNoSelect;
    /**
     * Tap target for the section's select icons, reported as a group left click.
     */
    public View flSelect;

    /**
     * The adapter must set all view fields before calling this. An empty section returns before
     * any listener is touched.
     */
    public void setTitleViewHolder(final BackupLocInfo data, final int groupPosition, final OnExItemClickListener<FileBase> onItemClickListener) {

        List<FileBase> locList = data.getLocList();
        if (locList == null || locList.size() == 0) {// 没有照片时，不展示日期
            llGroup.setVisibility(View.GONE);
            return;
        }

        llGroup.setVisibility(View.VISIBLE);
        // Passing null drops a listener left from an earlier bind. Android still marks these views
        // clickable, so the header and date take their own taps.
        llGroup.setOnClickListener(null);
        tvDate.setText(data.getTitle());
        tvDate.setOnClickListener(null);
        // Enabled state, text, colour and background all follow backUpEnable. A usable section
        // shows the purple backup button; otherwise the gray backed-up text appears with no
        // background.
        tvBackup.setEnabled(data.getBackUpEnable());

        if (data.getBackUpEnable()) {
            tvBackup.setText(R.string.backup);
            tvBackup.setTextColor(ContextCompat.getColor(llGroup.getContext(), R.color.common_purple));
            tvBackup.setBackgroundResource(R.drawable.local_backup_section_header_operation_button_background);
        } else {
            tvBackup.setText(R.string.backed_up);
            tvBackup.setTextColor(ContextCompat.getColor(llGroup.getContext(), R.color.text_gray_a8abb2));
            tvBackup.setBackgroundResource(0);
        }

        // The listeners capture this bind's groupPosition, so they are set anew each time a
        // recycled header is rebound.
        tvBackup.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupRightClick(groupPosition);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        flSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupLeftClick(groupPosition);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // View types 1 and 2 share one branch: both hide the backup button and show the selected
        // or unselected icon, depending on whether the section's state is 2. Any other view type
        // only logs the section state and leaves visibility as the recycled view had it.
        switch (BaseMediaPresenter.getViewType()) {
            case 0:// 普通模式
                ivSelect.setVisibility(View.GONE);
                tvBackup.setVisibility(View.VISIBLE);
                ivNoSelect.setVisibility(View.GONE);
                break;
            case 2:// 选中模式
            case 1:// 编辑模式
                if (data.getState() == 2) {// 选中
                    ivSelect.setVisibility(View.VISIBLE);
                    ivNoSelect.setVisibility(View.GONE);
                } else {// 未选中
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.VISIBLE);
                }
                tvBackup.setVisibility(View.GONE);
                break;
            default:
                LogUtil.i(TAG, "setTitleViewHolder,state is " + data.getState());
                break;
        }

    }

}
