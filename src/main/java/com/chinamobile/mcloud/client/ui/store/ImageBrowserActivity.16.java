package com.chinamobile.mcloud.client.ui.store;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity  {

    private enum PreviewType{
        eml,
        file,
        photo
    }
    enum ErrorType{
        fileNotFind,
        weekNet,
        noNet,
        notSupport,
    }
    private LinearLayout llTitle;
    private ViewPagerFixed viewPager;
    private ImageAdapter imageAdapter;

    // position -> loaded marker
    private HashMap<Integer, Integer> downs;
    /**
     * File ID to true once its image has loaded; a missing key means no load has finished for that
     * file.
     */
    private HashMap<String,Boolean> errors;


    private int currentItem;
    /**
     * Position of the most recent load started by setImage, or -1 once that load has finished or
     * failed.
     */
    private int loadNetImage;
    private CollectMCloudModel model;
    int entryFrom;
    private Bitmap defaultBitmap,failBitmp;
    private List<String> mTempByNoUrlImageFile;
    CloudFileInfoModel curBase;

    Handler handler;
    public class ImageAdapter extends PagerAdapter{

        private List<CloudFileInfoModel> fileBasesList;

        private Queue<PhotoView> views;
        private Context mContext;
        private PhotoView currentPhotoView ;
        private ICloudFileInfoLogic fileInfoLogic;
        private CloudFileInfoModel fileInfo;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            Glide.with(view.getContext()).clear(view);
            view.setImageResource(R.drawable.blank_img_default);
            container.removeView(view);
            views.add((PhotoView) object);
        }

        @Override
        public int getCount() {
            return fileBasesList == null?0:fileBasesList.size();
        }


        public PhotoView getCurrentPhotoView() {
            return currentPhotoView;
        }

        public CloudFileInfoModel getItem(int position) {
            if (fileBasesList == null)
                return null;
            if (position >= 0 && position < fileBasesList.size()){
                return fileBasesList.get(position);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(View container, final int position) {
            LogUtil.d("ImageBrowserActivity", "instantiateItem, position:" + position);

            // Reuses a page released by destroyItem when one is queued; otherwise a new one is
            // built.
            PhotoView photoView = views.poll();
            if (photoView == null) {
                photoView = new PhotoView(mContext);
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                photoView.setLayoutParams(lp);
                photoView.setBackgroundColor(ImageBrowserActivity.this.getResources().getColor(R.color.black0));
            }
            // The id equals the page position so notifyDataSetChanged can look the current page up
            // with findViewById(position).
            photoView.setId(position);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is sent only after the page has loaded, since a failed load
                    // removes its position from downs.
                    if(downs.containsKey(position)){
                        sendEmptyMessage(-1879048183);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ((ViewPager) container).addView(photoView);
            // This is the most recently instantiated page, which can be a neighbour of the one on
            // screen.
            currentPhotoView = photoView;
            setImage(photoView, position);

            return photoView;
        }

        /**
         * Rebuilds the pager with a new adapter after the list shrinks, keeping the position in
         * range. With 3 items on index 2 and one removed, size 2 equals position 2, so index 1 is
         * shown.
         */
        public void notifyDataAll() {
            int position = viewPager.getCurrentItem();
            if (fileBasesList.size() < position) {
                finish();
            } else {
                if (fileBasesList.size() == position) {
                    position--;
                }
                imageAdapter = new ImageAdapter(ImageBrowserActivity.this,fileBasesList);
                viewPager.setAdapter(imageAdapter);
                viewPager.setCurrentItem(position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads only the page on screen; any failure is logged and the base refresh still
            // runs.
            try {
                int position = viewPager.getCurrentItem();
                ImageView imageView = (ImageView) viewPager.findViewById(position);
                if (imageView != null) {
                    setImage(imageView, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.notifyDataSetChanged();
        }

        /**
         * Refreshes the pager without reloading the current image.
         */
        public void notifyOnly() {
            super.notifyDataSetChanged();
        }

        public void removeItem(CloudFileInfoModel base) {
            if (fileBasesList != null) {
                fileBasesList.remove(base);

                // When the last item goes, the screen closes after 2 s (2*1000 ms) rather than
                // showing an empty pager.
                if(getCount()==0){
                    new Handler().postDelayed(() -> finish(), 2*1000);
                }else {
                    notifyDataAll();
                    curBase=getItem(viewPager.getCurrentItem());
                    setReadFlag();
                    setTitle();
                }
            }
        }

        /**
         * fileId must be non-null. Only the first matching item is removed, and nothing changes
         * when there is no match.
         */
        public void removeItemById(String fileId) {
            if (fileBasesList != null) {
                Iterator<CloudFileInfoModel> iterator = fileBasesList.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    CloudFileInfoModel fileModel = iterator.next();
                    if (fileId.equals(fileModel.getFileID())) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
                if(getCount()==0){
                    finish();
                }
                curBase=getItem(viewPager.getCurrentItem());
                notifyDataAll();
                setTitle();
            }
        }

        public void setCurrentPhotoView(PhotoView currentPhotoView) {
            this.currentPhotoView = currentPhotoView;
        }

        public void setImage(final ImageView view, final int position) {
            LogUtil.d("ImageBrowserActivity", "setImage: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem+"Thread:"+Thread.currentThread().getName());
            // position must be inside fileBasesList, or get throws.
            final CloudFileInfoModel info = fileBasesList.get(position);
            controlProcess(info);
            // A load starts if any thumbnail URL or path is present; otherwise the file ID is
            // added to mTempByNoUrlImageFile and the page keeps its placeholder.
            if (!TextUtils.isEmpty(info.getBigThumbnailURL())
                    || !TextUtils.isEmpty(info.getThumbnailURL())
                    || !TextUtils.isEmpty(info.getDownloadPath(true))
                    || !TextUtils.isEmpty(info.getUploadPath())
                    || !TextUtils.isEmpty(info.getLocalPath())
                    ) {
                    ProgressLoadListener listener = getProgressLoadListener(view, position, info);
                    loadNetImage = position;
                    ImageUtils.loadCloudBigThumbnail(false,view,info, defaultBitmap, failBitmp, listener);
            }else {
                mTempByNoUrlImageFile.add(info.getFileID());
            }
        }

        @NonNull
        private ProgressLoadListener getProgressLoadListener(final ImageView view, final int position, final CloudFileInfoModel info) {
            return new ProgressLoadListener() {
                @Override
                public void update(int isDisplyed, int isError) {
                    // Progress updates already mark the page as loaded.
                    downs.put(position, 0);
                }

                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    errors.put(info.getFileID(), true);
                    // Re-arms the delayed message so it fires 10 s (10 * 1000 ms) after the latest
                    // successful load while the title bar is visible.
                    if(llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                    }
                    LogUtil.d("ImageBrowserActivity", "setImage() onResourceReady(): loadFinish: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem+"Thread:"+Thread.currentThread().getName());
                    hideLoadProgress(info.getFileID());
                    hideNoNetwork(info.getFileID());
                    currentItem = position;
                    // The error state follows the file currently shown, not the file that just
                    // loaded.
                    if(errors.containsKey(curBase.getFileID())){
                        if(errors.get(curBase.getFileID()))
                          showError(false);
                        else
                          showError(true);
                    }
                    // This branch runs only for the latest load started, and only when the user
                    // has moved to another page that has already loaded.
                    if (loadNetImage == position) {
                        loadNetImage = -1;

                        if (position != viewPager.getCurrentItem()) {
                            if (downs.containsKey(viewPager.getCurrentItem())) {
                                getHandler().postDelayed(() -> {
                                    // Neighbour indexes are clamped to the list ends. For position
                                    // 0 this hides indexes 0 and 1; for the last position it hides
                                    // position-1 and position itself.
                                    hideLoadProgress(fileBasesList.get(position !=0?position-1:0).getFileID());
                                    hideLoadProgress(fileBasesList.get(position != fileBasesList.size()-1?position+1:position).getFileID());

                                }, 0L);


                            }
                        }

                    }

                }

                @Override
                public void onException() {
                    // Skips all UI work once the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    LogUtil.e("ImageBrowserActivity", "onError: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem);
                    hideLoadProgress(info.getFileID());
                    // An error is shown only when entryFrom is not 1 or 2, or when the file is
                    // HEIC, which is reported as notSupport.
                    if((entryFrom != 1 && entryFrom != 2) || isHeicFormat(info.getName(), false)) {
                        ErrorType type = ErrorType.weekNet;
                        if(isHeicFormat(info.getName(),false))
                             type = ErrorType.notSupport;
                        showError(info.getFileID(), type);
                    }
                    // Clears the loaded mark so a click on this page no longer sends the message.
                    downs.remove(position);


                    if(!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem()) {
                            if (downs.containsKey(viewPager.getCurrentItem())) {
                                // The failed load was the latest one and the user is on another
                                // loaded page, so that page is reloaded after 200 ms.
                                getHandler().postDelayed(ImageAdapter.this::notifyDataSetChanged, 200L);
                            }
                        }
                    }
                    // A local path that no longer exists triggers a cloud lookup, but only for the
                    // file currently shown.
                    if(entryFrom > 0 &&info != null && StringUtils.isNotEmpty(info.getLocalPath()) && !new File(info.getLocalPath()).exists()) {
                        if(info.getFileID().equals(curBase.getFileID())) {
                            getThumUrlFromCloudDb(info,view, position);
                        }
                    }

                }
            };
        }

        /**
         * Group files are read on a worker thread while this thread blocks on the latch; other
         * files are queried directly on the calling thread. The result is stored in the fileInfo
         * field and loaded through handler.
         */
        private void getThumUrlFromCloudDb(final CloudFileInfoModel model, final ImageView view, final int position) { //重新去云端拉取大缩略图
            final String account = ConfigUtil.LocalConfigUtil.getString(ImageBrowserActivity.this, "phone_number", "");
            try {
                if(TextUtils.isEmpty(model.getGroupId())) {
                    fileInfoLogic = (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account, model.getFileID(), model.getParentCatalogID());
                }else{
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(()->{
                        fileInfo = GroupFileDao.getInstance(ImageBrowserActivity.this, ConfigUtil.getPhoneNumber(ImageBrowserActivity.this)).readGroupFile(model.getGroupId(), model.getFileID());
                        countDownLatch.countDown();
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no big thumbnail URL, the user gets a toast and the page gets a fileNotFind
                // error.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    handler.post(() -> {
                        loadImage(view, fileInfo, model, position);

                        });
                }else{
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(model.getFileID(), ErrorType.fileNotFind);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Same lookup as getThumUrlFromCloudDb, but it returns the model instead of loading it. It
         * returns null when there is no big thumbnail URL or the lookup throws.
         */
        private CloudFileInfoModel getThumUrlFromCloudDbObject(final CloudFileInfoModel model){ //重新去云端拉取大缩略图
            final String account = ConfigUtil.LocalConfigUtil.getString(ImageBrowserActivity.this, "phone_number", "");
            try {
                if(TextUtils.isEmpty(model.getGroupId())) {
                    fileInfoLogic =
                            (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext)
                                    .getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account,
                            model.getFileID(), model.getParentCatalogID());
                }else{
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(()->{
                        fileInfo = GroupFileDao.getInstance(ImageBrowserActivity.this,
                                ConfigUtil.getPhoneNumber(ImageBrowserActivity.this)).readGroupFile(model.getGroupId(), model.getFileID());
                        countDownLatch.countDown();
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    return fileInfo;

                }else{
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(model.getFileID(), ErrorType.fileNotFind);
                    return null;
                }
            } catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Second attempt using the big thumbnail URL from the cloud lookup. A failure here is
         * always reported as weekNet.
         */
        private void loadImage(final ImageView view,CloudFileInfoModel fileInfo, final CloudFileInfoModel base, final int position) {
            ImageLoader.getInstance().displayImageWithProcess(view, fileInfo.getBigThumbnailURL(), defaultBitmap, failBitmp, new ProgressLoadListener() {
                @Override
                public void update(int isDisplyed, int isError) {
                }

                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    errors.put(base.getFileID(), true);
                    if(llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                    }
                    LogUtil.d("ImageBrowserActivity", "getThumUrlFromCloudDb() onResourceReady():loadFinish: Pos = "
                            + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem
                            + "thread："+Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    currentItem = position;
                    if(errors.containsKey(curBase.getFileID())){
                        if(errors.get(curBase.getFileID()))
                            showError(false);
                        else
                            showError(true);
                    }


                }

                @Override
                public void onException() {
                    // The toast is shown only when the failed file is the one on screen; the error
                    // state is set regardless.
                    if (base.getFileID().equals(curBase.getFileID()))
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    hideLoadProgress(base.getFileID());
                    showError(base.getFileID(), ErrorType.weekNet);
                    downs.remove(position);

                    if(!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }

                }
            });


        }

    }
}
