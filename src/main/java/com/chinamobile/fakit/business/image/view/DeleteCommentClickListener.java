/*
 * Click handler for a comment-deletion confirm dialog: it asks the activity's presenter to delete
 * one comment and then closes the dialog.
 */
package com.chinamobile.fakit.business.image.view;

import android.view.View;

import com.chinamobile.fakit.business.image.presenter.CheckPicturePresenter;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
class DeleteCommentClickListener implements View.OnClickListener {
	/**
	 * Set once at construction; together they identify the page, the picture and the comment to
	 * delete.
	 */
	final String contentId, photoId, commentId;
	final CustomConfirmDialog customConfirmDialog;
	final CheckPictureActivity activity;

	DeleteCommentClickListener(CheckPictureActivity activity, String contentId, String photoId, String commentId, CustomConfirmDialog customConfirmDialog) {
		this.activity=activity;
		this.contentId=contentId;
		this.photoId=photoId;
		this.commentId=commentId;
		this.customConfirmDialog=customConfirmDialog;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// Sends reply type "2" and an empty string as the view argument. The cast requires the
		// activity's mPresenter to be a CheckPicturePresenter, or a ClassCastException is thrown.
		String replyForType = "2";
		String userAccount = "";
		((CheckPicturePresenter) activity.mPresenter).deleteComment(contentId, photoId, replyForType, userAccount, commentId);
		customConfirmDialog.dismiss();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
