/*
 * Feeds a ListView with rows for backup and restore tasks held in a caller-owned list of TaskItem,
 * and lets the user delete them through a confirmation dialog. getView builds each row's label by
 * calling getActionTypName, which uses getActioStatusNameResouce, which in turn starts from
 * getAkeyActionName. setEdit switches the per-row delete buttons on and off. deleteItem records
 * the task id in the shared taskId field and keeps each open dialog in a map under that id, so
 * clearDialog can later dismiss it by id.
 */
package com.chinamobile.mcloud.client.ui.backup.akey.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.view.TransferProgressBar;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.DialogUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AkeyItemAdapter extends BaseAdapter {


	private List<TaskItem> items = null;
	private boolean isEdit = false;

	private Context context;
	private Dialog dialog;

	/**
	 * Open delete dialogs keyed by task id; a second dialog for the same id replaces the earlier
	 * entry.
	 */
	private Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

	private ITasksManagerLogic backupLogic;

	/**
	 * Id of the task most recently passed to deleteItem; the dialog callbacks and the no-argument
	 * clearDialog read this field rather than capturing the item.
	 */
	private String taskId;


	public AkeyItemAdapter(List<TaskItem> list, ITasksManagerLogic logic, Context context){
		items = list;
		this.context = context;
		this.backupLogic = logic;
	}

	private void deleteItem(final TaskItem item) {

		// A null item gives an empty id; clearDialog(String) skips empty ids, so such an entry is
		// never dismissed through it.
		taskId = (item == null) ? "" : item.getTaskId();

		ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				// On confirm, the message and notification are sent before the task is deleted and
				// the dialog entry is dropped from the map.
				MessageCenter.getInstance().sendEmptyMessage(671088649);
				NotificationHelper.clearById(22);

				dialogs.remove(taskId);
				backupLogic.deleteTask(taskId);
				RecordPackageUtils.getInstance().get("30300146").finishSimple(context, true);

			}

			@Override
			public void cancel() {
				dialogs.remove(taskId);

			}
		};

		// Only one dialog is tracked in the field, so any earlier one still showing is closed
		// before a new one opens.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		DialogUtils dialogUtil = new DialogUtils(context);
		// Auto-backup tasks get their own warning text; every other action, and a null item, gets
		// the generic transfer-delete text.
		int msgid = (item == null || item.getAction() != TaskEnum.TaskAction.BACKUP_AUTO) ? R.string.transfer_dialog_delete_info : R.string.task_manager_auto_delete;

		dialog = dialogUtil.showDeleteDialog(context.getString(R.string.dialog_title_info),
				context.getString(msgid),
				true, callback);

		dialogs.put(taskId, dialog);
	}

	public void clearDialog(String taskid) {
		if (!StringUtils.isEmpty(taskid)) {

			Dialog dialog = dialogs.get(taskid);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialogs.remove(taskid);
			}
		}
	}

	/** Returns the type name, the status text (with progress count for auto backup) and the title. */
	public String[] getActionTypName(TaskEnum.TaskActionType type, TaskEnum.TaskAction action,
			final TaskEnum.TaskStatus status, final TaskItem item) {

		// All three backup actions count as backup; RESTORE and RESTORE_AKEY fall to the restore
		// titles.
		boolean isbackup = (action == TaskEnum.TaskAction.BACKUP || action == TaskEnum.TaskAction.BACKUP_AKEY
				|| action == TaskEnum.TaskAction.BACKUP_AUTO);

		String[] typname = new String[3];
		String sizestr = "";

		if (type == TaskEnum.TaskActionType.CALENDER) {
			typname[0] = context.getString(R.string.calendar);
			typname[2] = context.getString(R.string.calendar);
		} else if (type == TaskEnum.TaskActionType.CONTACTS) {
			typname[0] = context.getString(R.string.address_book);

			// For contacts, auto backup takes the sync title first, then plain or one-key backup
			// takes the backup title, and restores take the restore title.
			boolean isCB = (action == TaskEnum.TaskAction.BACKUP_AKEY || action == TaskEnum.TaskAction.BACKUP);

			typname[2] = (action == TaskEnum.TaskAction.BACKUP_AUTO) ? context.getString(R.string.contacts_notify_title_sync)
					: (isCB ? context.getString(R.string.contacts_notify_title_backup)
					: context.getString(R.string.contacts_notify_title_restore));
		} else if (type == TaskEnum.TaskActionType.SMS) {
			typname[0] = context.getString(R.string.note_and_MMS);
			typname[2] = isbackup ? context.getString(R.string.sms_backup_title)
					: context.getString(R.string.sms_restore_title);
		} else if (type == TaskEnum.TaskActionType.SOFT) {
			typname[0] = context.getString(R.string.mobile_application);
			typname[2] = isbackup ? context.getString(R.string.notify_soft_backup_title)
					: context.getString(R.string.notify_soft_restore_title);
		} else if (type == TaskEnum.TaskActionType.VIDEO) {
			typname[0] = context.getString(R.string.radio);
			typname[2] = (isbackup) ? context.getString(R.string.notify_video_backup_title)
					: context.getString(R.string.notify_video_restore_title);

			// Only auto backup of video or photos shows a done/total count, and only when the
			// total is positive; for example done 3 of total 10 appends "3/10" to the status.
			if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
				if (item.getTotolSize() > 0) {
					sizestr = item.getDoneSize() + "/" + item.getTotolSize();
				}
			}
		} else {
			typname[0] = context.getString(R.string.photo);
			typname[2] = (isbackup) ? context.getString(R.string.notify_photo_backup_title)
					: context.getString(R.string.notify_photo_restore_title);

			if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
				if (item.getTotolSize() > 0) {
					sizestr = item.getDoneSize() + "/" + item.getTotolSize();
				}
			}
		}

		// Slot 1 is the status text followed by any size count; getView shows only slots 0 and 1.
		typname[1] = getActioStatusNameResouce(type, action, status, item) + sizestr;

		return typname;
	}

	protected int getActionTypImageResouce(TaskEnum.TaskActionType type) {
		// Picks the row icon by type; any unmatched type gets the photo icon, as in
		// getActionTypName.
		return (type == TaskEnum.TaskActionType.CALENDER) ? R.drawable.akey_calendar :
				(type == TaskEnum.TaskActionType.CONTACTS) ? R.drawable.akey_contacts :
				(type == TaskEnum.TaskActionType.SMS) ? R.drawable.akey_sms :
				(type == TaskEnum.TaskActionType.SOFT) ? R.drawable.akey_soft :
				(type == TaskEnum.TaskActionType.VIDEO) ? R.drawable.akey_video : R.drawable.akey_pics;
	}

	protected String getActioStatusNameResouce(TaskEnum.TaskActionType type, TaskEnum.TaskAction action,
			TaskEnum.TaskStatus status, TaskItem item) {

		// The generic action-plus-status text is the default; only calendar and contacts override
		// it below, and other types keep it for every status.
		String outstr = getAkeyActionName(action, status, item);

		boolean isbackup = (action == TaskEnum.TaskAction.BACKUP || action == TaskEnum.TaskAction.BACKUP_AKEY
				|| action == TaskEnum.TaskAction.BACKUP_AUTO);

		if (status == TaskEnum.TaskStatus.RUNNING) {

			if (type == TaskEnum.TaskActionType.CALENDER) {
				outstr = (item.isPendding()) ? "同步等待中..." : "同步中...";
			}

			if (type == TaskEnum.TaskActionType.CONTACTS) {
				outstr = (isbackup) ? "备份中..." : "恢复中...";
				// Auto backup of contacts overrides the backup/restore wording set just above with
				// sync wording.
				if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
					outstr = (item.isPendding()) ? "同步等待中..." : "同步中...";
				}
			}
		} else if (status == TaskEnum.TaskStatus.UNSTART) {

			// For UNSTART the generic text has no status part, so it is just the action word;
			// contacts auto backup and calendar use the sync word instead, and the waiting suffix
			// is then appended. For example BACKUP on SMS gives "备份" followed by "等待中...".
			outstr = (type == TaskEnum.TaskActionType.CONTACTS) ? (action == TaskEnum.TaskAction.BACKUP_AUTO) ? "同步" : outstr :
					((type == TaskEnum.TaskActionType.CALENDER) ? "同步" : outstr);
			outstr += "等待中...";
		} else if (status == TaskEnum.TaskStatus.FINISH) {

			if (type == TaskEnum.TaskActionType.CALENDER) {
				outstr = ("同步完成");
			}

			if (type == TaskEnum.TaskActionType.CONTACTS) {
				outstr = (isbackup) ? "备份完成" : "恢复完成";
				if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
					outstr = "同步完成";
				}
			}
		} else if (status == TaskEnum.TaskStatus.FAIL) {

			if (type == TaskEnum.TaskActionType.CALENDER) {
				outstr = ("同步失败");
			}

			if (type == TaskEnum.TaskActionType.CONTACTS) {
				outstr = (isbackup) ? "备份失败" : "恢复失败";
				if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
					outstr = "同步失败";
				}
			}
		}

		return outstr;
	}

	protected String getAkeyActionName(TaskEnum.TaskAction action, TaskEnum.TaskStatus status, TaskItem item) {

		String succInfo = "";
		String doingInfo = "";

		// Only RUNNING fills doingInfo, and it depends on whether the item is pending; the other
		// known statuses fill succInfo. UNSTART and any other status leave both empty.
		if (status == TaskEnum.TaskStatus.RUNNING) {
			doingInfo = (item.isPendding()) ? "等待中..." : "进行中...";
		} else if (status == TaskEnum.TaskStatus.FINISH) {
			succInfo = "完成";
		} else if (status == TaskEnum.TaskStatus.FAIL) {
			succInfo = "失败";
		} else if (status == TaskEnum.TaskStatus.WIFIWAITING) {
			succInfo = "WiFi等待中...";
		}

		String outstr = "";

		// The status part is appended to the action word, so BACKUP_AKEY with FINISH gives
		// "全部备份完成"; an action not listed yields an empty string.
		if (action == TaskEnum.TaskAction.BACKUP) {
			outstr = "备份" + doingInfo + succInfo;
		} else if (action == TaskEnum.TaskAction.BACKUP_AKEY) {
			outstr = "全部备份" + doingInfo + succInfo;
		} else if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
			outstr = "自动备份" + doingInfo + succInfo;
		} else if (action == TaskEnum.TaskAction.RESTORE) {
			outstr = "恢复" + doingInfo + succInfo;
		} else if (action == TaskEnum.TaskAction.RESTORE_AKEY) {
			outstr = "全部恢复" + doingInfo + succInfo;
		}

		return outstr;
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AkeyViewHolder holder = null;

		if (convertView == null) {

			holder = new AkeyViewHolder();
			// Inflated without a parent, so the row layout's own root layout parameters are not
			// applied here.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_akey_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.calendar_img);
			holder.name = (TextView) convertView.findViewById(R.id.calendar_text);
			holder.prenet = (TextView) convertView.findViewById(R.id.backup_calender_status);
			holder.progeress = (TransferProgressBar) convertView.findViewById(R.id.pd_calener);
			holder.delbtn = convertView.findViewById(R.id.backup_del);

			convertView.setTag(holder);
		} else {
			holder = (AkeyViewHolder) convertView.getTag();
		}

		// Edit mode is applied on every bind because views are recycled; FINISH and FAIL rows
		// override this below with INVISIBLE.
		holder.delbtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);

		final TaskItem item = items.get(position);

		// The listener is set only in edit mode; a recycled row can keep an older listener, but
		// its button is then GONE.
		if (isEdit) {
			holder.delbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					deleteItem(item);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		// The name line shows the type name followed by the status text.
		String[] actionarr = getActionTypName(item.getType(), item.getAction(), item.getStatus(), item);
		holder.name.setText(actionarr[0] + actionarr[1]);
		holder.icon.setImageResource(getActionTypImageResouce(item.getType()));
		holder.name.setTextColor(context.getResources().getColor(R.color.system_color));
		holder.prenet.setVisibility(View.VISIBLE);


		// Running rows show the real percentage, and pending ones are drawn in the muted color.
		if (item.getStatus() == TaskEnum.TaskStatus.RUNNING) {

			String prestr = " " + item.getProgresss() + "%";
			holder.prenet.setText(prestr);
			holder.progeress.setProgress(item.getProgresss());

			if (item.isPendding()) {
				holder.name.setTextColor(context.getResources().getColor(R.color.task_total_size_color));
			}
		} else if (item.getStatus() == TaskEnum.TaskStatus.FINISH) {
			// Finished and failed rows show a full bar and 100%, and hide the delete button while
			// keeping its space.
			holder.prenet.setText("100%");
			holder.progeress.setProgress(100);
			holder.delbtn.setVisibility(View.INVISIBLE);

		} else if (item.getStatus() == TaskEnum.TaskStatus.FAIL) {

			holder.delbtn.setVisibility(View.INVISIBLE);
			holder.prenet.setText("100%");
			String[] actionarr1 = getActionTypName(item.getType(), item.getAction(), item.getStatus(), item);
			holder.name.setText(actionarr1[0] + actionarr1[1]);
			holder.progeress.setProgress(100);
		} else {
			// Any other status, for example UNSTART or WIFIWAITING, is muted and has its
			// percentage text hidden, while the bar still reflects the item's progress.
			holder.name.setTextColor(context.getResources().getColor(R.color.task_total_size_color));
			holder.prenet.setVisibility(View.GONE);
			holder.progeress.setProgress(item.getProgresss());
		}

		return convertView;
	}

	public void setEdit(boolean isEdit) {

		// Takes effect only when rows are next bound through getView.
		this.isEdit = isEdit;
	}

	public void clearDialog() {
		// Dismisses the dialog of the task last passed to deleteItem, if it is still showing.
		clearDialog(taskId);
	}

	/**
	 * Caches the row's child views in the view tag so recycled rows skip findViewById.
	 */
	private class AkeyViewHolder {

		ImageView icon;
		TextView name;
		TextView prenet;
		View delbtn;
		TransferProgressBar progeress;
	}
}
