/*
 * Supplies the pages of a swipeable viewer, one page for each FileBase in its own list. Each page
 * is a FrameLayout holding a full-size black PhotoView. The adapter loads no content itself; it
 * reports each created position through PhotoViewCallBack, which also receives taps on the photo
 * and on the frame around it. Because getItemPosition always answers POSITION_NONE, every setData
 * call makes the pager drop and rebuild its pages.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewerPagerAdapter extends PagerAdapter {

    private final String TAG = "ViewerPagerAdapter";

    private List<FileBase> fileBaseList = new ArrayList<>();

    private Context context;

    private HashMap<Integer, Integer> downs = new HashMap<>();

    private PhotoViewCallBack photoViewCallBack;

    /**
     * Host hooks: photoViewOnClick fires for taps on the image, onNoPlayAreaClick for taps on the
     * surrounding frame, and instantiateItem after a page for that position has been added to the
     * container.
     */
    public interface PhotoViewCallBack{
        void photoViewOnClick();
        void instantiateItem(int position);
        void onNoPlayAreaClick();
    }


    public ViewerPagerAdapter(Context context, PhotoViewCallBack photoViewCallBack) {
        this.context = context;
        this.photoViewCallBack = photoViewCallBack;
    }


    private void playVideo(String url, boolean isLocal) {
        Logger.i(TAG, "playVideo:" + url+"::"+isLocal);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isLocal) {
            intent.setDataAndType(Uri.parse("file://" + url), "video/mp4");
        } else {
            intent.setDataAndType(Uri.parse(url), "video/*");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        try {
            // Failures, such as no app handling the intent, are logged and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(TAG, "destroyItem" + position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return fileBaseList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.i(TAG, "instantiateItem, position:" + position);
        FrameLayout layout = new FrameLayout(context);
        // The tag records the position this page was built for.
        layout.setTag(position);
        final PhotoView iv = new PhotoView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setBackgroundColor(context.getResources().getColor(R.color.black));
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(iv);
        // The page is attached before the callback runs, so it is already in the container when
        // instantiateItem is reported.
        container.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (photoViewCallBack != null){
                    photoViewCallBack.onNoPlayAreaClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (photoViewCallBack != null){
                    photoViewCallBack.photoViewOnClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (photoViewCallBack != null){
            photoViewCallBack.instantiateItem(position);
        }
        // The layout itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return layout;
    }

    public void setData(List<FileBase> fileBaseList) {
        // Copies the items into the adapter's own list, so later changes to the caller's list are
        // not seen until setData is called again.
        this.fileBaseList.clear();
        this.fileBaseList.addAll(fileBaseList);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every existing page be destroyed and recreated on notifyDataSetChanged, since
        // pages hold no data of their own to match against.
        return POSITION_NONE;
    }

}
