/*
 * Shows a swipeable pager of cloud files in which each page is either a zoomable image or a video
 * thumbnail with a play button. instantiateItem inflates one page per entry of the shared images
 * list and picks the image or video branch by content type. Video taps pass through local-file,
 * network and saved-permission checks before toPlayVideo hands the file and the whole list to
 * OpenCloudFileOperator. removeItem edits the list in place, and notifyDataAll recomputes
 * currentPosition from the pager's current index, closing the activity when that index is past the
 * end.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.image.adapter.CheckPictureAdapter;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.RoundProgressBar;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PreviewMovieAdapter extends PagerAdapter{

    /**
     * Backing list held by reference, so removeItem changes the caller's list too; getCount treats
     * null as zero pages.
     */
    public List<CloudFileInfoModel> images;
    private RoundProgressBar mRoundProgressBar;
    private Activity mContext;
    private RelativeLayout mProgressbarRl;
    private CheckPictureAdapter.OnItemClickListener mItemClickListener;
    private static final String TAG_IMAGE = "mPhotoView";
    private static final String TAG_PB = "mRoundProgressBar";
    private static final String TAG_RL = "mProgressbarRl";

    private int itemCount = 0;
    private static final int FROM_ALBUM_MOVIE = 10;
    /**
     * Raised by toPlayVideo when playback is opened; isToPlayVideo() reads it and
     * isToPlayVideo(boolean) overwrites it.
     */
    private boolean toPlayVideo = false;
    private PreviewViewPager viewPager;
    /**
     * Index last computed by notifyDataAll; it starts at 0 and becomes -1 when the list is
     * emptied, e.g. size 0 with the pager on 0.
     */
    private int currentPosition;

    /**
     * 监听item点击事件
     */
    public interface OnItemClickListener {
        void itemClickListener();
        void itemLongClickListener();
    }

    /**
     * Builds the same state as the three-argument constructor; the albumInfo argument is not kept.
     */
    public PreviewMovieAdapter(List<CloudFileInfoModel> images, Activity context, PreviewViewPager viewPager, AlbumInfo albumInfo) {
        this.images = images;
        this.mContext = context;
        this.viewPager = viewPager;
    }

    public PreviewMovieAdapter(List<CloudFileInfoModel> images, Activity context, PreviewViewPager viewPager) {
        this.images = images;
        this.mContext = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every existing page as stale on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt from the current list
        // instead of keeping pages at shifted indices.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own root view, which is what instantiateItem returns and
        // destroyItem removes.
        return view == object;
    }

    /**
     * 加载图片
     */
    private void loadImage(String bigImgUrl, String smallImgUrl, int position, ImageView photoView) {
        photoView.setTag(null);
        // A non-empty URL ending in ".gif" goes through the fixed 480x800 load with caching off;
        // every other path uses the fit-center load with both URLs. Because endsWith is
        // case-sensitive, "a/b.gif" takes the first branch and "a/b.GIF" the second.
        if (!TextUtils.isEmpty(bigImgUrl) && bigImgUrl.endsWith(".gif")) {
            ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, 480, 800, R.mipmap.fasdk_bg_album_big,
                    R.mipmap.fasdk_bg_album_big, photoView, bigImgUrl, CacheStrategy.NONE);
        }else {
            ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, smallImgUrl, 0, R.mipmap.fasdk_bg_album_big,
                    bigImgUrl, photoView);
        }
        // The tag is cleared before the engine call and set again afterwards to TAG_IMAGE plus the
        // file ID of the item at position.
        photoView.setTag(TAG_IMAGE+ images.get(position).getFileID());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 获取到滑动页
        View view = LayoutInflater.from(mContext).inflate(R.layout.preview_movie_layout, container, false);

        PhotoView photoView = (PhotoView)view.findViewById(R.id.preview_image);
        // Each image view is tagged with TAG_IMAGE followed by its file's ID, giving every page a
        // per-file tag.
        photoView.setTag(TAG_IMAGE + images.get(position).getFileID());
        final ImageView mVideoView = (ImageView) view.findViewById(R.id.preview_image_video);

        // A single tap on the image forwards to the item click listener only when one is present.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener();
                }
            }
        });

        // Tapping the video thumbnail forwards the same click; the NBS and Sensors calls wrap the
        // handler for analytics instrumentation.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final CloudFileInfoModel content = images.get(position);

        ImageView imageViewPlay = (ImageView) view.findViewById(R.id.iv_play);

        // 视频
        if (content.getContentType() == 3) {
            photoView.setVisibility(View.GONE);
            imageViewPlay.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            String thumnailUrl = content.getBigThumbnailURL();

            // Passing an empty small URL means only the big thumbnail URL is loaded into the video
            // preview.
            ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, "", 0, R.mipmap.fasdk_bg_album_big,
                    thumnailUrl, mVideoView);

            imageViewPlay.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A non-empty download path plays at once with no network check. Otherwise a
                    // connection is required, and a saved "fasdk_play_setting_flag" of true skips
                    // any prompt.
                    String localPath = content.getDownloadPath(false);
                    if (!TextUtils.isEmpty(localPath)) {
                        toPlayVideo(images.get(position));
                    } else {
                        if (NetworkUtil.isNetWorkConnected(mContext)) {
                            if (SharedPreferenceFamilyUtil.getBoolean(
                                    "fasdk_play_setting_flag", false)) {
                                toPlayVideo(content);
                            } else {
                                // With the flag unset, a confirm dialog appears only when
                                // getNetWorkState returns 0; any other state plays directly.
                                if (NetworkUtil.getNetWorkState(mContext) == 0) {
                                    DialogUtil.createPhoneCustomDialog(
                                            mContext,
                                            mContext.getResources()
                                                    .getString(R.string.fasdk_cozy_note),
                                            mContext.getResources()
                                                    .getString(R.string.fasdk_cozy_note_content_play_video),
                                            R.string.fasdk_allow_play,
                                            new DialogInterface.OnClickListener() {

                                                @SensorsDataInstrumented
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Choosing allow stores the flag as true, so later
                                                    // taps on any video page skip this dialog and play
                                                    // at once.
                                                    SharedPreferenceFamilyUtil.putBoolean(
                                                            "fasdk_play_setting_flag",
                                                            true);
                                                    toPlayVideo(content);
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            },
                                            R.string.fasdk_picture_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @SensorsDataInstrumented
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Cancel only records the analytics event and leaves
                                                    // the flag unset, so the dialog returns on the next
                                                    // tap.
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            }).show();
                                } else {
                                    toPlayVideo(content);
                                }
                            }
                        } else {
                            // With no local copy and no connection, only a toast is shown and
                            // nothing plays.
                            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_no_internet), 1);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Non-video items prefer the local file as the main image with the big thumbnail as
            // the small one; without a local path, the big thumbnail becomes the main image and
            // the small URL is empty.
            String localPath = content.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                loadImage(localPath, content.getBigThumbnailURL(), position, photoView);
            } else {
                loadImage(content.getBigThumbnailURL(), "", position, photoView);
            }
            imageViewPlay.setVisibility(View.GONE);
            imageViewPlay.setOnClickListener(null);
        }

        // 添加到Adapter
        container.addView(view);
        // The view is added to the container before it is returned, so the object handed to
        // isViewFromObject and destroyItem is that container's child.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's root view, which is the object instantiateItem returned.
        container.removeView((View) object);
    }

    /**
     * 返回总数
     */
    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * 当前位置
     */
    public CloudFileInfoModel getCurrentPosition() {
        // Returns null for the -1 index that notifyDataAll sets when the list becomes empty;
        // otherwise returns the item at the stored index.
        if (currentPosition < 0) {
            return null;
        }
        return images.get(currentPosition);
    }

    public boolean isToPlayVideo() {
        return toPlayVideo;
    }

    private void toPlayVideo(CloudFileInfoModel content) {

        // Looks up the file-manager logic through the LogicBuilder singleton and wraps it,
        // together with the chosen file, in an operator.
        IFileManagerLogic fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(
                IFileManagerLogic.class);
        OpenCloudFileOperator openCloudFileOperator = new OpenCloudFileOperator(mContext,
                fileManagerLogic, null, content);
        List<CloudFileInfoModel> mContentInfoList = new ArrayList<CloudFileInfoModel>();
        mContentInfoList.add(content);
        // The flag is set before openCloudMedia runs and stays true until isToPlayVideo(false) is
        // called.
        toPlayVideo = true;

        // Passes the whole images list and FROM_ALBUM_MOVIE (10) as the source code to the media
        // opener.
        openCloudFileOperator.openCloudMedia(content, images, FROM_ALBUM_MOVIE, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    /**
     * 获取指定位置的数据
     */
    public CloudFileInfoModel getItem(int position) {
        // A null list, a negative index or one at or past the size all yield null, e.g. position 3
        // on a 3-item list.
        if (images != null && position >= 0 && position < images.size()) {
            return images.get(position);
        }
        return null;
    }

    /**
     * 更新当前位置，越界时关闭页面
     */
    public void notifyDataAll() {
        // Example: with 5 items and the pager on 4, removing one leaves size 4, equal to the
        // index, so currentPosition becomes 3. With the pager on 2 it stays 2. If two items go
        // while the pager is on 4, size 3 is less than 4 and the activity finishes.
        int position = viewPager.getCurrentItem();
        int size = images.size();
        if (size < position) {
            mContext.finish();
        } else {
            currentPosition = (size == position) ? position - 1 : position;
        }
    }

    /**
     * remove掉相应content的items
     */
    public void removeItem(CloudFileInfoModel content) {
        // A null list is ignored; List.remove uses equals and deletes the first match before
        // positions are recomputed.
        if (null != images) {
            images.remove(content);
            notifyDataAll();
        }
    }

    /**
     * Shares its name with the getter and lets callers set or clear the flag that toPlayVideo
     * raises.
     */
    public void isToPlayVideo(boolean toPlayVideo) {
        this.toPlayVideo = toPlayVideo;
    }
}
