/*
 * Turns thumbnail file ids into full thumbnail or download URLs on one fixed host, and turns URLs
 * back into ids. Going forward it joins the host, a fixed endpoint path and the id; going back it
 * keeps only the last path segment of each URL. convertList and convertBeanList share the
 * thumbnail prefix, and convertBeanList also wraps each URL in a PhotoItemBean with a check
 * status.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.PhotoItemBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertIdToUrlUtil {
    private static final String THUMBNAIL_URL = "/caiyun/ai/cluster/file/v1.0/thumbnail/";
    private static final String DOWNLOAD_URL = "/caiyun/ai/cluster/file/v1.0/image/";

    /**
     * convert base64Thumbnail to the use able URL
     */
    public static String convertBase64ThumbIdToURL(String base64Thumbnail) {
        return "http://203.0.113.10" + THUMBNAIL_URL + base64Thumbnail;
    }

    public static List<String> convertList(List<String> stringList) {
        List<String> newStringList = new ArrayList<String>();
        for (String sUrl : stringList) {
            newStringList.add("http://203.0.113.10" + THUMBNAIL_URL + sUrl);
        }
        return newStringList;
    }

    public static List<PhotoItemBean> convertBeanList(List<String> stringList, boolean isCheck) {
        List<PhotoItemBean> newBeanList = new ArrayList<PhotoItemBean>();

        for (String sUrl : stringList) {
            String url = "http://203.0.113.10" + THUMBNAIL_URL + sUrl;
            PhotoItemBean photoItemBean = new PhotoItemBean(url);
            // Every bean in the list gets the same status: 2 when isCheck is true, 1 when it is
            // false.
            if (isCheck) {
                photoItemBean.setCheckStatus(2);
            } else {
                photoItemBean.setCheckStatus(1);
            }
            newBeanList.add(photoItemBean);
        }

        return newBeanList;
    }

    public static List<String> convertThumbToDownloadList(List<String> stringList) {
        List<String> newUrlList = new ArrayList<String>();

        for (String url : stringList) {
            // The id is whatever follows the last slash, so a thumbnail URL and its download URL
            // share it; for a URL ending in /abc the result ends in /image/abc. split drops
            // trailing empty pieces, so a URL ending in a slash yields the segment before it.
            String[] oldUrlList = url.split("/");
            String newUrl = oldUrlList[oldUrlList.length - 1];
            newUrlList.add("http://203.0.113.10" + DOWNLOAD_URL + newUrl);
        }

        return newUrlList;
    }

    public static ArrayList<String> convertUrlListToIds(List<String> urlList) {
        ArrayList<String> fileIdList = new ArrayList<String>();

        for (String url : urlList) {
            String[] oldUrlList = url.split("/");
            // The same last-segment rule as above, returning bare ids with no host or path.
            String newUrl = oldUrlList[oldUrlList.length - 1];
            fileIdList.add(newUrl);
        }

        return fileIdList;
    }

}
