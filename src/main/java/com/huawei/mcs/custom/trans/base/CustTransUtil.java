/*
 * Maps a stored transfer record's type, mode and autoFlag to an integer event type code. Any
 * combination not matched below is logged and falls back to 12, the same code that type 1 gets.
 */
package com.huawei.mcs.custom.trans.base;

import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.tep.utils.Logger;

public class CustTransUtil {
    public static final String TAG = "CustTransUtil";

    public static int getEventType(HiCloudSdkTransListCustModel info){
        if(info.type == 1){
            return 12;
        }
        if(info.type == 0){
            return 1;
        }
        // For types 4 and 5, only modes 1, 3 and 12 are matched, and any other mode drops through
        // to the fallback; for example type 4, mode 3, autoFlag 0 yields 35.
        if(info.type == 4){
            if(info.mode == 1){
                return info.autoFlag == 1 ? 18 : 34;
            }else if(info.mode == 3){
                return info.autoFlag == 1 ? 21 : 35;
            }else if(info.mode == 12){
                return info.autoFlag == 1 ? 22 : 26;
            }
        }else if(info.type == 5){
            if(info.mode == 1){
                return 29;
            }else if(info.mode == 3){
                return 32;
            }else if(info.mode == 12){
                return 33;
            }
        }
        // unknown type/mode combination, fall back to the default event type
        Logger.e(TAG,"transTask, getEventType, type = " + info.type + " mode = " +  info.mode +
                " autoflag = " + info.autoFlag);
        return 12;
    }
}
