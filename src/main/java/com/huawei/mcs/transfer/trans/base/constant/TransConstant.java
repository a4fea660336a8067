/*
 * Groups the transfer module's constants into nested interfaces, one code space per kind of value,
 * plus a few top-level client codes and limits. Every field is implicitly public static final.
 * Numbers repeat across groups (DOWNLOAD is 0 as a queue key but 1 as a transfer type), so a value
 * means something only alongside its group.
 */
package com.huawei.mcs.transfer.trans.base.constant;

/**
 * <p>
 * MCS transfer module constants.
 * </p>
 *
 */
public interface TransConstant {
	
	/**
	 * Keys run 0 through 13 with no gaps or repeats, so a new key should take 14 to stay unique.
	 */
	public interface TransQueueKey {
    	public int DOWNLOAD = 0;
    	public int UPLOAD = 1;
    	public int PHOTO_BACKUP_RESTORE = 2;
    	public int VIDEO_BACKUP_RESTORE = 3;
    	public int APP_BACKUP_RESTORE = 4;
    	public int DOWNLOAD_URL = 5;
    	public int SHOOT = 6;
    	public int SAFEBOX_DOWNLOAD = 7;
    	public int SAFEBOX_UPLOAD = 8;
    	public int SAFEBOX_SHOOT = 9;
    	public int WECHAT_BACKUP = 10;
    	public int ALBUM_AND_VIDEO_BACKUP = 11;
    	public int RESTORE_CLOUD_MIGRATE =12 ;
    	public int MUSIC_BACKUP = 13;
	}
	
	public interface TransState {
		public int WAIT = 0;
		public int PAUSE = 1;
		public int SENDING = 2;
		public int SUCCESS = 3;
		public int ERROR = 4;
		public int PENDDING = 5;
		/**
		 * Set to 10000, well clear of the sequential states 0–5, so it can't collide with them.
		 */
		public int CANCEL_ERROR = 10000;
	}
	
	public interface TransType {
		public int UPLOAD = 0;
		public int DOWNLOAD = 1;
		public int DOWNLOAD_URL = 2;
		public int DOWNLOAD_THUMBNAIL = 3;
		public int BACKUP = 4;
		public int RESTORE = 5;
		public int SAFE_BOX_UPLOAD = 6;
		public int SHOOT = 7;
		public int SAFE_BOX_DOWNLOAD = 8;
		public int SAFE_SHOOT = 9;
		public int GROUP_UPLOAD = 10;
		public int GROUP_DOWNLOAD = 11;
	}
	
	/**
	 * AUDIO (2) is declared after VIDEO (3), and values 6 to 11 are unused here, so declaration
	 * order doesn't follow numeric order.
	 */
	public interface ContentType {
        public int ALL = 0;
        public int PHOTO = 1;
        public int VIDEO = 3;
        public int AUDIO = 2;
        public int MESSAGE = 4;
        public int DOCUMENT = 5;
        public int APPLICATION = 12;
        
	}
	
	/**
	 * def is declared first, so its ordinal is 0; reordering the constants changes every ordinal.
	 */
	public enum Quality { 
	def,	// default
	original, 
	       high,
	       low; 
	}
	
	public interface AutoFlag {
	    public int AUTO = 1;
		public int MANUAL = 0;
	}

	//用户上传事件，自动备份事件,下载事件
	public interface EventType {
		/**
		 * These codes are not contiguous and not in numeric order (DOWNLOAD 12 sits between 22 and
		 * 29), so they can't serve as array indexes.
		 */
		public int UPLOAD = 1;
		public int AUTO_BACKUP_PHOTO = 18;
		public int AUTO_BACKUP_VIDEO = 21;
		public int AUTO_BACKUP_APP = 22;
		public int DOWNLOAD = 12;
		public int RECOVER_PHOTO = 29;
        public int MANUAL_BACKUP_APP = 26;
        public int RECOVER_VIDEO = 32;
        public int MANUAL_BACKUP_VIDEO = 35;
        public int RECOVER_APP = 33;
        public int MANUAL_BACKUP_PHOTO = 34;
	}

	/**
	 * These codes are strings, so compare them with equals, not ==.
	 */
	String CLIENT_UPLOAD = "1";
	String CLIENT_BACKUP = "2";
	String CLIENT_OPR_UPLOAD = "11";
	String CLIENT_OPR_BACKUP = "12";
	String CLIENT_OPR_GROUPTOCLOUD = "21";
	String CLIENT_OPR_CLOUDTOGROUP = "22";
	String CLIENT_OPR_SHARE = "23";
	
	int FILE_DELETED = 9149;//文件已被删除
	int SYNC_RUNNING_MAX_COUNT = 3;
	/**
	 * Evaluated as int arithmetic and then widened to long: 1048576 × 10 = 10485760, which fits in
	 * int.
	 */
	long UPLOAD_MIN_PART_SIZE_LIMIT = 1048576 * 10;
	String X_EVENT_ID = "IGNORE_EVENT";

	public interface UploadState {
		public int STATE_NORMAL =0 ;
		public int STATE_SUCCESS = 1;
		public int STATE_SECOND = 2;
		/**
		 * Shares the value 10000 with TransState.CANCEL_ERROR, which is harmless only because the
		 * two groups are never mixed.
		 */
		public int STATE_REMOVE = 10000;
	}
	
	
}
