/*
 * Presenter behind a transfer-list fragment: it loads the in-progress and finished task lists,
 * puts a header row in front of each, and pushes them with a total speed to the view. Dispatcher
 * messages arrive through handleStateMessage, pass msgFilter, and are routed by handleMsg. Most
 * branches end in the throttled background refresh refreshCacheDatas plus handleBtnAll. A
 * self-rescheduling speed message keeps the speed display ticking about once a second. Subclasses
 * fill in the empty hooks: the list sources, deletion, start, pause and header type.
 */
package com.chinamobile.mcloud.client.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.SpeedMsg;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.transfer.adapter.TransferTaskAdapter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferBasePrst extends BasePresenter<TransferBaseFragment> {

	/**
	 * Time of the last accepted refresh, in ms, read and written only by refreshLimish; every
	 * throttled branch of handleMsg shares it.
	 */
	private long lastRefreshTime;
	/**
	 * Kept apart from lastRefreshTime so that the speed ticker and the other refresh messages do
	 * not throttle each other.
	 */
	private long lastRefreshSpeedTime;

	private final long LIMIT_REFRESH_TIME = 1000;

	private boolean isStopRefreshSpeed;

	/**
	 * Counts loadDatas requests: 0 means idle, 1 means one load is running, and anything above 1
	 * means further calls came in during that load.
	 */
	private volatile AtomicInteger refreshStatus = new AtomicInteger(0);

	class MyTransferTask{
		public float totalSpeed;
		public List<TransferTaskInfo> datas;
	}

	/**
	 * Adds up getLastAverageSpeed over status-1 tasks after each one recalculates its speed. While
	 * the view is in pause-all, it also moves any pending node to paused, so the list cannot show
	 * a pending task under a paused header.
	 */
	private synchronized float calculateTotalSpeed(List<TransferTaskInfo> datas) {
		float speed = 0;
		for(TransferTaskInfo info : datas){//统计总速度
			if(info.getStatus() == 1){
				info.calculateSpeed();
				speed += info.getLastAverageSpeed();
			}
			if(getV().ismIsPauseAll()&&info.getNode().status== McsStatus.pendding){
				info.getNode().status= McsStatus.paused;
				Logger.i("knife","2发现一个任务暂停状态下不对");
			}
		}
		return speed;
	}

	/**
	 * Runs on the io scheduler and returns null once the view is detached. Both lists get their
	 * header row before they are handed to the view, and the returned list is in-progress rows
	 * followed by finished rows.
	 */
	private List<TransferTaskInfo> getDatas() {
		if(getV() == null) return null;
		MyTransferTask task = new MyTransferTask();
		List<TransferTaskInfo> transferringdata = getTransferringDatas();

		ArrayList<TransferTaskInfo> finishDatas = getFinishDatas(ConfigUtil.getPhoneNumber(getContext()));
		handleTaskListHeader(transferringdata, false);
		handleTaskListHeader(finishDatas, true);

		if(getV() == null) return null;
		getV().resetTaskList(transferringdata);
		getV().resetFinishList(finishDatas);
		List<TransferTaskInfo> datas = new ArrayList<>(transferringdata.size() + finishDatas.size());
		datas.addAll(transferringdata);
		datas.addAll(finishDatas);
		return datas;
	}


	/**
	 * Lighter than loadDatas: only the in-progress list is rebuilt, and the finished rows come
	 * from the view's cached list rather than the database. getV() is checked again after each
	 * step because the view can detach while this runs on the ThreadRunner thread.
	 */
	private void refreshCacheDatas(){
		ThreadRunner.runInPubAccThread(() -> {

			if(getV() == null) return;
			List<TransferTaskInfo> transferringdata = gettransfertingDatasWithHeader();

			if(getV() == null) return;
			float speed = calculateTotalSpeed(transferringdata);

			List<TransferTaskInfo> finishDatas = getV().getmFinishTaskList();
			List<TransferTaskInfo> datas = new ArrayList<>(transferringdata.size() + finishDatas.size());
			datas.addAll(transferringdata);
			// addAll returns true exactly when finishDatas is non-empty, so together with the size
			// check the view is refreshed whenever it is still attached.
			boolean isChanged = datas.addAll(finishDatas);

			if(getV() != null && (isChanged || finishDatas.size() <= 0)) {
				getV().resetTaskList(transferringdata);
				getV().refreshDatas(datas, speed);
			}
		});
	}


	@SuppressLint("CheckResult")
	public void loadDatas() {
		// A call that arrives during a load only bumps the counter. For example, three calls
		// during one load leave the counter at 4.
		if(refreshStatus.get() >= 1){
			refreshStatus.incrementAndGet();
			return;
		}

		refreshStatus.incrementAndGet();
		Observable.create(new ObservableOnSubscribe<List<TransferTaskInfo>>() {
			@Override
			public void subscribe(ObservableEmitter<List<TransferTaskInfo>> emitter) throws Exception {
				List<TransferTaskInfo> lists = getDatas();
				emitter.onNext(lists);
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(o -> {
			if (getV() != null && o != null)
				getV().refreshUI(o, -1);

			// Decrementing 4 gives 3, which is above 0, so the counter is reset and exactly one
			// more load runs. A burst of requests therefore collapses into a single reload.
			if (refreshStatus.decrementAndGet() > 0){
				refreshStatus.set(0);
				loadDatas();
			}
		}, e -> {
			LogUtil.e(getTag(), "loadDatas failed", e);
			if (refreshStatus.decrementAndGet() > 0){
				refreshStatus.set(0);
				loadDatas();
			}
		});


	}

	/**
	 * Returns true when the call should be skipped. With a stored time of 5000, a call at 5600 is
	 * skipped because 600 is under 1000 and the stored time stays 5000; a call at 6000 is accepted
	 * and stores 6000.
	 */
	private boolean refreshLimish(){
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis - lastRefreshTime < LIMIT_REFRESH_TIME) {
			LogUtil.i(getTag(), "message transfer too often");
			return true;
		}
		lastRefreshTime = currentTimeMillis;
		return false;
	}

	/**
	 * Most branches read the task type from msg.obj as an Integer and act only when it equals the
	 * view's getTaskType().
	 */
	protected void handleMsg(Message msg){
		switch (msg.what){
			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE:
				LogUtil.i(getTag(), "TRANSFER_TASK_UPDATE");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					LogUtil.e(getTag(), "msg no type");
					break;
				}
				int update_type= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(update_type != getV().getTaskType()&&update_type!=3) {
					LogUtil.e(getTag(), "type不同 type:" + update_type + " getTaskType:" + getV().getTaskType());
					break;
				}
				refreshUI();
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_FAIL:
				LogUtil.i("BasePresenter", "updateDownloadState");
				Bundle data = msg.getData();
				if(data != null) {
					// The task is marked failed here before the view gets it; the view is called
					// even when the bundle holds no task.
					TransferTaskInfo failedInfo = (TransferTaskInfo) data.getSerializable("transferTaskInfo");
					if(failedInfo != null) {
						TransNode failedNode = failedInfo.getNode();
						failedNode.status = McsStatus.failed;
						failedInfo.setNode(failedNode);
					}
					getV().updateDownloadState(failedInfo);
				}
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH:
				LogUtil.i(getTag(), "TRANSFER_TASK_NEED_REFRESH");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					break;
				}
				int type= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(type != getV().getTaskType()) {
					break;
				}
				if(refreshLimish()) return;
				refreshCacheDatas();
				getV().handleBtnAll();
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_SPEED_REFRESH:
				LogUtil.i(getTag(), "TRANSFER_TASK_SPEED_REFRESH");
				if(!(msg.obj instanceof SpeedMsg)) {
					break;
				}
				int type1 = ((SpeedMsg)msg.obj).type;
				String taskId = ((SpeedMsg)msg.obj).taskId;

				if(type1 != getV().getTaskType()) {// 只能是自己类型的才有权响应
					break;
				}

				long currentTimeMillis = System.currentTimeMillis();
				// Throttled against lastRefreshSpeedTime, so a second speed message within 1000 ms
				// does nothing and does not reschedule itself.
				if(currentTimeMillis - lastRefreshSpeedTime < LIMIT_REFRESH_TIME) {
					LogUtil.i(getTag(), "message transfer too often");
					break;
				}
				lastRefreshSpeedTime = currentTimeMillis;

				boolean hasTask = false;
				// Types 1 and 2 are looked up in TransferTaskManager and types 5 and 6 in
				// SafeBoxTransferTaskManager. Any other type leaves hasTask false, so the ticker
				// is not rescheduled.
				if(type1 == 1 || type1 == 2){
					hasTask = TransferTaskManager.getInstance(CCloudApplication.getContext()).hasTask(type1);
				}else if(type1 == 5 || type1 == 6){
					hasTask = SafeBoxTransferTaskManager.getInstance(CCloudApplication.getContext()).hasTask(type1);
				}

				// Rescheduling happens only while tasks of this type remain and pause-all is off;
				// this is what keeps the speed display ticking.
				if(hasTask && !getV().ismIsPauseAll()){
					LogUtil.i(getTag(), "transferring data not empty, refresh again after 1 second");
					refreshSpeed(type1, taskId, LIMIT_REFRESH_TIME);
				}
				refreshCacheDatas();
				getV().handleBtnAll();
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_BEGIN:
				LogUtil.i(getTag(), "TRANSFER_TASK_ADD_BEGIN");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					break;
				}
				type= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(type == getV().getTaskType()) {
					// While this flag is set on the adapter, the matching ADD_END clears it and
					// then triggers a refresh.
					getV().getAdapter().setAddTasksBeginFlag(true);
				}
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_END:
				LogUtil.i(getTag(), "TRANSFER_TASK_ADD_END");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					break;
				}
				type= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(type == getV().getTaskType()) {
					getV().getAdapter().setAddTasksBeginFlag(false);

					if(refreshLimish()) return;
					refreshCacheDatas();
					getV().handleBtnAll();
				}
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK:
				LogUtil.i(getTag(), "TRANSFER_REFRESH_ONE_TASK");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					LogUtil.e(getTag(), "msg no type");
					break;
				}
				int one= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(one != getV().getTaskType()) {
					LogUtil.e(getTag(), "type不同 type:" + one + " getTaskType:" + getV().getTaskType());
					break;
				}
				refreshCacheDatas();
				getV().handleBtnAll();
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_TASK:
				LogUtil.i(getTag(), "TRANSFER_REFRESH_ALL_TASK");
				refreshCacheDatas();
				getV().handleBtnAll();
				break;

			case GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_START:
				LogUtil.i(getTag(), "TRANSFER_UPLOAD_START");
				if(null == msg.obj || !(msg.obj instanceof Integer)) {
					break;
				}
				int upload_start_type= (int) msg.obj;
				// 只能是自己类型的才有权响应
				if(upload_start_type == getV().getTaskType()) {
					if(refreshLimish()) return;
					refreshCacheDatas();
					getV().handleBtnAll();
				}
				break;

			// Falls through on purpose: each of these four message codes logs its own line and
			// then runs the shared handling below.
			case 1073741825:
				LogUtil.i(getTag(), "Transfer TASK_RESTORE_FINISH");
			case GlobalMessageType.TransferActionMessage.URLTASK_RESTORE_FINISH:
				LogUtil.i(getTag(), "URLTASK_RESTORE_FINISH");
			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_PAUSE_ALL_COMPLETE:
				LogUtil.i(getTag(), "Transfer TRANSFER_TASK_PAUSE_ALL_COMPLETE");
			case GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_PAUSE_ALL_COMPLETE:
				LogUtil.i(getTag(), "Transfer handleMsg TRANSFER_TASK_PAUSE_ALL_COMPLETE");
				// The doing-resume-all flag is cleared even when the refresh right after it is
				// throttled away.
				getV().setDoingResumeAll(false);

				if(refreshLimish()) return;
				refreshCacheDatas();
				getV().handleBtnAll();
				break;
			case GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END:
				LogUtil.i(getTag(), "TRANSFER_TASK_DELETEALL_END");
				getV().handleDeleteDatasFinish();
				// Uses the full loadDatas path, so the finished list is read again from the
				// database.
				refreshUI();
				break;
		}

	}

	/**
	 * Hook for subclasses. Returning true claims the message, and msgFilter then keeps it out of
	 * handleMsg.
	 */
	protected boolean handleMsgFirst(Message msg){
		return false;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		if(msgFilter(msg)){
			return;
		}
		handleMsg(msg);
	}

	/**
	 * Returns true to drop the message. It is dropped when the view or its parent is missing, when
	 * handleMsgFirst handled it, or when msg.arg1 differs from the parent's page type.
	 */
	protected boolean msgFilter(Message msg){
		if (getV() != null && getV().getParent() != null) {
			boolean handled = handleMsgFirst(msg);
			if(!handled && getV().getParent().getPageType() != msg.arg1){
				return true;
			}
			return handled;
		}else{
			return true;
		}
	}

	/**
	 * In the background it takes the leading header row off the view's finished list, which
	 * changes that list itself. If asked, it deletes each row's local file, then deletes the rows
	 * from the database. onPostExecute clears the adapter and the cached list and refreshes.
	 */
	public void clearFinishDatas(final boolean isDeleteFile) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if(getV() == null) return null;
				List<TransferTaskInfo> finishList = getV().getmFinishTaskList();
				TransferTaskInfo transferTaskInfo = finishList.isEmpty() ? null : finishList.get(0);

				if (transferTaskInfo != null && transferTaskInfo.isHeader()) {
					finishList.remove(0);
				}
				if (!finishList.isEmpty()) {
					if (isDeleteFile) {
						for (TransferTaskInfo taskInfo : finishList) {
							FileUtil.deleteFile(getContext(), taskInfo.getLocalPath());
						}
					}
					DBTransFinishedUtil.deleteTasks(getContext(), ConfigUtil.getPhoneNumber(getContext()), finishList);

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if(getV() == null) return;
				getV().getAdapter().clearFinishedTaskList();
				getV().resetFinishList(new ArrayList<>());

				getV().handleDeleteDatasFinish();

                refreshCacheDatas();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Header rows are skipped in both lists. In-progress nodes go to the deleteTasks hook and
	 * finished rows are deleted from the database.
	 */
	public void deleteSelectedDatas(List<TransferTaskInfo> transferdata, List<TransferTaskInfo> finishdata) {
		boolean isEmpty = true;

		if (transferdata != null && transferdata.size() > 0) {
			isEmpty = false;
			ArrayList<TransNode> list = new ArrayList<>();
			TransferTaskInfo temp;
			for (int i = 0; i < transferdata.size(); i++) {
				temp = transferdata.get(i);
				if (temp != null && !temp.isHeader()) {
					list.add(temp.getNode());
				}
			}
			deleteTasks(list);
		}

		if (finishdata != null && finishdata.size() > 0) {
			ArrayList<TransferTaskInfo> list = new ArrayList<>();
			TransferTaskInfo temp;
			for (int i = 0; i < finishdata.size(); i++) {
				temp = finishdata.get(i);
				if (temp != null && !temp.isHeader()) {
					list.add(temp);
				}
			}
			DBTransFinishedUtil.deleteTasks(getContext(), ConfigUtil.getPhoneNumber(getContext()), list);
		}

		// Only when no in-progress rows were passed does this method call handleDeleteDatasFinish
		// and refreshUI itself.
		if(isEmpty) {
			getV().handleDeleteDatasFinish();
			refreshUI();
		}
	}

	/**
	 *
	 *  type: 0删除选中的正在进行的，已经完成的
	 *  1 删除所有的
	 *  2 删除已完成的，是否删文件
	 */
	public void deleteDatas(int type, boolean...bol) {

		if (type == 0) {
			List<TransferTaskInfo> transferdata = getV().getSelectedTransferringData();
			List<TransferTaskInfo> finishdata = getV().getSelectedFinishData();


			deleteSelectedDatas(transferdata, finishdata);
			TransferTaskAdapter adapter = getV().getAdapter();
			List<TransferTaskInfo> finishData = getV().getmFinishTaskList();
			// Selected finished rows are also taken out of the view's cached finished list,
			// because refreshCacheDatas reads that cache rather than the database.
			for(int i = 0;i<finishdata.size();i++){
				finishData.remove(finishdata.get(i));
			}
			if (adapter != null) {
				adapter.clearDoingTaskList();
				adapter.clearFinishedTaskList();
			}

		} else if (type == 1) {
			// Everything is paused before every non-header node of the in-progress list is passed
			// to deleteTasks.
			pauseAll();
			ArrayList<TransNode> list = new ArrayList<>();
			for (TransferTaskInfo task : getV().getmTaskLists()) {
				if (task == null || task.isHeader()) {
					continue;
				}
				list.add(task.getNode());
			}
			deleteTasks(list);
		} else if(type==2){
			// bol[0] is read without a length check, so type 2 needs at least one boolean
			// argument.
			clearFinishDatas(bol[0]);
		}
	}

	public void startRefreshSpeed(int type){
		isStopRefreshSpeed = false;
		refreshSpeed(type, "",1000);
	}

	/**
	 * isStopRefreshSpeed is checked only when a tick is scheduled, so a tick already posted still
	 * fires after stopRefreshSpeed.
	 */
	public void refreshSpeed(final int type, final String taskId, long delay){

		if(isStopRefreshSpeed){
			LogUtil.i(getTag(), " speed stop refresh type:" + type);
			return;
		}

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = getHandler().obtainMessage();
				SpeedMsg msg1 = new SpeedMsg();
				msg1.type=type;
				msg1.taskId=taskId;
				msg.obj = msg1;
				if(getV()!=null&&getV().getParent()!=null){
					// arg1 is set to the parent's page type so that msgFilter lets this self-sent
					// message through.
					msg.arg1=getV().getParent().getPageType();
				}
				msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_TASK_SPEED_REFRESH;
				getHandler().sendMessage(msg);
				LogUtil.i(getTag(), " speed start refresh for type:" + type);
			}
		}, delay);
	}

	public void stopRefreshSpeed(){
		isStopRefreshSpeed = true;
	}

	protected String getTag(){
		return "TransferBasePrst";
	}

	public void refreshUI(){
		loadDatas();
	}

	/**
	 * getDatas calls size() on the result, so it must not be null when loadDatas runs.
	 */
	protected List<TransferTaskInfo> getTransferringDatas(){
		return null;
	}

	/**
	 * calculateTotalSpeed and refreshCacheDatas read the whole result, so it must not be null when
	 * refreshCacheDatas runs.
	 */
	protected List<TransferTaskInfo> gettransfertingDatasWithHeader(){
		return null;
	}

	protected void deleteTasks(ArrayList<TransNode> list){
	}

	protected ArrayList<TransferTaskInfo> getFinishDatas(String phone) {
		return DBTransFinishedUtil.getFinishList(getContext(), phone, String.valueOf(getV().getTaskType()));
	}

	protected TransNode.Type getHeaderType(){
		return null;
	}

	/**
	 * Puts a header row at index 0 if there is none and sets its child count to the number of rows
	 * after it. For example, [a, b] becomes [H, a, b] with child count 2. A list holding only a
	 * header ends up empty.
	 */
	protected void handleTaskListHeader(List<TransferTaskInfo> list,boolean isFinish){
		if(list == null || list.size() <= 0 ) return;

		TransNode headerNode = new TransNode();
		headerNode.type = getHeaderType();

		TransferTaskInfo firstInfo = list.get(0);

		if(firstInfo != null){
			if(!firstInfo.isHeader()){
				// A new header's status follows the view: paused during pause-all, running
				// otherwise.
				if(getV()!=null&&getV().ismIsPauseAll()){
					headerNode.status= McsStatus.paused;
				}else {
					headerNode.status = McsStatus.running;
				}
				firstInfo = new TransferTaskInfo(headerNode);
				firstInfo.setHeader(true);
				firstInfo.setFinished(isFinish);
				list.add(0, firstInfo);
			}
			firstInfo = list.get(0);

			if(firstInfo != null){
				TransNode node =  firstInfo.getNode();
				if(node == null) firstInfo.setNode(headerNode);
				firstInfo.setChildNums(list.size() - 1);
			}
		}

		firstInfo = list.get(0);
		if(firstInfo != null && firstInfo.isHeader() && list.size() == 1)  list.remove(0);
	}


	//**************************** 调用引擎接口 **************************/

	public Context getContext(){
		if(getV() == null) return null;
		return getV().getContext();
	}

	protected void startTask(TransferTaskInfo taskInfo){}

	/**
	 * 暂停任务
	 */
	protected void pauseTask(TransferTaskInfo taskInfo, boolean flag){}

	protected void pauseAll(){}

    /**
     * Defaults to true, so startOrPauseTask applies the near-finish upload check unless a subclass
     * returns false.
     */
    protected boolean isUpload(){
        return true;
    }

	public void startOrPauseTask(TransferTaskInfo task) {
        if(task == null) return;

        // Statuses 1, 0 and 5 mean pause and statuses 2 and 3 mean start; any other status does
        // nothing.
        if(task.getStatus() == 1
                || task.getStatus() == 0
                || task.getStatus() == 5){ //暂停上传或下载

            try {
                //检测到是上传任务
                if(isUpload()) {
                    double completeSize = task.getCompleteSize();
                    double fileSize = task.getFileSize();
                    //如果上传文件大小大于0，而且正在上传中的大小保存的值已经大于0
                    if (fileSize > 0 && completeSize > 0) {
                        // A pause is ignored when 1024 or fewer units remain. For example, with
                        // fileSize 10240 and completeSize 9500, 740 remain, so the method returns
                        // without pausing.
                        boolean mayBePreFinish = (fileSize - completeSize) <= 1024;
                        //剩余的要传输大小在1024以下时处于完成的临界点，不响应暂停操作
                        if (mayBePreFinish) {
                            if(LogUtil.isDebugEnabled()) {
                                LogUtil.d("UploadTask", ">>>>>>> 上传任务处于完成的临界点,不响应暂停操作!");
                            }
                            return;
                        }
                    }
                }
            } catch (NumberFormatException e1) {
                LogUtil.e(getTag(), "转换任务大小的数值时异常!", e1);
            }

            // Whether the device is on Wi-Fi is passed to the pauseTask hook as its flag.
            boolean isWifiTask = NetworkUtil.isWifi(getV().getActivity());

            pauseTask(task, isWifiTask);

        }else if(task.getStatus() == 2||task.getStatus()==3){ //开始下载或者上传
			startTask(task);
		}
	}


	public TransferTaskManager transferUtils(){
		return TransferTaskManager.getInstance(getContext());
	}

	public SafeBoxTransferTaskManager safeboxUtils(){
		return SafeBoxTransferTaskManager.getInstance(getContext());
	}



}
