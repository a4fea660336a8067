/*
 * Registers the user's phone number as a cluster VIP once, guarded by a stored preference flag.
 * The call is skipped when the flag is already set, and the flag is set only after a reply that
 * reports at least one success, so a failed or empty reply leaves it unset and a later call tries
 * again.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPResult;

public class AddClusterVIPUtil {

    public static void addClusterVIP(final Context context){
        try {
            if (!Preferences.getInstance(context).getIsClusterVIPAdded()) {
                AlbumApi.addClusterVip(ConfigUtil.getPhoneNumber(context), new McloudCallback<AddClusterVIPResult>() {
                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        // Failure only logs, so the flag stays unset and the next call retries.
                        LogUtil.i("McloudCallback", "addClusterVIP failure " + (mcloudError == null ? "" : mcloudError.toString()));
                    }

                    @Override
                    public void success(AddClusterVIPResult addClusterVIPResult) {
                        // Each level of the reply is null-checked, and an empty success list
                        // counts as not added.
                        if (addClusterVIPResult != null && addClusterVIPResult.addClusterVIPRsp != null
                                && addClusterVIPResult.addClusterVIPRsp.successList != null
                                && addClusterVIPResult.addClusterVIPRsp.successList.size() != 0) {
                            Preferences.getInstance(context).putIsClusterVIPAdded();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

}
