/*
 * Shows a swipeable full-screen preview of a list of cloud images, reusing the preview screen
 * inherited from OtherPreviewActivity. The first onUpdateView call hides the generic file widgets
 * and binds an ImageAdapter over getContentList() to the ViewPager, starting at the stored preview
 * position. Swipes write the new position back through setPreviewPosition, and tapping an image
 * toggles the title bar and toolbar. After a delete the adapter drops the item and the position is
 * clamped. A finished download refreshes the pages only when it matches the current content, and
 * the lifecycle overrides wrap their super calls in NBS instrumentation hooks.
 */
package com.chinamobile.fakit.business.file.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class ImagePreviewActivity extends OtherPreviewActivity implements ViewPager.OnPageChangeListener{
    public NBSTraceUnit _nbs_trace;
    /**
     * Uses the title bar's visibility as the only mode flag: visible switches to a black, bar-free
     * view, anything else restores the grey background. The divider and toolbar return only when
     * isHideToolBar() is false, so the title bar can come back alone.
     */
    private void updateTitleAndToolBar() {
        if (getTopTitleBar().getVisibility()==View.VISIBLE){
            getRootView().setBackgroundColor(0xff000000);
            getTopTitleBar().setVisibility(View.GONE);
            getLineView().setVisibility(View.GONE);
            getToolBar().setVisibility(View.GONE);
        }else{
            getRootView().setBackgroundColor(getResources().getColor(R.color.fasdk_caiyun_background_grey));
            getTopTitleBar().setVisibility(View.VISIBLE);
            if (!isHideToolBar()){
                getLineView().setVisibility(View.VISIBLE);
                getToolBar().setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Created only in onUpdateView(true); onDeleteSuccess and onDownloadFinish dereference it, so
     * they depend on that first call having run.
     */
    private  ImageAdapter mAdapter;



    @Override
    protected boolean isHideTypeAndName() {
        return true;
    }

    /**
     * 打开文件
     * @return 是否已经处理
     */
    @Override
    protected boolean onOpenFile() {
        return false;
    }

    /**
     * 更新界面
     * @param isViewInit
     */
    @Override
    protected void onUpdateView(boolean isViewInit) {
        // Later calls with false, from onPageSelected and onDeleteSuccess, stop here, so the
        // adapter is built and the page listener is registered only once and never added twice.
        if (!isViewInit){
            return;
        }
        getTypeImageView().setVisibility(View.GONE);
        getNameTextView().setVisibility(View.GONE);
        getPromptTextView().setVisibility(View.GONE);
        getOpenTextView().setVisibility(View.GONE);
        getPreviewViewPager().setVisibility(View.VISIBLE);
        mAdapter = new ImageAdapter(this, getContentList(), new OnItemClickListener(){
            @Override
            public void onItemClick() {
                updateTitleAndToolBar();
            }
        });
        getPreviewViewPager().setAdapter(mAdapter);
        // 缓存一页
        getPreviewViewPager().setOffscreenPageLimit(1);
        // The listener is added after setCurrentItem, so this initial jump does not run
        // onPageSelected or updateView.
        getPreviewViewPager().setCurrentItem(getPreviewPosition());
        getPreviewViewPager().addOnPageChangeListener(this);
    }

    @Override
    protected boolean onDeleteSuccess() {
        int position=getPreviewPosition();
        // Example: with 3 images, deleting index 2 leaves count 2, which equals position, so
        // position becomes 1. Deleting index 0 keeps position 0, which now shows the former second
        // image. Removing the last image closes the screen.
        mAdapter.removeImage(position);
        if (mAdapter.getCount() == 0) {
           finish();
        } else {
            setPreviewPosition(position == mAdapter.getCount() ? --position : position);
             // Together with getItemPosition returning POSITION_NONE, this rebuilds every live
             // page so the removed image disappears.
             mAdapter.notifyDataSetChanged();
             updateView(false);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        setPreviewPosition(position);
        updateView(false);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    @Override
    protected void onDownloadFinish(String s) {
        // The compare runs equals on the current content's ID, so that ID must be non-null.
        // Downloads for other pages are ignored until those pages are rebuilt.
        if (getPreviewContent().getContentID().equals(s)){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each page is a PhotoView built on demand. The view itself serves as the page key, so
     * isViewFromObject is an identity check and destroyItem casts the key back to a View to remove
     * it.
     */
    public class ImageAdapter extends PagerAdapter{

        private Context mContext;
        private List<CloudContent> mContents;
        private OnItemClickListener mListener;

        public ImageAdapter(Context context, List<CloudContent> contents,OnItemClickListener listener) {
            mContext = context;
            mContents = contents;
            mListener=listener;
        }




        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            return mContents == null ? 0 : mContents.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every notifyDataSetChanged destroy and re-create all pages. Deletes and
            // finished downloads rely on this, because otherwise the pager would keep its stale
            // views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CloudContent content = mContents.get(position);

            PhotoView photoView=new PhotoView(mContext);
            photoView.setLayoutParams(new ViewPager.LayoutParams());
            // Prefers a local file only when it exists and is non-empty; otherwise it loads the
            // big-thumbnail URL. Both paths use the same placeholder and error image.
            File file = getLocalFile(content.getContentID());
            if(file == null || file.length() <= 0) {
                ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, "",
                        R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, content.getBigthumbnailURL(), photoView);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, "",
                        R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, file, photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Every tap is forwarded to the activity, which toggles the bars; a null
                    // listener just ignores taps.
                    if (mListener!=null) {
                        mListener.onItemClick();
                    }
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void removeImage(int position) {
            // An out-of-range index or null list is ignored silently, yet onDeleteSuccess still
            // clamps the position and refreshes.
            if(mContents != null  && position >= 0 && position < mContents.size()) {
                mContents.remove(position);
            }
        }
    }
    public interface OnItemClickListener{
        void onItemClick();
    }

    /**
     * Batch-task callbacks required by the parent contract do nothing for image previews.
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID) {

    }

    @Override
    public void createBatchOprTaskFailure(int errorCode ) {

    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {

    }

    @Override
    public void queryBatchOprTaskDetailFailure(String taskID, String errorDesc) {

    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskID) {

    }

    @Override
    public void cancelBatchOprTaskFailure(String taskID) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the parent's setup falls inside the
        // measured span.
        NBSTraceEngine.startTracing(ImagePreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImagePreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImagePreviewActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImagePreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImagePreviewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves all handling to the parent.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImagePreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }
}
