/*
 * Builds the pages of a swipeable preview for a list of cloud album items, one page per
 * ContentInfo. Images show in a zoomable PhotoView, and videos show as a thumbnail with a play
 * button. Each page's views are tagged with a prefix plus the content ID, so hideProgressBar and
 * setmRoundProgressBar can later find that page's progress views through the ViewPager. Local
 * copies recorded in the database are preferred over remote thumbnail URLs. Tapping play goes
 * through toPlayVideo, which either starts playback at once or, for movie albums, first refreshes
 * the file through checkVideoInfo; playVideo then launches a player activity with album and
 * content extras. The setters must be called before play so their values reach the intent.
 */
package com.chinamobile.fakit.business.image.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.RoundProgressBar;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.file.PictureFileUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;

import java.io.File;
import java.util.List;

public class CheckPictureAdapter extends PagerAdapter {
    private String TAG = "CheckPictureAdapter";
    /**
     * Prefixes joined with a content ID to tag each page's progress layout, progress bar and photo
     * view, e.g. "mProgressbarRl" + "123" gives "mProgressbarRl123". Tags must stay unique per
     * item for findViewWithTag to reach the right page.
     */
    private static final String TAG_RL = "mProgressbarRl";
    private static final String TAG_PB = "mRoundProgressBar";
    private static final String TAG_IMAGE = "mPhotoView";
    private AlbumInfo albumInfo;
    /**
     * Backs the page count and is indexed by page position; toPlayVideo may rewrite an item's
     * parent catalog ID in place.
     */
    public List<ContentInfo> images;

    private Activity mContext;
    /**
     * Hold the progress views of whichever page was last instantiated or looked up. Each
     * instantiateItem and each progress call overwrites them, so they don't stay bound to one
     * page.
     */
    private RoundProgressBar mRoundProgressBar;
    private RelativeLayout mProgressbarRl;
    private PreviewViewPager viewPager;
    private OnItemClickListener mItemClickListener;
    /**
     * Passed to the player as select_position.
     */
    private int indexInAlbumDetailList;
    /**
     * Passed to the player as family_is_creater.
     */
    private boolean isCreater;
    /**
     * Decides whether playback first rechecks the file with the server and how the path extra is
     * built.
     */
    private boolean isFormMovieAlbum;
    /**
     * The entryType sent to the player when entryType is not 16, 17 or 18.
     */
    private static final int FROM_ALBUM_MOVIE = 10;
    /**
     * Defaults to 0, which playVideo maps to FROM_ALBUM_MOVIE.
     */
    private int entryType;

    /**
     * @param images     图片列表
     * @param album_info 相冊
     */
    public CheckPictureAdapter(List<ContentInfo> images, Activity mContext, PreviewViewPager viewPager, AlbumInfo album_info) {
        this.images = images;
        this.mContext = mContext;
        this.viewPager = viewPager;
        this.albumInfo = album_info;
    }

    public CheckPictureAdapter(List<ContentInfo> images, Activity mContext, PreviewViewPager viewPager) {
        this.images = images;
        this.mContext = mContext;
        this.viewPager = viewPager;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so pages rebind to the current images list at the cost of
        // reinflating them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page View returned by instantiateItem, which is also why
        // isViewFromObject can compare by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setCreater(boolean isCreater) {
        this.isCreater = isCreater;
    }

    public void setIndexInAlbumDetailList(int index) {
        this.indexInAlbumDetailList = index;
    }

    public void setFormMovieAlbum(boolean isFormMovieAlbum) {
        this.isFormMovieAlbum = isFormMovieAlbum;
    }

    public void hideProgressBar(String contentId) {
        // The layout is looked up through the ViewPager by tag, so this acts only on a page that
        // currently exists; if that page was destroyed or never created, nothing happens. The
        // lookup also overwrites the shared mProgressbarRl field.
        mProgressbarRl = (RelativeLayout) viewPager.findViewWithTag(TAG_RL + contentId);
        if (mProgressbarRl != null) {
            mProgressbarRl.setVisibility(View.GONE);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching; the page is added to the container at the end, after the
        // branches below have set it up.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_phone_window_picture_image_preview, container, false);
        //视频播放
        mProgressbarRl = (RelativeLayout) view.findViewById(R.id.progressbar_rl);
        mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.round_pb);
        // Progress is later set as a percentage by setmRoundProgressBar.
        mRoundProgressBar.setMax(100);
        mProgressbarRl.setTag(TAG_RL + images.get(position).getContentID());
        mRoundProgressBar.setTag(TAG_PB + images.get(position).getContentID());
        //===================图片
        PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        photoView.setTag(TAG_IMAGE + images.get(position).getContentID());
        //视频缩略图
        ImageView previewVideoView = (ImageView) view.findViewById(R.id.preview_image_video);
        //设置照片点击
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener();
                }
            }
        });
        // The video thumbnail reports taps to the same listener as the photo view; the long-click
        // callback is not invoked from this adapter.
        previewVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener();
                }
            }
        });
        final ContentInfo content = images.get(position);
        ImageView playIcon = (ImageView) view.findViewById(R.id.iv_play);
        //优先展示本地
        String fileUrlFromDB = getFileUrlFromDB(content.getContentID());
        //视频
        if (content.getContentType().intValue() == 3) {
            // Content type 3 is handled as video: the photo view is hidden and the thumbnail view
            // and play icon are shown.
            photoView.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            previewVideoView.setVisibility(View.VISIBLE);
            // Falls back to the local file path from the database when the big thumbnail URL is
            // empty.
            String bigthumbnailURL = content.getBigthumbnailURL();
            if (TextUtils.isEmpty(bigthumbnailURL)) {
                bigthumbnailURL = fileUrlFromDB;
            }

            ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, "", 0, R.drawable.old_man_preview_default_picture, bigthumbnailURL, previewVideoView);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A locally stored copy plays without a network check. Otherwise the device
                    // must be online, or a long toast is shown and nothing plays.
                    if (isLocalFile(content)) {
                        toPlayVideo(content);
                    } else {
                        if (NetworkUtil.isNetWorkConnected(mContext)) {
                            toPlayVideo(content);
                        } else {
                            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_no_internet), Toast.LENGTH_LONG);
                        }
                    }
                }
            });
        } else {
            // For images, a local copy found in the database is loaded first, with its rotation
            // read from the file and the remote big thumbnail passed as the thumbnail source. For
            // example, a local JPEG rotated 90 degrees takes the rotating load path. Without a
            // local copy, the remote thumbnail loads unrotated.
            if (!TextUtils.isEmpty(fileUrlFromDB)) {
                int degree = PictureFileUtils.readPictureDegree(fileUrlFromDB);
                loadImage(fileUrlFromDB, content.getBigthumbnailURL(), position, photoView, degree);
            } else {
                loadImage(content.getBigthumbnailURL(), "", position, photoView, 0);
            }
            playIcon.setVisibility(View.GONE);
            playIcon.setOnClickListener(null);
        }
        // The returned view doubles as the key checked by isViewFromObject and removed by
        // destroyItem.
        container.addView(view);
        return view;
    }

    /**
     * Asks the server for the file's current watch info before playing. Movie-album items are
     * looked up under the cached movie path with catalog type 5, and others under the request's
     * path with type 1. A non-null response plays the refreshed content built from it. A null
     * response, or a failure whose errorType is not 1, falls back to the cached content, while an
     * errorType 1 failure shows a toast and plays nothing.
     */
    private void checkVideoInfo(final ContentInfo content, final GetWatchFileURLReq req) {
        FileModel fileModel = new FileModel();
        String catalogId;
        String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        int catalogType;
        if (isFormMovieAlbum) {
            catalogId = FamilyCloudCache.getCloudMoviePath();
            catalogType = 5;
        } else {
            catalogId = null;
            if (req != null) {
                catalogId = req.getPath();
            }
            catalogType = 1;
        }
        //先校验文件
        fileModel.getFileWatchURL(cloudId, catalogId, content.getContentID(),
                catalogType, new FamilyCallback<GetFileWatchURLRsp>() {
                    @Override
                    public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                        if (getFileWatchURLRsp != null) {
                            //播放
                            ContentInfo contentInfo = FileUtils.convertCloudToContent(getFileWatchURLRsp.getCloudContent());
                            playVideo(contentInfo, req);
                        } else {
                            //使用缓存数据
                            LogUtilsFile.i(TAG, "获取文件信息失败getFileWatchURL error:");
                            playVideo(content, req);
                        }
                    }

                    @Override
                    public void failure(McloudError s, Throwable throwable) {
                        // errorType 1 is handled as a server-reported result. Result code
                        // 1809111402 shows a video-does-not-exist toast; any other code shows an
                        // unknown-error toast and logs the code and description.
                        if (s != null && s.errorType == 1) {
                            //弹toast
                            String resultCode = "";
                            String resultDesc = "";
                            if (s != null) {
                                resultCode = s.errorCode;
                            }
                            if (s != null) {
                                resultDesc = s.errorDesc;
                            }
                            //视频不存在，不播放
                            if ("1809111402".equals(resultCode)) {
                                ToastUtil.show(mContext, "视频不存在");
                            } else {
                                ToastUtil.show(mContext, "未知错误");
                                LogUtilsFile.i(TAG, "resultCode:" + resultCode + " ResultDesc:" + resultDesc);
                            }
                        } else {
                            //使用缓存数据
                            LogUtilsFile.i(TAG, "获取文件信息失败getFileWatchURL error:" + throwable.getLocalizedMessage());
                            playVideo(content, req);
                        }
                    }
                });
    }

    /**
     * Returns the first local file found for the content. The local path from the server file
     * mapping table wins, then the URL stored in the download table, each only if it is non-empty
     * and present on disk. Only the first row of each query is checked. With no usable path it
     * returns an empty string, which callers treat as no local copy.
     */
    private String getFileUrlFromDB(String contentId) {
        //本地是否有缓存
        List<ServerFileMapping> serverFileMappingList = DbManager.getInstance().getServerFileMappingDao()
                .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(contentId)).list();
        //本地路径
        if (serverFileMappingList != null && serverFileMappingList.size() > 0) {
            if (!TextUtils.isEmpty(serverFileMappingList.get(0).getLocalPath()) && FileUtils.exists(serverFileMappingList.get(0).getLocalPath())) {
                return serverFileMappingList.get(0).getLocalPath();
            }
        }
        List<DownloadFileUrl> downloadFileUrlList = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder()
                .where(DownloadFileUrlDao.Properties.ContentID.eq(contentId)).list();
        if (downloadFileUrlList != null && downloadFileUrlList.size() > 0) {
            if (!TextUtils.isEmpty(downloadFileUrlList.get(0).getContentUrl()) && FileUtils.exists(downloadFileUrlList.get(0).getContentUrl())) {
                return downloadFileUrlList.get(0).getContentUrl();
            }
        }
        return "";
    }

    /**
     * 加载图片：gif直接加载，否则居中加载，角度大于0时按角度旋转
     */
    private void loadImage(String bigPicUrl, String thbPicUrl, int position, ImageView photoView, int degree) {
        // The photo view's tag is cleared during the load call and restored afterwards to the
        // content tag, so tag lookups find the view again once loading has started.
        photoView.setTag(null);
        // Only a lowercase .gif suffix takes the GIF path, which loads at a fixed 480 by 800 with
        // caching off. Other images use fit-center with thbPicUrl passed along, and rotate only
        // when degree is above 0.
        if (!TextUtils.isEmpty(bigPicUrl) && bigPicUrl.endsWith(".gif")) {
            ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, 480, 800, 0, R.drawable.old_man_preview_default_picture, photoView, bigPicUrl, CacheStrategy.NONE);
        } else {
            if (degree > 0) {
                ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, thbPicUrl, 0, R.drawable.old_man_preview_default_picture, bigPicUrl, photoView, degree);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(mContext, thbPicUrl, 0, R.drawable.old_man_preview_default_picture, bigPicUrl, photoView);
            }
        }
        photoView.setTag(TAG_IMAGE + images.get(position).getContentID());
    }

    /**
     * Takes a percent and the ID of the content being downloaded. Each view is found by tag and
     * skipped if its page does not currently exist, so progress for pages that are not
     * instantiated is dropped. The layout is made visible on every call, and hideProgressBar hides
     * it again.
     */
    public void setmRoundProgressBar(int percent, String downloadingContentId) {
        //先进行判断
        mProgressbarRl = (RelativeLayout) viewPager.findViewWithTag(TAG_RL + downloadingContentId);
        mRoundProgressBar = (RoundProgressBar) viewPager.findViewWithTag(TAG_PB + downloadingContentId);
        if (mProgressbarRl != null) {
            mProgressbarRl.setVisibility(View.VISIBLE);
        }
        if (mRoundProgressBar != null) {
            mRoundProgressBar.setProgress(percent);
        }
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Only itemClickListener is called from this adapter, on taps of the photo or the video
     * thumbnail.
     */
    public interface OnItemClickListener {
        void itemClickListener();

        void itemLongClickListener();
    }

    /**
     * Builds the player intent. content and req always go into the bundle. When the server file
     * mapping points to a local file that exists, video_path is added so the player receives the
     * local file's absolute path. A null content returns without launching anything.
     */
    private void playVideo(ContentInfo content, GetWatchFileURLReq req) {
        if (content == null) {
            return;
        }
        TvLogger.i("PictureVideoPlayActivity", "to playVideo " + System.currentTimeMillis());

        Bundle bundle = new Bundle();
        bundle.putBoolean("family_media", true);
        bundle.putSerializable("albumInfo", albumInfo);
        Intent intent = new Intent();
        List<ServerFileMapping> serverFileMappingList = DbManager.getInstance().getServerFileMappingDao()
                .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(content.getContentID())).list();
        if (serverFileMappingList != null && serverFileMappingList.size() != 0) {
            File file = new File(serverFileMappingList.get(0).getLocalPath());

            if (!file.exists()) {
                bundle.putSerializable("content", content);
                bundle.putSerializable("req", req);
            } else {
                bundle.putSerializable("req", req);
                bundle.putSerializable("content", content);
                bundle.putString("video_path", file.getAbsolutePath());
            }
        } else {
            bundle.putSerializable("content", content);
            bundle.putSerializable("req", req);
            intent.putExtras(bundle);
        }

        try {
            // The player activity is first resolved by class name at runtime. If that class cannot
            // be found, PictureVideoPlayActivity is used instead and content_size is not added.
            intent.setClass(mContext, Class.forName("cn.tordano.tv.PlayerActivity"));
            intent.putExtra("content_size", content.getContentSize());
        } catch (ClassNotFoundException e) {
            intent.setClass(mContext,PictureVideoPlayActivity.class);
            TvLogger.d("CheckPictureAdapter","调用PlayerActivity错误");
            e.printStackTrace();
        }
        intent.putExtra("family_media", true);
        intent.putExtra("album_picture", true);
        // albumInfo is set only by the four-argument constructor. Without it the album extras are null.
        intent.putExtra("cloudID", albumInfo != null ? albumInfo.getCloudID() : null);
        if (isFormMovieAlbum) {
            intent.putExtra("from_movie_album", true);
            intent.putExtra("path", albumInfo != null ? albumInfo.getPhotoID() : null);
        } else {
            intent.putExtra("path", albumInfo != null ? Address.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID() : null);
        }
        // entryType 16, 17 and 18 pass through unchanged; every other value, including the default
        // 0, becomes FROM_ALBUM_MOVIE, i.e. 10.
        if (entryType != 16
                && entryType != 17
                && entryType != 18) {
            intent.putExtra("entryType", FROM_ALBUM_MOVIE);

        } else {
            intent.putExtra("entryType", entryType);
        }
        intent.putExtra("select_position", indexInAlbumDetailList);
        intent.putExtra("family_is_creater", isCreater);
        // The bundle extras are merged after all the direct extras.
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Builds the watch-URL request from the content ID and its parent catalog path. A parent ID
     * without a slash is prefixed with Address.ALBUM_PATH, e.g. "abc" becomes ALBUM_PATH + "abc".
     * This changes the ContentInfo held in images itself, so later plays see the prefixed value.
     * Movie-album items are rechecked with the server first; others play at once.
     */
    private void toPlayVideo(ContentInfo content) {

        GetWatchFileURLReq getWatchFileURLReq = new GetWatchFileURLReq();

        getWatchFileURLReq.setContentID(content.getContentID());

        if (content.getParentCatalogId() != null && !content.getParentCatalogId().contains("/")) {
            content.setParentCatalogId(Address.ALBUM_PATH + content.getParentCatalogId());
        }
        getWatchFileURLReq.setPath(content.getParentCatalogId());
        if (isFormMovieAlbum) {
            checkVideoInfo(content, getWatchFileURLReq);
        } else {
            playVideo(content, getWatchFileURLReq);
        }
    }

    /**
     * Picks the first non-empty of the high, normal and low presentation URLs, and returns the low
     * URL as given when all are empty.
     */
    private String getVideoPath(ContentInfo content) {
        String path = content.getPresentHURL();
        if (TextUtils.isEmpty(path)) {
            path = content.getPresentURL();
        }
        if (TextUtils.isEmpty(path)) {
            path = content.getPresentLURL();
        }
        return path;
    }

    /**
     * True only when the first server file mapping row for the content points at a file that
     * exists on disk; no mapping row means false.
     */
    private boolean isLocalFile(ContentInfo contentInfo) {
        List<ServerFileMapping> serverFileMappingList = DbManager.getInstance().getServerFileMappingDao()
                .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(contentInfo.getContentID())).list();
        if (serverFileMappingList != null && serverFileMappingList.size() != 0) {
            File file = new File(serverFileMappingList.get(0).getLocalPath());
            return file.exists();
        } else {
            return false;
        }
    }
}
