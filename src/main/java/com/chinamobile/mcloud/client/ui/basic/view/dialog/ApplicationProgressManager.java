/*
 * Holds shared, process-wide progress state for backup and restore runs and for cloud migration,
 * through one lazily created singleton. Backup and restore progress can only grow until the next
 * reset, is capped at 100, and each update is posted through MessageCenter as a Message.
 * checkProgress treats five minutes without an update as finished and posts a finish message that
 * carries the success and failure counts, which also sets the global status in GlobalConfig. For
 * migration, setCloudMigrateStartPath opens a timing window, and calcCloudMigrateCompleteSpeed
 * turns later size reports for that same path into bytes per second.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;

import java.util.Date;

public class ApplicationProgressManager
{
    /**
     * This is a percentage; between resets it only grows, and it is capped at MAX_PROGRESS.
     */
    private int mProgress;

    /**
     * A running total: setFlowValue adds to it, and resetProgress sets it back to 0.
     */
    private int flowValue;

    private int count;
    
    private static ApplicationProgressManager sInstance;
    
    /**
     * The time of the last reset or progress update; while it is null, checkProgress never times
     * out.
     */
    private Date updateTime;
    
    private int totalCount;
    
    private int sucessCount;
    
    /**
     * 手机彩云迁移速度，单位为byte/秒
     */
    private long cloudMigrateCompleteSpeed;
	/**
	 * 手机彩云迁移暂停原因
	 */
	private int cloudMigratePauseReason = 0;
    

	/**
	 * 手机彩云迁移以完成的大小
	 */
	private long cloudMigrateCompleteSize;
    
    /**
     * 手机彩云迁移启动路径
     */
    private String cloudMigrateStartPath;
    
    /**
     * 手机彩云迁移启动计时
     */
    private long cloudMigrateStartTime;
    
    /**
     * 手机彩云迁移成功的大小
     */
    private long cloudMigrateSuccessSize;
    
    /**
     * 手机彩云迁移成功的文件数量
     */
    private int cloudMigrateSuccessCount;
    
	/**
     * 记录已完成大小，计算速度时从已完成大小中扣除
     */
    private long cloudMigrateSaveSize;
    
    /**
     * 记录是否保存已完成大小，为true时保存
     */
    private boolean isCloudMigrateSaveSize;
    
    private static final int MAX_PROGRESS = 100;
    /**
     * Synchronized, so that two threads calling it first at the same moment still create only one
     * instance.
     */
    public static synchronized ApplicationProgressManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new ApplicationProgressManager();
        }
        return sInstance;
    }

    /**
     * Call at the start of a run; because it sets updateTime to now, the timeout is counted from
     * the reset.
     */
    public void resetProgress(int totalCount)
    {
        mProgress = 0;
        flowValue = 0;
        count = 0;
        this.totalCount = totalCount;
        sucessCount = 0;
        updateTime = new Date();
    }
    
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final int PROGRESS_TIME_OUT = 5 * 60 * 1000;
    /**
     * 测试进度是否长时间没有更新
     * @return 如果超时，返回true
     */
    public boolean checkProgress(int msg){
        boolean retVal = false;
        // Only the two message codes shown are checked; for example, with the last update at time
        // t, a call at t+300001 ms posts the finish message and returns true, while a call at
        // exactly t+300000 does not. updateTime is not changed here, so later calls keep returning
        // true until progress is set again or reset.
        if((msg == 385875973
                || msg == 385875974)
                && updateTime != null){
            if((new Date().getTime() - updateTime.getTime()) > PROGRESS_TIME_OUT){
                sendFinishMessage(msg);
                retVal= true;
            }
        }
        
        return retVal;
    }
    
    public void setApplicationBackupProgress(int progress)
    {
        // The larger value is kept: at 40, a report of 30 still posts 40 but refreshes updateTime,
        // and a report of 150 becomes 100.
        if (progress > mProgress)
        {
            mProgress = progress;
        }
        updateTime = new Date();
        if(mProgress > MAX_PROGRESS){
            mProgress = MAX_PROGRESS;
        }
        Message msg = new Message();
        // The backup message carries the current count in arg2; the restore message below sets
        // only arg1.
        msg.what = 385875969;
        msg.arg1 = mProgress;
        msg.arg2 = count;
        sendMessage(msg);
    }

    public void setApplicationRestoreProgress(int progress)
    {

        if (progress > mProgress)
        {
            mProgress = progress;
        }
        updateTime = new Date();
        if(mProgress > MAX_PROGRESS){
            mProgress = MAX_PROGRESS;
        }

        Message msg = new Message();
        msg.what = 385875970;
        msg.arg1 = mProgress;
        sendMessage(msg);

    }

    public int getPorgress()
    {
        // Only values below -1 are reported as 0; -1 itself is returned unchanged.
        return mProgress < -1 ? 0 : mProgress;
    }

    public void setFlowValue(int flowValue)
    {
        // Adds a delta rather than replacing the value: calls with 100 and then 50 leave 150.
        this.flowValue = this.flowValue + flowValue;
        setCount(count);
    }


    public int getFlowValue()
    {
        return flowValue;

    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getCount()
    {
        return count;

    }

    /**
     * Counted toward arg1 of the finish message, and set back to 0 by resetProgress.
     */
    public void recordSucess(){
        sucessCount ++;
    }
    
    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }


    public void sendMessage(int msg)
    {
        MessageCenter.getInstance().sendEmptyMessage(msg);
    }
    
    public void sendMessage(Message msg){
        MessageCenter.getInstance().sendMessage(msg);
    }
    
    /**
     * 发送完成消息，并设置全局进度状态
     */
    protected void sendFinishMessage(int msgType){
        Message msg = new Message();
        msg.what = msgType;
        msg.arg1 = sucessCount;
        // The failure count is derived: with totalCount 10 and 7 successes, arg1 is 7 and arg2 is
        // 3.
        msg.arg2 = totalCount - sucessCount;
        
        sendMessage(msg);
        // The message type is also stored as the global application status.
        GlobalConfig.getInstance().setmApplicationStatus(msgType);
    }
    
    /**
     * 手机彩云迁移暂停，是否是因为无网络连接
     */
    public boolean isPauseNoNetwork(){
    	
    	// True for reason 0, which is the default, and for reason 1.
    	return cloudMigratePauseReason==0 ||
    			cloudMigratePauseReason==1;
    }

    public long getCloudMigrateCompleteSize() {
		return cloudMigrateCompleteSize;
	}

	public void setCloudMigrateCompleteSize(long cloudMigrateCompleteSize) {
		this.cloudMigrateCompleteSize = cloudMigrateCompleteSize;
	}

	public long getCloudMigrateCompleteSpeed() {
		return cloudMigrateCompleteSpeed;
	}

	public void setCloudMigrateCompleteSpeed(long cloudMigrateCompleteSpeed) {
		this.cloudMigrateCompleteSpeed = cloudMigrateCompleteSpeed;
	}

	public String getCloudMigrateStartPath() {
		return cloudMigrateStartPath;
	}

	public void setCloudMigrateStartPath(String cloudMigrateStartPath) {
		this.cloudMigrateStartPath = cloudMigrateStartPath;
		// Opens a new timing window. The saved size must be taken before the complete size is
		// zeroed on the following lines.
		this.cloudMigrateStartTime = System.currentTimeMillis();
		if(this.isCloudMigrateSaveSize){
			// The flag is used once: the next start path carries this completed size over as the
			// baseline, and later starts reset the baseline to 0.
			this.isCloudMigrateSaveSize = false;
			this.cloudMigrateSaveSize = this.cloudMigrateCompleteSize;
		}else{
			this.cloudMigrateSaveSize=0;
		}
		this.cloudMigrateCompleteSize = 0;
    	this.cloudMigrateCompleteSpeed = 0;
	}

	public long getCloudMigrateSuccessSize() {
		return cloudMigrateSuccessSize;
	}

	public void setCloudMigrateSuccessSize(long cloudMigrateSuccessSize) {
		this.cloudMigrateSuccessSize = cloudMigrateSuccessSize;
	}

	public int getCloudMigrateSuccessCount() {
		return cloudMigrateSuccessCount;
	}

	public void setCloudMigrateSuccessCount(int cloudMigrateSuccessCount) {
		this.cloudMigrateSuccessCount = cloudMigrateSuccessCount;
	}

	/**
	 * Takes effect only at the next setCloudMigrateStartPath call.
	 */
	public void setCloudMigrateSaveSize(boolean isCloudMigrateSaveSize) {
		this.isCloudMigrateSaveSize = isCloudMigrateSaveSize;
	}

	public int getCloudMigratePauseReason() {
		return cloudMigratePauseReason;
	}

	public void setCloudMigratePauseReason(int cloudMigratePauseReason) {
		this.cloudMigratePauseReason = cloudMigratePauseReason;
	}

	public void addCloudMigrateSuccessSize(long fileSize) {
		this.cloudMigrateSuccessSize+=fileSize;
	}
	
	public void calcCloudMigrateCompleteSpeed(String startPath,long completeSize) {
		// Reports for any other path, or before a start path is set, are ignored.
		if (!TextUtils.isEmpty(cloudMigrateStartPath) && TextUtils.equals(cloudMigrateStartPath, startPath)) {
			double taketime = (System.currentTimeMillis() - cloudMigrateStartTime);
			taketime = (taketime / 1000);
			this.cloudMigrateCompleteSize = completeSize;
			// Clamped so that the uploaded amount below can never be negative.
			if(cloudMigrateSaveSize>cloudMigrateCompleteSize){
				cloudMigrateSaveSize = cloudMigrateCompleteSize;
			}
			// For example, a baseline of 2,000,000 bytes, a complete size of 5,000,000 bytes and 3
			// s elapsed give 3,000,000 / 3 = 1,000,000 bytes per second.
			double uploadedsize= this.cloudMigrateCompleteSize-cloudMigrateSaveSize;
			this.cloudMigrateCompleteSpeed = (long)(uploadedsize / taketime);
		}
	}
}
