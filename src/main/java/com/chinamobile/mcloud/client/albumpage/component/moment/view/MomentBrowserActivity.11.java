package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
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
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {

    //状态栏相关变量
    private LinearLayout llTitle;

    private Bitmap defaultBitmap;

    private Bitmap failBitmp;

    private ViewPager viewPager;
    private ImageAdapter imageAdapter;
    //当前加载的位置
    private int loadNetImage;

    //按照文件id记录是否为失败状态 不能下拉(Text页需要显示错误栏），因为此时viewPager滑动回调快于加载回调
    private HashMap<String, Boolean> errors;
    //按照viewPager的page位置记录点击是否没效果,保存下载状态，为了图层显示
    private HashMap<Integer, Integer> downs;
    //当前加载ImageView的位置
    private int currentItem;
    private CloudFileInfoModel curBase;

    enum ErrorType {
        fileNotFind, weekNet, noNet, notSupport,
        ;
    }

    private enum PreviewType {
        eml, file, photo;
    }

    /**
     * Geometry of the view the browser opened from, which the exit animation returns to.
     */
    int mOriginWidth;
    int mOriginHeight;
    int mOriginCenterX;
    int mOriginCenterY;

    /**
     * Scale and size of the dragged image when the drag ends, as used to place it before the exit
     * animation.
     */
    private float mScaleX;
    private float mScaleY;
    private float mTargetWidth;
    private float mTargetHeight;

    Handler handler;

    /**
     * Pages are DragPhotoViews that are pooled in views and reused across positions.
     */
    public class ImageAdapter extends PagerAdapter {
        private Context mContext;
        private List<CloudFileInfoModel> fileBasesList;
        private DragPhotoView currentPhotoView;

        private Queue<DragPhotoView> views;

        private CloudFileInfoModel fileInfo;
        private ICloudFileInfoLogic fileInfoLogic;

        final MomentBrowserActivity getMomentBrowserActivity() {
            return MomentBrowserActivity.this;
        }

        /**
         * Returns null when there is no list or the position is out of range.
         */
        public CloudFileInfoModel getItem(int position) {
            if (fileBasesList == null) {
                return null;
            }
            if (position >= 0 && position < fileBasesList.size()) {
                return fileBasesList.get(position);
            } else {
                return null;
            }
        }

        public DragPhotoView getCurrentPhotoView() {
            return currentPhotoView;
        }

        public void setCurrentPhotoView(DragPhotoView currentPhotoView) {
            this.currentPhotoView = currentPhotoView;
        }

        /**
         * Removes base and rebuilds the pages. The activity finishes once nothing is left.
         */
        public void removeItem(CloudFileInfoModel base) {
            if (fileBasesList != null) {
                fileBasesList.remove(base);
                if (getCount() == 0) {
                    finish();
                }
                notifyDataAll();
                // This is read after notifyDataAll has clamped the current item.
                curBase = getItem(viewPager.getCurrentItem());
                setReadFlag();
                setTitle();
            }
        }

        /**
         * Removes only the first file with this id and does nothing when none matches. fileId must
         * be non-null.
         */
        public void removeItemById(String fileId) {
            if (fileBasesList != null) {
                boolean removed = false;
                for (Iterator<CloudFileInfoModel> it = fileBasesList.iterator(); it.hasNext(); ) {
                    CloudFileInfoModel base = it.next();
                    if (fileId.equals(base.getFileID())) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
                if (!removed) {
                    return;
                }
                if (getCount() == 0) {
                    finish();
                }
                curBase = getItem(viewPager.getCurrentItem());
                notifyDataAll();
                setTitle();
            }
        }

        /**
         * Keeps the current page after a removal, or finishes when the old index is beyond the new
         * list.
         */
        public void notifyDataAll() {
            int index = viewPager.getCurrentItem();
            LogUtil.i("MomentBrowserActivity", "index     = " + index + " fileBasesList.size()= " + fileBasesList.size());
            //用于解决当前删除的item 是最后一个的情况
            if (fileBasesList.size() < index) {
                finish();
                return;
            } else if (fileBasesList.size() == index) {
                index = index - 1;
            }

            // The adapter is rebuilt rather than notified, because the overridden
            // notifyDataSetChanged reloads the current image instead of re-laying out the pages.
            imageAdapter = new ImageAdapter(MomentBrowserActivity.this, fileBasesList);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(index);
        }

        /**
         * This skips the overridden reload of the current image and only asks ViewPager to
         * refresh.
         */
        public void notifyOnly() {
            super.notifyDataSetChanged();
        }

        /**
         * 重新加载当前页的图片后再刷新
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                int index = viewPager.getCurrentItem();
                // This lookup works because instantiateItem sets each page view's id to its
                // position.
                ImageView view = (ImageView) viewPager.findViewById(index);
                if (view != null) {
                    setImage(view, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final ImageView imageView = (ImageView) object;
            // Clear the Glide request before recycling, so a late load does not draw onto a view
            // that is reused for another page.
            Glide.with(imageView.getContext()).clear(imageView);
            container.removeView(imageView);
            // The cast holds because instantiateItem only ever returns DragPhotoView instances.
            views.add((DragPhotoView) object);
        }

        @Override
        public int getCount() {
            return fileBasesList == null ? 0 : fileBasesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final View container, final int position) {
            LogUtil.d("MomentBrowserActivity", "instantiateItem, position:" + position);
            // Reuse a view recycled by destroyItem, and build a new one only when the pool is
            // empty.
            DragPhotoView drawbleImageView = views.poll();
            if (drawbleImageView == null) {
                drawbleImageView = new DragPhotoView(mContext);
                drawbleImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                drawbleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The id is the page position, which notifyDataSetChanged uses to find the page again.
            drawbleImageView.setId(position);

            drawbleImageView.setOnExitListener(new DragPhotoView.OnExitListener() {

                @Override
                public void onExit(final DragPhotoView view, float x, float y, float w, float h) {
                    LogUtil.i("onExit", "onExitx = " + x + " y=" + y + " w = " + w + " h= " + h);

                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));

                    //动画
                    performExitAnimation(view, x, y, w, h);
                }
            });

            drawbleImageView.setOnTapListener(new DragPhotoView.OnTapListener() {

                @Override
                public void onTap(DragPhotoView view) {
                    LogUtil.i("onTap", "onTap");
                }
            });

            drawbleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks act only on pages whose image finished loading. onResourceReady adds
                    // the position to downs, and onException removes it.
                    if (downs.containsKey(position)) {
                        sendEmptyMessage(-1879048183);
                    }
                }
            });

            //加载图片
            ((ViewPager) container).addView(drawbleImageView);
            // ViewPager also instantiates neighbouring pages, so this holds the last page created,
            // which is not always the visible one.
            currentPhotoView = drawbleImageView;
            setImage(currentPhotoView, position);

            return drawbleImageView;
        }

        private void getThumUrlFromCloudDb(final CloudFileInfoModel base, final ImageView imageView, final int position) {
            String account = ConfigUtil.LocalConfigUtil.getString(MomentBrowserActivity.this, "phone_number", "");
            try {
                if (TextUtils.isEmpty(base.getGroupId())) {
                    fileInfoLogic = (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account, base.getFileID(), base.getParentCatalogID());
                } else {
                    // A group file is read on a new thread while this thread blocks on the latch
                    // until fileInfo is set.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupFileDao groupFileDao = GroupFileDao.getInstance(MomentBrowserActivity.this, ConfigUtil.getPhoneNumber(MomentBrowserActivity.this));
                            fileInfo = groupFileDao.readGroupFile(base.getGroupId(), base.getFileID());
                            countDownLatch.countDown();
                        }
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    // The load is posted to the handler's thread rather than run on the caller's
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadImage(imageView, fileInfo, base, position);
                        }
                    });
                } else {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(base.getFileID(), ErrorType.fileNotFind);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void loadImage(ImageView imageView, final CloudFileInfoModel fileInfo, final CloudFileInfoModel base, final int position) {
            ImageLoader.getInstance().displayImageWithProcess(imageView, fileInfo.getBigThumbnailURL(), defaultBitmap, failBitmp, new ProgressLoadListener() {

                @Override
                public void update(int isStart, int totalBytes) {

                }

                @Override
                public void onException() {
                    // Only toast when the failed file is the page currently shown. Failures of
                    // neighbouring pages stay silent.
                    if (base.getFileID().equals(curBase.getFileID())) {
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    }
                    hideLoadProgress(base.getFileID());
                    showError(base.getFileID(), ErrorType.weekNet);
                    downs.remove(position);
                    // On failure the bars are brought back, and their pending delayed message is
                    // cancelled.
                    if (!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                }


                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    // In errors, true marks a successful load.
                    errors.put(base.getFileID(), true);
                    //重置时间
                    if (llTitle.isShown()) {
                        // Restart the pending message so that it fires 10 s after this load.
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10000L);
                    }
                    LogUtil.d("MomentBrowserActivity", "getThumUrlFromCloudDb() " + "onResourceReady():loadFinish: Pos = " + position
                            + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "thread：" + Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    currentItem = position;
                    // The loaded page may not be the current one, so the error bar follows the
                    // current file's recorded state.
                    if (errors.containsKey(curBase.getFileID())) {
                        boolean isSuceess = errors.get(curBase.getFileID());
                        if (isSuceess) {
                            showError(false);
                        } else {
                            showError(true);
                        }
                    }

                }
            });
        }

        public void setImage(final ImageView imageView, final int position) {
            LogUtil.d("MomentBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "Thread:" + Thread.currentThread().getName());
            // Unlike getItem, this throws when position is out of range.
            final CloudFileInfoModel base = fileBasesList.get(position);
            controlProcess(base);
            final ProgressLoadListener progressLoadListener = getProgressLoadListener(imageView, position, base);
            // This records the position last requested, for logging.
            loadNetImage = position;

            ImageUtils.loadCloudBigThumbnail(false, imageView, base, defaultBitmap, failBitmp, progressLoadListener);
        }


        private void performExitAnimation(final DragPhotoView view,
                                          final float x, final float y,
                                          final float w, final float h) {
            view.finishAnimationCallBack();
            // This shifts the left edge so that the scaled image stays centred on the dragged box.
            // With width 1000, scale 0.5 and x 100: 100 + 500 - 250 = 350.
            float x1 = x + mTargetWidth / 2 - mTargetWidth * mScaleX / 2;
            float y1 = y + mTargetHeight / 2 - mTargetHeight * mScaleY / 2;
            view.setX(x1);
            view.setY(y1);
            float x2 = view.getX() + mOriginWidth / 2;
            float y2 = view.getY() + mOriginHeight / 2;

            // This is the distance that moves the view's centre back onto the centre of the origin
            // view.
            float translateX = mOriginCenterX - x2;
            float translateY = mOriginCenterY - y2;

            LogUtil.i("onExit", "view.getX() = " + view.getX() + "translateX = " + translateX);
            LogUtil.i("onExit", "view.getY() = " + view.getY() + "translateX = " + translateY);

            ValueAnimator x_anim = ValueAnimator.ofFloat(view.getX(), view.getX() + translateX);
            x_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setX((Float) animation.getAnimatedValue());
                }
            });
            // Both animators run for 300 ms, so the x move ends with the y move.
            x_anim.setDuration(300);
            x_anim.start();

            ValueAnimator y_anim = ValueAnimator.ofFloat(view.getY(), view.getY() + translateY);
            y_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setY((Float) animation.getAnimatedValue());
                }
            });
            // Only the y animator finishes the activity.
            y_anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeAllListeners();
                    finish();
                    // A zero transition keeps the system animation from playing after the custom
                    // exit.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            y_anim.setDuration(300);
            y_anim.start();
        }

    }


}
