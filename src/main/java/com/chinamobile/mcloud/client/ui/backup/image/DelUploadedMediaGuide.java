/*
 * Shows a two-button guide dialog about cleaning up media that has already been backed up. Either
 * button dismisses it and stores the current time as the last guide time. The delete button then
 * checks the host activity's task manager for a running picture task. If there is none, it opens
 * ImageExistedInCloudActivity and records a clean-up event; otherwise it shows a warning dialog
 * whose only button closes it. Touching outside the dialog does not close it.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

/**
 * 描述: 是否删除已上传图片视频的引导弹窗
 */
public class DelUploadedMediaGuide extends DialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvDel;

    /**
     * The activity this guide is attached to, used for the backup-task lookup and as the context
     * of the busy warning dialog. Only BackupImageVideoMainActivity2 shows this guide.
     */
    private BackupImageVideoMainActivity2 getHostActivity() {
        return (BackupImageVideoMainActivity2) getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            // Both branches write the same timestamp; this branch then records a close event
            // instead of a clean-up event.
            ConfigUtil.setLastGuideTime(getActivity(), System.currentTimeMillis());
            RecordPackageUtils.getInstance().get("Android.Backup.CleanUpBackedUpPhotosPopup.Close").finishSimple(getActivity(), true);
        } else if (id == R.id.tv_del) {
            dismiss();
            ConfigUtil.setLastGuideTime(getActivity(), System.currentTimeMillis());
            //判断下是否在备份中
            if (!isBackingUp()) {
                ImageExistedInCloudActivity.start(getActivity());
                RecordPackageUtils.getInstance().get("Android.Backup.CleanUpBackedUpPhotosPopup.CleanUp").finishSimple(getActivity(), true);
            } else {
                // The warning has only a positive button, which just dismisses it; no event is
                // recorded on this path.
                AlertDialogFactory.createFactory(getHostActivity()).getAlertDialog("温馨提示", "当前正在备份中，请备份完成后再试", "知道了", null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog alertDialog, View v) {
                        alertDialog.dismiss();
                    }
                }, null);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_del_uploaded_media_guide, container, false);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvDel = view.findViewById(R.id.tv_del);
        tvCancel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        // getDialog can return null when the fragment is not shown as a dialog, so the
        // outside-touch setting is applied only when one exists.
        Dialog dialog = getDialog();
        //取消点击外部消失
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        return view;
    }

    /**
     * 判断备份是否在进行中
     */
    private boolean isBackingUp() {
        // The host activity must supply the task manager logic; busy means it reports a running
        // item of type PICS, and no running item means not busy.
        ITasksManagerLogic runnerManagerLogic = (ITasksManagerLogic) getHostActivity().getLogicByInterfaceClass(ITasksManagerLogic.class);
        AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");

        //有任务运行中就认为是备份中
        return runnerManagerLogic.getRuningItem(TaskEnum.TaskActionType.PICS) != null;
    }
}
