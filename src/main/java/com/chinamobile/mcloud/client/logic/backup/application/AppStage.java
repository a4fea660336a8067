package com.chinamobile.mcloud.client.logic.backup.application;

/**
 * Stages of the backup and restore flows, in the order the comments list them.
 */
public class AppStage {
	
	public static enum BackupStage{
		NONE,					//无
		GETSTATUS,				//获取状态
		UPLOAD,			//上传打包的Apk安装文件
		UPDATELIST,				//更新备份状态
		FINISH					//备份结束
	}
	
	public static enum RestoreStage{
		NONE,					//无
		GETLIST,				//获取云端列表
		GETSTATUS,				//获取下载地址
		DOWNLOAD,	  			//下载Apk安装文件
		DOWNLOAD_MM,	  		//下载mm文件
		FINISH					//恢复结束
	}
    
}
