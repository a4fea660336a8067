/*
 * Maps an error code string from the server to the string resource id of the message shown to the
 * user.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import com.chinamobile.mcloud.R;

public class FileArchivedUtils {

	/**
	 * Any unmatched code, null included, keeps the generic create-failure text, because equals on
	 * a literal with null is false; codes 200000504 and 200000411 share one message.
	 */
	public static int handlerErrorCode(String errorCode){
		int resId = R.string.activity_filemanager_hint_create_file_failure;
		if("200000650".equals(errorCode)){
			resId = R.string.activity_filemanager_create_file_aleady_exists;
		}else if("9424".equals(errorCode)){
            resId = R.string.top_manager_commonerror_9424;
        }else if("9470".equals(errorCode)){
            resId = R.string.st_fault_reason_9470;
        }else if("200000409".equals(errorCode)){
            resId = R.string.install_error_not_snedhelper;
        }else if("208000507".equals(errorCode)){
            resId = R.string.unsupported_formats;
        }
		else if("200000504".equals(errorCode)||
                "200000411".equals(errorCode)){
			resId = R.string.not_find_user_account_data;
		}else if("200000416".equals(errorCode)){
            resId = R.string.not_find_shortname_error;
        }
		return resId;
	}
	
}
