/*
 * Builds per-user identifiers from the logged-in user's number held in UserData; when no number is
 * stored, getUserName returns ERROR and the cloud and photo ids are built from that text.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;

public class CommonUtil {
    public static String getUserName() {
        String userName = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        if(userName != null){
            return userName;
        }else{
            return "ERROR";
        }

    }

    public static String getCloudId() {
        return getUserName()+"defaultCloudId";
    }

    public static String getPhotoId() {
        return getUserName()+"defaultPhotoId";
    }
}
