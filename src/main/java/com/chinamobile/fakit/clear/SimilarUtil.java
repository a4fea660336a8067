/*
 * Groups a list of images for the similar-picture flow inside a ThreadPool runnable and delivers
 * the result through a DataListCallback. doGroupBitmaps loads bitmaps through ImageUtils. It
 * returns one SimilarImageBean per source image, each holding just that image, in source order.
 */
package com.chinamobile.fakit.clear;

import android.content.Context;
import android.util.Log;

import com.chinamobile.fakit.clear.bean.ImageBean;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;

import java.util.ArrayList;
import java.util.List;

public class SimilarUtil {

    private static SimilarUtil similarUtil;
    private List<SimilarImageBean> similarPicBOs;
    private Context mContext;
    DataListCallback dataListCallback;

    private SimilarUtil(Context context) {
        this.mContext = context;
        similarPicBOs = new ArrayList<>();
    }

    /**
     * Only the first call creates the instance, so the Context passed then is the one kept and
     * later contexts are ignored.
     */
    public static SimilarUtil getInstance(Context context) {
        if (similarUtil == null) {
            synchronized (SimilarUtil.class) {
                similarUtil = new SimilarUtil(context);
            }
        }
        return similarUtil;
    }

    /**
     * 功能：查找相似图片，并返回结果
     */
    public void doFindSimilarPic(final List<ImageBean> imageList, final DataListCallback callback) {
        // callback.getData runs inside this runnable, not on the caller's thread, so a caller that
        // updates views must post back to the UI thread, as ScanImageActivy does.
        ThreadPool.getInstance().addThreadRunable(new Runnable() {
            @Override
            public void run() {
                callback.getData(doGroupBitmaps(imageList));
            }
        });
    }

    public void setDataListCallback(DataListCallback dataListCallback) {
        this.dataListCallback = dataListCallback;
    }

    /**
     * 回调
     */
    public interface DataListCallback {
        void getData(List<SimilarImageBean> data);
    }

    /**
     * 功能：加载每张图片，并将每张图片单独分为一组
     */
    private List<SimilarImageBean> doGroupBitmaps(List<ImageBean> sourceList) {
        long before = System.currentTimeMillis();
        List<SimilarImageBean> groupList = new ArrayList<>();
        try {
            // For n images this builds n single-image groups. The inner loop also calls getBitmap
            // on every later image, so 4 images make 4 + 6 = 10 getBitmap calls in all.
            for (int i = 0; i < sourceList.size(); i++) {
                ImageBean imageBean = sourceList.get(i);
                ImageUtils.getBitmap(imageBean.getPath());
                List<ImageBean> similareList = new ArrayList<>();
                similareList.add(imageBean);
                for (int j = i + 1; j < sourceList.size(); j++) {
                    ImageUtils.getBitmap(sourceList.get(j).getPath());
                }
                SimilarImageBean similarImageBean = new SimilarImageBean();
                similarImageBean.setSamePics(similareList);
                groupList.add(similarImageBean);
            }
        } catch (Exception e) {
            // An exception stops the loop, and the groups built so far are still returned.
            e.printStackTrace();
            Log.w("su", e.getMessage());
        }
        Log.i("su", groupList.toString());
        long after = System.currentTimeMillis();
        // Logs the elapsed milliseconds and the number of groups.
        Log.e("su", (after - before) + "ms" + "----" + groupList.size());
        return groupList;
    }

}
