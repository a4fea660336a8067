/*
 * Requests the user's area information through UserApi and, when the reply holds at least one
 * entry, stores the first entry's province code twice: under a local config key derived from
 * "areainfo", and through ConfigUtil.setProvCode. Only after both writes does it start a logo
 * download from the server. The call is asynchronous, so nothing is stored when getAreaInfo
 * returns. The context passed in is kept in a field, and the callback uses the captured parameter
 * for the keyed write.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.AreaInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.UserAreaInfo;

public class AreaInfoLogic extends BasicLogic implements IAreaInfoLogic {
    private Context context;



    @Override
    public void getAreaInfo(final Context context) {
        // Kept in a field, but inside the callback the final parameter shadows this field.
        this.context=context;
        UserApi.getAreaInfo(new McloudCallback<AreaInfoOutput>() {
            @Override
            public void success(AreaInfoOutput output) {
                // A null output, or one with no area entry, leaves the stored config unchanged.
                if(output!=null&&output.userAreaInfo!=null&&output.userAreaInfo.length>0){
                    UserAreaInfo[] userAreaInfo=output.userAreaInfo;
                    // Only index 0 is read; any further entries in the array are ignored. The key
                    // comes from ConfigUtil.mixKeyWithNumber applied to "areainfo".
                    ConfigUtil.LocalConfigUtil.putString(context,ConfigUtil.mixKeyWithNumber(context,"areainfo"),
                            userAreaInfo[0].provcode);
                    ConfigUtil.setProvCode(mContext, userAreaInfo[0].provcode);
                    // The logo fetch starts only after an area entry has been stored.
                    LogoMgr.getInstance().getLogoFromServer();
                }
            }

            @Override
            public void failure(McloudError error, Throwable cause) {

            }
        });

    }
}
