/*
 * Checks scanned QR-code URLs by their query parameters and host. A login URL needs guid,
 * channelSrc and mmSource, a new TV-login URL needs dID and sID, and a family-album check compares
 * the parsed host with an expected host.
 */
package com.chinamobile.fakit.common.util.sys;

import android.net.Uri;
import android.text.TextUtils;

public class QrCodeLoginUtil {
    private QrCodeLoginUtil(){}

    public static boolean isUrlValid(String url) {
        boolean urlValid = false;
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String guid = uri.getQueryParameter("guid");
            String channelSrc = uri.getQueryParameter("channelSrc");
            String mmSource = uri.getQueryParameter("mmSource");
            // All three parameters must be present and non-empty; a missing parameter gives null
            // and fails the check.
            urlValid = !TextUtils.isEmpty(guid) && !TextUtils.isEmpty(channelSrc) && !TextUtils.isEmpty(mmSource);
        }
        return urlValid;
    }


    public static boolean isUrlForNewTVLogin(String url) {
        boolean urlForNewTVLogin = false;
        if(url != null && url.contains("#")){
            // Each '#' becomes 'r' so that parameters placed after a fragment marker are parsed as
            // a query. For example, "/#/page?dID=1&sID=2" becomes "/r/page?dID=1&sID=2", where
            // getQueryParameter finds both.
            url = url.replace("#","r");
        }

        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String dID = uri.getQueryParameter("dID");
            String sID = uri.getQueryParameter("sID");
            urlForNewTVLogin = !TextUtils.isEmpty(dID) && !TextUtils.isEmpty(sID);
        }

        return urlForNewTVLogin;
    }


    public static boolean isFamilyAlbumHost(String isLogin,String host) {
        // The text must contain "http"; a null host argument throws inside the try and gives
        // false.
        if(isLogin!=null&&(isLogin.contains("http")||isLogin.contains("https"))){
            try {
                Uri uri = Uri.parse(isLogin);
                return host.equals(uri.getHost());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
