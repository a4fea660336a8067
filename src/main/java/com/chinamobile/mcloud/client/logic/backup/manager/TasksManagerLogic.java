/*
 * Keeps one shared list of backup and restore task items and decides which of them run, wait,
 * pause, resume or are removed. Triggers are tasks being added, finished or deleted, auto-sync
 * settings changing, and network changes. scheduleAll is the central step: it gathers UNSTART and
 * WIFIWAITING items and starts those whose type has no RUNNING item, with stricter rules off wifi.
 * Each task type maps to one invoker, which getInvoker creates on first use and caches. invokeTask
 * marks an item RUNNING on the caller's thread, then calls the invoker on a new thread through
 * ThreadRunner. Deleting and pausing also run on background threads, and the UI is told of changes
 * through empty messages.
 */
package com.chinamobile.mcloud.client.logic.backup.manager;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.ITaskInvoker;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.TaskCalenderInvoker;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.TaskContactsInvoker;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.TaskImagesInvoker;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.TaskSoftInvoker;
import com.chinamobile.mcloud.client.logic.backup.manager.invoker.TaskVideoInvoker;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.transfer.net.NetConstant.NetState;
import com.huawei.mcs.transfer.net.NetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * backup 基础备份还原进度管理
 *
 */
public class TasksManagerLogic extends NetLogic implements ITasksManagerLogic {

    private static final String TAG = "TasksManagerLogic";
    /**
     * A copy-on-write list, so every loop here walks a snapshot while background runnables add or
     * remove items. getTaskList hands out this same list.
     */
    private List<TaskItem> taskItems = new CopyOnWriteArrayList<>();
    
    /**
     * Filled lazily by getInvoker, one invoker per task type, from whichever thread asks first.
     */
    private Map<TaskActionType,ITaskInvoker> invokers = new HashMap<TaskActionType, ITaskInvoker>();
    /**
     * Types that scheduleAll may start from UNSTART without wifi. handleNetworkChange never moves
     * them to WIFIWAITING on disconnect. The double-brace initializer makes an anonymous subclass,
     * hence the serialVersionUID.
     */
    private ArrayList<TaskActionType> netUnlimitedTasks = new ArrayList<TaskActionType>(){
        private static final long serialVersionUID = 1L;
        {
            add(TaskActionType.CALENDER);
            add(TaskActionType.SOFT);
        }};

    /**
     * Restarts photo auto backup through AutoSyncLogic, unless PhotoProgressManager says an
     * auto-backup task is still being deleted.
     */
    private void picAutoBackup(){
        LogUtil.d(TAG,"picAutoBackup, isAutoBackTaskDeleteing" + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
        if (PhotoProgressManager.getInstance().isAutoBackTaskDeleteing())
            return;
        //取消之后，继续启动自动备份
        AutoSyncLogic autoSyncLogic =  ((AutoSyncLogic)LogicBuilder
        .getInstance(mContext).getLogicByInterfaceClass(IAutoSyncLogic.class));
        autoSyncLogic.autoBackup();
    }
    /**
     * 调度未开始和等待中的任务，同一类型同一时间只允许一个任务运行
     */
    private void scheduleAll() {
        // A null type matches items of every type.
        List<TaskItem> lstUnstartItem = findAllTaskByStatus(null, TaskStatus.UNSTART);
        List<TaskItem> lstWifiWaitinGtItem = findAllTaskByStatus(null, TaskStatus.WIFIWAITING);
        boolean isWifi = NetworkUtil.isWifi(mContext);
        // findAllTaskByStatus never returns null, so both logged sizes are the real counts.
        LogUtil.i(TAG, "backup scheduleAll isWifi:" + isWifi + " lstUnstartItem :" + (lstUnstartItem == null?0 : lstUnstartItem.size())+ " lstWifiWaitinGtItem :"+ (lstWifiWaitinGtItem== null?0 : lstWifiWaitinGtItem.size()));
        if(lstUnstartItem.size() <= 0 && lstWifiWaitinGtItem.size() <= 0) {
            return;
        }
        // runningItem is looked up again for each item. invokeTask sets RUNNING synchronously, so
        // a later item of the same type sees the earlier one as running. Example: with two UNSTART
        // PICS items, the first is invoked and the second is skipped, which keeps one running task
        // per type.
        TaskItem runningItem = null;
        if (isWifi) {
            /**
             * 如果wifi状况下，恢复所有的waitingUnstart
             */
            for (TaskItem items : lstWifiWaitinGtItem) {
                runningItem = findTaskByStatus(items.getType(), TaskStatus.RUNNING);
                if (runningItem == null) {
                    invokeTask(items);
                }
            }
            for (TaskItem items : lstUnstartItem) {
                runningItem = findTaskByStatus(items.getType(), TaskStatus.RUNNING);
                if (runningItem == null) {
                    invokeTask(items);
                }
            }
        } else {
            /**
             * 如果非wifi网络，同时启动不需要限制网络的任务
             */
            for (TaskItem items : lstUnstartItem) {
                runningItem = findTaskByStatus(items.getType(), TaskStatus.RUNNING);
                if (runningItem == null && netUnlimitedTasks.contains(items.getType())) {
                    invokeTask(items);
                }
                if (runningItem == null && items.getAction() == TaskAction.RESTORE && items.getType() == TaskActionType.PICS) {//手动照片还原
                    invokeTask(items);
                }
                if (runningItem == null && items.getAction() == TaskAction.RESTORE && items.getType() == TaskActionType.VIDEO) {//手动视频还原
                    invokeTask(items);
                }
                if (runningItem == null && items.getAction() == TaskAction.BACKUP && items.getType() == TaskActionType.PICS) {//手动照片备份
                    invokeTask(items);
                }
                if (runningItem == null && items.getAction() == TaskAction.BACKUP_AUTO && items.getType() == TaskActionType.PICS) {
                    invokeTask(items);
                }
            }
            // A waiting item whose type already has a running task is skipped. Waiting photo auto
            // backup resumes only when the wifi-only setting is off. Any other waiting item resumes
            // only if it is not wifi-limited.
            for (TaskItem items : lstWifiWaitinGtItem) {
                runningItem = findTaskByStatus(items.getType(), TaskStatus.RUNNING);
                if (runningItem != null) {
                    continue;
                }
                if (items.getAction() == TaskAction.BACKUP_AUTO
                        && items.getType() == TaskActionType.PICS) {
                    //设置允许非wifi网络自动备份后 启动自动备份
                    if (!ConfigUtil.getAutoBackupWifiSet(mContext)) {
                        LogUtil.i(TAG,"backup 非wifi，且容许4G下自动备份");
                        invokeTask(items);
                    }
                } else if (!items.isWifiLimit()) {
                    LogUtil.i(TAG,"任务非图片自动备份，且没有网络限制, type: " + items.getType());
                    invokeTask(items);
                }
            }
        }
    }

    @Override
    public void addTask(TaskItem item){
        // A null item is ignored, with no message sent.
        if (item == null) {
            return;
        }
        addTaskItem(item);
    }

    /**
     * Appends with no duplicate check, then schedules at once. The new item may already be RUNNING
     * when TASK_ADD_SUCESS is sent.
     */
    protected void addTaskItem(TaskItem item){
        taskItems.add(item);
        LogUtil.d(TAG, "backup task type add:" + item.getType().name() + " action:" + item.getAction().name());
    	scheduleAll();
    	sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_ADD_SUCESS);
    }
    @Override
    public void cancelAutoTask(final TaskActionType type, final TaskAction action){
        // Matches the first item with both this type and this action. Only RUNNING or WIFIWAITING
        // items are handed to the invoker's deleteInvoke; an UNSTART item is simply removed.
        // Unlike handlePICAutoSetting, auto backup is not restarted afterwards.
        final TaskItem item = findTask(type, action);
        if (item != null) {
            // This catch only covers a failure to start the thread. Errors inside run() are not
            // caught here, and the deleting flag stays set if deleteInvoke throws.
            try {
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        //此处需要异步取消
                        PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(true);
                        if (item.getStatus() == TaskStatus.RUNNING || item.getStatus() == TaskStatus.WIFIWAITING) {
                            ITaskInvoker tmpInvoker  = getInvoker(item.getType());
                            tmpInvoker.deleteInvoke(item);
                        }
                        
                        taskItems.remove(item);
                        PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
                        GlobalConfig.getInstance().setPhotoBackupStatus(570425357);
                        sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
                    }
                });
            }catch (Exception e) {
                PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
                LogUtil.e(TAG, e.toString(), e);
            }
        }else {
            // With no matching item, the photo backup status and the clean-notification message
            // are still sent, so the UI ends up in the same state.
            LogUtil.d(TAG,"cancelAutoTask" +" remove is null");
            GlobalConfig.getInstance().setPhotoBackupStatus(570425357);
            sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
        }
    }
    /**
     * 校验是否存在其他自动同步设置开启中，任务，有则不会删除任务
     */
    protected boolean checkOtherAutoRuningItem(TaskActionType type) {
        // Returns true while the auto-sync setting for this type is on, and handleAutoSetting then
        // keeps the task. CONTACTS counts as on when its configured sync type is 0. PICS and VIDEO
        // are checked by fixed setting IDs. Any other type, for example SOFT, gives false.
        boolean isOpen = false;
        if (type == TaskActionType.CALENDER) {
            isOpen = CalSyncCfg.getInstance().getAutoSync(mContext);
            return isOpen;
        }
        if (type == TaskActionType.CONTACTS) {
            int tmpAutoSet = ConfigUtil.getAddressAutoSyncType(mContext);
            isOpen = tmpAutoSet == 0 ? true : false;
            return isOpen;
        }
        if(type == TaskActionType.SMS){
            isOpen = ConfigUtil.getSMSAutoSyncSeting(mContext);
            return isOpen;
        }
        if(type == TaskActionType.PICS){
            AutoSyncSetting setting = AutoSyncSetting.getInstance();
            isOpen = setting.isSyncEnabledByID("00019700101000000043");
            return isOpen;
        }
        if(type == TaskActionType.VIDEO){
            AutoSyncSetting setting = AutoSyncSetting.getInstance();
            isOpen = setting.isSyncEnabledByID("00019700101000000044");
            return isOpen;
        }
        return isOpen;
    }

    @Override
    public void deleteTask(final String taskId){
        //查找一下当前任务是否存在,有些任务可能已经手动取消了
        boolean isTaskDetele = false;
        try {
	        // Linear search by task id. Only the first match is handled, and break stops the loop.
	        for (final TaskItem tempItem : taskItems) {
	        	if (tempItem.getTaskId().equals(taskId)) {
	        		isTaskDetele = true;
	        		//此处需要异步取消
	        		ThreadRunner.runInNewThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	 try {
		                		 ITaskInvoker tmpInvoker  = getInvoker(tempItem.getType());
		                         tmpInvoker.deleteInvoke(tempItem);
		                         // The item leaves the list only if deleteInvoke returns normally.
		                         // The finally still sends TASK_DELETE_SUCESS when it throws.
		                         taskItems.remove(tempItem);
	                    	 } catch (Exception e) {
								LogUtil.e(TAG, "error:" + e.getMessage());
							} finally {
		                         //不管成功失败，任务被移除后，关闭界面
		                         sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_DELETE_SUCESS);
	                    	 }
	                         // Rescheduling after removal lets an unstarted or waiting task of the
	                         // same type take the freed slot.
	                         scheduleAll();
	                    }
	                });
	        		break;
	        	}
	        }
	        // An unknown or already removed id still sends TASK_DELETE_SUCESS, so the UI's
	        // progress dialog closes.
	        if (!isTaskDetele) {
	            LogUtil.d(TAG,"backup task type delete error:" + taskId);
	            //此处需要发送消息给ui界面，关闭掉后退提示的进度框
	            sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_DELETE_SUCESS);
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Uses the same matching as findTaskByStatus but collects every hit in insertion order. It
     * returns a fresh list, empty when nothing matches, so callers can loop over it while
     * taskItems changes.
     */
    protected List<TaskItem> findAllTaskByStatus(TaskActionType type, TaskStatus status){
        List<TaskItem> lstItem = new ArrayList<TaskItem>();
        try {	        
	        for(TaskItem items : taskItems) {
	            if ((type == null && items.getStatus() == status)  
	            		|| (type != null && items.getType() == type && items.getStatus() == status)) {
	            	lstItem.add(items);
	            }
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
        return lstItem;
    }
    /**
     * Returns the first item of the type in insertion order, whatever its status or action, or
     * null.
     */
    protected TaskItem findTask(TaskActionType type){
        TaskItem item = null;
        try {
	        for(TaskItem items : taskItems)
	        {
	            if (items.getType() == type)
	            {
	            	item = items;
	            	break;
	            }
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
        return item;
    }
    
    protected TaskItem findTask(TaskActionType type, TaskAction action){
        TaskItem item = null;
        try {	        
	        for(TaskItem items : taskItems)
	        {
	            if (items.getType() == type && items.getAction() == action)
	            {
	            	item = items;
	            	break;
	            }
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
        return item;
    }
    
    /**
     * Returns the first item in insertion order that matches, or null. A null type matches any
     * type.
     */
    protected TaskItem findTaskByStatus(TaskActionType type, TaskStatus status){
        TaskItem item = null;
        try {	        
	        for(TaskItem items : taskItems)
	        {
	            if ((type == null && items.getStatus() == status)  
	            		|| (type != null && items.getType() == type && items.getStatus() == status))
	            {
	            	item = items;
	            	break;
	            }
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
        return item;
    }

    @Override
    public void finishTask(TaskActionType taskType){
    	// Only the RUNNING item of the type is removed. When none is running, nothing changes and
    	// no rescheduling happens.
    	TaskItem item = findTaskByStatus(taskType, TaskStatus.RUNNING);
        if(item!=null){
        	taskItems.remove(item);         
        	scheduleAll();
        }
    }

    /** 获取任务执行类   */
    protected ITaskInvoker getInvoker(TaskActionType type){
    	
        // Types without a branch, such as SMS, get null and nothing is cached for them.
        // invokeTask, pauseTask and the disconnect path in handleNetworkChange test for that null.
        ITaskInvoker invoker = invokers.get(type);
        if (invoker != null) {
        	return invoker;
        }
       
        if (type == TaskActionType.CALENDER) {
        	invoker = new TaskCalenderInvoker(mContext);
        	invokers.put(TaskActionType.CALENDER, invoker);
        } else if (type == TaskActionType.CONTACTS) {
        	invoker = new TaskContactsInvoker(mContext);
        	invokers.put(TaskActionType.CONTACTS, invoker);
        } else if (type == TaskActionType.SOFT) {
        	invoker = new TaskSoftInvoker(mContext);
        	invokers.put(TaskActionType.SOFT, invoker);
        } else if (type == TaskActionType.PICS) {
        	invoker = new TaskImagesInvoker(mContext);
        	invokers.put(TaskActionType.PICS, invoker);
        }else if(type == TaskActionType.VIDEO) {
            invoker = new TaskVideoInvoker(mContext);
            invokers.put(TaskActionType.VIDEO, invoker);
        }
        return invoker;
    }

    @Override
    public TaskItem getRuningItem(TaskActionType type){
        // Returns the first RUNNING item of the type, or null.
        return findTaskByStatus(type, TaskStatus.RUNNING);
    }

    @Override
    public List<TaskItem> getTaskList(){
        // Returns the live list, not a copy, so additions or removals by callers change what
        // scheduleAll sees.
        return taskItems;
    }

    @Override
    public void handleAutoSetting(TaskActionType type){
       // Only the first item of the type is considered. When its auto-sync setting is still on,
       // the method returns with no rescheduling or UI refresh.
       final TaskItem item = findTask(type);
        if (item != null) {
            if (checkOtherAutoRuningItem(item.getType())) {
                return;
            }
            try {
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        ITaskInvoker tmpInvoker = getInvoker(item.getType());
                        tmpInvoker.deleteInvoke(item);
                        
                        taskItems.remove(item);                    
                        sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // The finally runs as soon as the thread is started, so scheduleAll and the
                // refresh may happen before the item is removed. A RUNNING item then still holds
                // its type's slot.
                scheduleAll();
                refershUI();
            }
            return;
        }        
    }

    @Override
    public void handleNetworkChange(){
        // On connect, rescheduling needs the per-phone-number auto-upload flag; when that flag is
        // false, no task of any type is rescheduled here. On disconnect, RUNNING items are paused
        // rather than removed.
        boolean isConnect = NetworkUtil.checkNetwork(mContext);       
        LogUtil.i(TAG,"backup network 网络连接：" + isConnect);
        if (isConnect) {
            boolean isKeepAutoUpload = ConfigUtil.LocalConfigUtil.getBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + 
                    "image_config_auto");
            if (!isKeepAutoUpload) {
                return;
            }
            // hasTask matches a PICS item in any status, so a paused-by-hand flag blocks
            // rescheduling even if that item is not running.
            TaskItem runningItem = hasTask(TaskActionType.PICS);
            boolean isPauseByHand = ConfigUtil.LocalConfigUtil.getBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + 
            		"image_pause_hand_click");
            //如果手动暂停了图片任务，则网络恢复也不恢复，直接返回
            if (runningItem != null && isPauseByHand) {
            	return;
            }
            scheduleAll();
        } else {
            //如果网络断开 所有需要WIFI网络的任务置等待,包含图片备份；不限定网络的CALENDAR，SOFT 任务，只暂停，不改状态
            List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);
            for (final TaskItem item : items) {
                // Off the unlimited list, an item becomes WIFIWAITING when it is an auto backup or
                // wifi-limited. Other items stay RUNNING while their invoker pauses them, so
                // scheduleAll will not restart them and their type's slot stays taken.
                if (!netUnlimitedTasks.contains(item.getType())) {
                    if (item.getAction() == TaskAction.BACKUP_AUTO) {
                        item.setStatus(TaskStatus.WIFIWAITING);
                    }
                    if (item.isWifiLimit()) {
                        item.setStatus(TaskStatus.WIFIWAITING);
                    }
                }
                // Each item is paused on its own thread, so one slow invoker does not hold up the
                // others or this method.
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        ITaskInvoker invoker = getInvoker(item.getType());
                        if (invoker == null) {
                            return;
                        }
                        //软件管理迁移备份置为状态已经暂停，进度显示暂停界面
                        if (invoker instanceof TaskSoftInvoker 
			                        && (item.getAction() == TaskAction.BACKUP_CLOUD_MIGRATE
			                        || item.getAction() == TaskAction.RESTORE_CLOUD_MIGRATE)) {
                            ApplicationProgressManager.getInstance().setCloudMigratePauseReason(1);
                        } 
                        invoker.pauseTask(item);
                    }
                });
            }
        }
        refershUI();
    }

    @Override
    public void handlePICAutoSetting(TaskActionType type, TaskAction action){
        // Works like cancelAutoTask, but then calls picAutoBackup after the deleting flag is
        // cleared, because picAutoBackup does nothing while that flag is set. So auto backup
        // restarts once the old auto task is gone.
        final TaskItem item = findTask(type, action);
         if (item != null) {
             try {
                 ThreadRunner.runInNewThread(new Runnable() {
                     @Override
                     public void run() {
                         PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(true);      
                         if (item.getStatus() == TaskStatus.RUNNING || item.getStatus() == TaskStatus.WIFIWAITING) {
                             ITaskInvoker tmpInvoker = getInvoker(item.getType());
                             tmpInvoker.deleteInvoke(item);
                         }
                         
                         taskItems.remove(item);
                         PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
                         GlobalConfig.getInstance().setPhotoBackupStatus(570425357);
                         picAutoBackup();
                         sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
                     }
                 });
             } catch (Exception e) {
                 PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);    
                 LogUtil.e(TAG, e.toString(), e);
             }
         } else {
             // With no matching item, auto backup is restarted straight away.
             picAutoBackup();
             LogUtil.d(TAG,"remove is null");
             GlobalConfig.getInstance().setPhotoBackupStatus(570425357);
             sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
         }
    }

    @Override
    public TaskItem hasTask(TaskActionType type){
        // Returns the first item of the type in any status, or null.
        return findTask(type);
    }

    protected void invokeTask(final TaskItem item){
        try {
            if (item == null)
                return ;
            // Status and pending flag change on the caller's thread, before the invoker runs.
            // scheduleAll counts on this to see the type's slot as taken. The status is set even
            // when no invoker exists for the type.
            item.setStatus(TaskStatus.RUNNING);
            item.setPendding(false);
            final ITaskInvoker tmpInvoker  = getInvoker(item.getType());
            if (tmpInvoker != null) {
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first run calls the invoker method that matches the action. Any
                        // later run resumes the task instead. The flag is set only after that call
                        // returns. onNetChangeFromLogic clears the flag to force a fresh start
                        // instead of a resume.
                        if (!item.isInvokered()) {
                            if(item.getAction() == TaskAction.BACKUP
                            		|| item.getAction() == TaskAction.BACKUP_CLOUD_MIGRATE) {
                                tmpInvoker.invokeBackup(item);
                            } else if (item.getAction() == TaskAction.BACKUP_AKEY) {
                                tmpInvoker.invokeBackupAkey(item);
                            } else if (item.getAction() == TaskAction.BACKUP_AUTO) {
                                tmpInvoker.invokeBackupAuto(item);
                            } else if(item.getAction() == TaskAction.RESTORE
                            		|| item.getAction() == TaskAction.RESTORE_CLOUD_MIGRATE) {
                                tmpInvoker.invokeRestore(item);
                            } else if (item.getAction() == TaskAction.RESTORE_AKEY) {
                                tmpInvoker.invokeRestoreAkey(item);
                            }
                            item.setInvokered(true);
                        } else {
                            tmpInvoker.resumeTask(item);
                        }
                    }
                });
            }
        }catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onNetChangeFromLogic(NetInfo info){
        //日历模块需要逻辑层主动通知网络变化
        List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);        
        for (TaskItem tmpItem : items) {
            if (tmpItem == null) {
                continue;
            }
            if (tmpItem.getType() == TaskActionType.CALENDER) {
            	if (info.netState == NetState.Stable) {
            		CalendarLogic calendarLogic = (CalendarLogic)LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICalendarLogic.class);
            		calendarLogic.notifyNetChangedFromLogic();
            	}
            } else if (tmpItem.getType() == TaskActionType.SOFT){
                ITaskInvoker invoker = getInvoker(TaskActionType.SOFT);
                if (info.netState == NetState.Stable) {
                    //网络切换后 判断是否需要重试
                    if (tmpItem.isPendding()){
                        invoker.resumeTask(tmpItem);
                    }
                }else if (NetState.Unstable == info.netState || NetState.Disconnected == info.netState) {
                	//网络不可用，需要暂停任务
                	//软件管理迁移直接置暂停状态
                	if (tmpItem.getAction() == TaskAction.BACKUP_CLOUD_MIGRATE
                			|| tmpItem.getAction() == TaskAction.RESTORE_CLOUD_MIGRATE) {
                		ApplicationProgressManager.getInstance().setCloudMigratePauseReason(1);
                	}
                	invoker.pauseTask(tmpItem);
                }
            } else if (tmpItem.getType() == TaskActionType.PICS){
                if (tmpItem.getAction() == TaskAction.RESTORE_AKEY) {
                    // Example: recordPendding marks a one-key photo restore pending while its
                    // total size is still 0. On a stable network, invokeTask runs
                    // invokeRestoreAkey again instead of resumeTask.
                    if (info.netState == NetState.Stable && tmpItem.isPendding() && tmpItem.getTotolSize() == 0) {
                        tmpItem.setInvokered(false);
                        invokeTask(tmpItem);
                    }
                }
            }
            // On a stable network the pending flag is cleared for every type except SOFT, which
            // keeps its flag in this method.
            if (info.netState == NetState.Stable) {
                if (tmpItem.getType() != TaskActionType.SOFT){
                    tmpItem.setPendding(false);
                }
            }
        }

    }
    
    @Override
    public void pauseTask(final TaskActionType type){
    	// The lookup runs on a background thread and each item is paused on a thread of its own.
    	// WIFIWAITING is set before the invoker pauses, so scheduleAll or resumeTask can pick the
    	// item up later.
    	ThreadRunner.runInNewThread(() -> {
    		List<TaskItem> items = findAllTaskByStatus(type, TaskStatus.RUNNING);
            for (final TaskItem tmpItem : items) {
            	ThreadRunner.runInNewThread(() -> {
            		tmpItem.setStatus(TaskStatus.WIFIWAITING);
            		ITaskInvoker tmpInvoker = getInvoker(tmpItem.getType());
            		if (tmpInvoker != null) {
            			tmpInvoker.pauseTask(tmpItem);
            		}
            	});
            }
    	});
    }

    @Override
    public void quit(){
        try {	        
	        // deleteInvoke is started on new threads while the list is cleared straight away, so
	        // the invoker calls may finish after the list is empty. Items not RUNNING are dropped
	        // without any invoker call.
	        List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);
	        for (final TaskItem tmpItem : items) {
	            ThreadRunner.runInNewThread(new Runnable() {
	                @Override
	                public void run() {
	                    ITaskInvoker tmpInvoker  = getInvoker(tmpItem.getType());
	                    tmpInvoker.deleteInvoke(tmpItem);
	                }
	            });
	        }
        
        	taskItems.clear();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    @Override
    public void recordPendding(TaskActionType type) {
        // Only a RUNNING item is marked pending. onNetChangeFromLogic reads the flag to decide on
        // a resume or a restart.
        TaskItem item = findTaskByStatus(type, TaskStatus.RUNNING);
        if (item != null) {
            item.setPendding(true);        
            refershUI();
        }
    }
    protected void refershUI(){
        sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_REFERSH_SUCESS);
    }
    @Override
    public void resumeTask(final TaskActionType type){
    	// Waiting items of the type go straight to invokeTask, each on its own thread, without
    	// scheduleAll's network and one-per-type checks. invokeTask then resumes any item invoked
    	// before.
    	ThreadRunner.runInNewThread(() -> {
    		List<TaskItem> items = findAllTaskByStatus(type, TaskStatus.WIFIWAITING);
            for (final TaskItem tmpItem : items) {
            	ThreadRunner.runInNewThread(() -> {
            		invokeTask(tmpItem);
            	});
            }
    	});
    }

    
}
