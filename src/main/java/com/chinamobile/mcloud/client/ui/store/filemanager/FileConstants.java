/*
 * Request codes, a message id and display-mode values for the file manager, plus one shared flag.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

public class FileConstants {
	public static final int SET_COPY_CLOUDPATH_REQUEST = 1001;
	public static final int SET_MOVE_CLOUDPATH_REQUEST = 1002;
	public static final int MOVE_FILE_PROCESS = 0x2111;

	/*
	 * 显示类型
	 */
	public final static int DISPLAY_BY_TYPE = 0;
	/*
	 * 按搜索显示
	 */
	public final static int DISPLAY_BY_SEARCH = 1;
	/*
	 * 按照第一次打开的某个分享显示
	 */
	public final static int DISPLAY_BY_FIRST_SHARE = 2;
	/*
	 * 按照其他的某个分享显示
	 */
	public final static int DISPLAY_BY_OTHER_SHARE = 3;
	/*
	 * 按照正常云端显示
	 */
	public final static int DISPLAY_BY_CLOUD = 4;

	public static class Pub{
		/**
		 * A mutable static flag shared across the whole process; it starts false, and any code may
		 * change it.
		 */
		public static boolean isPublicShare=false;

	}

}
