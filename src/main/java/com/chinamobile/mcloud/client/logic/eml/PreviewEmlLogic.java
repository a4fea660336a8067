/*
 * Coordinates a mail preview: startLoad checks the network, then a worker thread starts the
 * download-URL task and the SSO token request side by side and waits on a two-count latch. Each
 * success or error callback of those two counts it down once; when both succeed with non-empty
 * values, FetchEmlDataTask loads the HTML, whose outcome goes to ResultCallback. cancel releases
 * the waiting worker, stops both tasks and drops the callbacks, so later results are not reported.
 */
package com.chinamobile.mcloud.client.logic.eml;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.eml.callback.IPreviewEmlCallback;
import com.chinamobile.mcloud.client.logic.eml.engine.FetchDownloadUrlTask;
import com.chinamobile.mcloud.client.logic.eml.engine.FetchEmlDataTask;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.concurrent.CountDownLatch;

public class PreviewEmlLogic extends BaseLogic implements IPreviewEmlLogic,IPreviewEmlCallback{
	private String TAG = PreviewEmlLogic.class.getSimpleName(); 
	private FetchEmlDataTask fetchEmlDataTask;
	private ILoginLogic iLoginLogic;
	/**
	 * Routes SSO token results back to this object; cancel sets it to null so a token answer
	 * arriving after cancel is dropped.
	 */
	private IPreviewEmlCallback callback = this;
	private Context context;
	private FetchDownloadUrlTask downloadUrlTask;
	private CloudFileInfoModel bean;
	private volatile String downloadUrl;
	private volatile String token;
	private boolean isCanceled;
	/**
	 * Set by a failed fetch, which reports the failure itself, so the worker it releases does not
	 * report it again.
	 */
	private volatile boolean isFetchFailed;
	private ResultCallback resultCallback;
	public interface ResultCallback{
		void onFetchDownloadUrlFail();
		void onSucceed(String data);
		void onFail();
		void onNetError();
	}
	
	public PreviewEmlLogic(ILoginLogic iLoginLogic,Context context,CloudFileInfoModel bean,ResultCallback callback) {
		this.resultCallback = callback;
		this.iLoginLogic = iLoginLogic;
		this.context = context;
		this.bean = bean;
	}
	
	@Override
	public void cancel() {
		this.isCanceled = true;
		// Counting the latch down to zero wakes the worker in startLoad, which then sees
		// isCanceled and reports nothing.
		if(countDownLatch != null){
			while (countDownLatch.getCount() > 0) {
				countDownLatch.countDown();
			}
		}
		if(fetchEmlDataTask!= null){
			fetchEmlDataTask.cancel();
		}
		if(downloadUrlTask != null){
			downloadUrlTask.cancel();
		}
		this.callback = null;
		resultCallback = null;
		context = null;
	}
	
	
	
	
	
	public void setCallback(ResultCallback callback) {
		this.resultCallback = callback;
	}

	private void notifyFail() {
		// Copying to a local keeps the null check and the call on the same reference even if
		// cancel clears the field in between.
		ResultCallback cb = resultCallback;
		if (cb != null) {
			cb.onFail();
		}
	}

	private CountDownLatch countDownLatch;
	@Override
	public void startLoad() {
		// Without a network, a toast is shown and onNetError is reported; no worker is started.
		if (!NetworkUtil.checkNetworkV2(context)) {
			ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.cloud_home_page_net_error));
			if(resultCallback != null){
				resultCallback.onNetError();
			}
			return;
		}
		ThreadRunner.runInNewThread(new Runnable() {

			@Override
			public void run() {
				// 等待下载地址和 SSO token 都返回
				countDownLatch = new CountDownLatch(2);
				// The latch is created before either request starts, so both requests' callbacks
				// count down this same instance.
				getDownloadUrl();
				getSSOToekn();
				try {
					// An interrupt reports failure and then continues to the checks below.
					countDownLatch.await();
				} catch (InterruptedException e) {
					notifyFail();
					e.printStackTrace();
				}
				// After cancel, or after a failed fetch has reported, nothing further is started or
				// reported.
				if (!isCanceled && !isFetchFailed) {
					// Both values are written by their success callbacks before the count-down, so
					// they are visible here once await returns.
					if(!TextUtils.isEmpty(downloadUrl)&&!TextUtils.isEmpty(token)){
						getHtmlUrl();
	
					}else{
						notifyFail();
	
					}
				}
				
			}
		});
	}
	
	@Override
	public void getDownloadUrl() {
		downloadUrlTask = new FetchDownloadUrlTask(this,bean);
		ThreadRunner.runInNewThread(downloadUrlTask);

	}

	@Override
	public void getHtmlUrl() {
		fetchEmlDataTask = new FetchEmlDataTask(context, bean, this, downloadUrl, token);

		ThreadRunner.runInNewThread(fetchEmlDataTask);
	}
	
	@Override
	public void getSSOToekn() {
		if (isCanceled) {
			return;
		}
		String number = ConfigUtil.getPhoneNumber(context);
		iLoginLogic.getSsoToken(number, "001003",
				new ThirdPartyTokenListener() {
					@Override
					public void onGetTokenSuccess(String token) {
						if (callback != null) {
							callback.onFetchTokenSuccess(token);
						}
					}

					@Override
					public void onGetTokenFail() {
						if (callback != null) {
							callback.onFetchToeknError();
						}
					}
				});
	}

	@Override
	public void onFetchDownloadStart() {
	}

	@Override
	public void onFetchDownloadSuccess(String url,String fileId) {
		downloadUrl = url;
		countDownLatch.countDown();
	}

	@Override
	public void onFetchDownloadError() {
		// Setting the flag before counting down matters: the worker reads it right after await
		// returns, so a write made after the count-down could be missed.
		isFetchFailed = true;
		countDownLatch.countDown();
		if(resultCallback != null){
			resultCallback.onFetchDownloadUrlFail();

		}
	}

	@Override
	public void onFetchHtmlSuccess(String html) {
		if(resultCallback != null){
			
			resultCallback.onSucceed(html);
		}
		
	}
	@Override
	public void onFetchHtmlError() {
		if(resultCallback != null){
			resultCallback.onFail();
		}
	}
	@Override
	public void onFetchToeknError() {
		// Same order as the download error: flag first, then count down, then report onFail here.
		isFetchFailed = true;
		countDownLatch.countDown();
		if(resultCallback != null){
			
			resultCallback.onFail();
		}
	}

	@Override
	public void onFetchTokenSuccess(String token) {
		this.token = token;
		countDownLatch.countDown();
	}
}
