/*
 * Caches the child views of one transfer-list row or group header, looked up once from the root
 * view given to the constructor, and exposes setters that fill in text, colors, visibility and
 * click handlers. One holder type serves several layouts, so any view may be absent, and most
 * setters check their target for null and do nothing when it is missing. The status line is split
 * between the status text, the speed text, the file-size text and a gap view. The setters switch
 * these on and off against each other, so the last call made for a row decides which of them
 * shows.
 */
package com.chinamobile.mcloud.client.ui.transfer.adapter;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.widget.swipe.SwipeLayout;

@SuppressWarnings("ALL")
public class TransfertaskViewHolder {

	TextView completeDivede;
	TextView percentComplete;
	TextView percentTotal;
	TextView speed;
	TextView speedOrStatus;
	View taskDel;
	/**
	 * Root of the row. The constructor searches it for every other view, and
	 * setTransferStatus(String) uses its context to load the strings it compares against.
	 */
	View rootView;
	ImageView fileThumbnail;
	public TextView fileName;
	public ImageView imgStart;
	public TextView tvTransfer;
	ImageView ivGroupShare;
	public ProgressBar pbInfo;
	TextView finishFileSize;

	public TextView uploadTime;
	LinearLayout rlContent;
	/**
	 * 分组标题
	 */
	TextView tvHeaderGroupTitle;
	TextView tvHeaderGroupPause;
	FrameLayout flHeaderGroupPause;
	TextView tvHeaderGroupFinishedClear;
	/**
	 * 传输结果文本
	 */
	public TextView tvTransferStatus;
	/**
	 * 传输速度
	 */
	public TextView tvTransferSpeed;
	/**
	 * 删除
	 */
	TextView tvSwipeDelete;
	SwipeLayout swipeLayout;
	TextView checkBox;
	TextView checkBoxIng;
	TextView checkBoxFinish;
	ImageView iv_more;
	View gapView;
	/**
	 * 占位
	 */
	TextView placeholder;

	/**
	 * 任务总速度
	 */
	TextView tvTaskTotalSpeed;
	/**
	 * 闪传标志
	 */
	ImageView ivHighSpeed;
	/**
	 * 上传路径
	 */
	TextView tvPath;

	public void setFileName(Editable text) {
		if (fileName != null) {
			fileName.setText(text);
		}
	}

	/**
	 * Puts an error message into the file-size view in a fixed highlight color and hides the
	 * status text, so the error takes the status's place. The guard checks only the file-size
	 * view, so the status view must exist whenever the file-size view does.
	 */
	public void setFileNotExist(@StringRes int resId) {
		if (finishFileSize != null) {
			finishFileSize.setVisibility(View.VISIBLE);
			tvTransferStatus.setVisibility(View.GONE);
			finishFileSize.setText(resId);
			finishFileSize.setTextColor(Color.parseColor("#ff2700"));
		}
	}

	public void setFinishedListener(View.OnClickListener lis) {
		if (checkBoxFinish != null) {
			checkBoxFinish.setOnClickListener(lis);
		}
	}

	public void setHeaderGroupTitle(Editable text) {
		if (tvHeaderGroupTitle != null) {
			tvHeaderGroupTitle.setText(text);
		}
	}

	public void setIngListener(View.OnClickListener listener) {
		if (checkBoxIng != null) {
			checkBoxIng.setOnClickListener(listener);
		}
	}

	public void setOnclickListener(View.OnClickListener listener) {
		if (tvSwipeDelete != null) {
			tvSwipeDelete.setOnClickListener(listener);
		}
	}

	/**
	 * The start icon and the transfer text get the same listener, so a tap on either one restarts
	 * or pauses the task.
	 */
	public void setRestartOrPauseListener(View.OnClickListener listener) {
		if (imgStart != null) {
			imgStart.setOnClickListener(listener);
		}
		if (tvTransfer != null) {
			tvTransfer.setOnClickListener(listener);
		}

	}

	public void setRlContentListener(View.OnClickListener listener) {
		if (rlContent != null) {
			rlContent.setOnClickListener(listener);
		}
	}

	public void setRlContentLongClickListener(View.OnLongClickListener listener) {
		if (rlContent != null) {
			rlContent.setOnLongClickListener(listener);
		}
	}

	public void setTransFinishedClearListener(View.OnClickListener listener) {
		if (tvHeaderGroupFinishedClear != null) {
			tvHeaderGroupFinishedClear.setOnClickListener(listener);
		}
	}

	public void setTransingClearListener(View.OnClickListener listener) {

	}

	public void setTransPauseListener(View.OnClickListener listener) {
		if (tvHeaderGroupPause != null) {
			tvHeaderGroupPause.setOnClickListener(listener);
		}
	}

	public void setTransPauseTouchListener(View.OnTouchListener listener) {
		if (tvHeaderGroupPause != null) {
			tvHeaderGroupPause.setOnTouchListener(listener);
		}
	}

	/**
	 * The listener goes on the uploadTime view, not on tvPath.
	 */
	public void setTransUploadPathClickListener(View.OnClickListener listener) {
		if (uploadTime != null) {
			uploadTime.setOnClickListener(listener);
		}
	}

	/**
	 * Shows the speed text and the gap view. The speed text is written only when the status view
	 * was found.
	 */
	public void setTransferSpeed(String speed) {
		if (tvTransferStatus != null) {
			tvTransferSpeed.setText(speed);
			tvTransferSpeed.setVisibility(View.VISIBLE);
		}
		if(gapView != null) {
			gapView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the gap's visibility from the message. The gap is hidden when the status exactly
	 * equals the limit-3 member failure string or contains the fail_2 string, and shown otherwise.
	 * For example, a status holding the fail_2 text plus extra detail still hides the gap, because
	 * that check uses contains. The status must be non-null, and rootView and gapView must exist
	 * whenever the status view does.
	 */
	public void setTransferStatus(String status) {
		if (tvTransferStatus != null) {
			if (status.equals(rootView.getContext().getString(R.string.transfer_upload_task_member_fail_for_limit3))
					|| status.contains(rootView.getContext().getString(R.string.transfer_upload_task_fail_2))) {
				gapView.setVisibility(View.GONE);
			} else {
				gapView.setVisibility(View.VISIBLE);
			}
			tvTransferStatus.setText(status);

		}

	}

	public void setTransferStatusCorlor(int color) {
		if (tvTransferStatus != null) {
			tvTransferStatus.setTextColor(color);
		}
	}

	/**
	 * Status and speed never show together: true shows the status and hides the speed, false does
	 * the reverse. The gap is shown in both cases.
	 */
	public void setTransferStatusVisable(boolean canTransfering) {
		if (tvTransferStatus != null) {
			tvTransferStatus.setVisibility(canTransfering ? View.VISIBLE : View.GONE);
			tvTransferSpeed.setVisibility(!canTransfering ? View.VISIBLE : View.GONE);
		}
		if(gapView != null) {
			gapView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Changes only the text and leaves visibility as earlier calls set it.
	 */
	public void setWaitingStatus() {
		if (tvTransferStatus == null) {
			return;
		}
		tvTransferStatus.setText("等待中");

	}

	/**
	 * Failure messages in the listed set go into the file-size view in the highlight color. The
	 * status view becomes INVISIBLE, so it still keeps its space. Any other resource goes into the
	 * status view, which is made visible. For example, sensitive_words_tip takes the first branch.
	 * That branch does no null checks, so both views must be present.
	 */
	public void setTransferStatus(@StringRes int resId) {
		if (resId == R.string.tranfer_fail_for_group_low_space || resId == R.string.upload_9424
				|| resId == R.string.transfer_upload_task_fail || resId == R.string.tranfer_fail_for_upload_not_group_member
				|| resId == R.string.transfer_upload_task_fail_for_over_today_limit || resId == R.string.tranfer_fail_for_upload_not_find_this_file
				|| resId == R.string.sensitive_words_tip) {
			finishFileSize.setVisibility(View.VISIBLE);
			tvTransferStatus.setVisibility(View.INVISIBLE);
			finishFileSize.setText(resId);
			finishFileSize.setTextColor(Color.parseColor("#ff2700"));
		} else {
			if (tvTransferStatus != null) {
				tvTransferStatus.setVisibility(View.VISIBLE);
				tvTransferStatus.setText(resId);
			}
		}


	}

	/**
	 * Looks up every child once. findViewById returns null for ids the inflated layout does not
	 * have, which is why the setters guard against null. The lookups without a cast rely on
	 * findViewById's generic return type.
	 */
	public TransfertaskViewHolder(View view) {
		rootView = view;
		fileThumbnail = (ImageView) rootView.findViewById(R.id.file_type);
		fileName = (TextView) rootView.findViewById(R.id.file_name);
		imgStart = (ImageView) rootView.findViewById(R.id.img_transfertask);
		tvTransfer = (TextView) rootView.findViewById(R.id.tv_transfer);
		ivGroupShare = (ImageView) rootView.findViewById(R.id.ivGroupShare);
		pbInfo = (ProgressBar) rootView.findViewById(R.id.pb_transfertask);
		finishFileSize = (TextView) rootView.findViewById(R.id.file_size);
		uploadTime = (TextView) rootView.findViewById(R.id.tv_upload_time);
		rlContent = (LinearLayout) rootView.findViewById(R.id.rl_content);
		tvHeaderGroupTitle = (TextView) rootView.findViewById(R.id.tv_task_group_title);
		tvHeaderGroupPause = (TextView) rootView.findViewById(R.id.tv_tasks_pause);
		flHeaderGroupPause = (FrameLayout) rootView.findViewById(R.id.fl_tasks_pause);
		tvHeaderGroupFinishedClear = (TextView) rootView.findViewById(R.id.tv_finished_tasks_clear);
		tvTransferStatus = (TextView) rootView.findViewById(R.id.tv_transfer_status);
		tvTransferSpeed = (TextView) rootView.findViewById(R.id.tv_transfer_speed);
		tvSwipeDelete = (TextView) rootView.findViewById(R.id.swipe_delete);
		swipeLayout = (SwipeLayout) rootView.findViewById(R.id.swipe);
		checkBox = rootView.findViewById(R.id.cb_change);
		checkBoxIng = rootView.findViewById(R.id.cb_change_ing);
		checkBoxFinish = rootView.findViewById(R.id.cb_change_finish);
		iv_more = rootView.findViewById(R.id.iv_more);
		gapView = rootView.findViewById(R.id.view_gap);
		placeholder = rootView.findViewById(R.id.placeholder);
		tvTaskTotalSpeed = rootView.findViewById(R.id.tv_task_total_speed);
		ivHighSpeed = rootView.findViewById(R.id.iv_high_speed);
		tvPath = rootView.findViewById(R.id.tv_path);
	}

}
