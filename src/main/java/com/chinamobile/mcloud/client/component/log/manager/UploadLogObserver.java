/*
 * Runs on a background thread to compress the app's log files and send the archive through
 * FeedbackUpload, reporting the outcome to the caller's Handler as Message codes. Nothing happens,
 * and no message is sent, unless ConfigUtil.isAgreeProtocol passes. The upload result arrives
 * later through a FeedBackCallback: success sends 805306380 with the file id in obj, a socket
 * error sends 805306382, and other errors send 805306381. The Boolean given to execute decides
 * whether feedback files are removed after a failed upload.
 */
package com.chinamobile.mcloud.client.component.log.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.log.ExceptionLogUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.feedback.operation.FeedBackCallback;
import com.huawei.mcs.custom.feedback.operation.FeedbackUpload;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.io.File;

public class UploadLogObserver extends AsyncTask<Boolean, Void, Void> {

	private static final String TAG="UploadFileTask";
	/**
	 * Path of the compressed archive, assigned only when compression returned a non-empty path.
	 */
	private String uploadLogFile;
	private Context mContext;

	private Handler mHandler;


	public UploadLogObserver(Context mContext, Handler handler) {
		this.mContext = mContext;
		this.mHandler = handler;
	}

	/**
	 * isRemoveFile is used only on the error paths; a successful upload never removes files here.
	 */
	private void upload(final boolean isRemoveFile) {
		if (!ConfigUtil.isAgreeProtocol(mContext)){
			return;
		}
		// 压缩要上传的初步原日志文件
		String logFile = ExceptionLogUtil.compressionLogFile(mContext);
		if (StringUtils.isNotEmpty(logFile)) {
			uploadLogFile = logFile;
			File file = new File(uploadLogFile);
			// 文件不存在或者为目录，显示上传失败信息
			if (file.isDirectory() || !file.exists()) {
				LogUtil.e(TAG, "Feedback 故障收集文件不存在 & File = " + file.getAbsolutePath());

				if (mHandler != null) {
					// The same failure code is sent when the compressed path is empty and on
					// non-socket upload errors.
					Message msg = new Message();
					msg.what = 805306381;
					mHandler.sendMessage(msg);
				}

				return;
			}

			LogUtil.i(TAG, "Feedback 故障收集文件路径：Path = " + file.getAbsolutePath() + ", Name = " + file.getName());
			FeedBackCallback callbackUploadReq = new FeedBackCallback() {
				@Override
				public int feedBackCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param) {
					LogUtil.i(TAG, "FeedbackUpload: feedBackCallback & Event = " + event.name());

					String fileID;

					switch (event) {
						case success:
							// A success event from any other operation type is ignored and sends
							// no message.
							if (operation instanceof FeedbackUpload) {
								LogUtil.i(TAG, "---FeedbackUpload:success---");

								if (mHandler != null) {
									Message msg = new Message();
									msg.what = 805306380;

									// A null or empty paramString throws into the catch, so the
									// success message is still sent, with obj left null.
									try {
										if (param != null) {
											fileID = param.paramString[0];
											msg.obj = fileID;

											LogUtil.i(TAG, "FeedbackUpload FileID = " + fileID);
										}
									} catch (Exception e) {
										LogUtil.e(TAG, "FeedbackUpload Failed to get upload file id & Error = " + e.getMessage());
									}

									mHandler.sendMessage(msg);
								}
							}
							break;

						case progress:
							break;

						default:
							// Reached for every event except success and progress.
							LogUtil.i(TAG, "---FeedbackUpload:error---");
							McsResult msResult = operation.result;
							McsError msError = msResult.mcsError;
							if (msError == McsError.McsError) {
								String mcsCode = msResult.mcsCode;
								if (mcsCode != null) {
									int code = Integer.parseInt(mcsCode);
									// Only 200000503 shows a toast. The inner break leaves just
									// this switch, so control goes on to send 805306381 below.
									switch (code) {
										case 200000503:
											if (operation.result.mcsCode != null) {
												ToastUtil.showDefaultToast(mContext,
														mContext.getResources().getString(R.string.login_error_200000503),
														Toast.LENGTH_SHORT);
											}
											break;
									}
								}
							} else if (msError == McsError.SocketError && mHandler != null) {
								Message msg = new Message();
								msg.what = 805306382;
								mHandler.sendMessage(msg);
								if (isRemoveFile){
									ExceptionLogUtil.removeFeedbackFiles(false);
								}
								break;
							}

							if (mHandler != null) {
								Message msg = new Message();
								msg.what = 805306381;
								mHandler.sendMessage(msg);
							}

							LogUtil.i(TAG, "---FeedbackUpload:error---isRemoveFile:"+isRemoveFile);
							if (isRemoveFile){
								ExceptionLogUtil.removeFeedbackFiles(false);
							}

							break;
					}

					return 0;
				}
			};

			// exec only starts the upload. The result comes back through callbackUploadReq, with
			// this task passed as the invoker.
			FeedbackUpload fileUpload = new FeedbackUpload(this, callbackUploadReq, file.getAbsolutePath());
			fileUpload.exec();

		} else {
			// 异常日志压缩文件路径为空，显示上传失败信息
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 805306381;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		// At least one argument is required: calling execute() with none throws on params[0], and
		// a null Boolean fails on unboxing.
		upload(params[0]);
		return null;
	}
}
