/*
 * A right-hand action bar for a video player. It inflates one layout holding a normal panel and a
 * share panel, and routes every action button to this view's onClick, which turns the pressed id
 * into a string tag for the single registered listener. Callers pick a scene method such as
 * isOutLink, isNewShared or isFormShare to decide which panel and buttons show. Those methods only
 * touch some children, so visibility set by an earlier call can carry over. initDownloadState
 * checks whether a complete local copy exists, which swaps the download icons and makes download
 * clicks show a toast instead of firing a tag.
 */
package cn.tordano.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * Acting as its own OnClickListener lets initView register this instance on every button, so all
 * clicks meet in one switch on the view id.
 */
@NBSInstrumented
public class VideoPlayerRightOptionView extends RelativeLayout implements View.OnClickListener {

    /**普通视频页的下载*/
    private LinearLayout imgRightDownloadNormal;
    /**普通视频页下载右侧的文字*/
    private TextView tvImgRightVideoDown;
    /**普通视频页下载右侧下载需要设置动态的图标*/
    private ImageView ivImgRightVideoDown;
    /**普通视频页的删除*/
    private LinearLayout imgRightDelete;
    /**普通视频页删除的图标*/
    private ImageView ivImgRightDelete;
    /**普通视频页的分享*/
    private LinearLayout normal_right_img_share;
    /**分享页面离开分享*/
    private LinearLayout shareRightImgShareLeave;
    /**分享页面转存分享*/
    private LinearLayout imgRightDump;
    /**分享页面拷贝到家庭云视频分享页*/
    private LinearLayout imgRightCopyShareNormal;
    /**分享页面右侧拷贝到家庭云视频需要设置动态的文字*/
    private TextView tvRightCopyShareNormal;

    /**分享页取消分享*/
    private LinearLayout shareRightImgShareCancel;
    /**分享页视频的下载*/
    private TextView tvShareDownloadText;
    /**
     * The share panel attaches the click listener to this icon itself, while the normal panel
     * attaches it to the download container.
     */
    private ImageView ivShareDownloadIcon;
    private Context context;
    private VideoPlayerRightOptionViewClickListener clickListener;
    /**
     * Only initDownloadState assigns this. onClick reads it to block a repeat download, while
     * setHasDownloadState changes the icons but leaves this field unchanged.
     */
    private boolean isDownload = false;
    //是否是家庭云移动端
    private boolean isFamilyMedia = false;
    /**
     * Stays 0 until setEntryType is called, and 0 lets setVisibility pass values through
     * unchanged.
     */
    private int entryType;


    /**
     * The scene methods toggle this panel and rightOperationForShare. Some of them set one panel
     * without touching the other.
     */
    private LinearLayout rightOperationForNormal;
    private LinearLayout rightOperationForShare;
    /**
     * The string passed to doMediaAction is the only thing that tells the listener which button
     * was pressed.
     */
    public static final String INTERFACE_TAG_SHARE = "share";
    public static final String INTERFACE_TAG_COPY = "copy";
    public static final String INTERFACE_TAG_DOWNLOAD = "download";
    public static final String INTERFACE_TAG_DELE = "dele";
    public static final String INTERFACE_TAG_CANCEL_SHARE = "CANCEL_SHARE";

    /**
     * Sent only from the normal share button, and only after the network check in onClick
     * succeeds.
     */
    public static final String INTERFACE_TAG_EXTERNAL_SHARE = "interface_tag_external_share";


    //权限控制处理类
    private GroupMemberRightsUtil rightUtil;

    public VideoPlayerRightOptionView(Context context) {
        this(context, null);
    }

    public VideoPlayerRightOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept for toasts and for creating GroupMemberRightsUtil later. The views are
     * looked up here, so no other method may run before construction finishes.
     */
    public VideoPlayerRightOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 设置下载状态
     *
     * @param isDownload
     */
    public void setHasDownloadState(boolean isDownload) {
        // Both containers stay clickable whether or not the video is downloaded; the gray icon is
        // only a visual cue, and onClick does the actual rejection.
        if (null != imgRightDownloadNormal) {
            if (isDownload) {
                ivImgRightVideoDown.setImageResource(R.drawable.ss_video_download_gray_icon);
            } else {
                ivImgRightVideoDown.setImageResource(R.drawable.ss_video_download_icon);
            }
            imgRightDownloadNormal.setEnabled(true);
            imgRightDownloadNormal.setClickable(true);
        }
        // The share-page icon also stays enabled and clickable for either state; only its image
        // changes.
        if (null != ivShareDownloadIcon) {
            if (isDownload) {
                ivShareDownloadIcon.setImageResource(R.drawable.ss_video_download_gray_icon);
            } else {
                ivShareDownloadIcon.setImageResource(R.drawable.ss_video_download_icon);
            }
            ivShareDownloadIcon.setEnabled(true);
            ivShareDownloadIcon.setClickable(true);
        }
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout and returns the root itself, so
        // rightOptionView is this view, and the RelativeLayout cast holds because the class
        // extends RelativeLayout.
        RelativeLayout rightOptionView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ss_video_right, this);
        rightOperationForNormal = (LinearLayout) rightOptionView.findViewById(R.id.layout_right_normal);
        rightOperationForShare = (LinearLayout) rightOptionView.findViewById(R.id.layout_right_share);
        imgRightDownloadNormal = (LinearLayout) rightOptionView.findViewById(R.id.normal_right_img_download);


        tvImgRightVideoDown = (TextView) rightOptionView.findViewById(R.id.tv_ss_video_dwon);
        ivImgRightVideoDown = (ImageView) rightOptionView.findViewById(R.id.iv_ss_video_dwon);

        imgRightDelete = (LinearLayout) rightOptionView.findViewById(R.id.normal_right_img_delete);
        ivImgRightDelete = (ImageView) rightOptionView.findViewById(R.id.iv_ss_video_delete);
        normal_right_img_share = (LinearLayout) rightOptionView.findViewById(R.id.normal_right_img_share);
        shareRightImgShareLeave = (LinearLayout) rightOptionView.findViewById(R.id.share_right_img_share_leave);
        imgRightDump = (LinearLayout) rightOptionView.findViewById(R.id.share_right_img_dump);

        imgRightCopyShareNormal = (LinearLayout) rightOptionView.findViewById(R.id.normal_right_img_copy_share);
        tvRightCopyShareNormal = (TextView) rightOptionView.findViewById(R.id.normal_right_tv_copy_share);

        shareRightImgShareCancel = (LinearLayout) rightOptionView.findViewById(R.id.share_right_img_share_cancel);
        tvShareDownloadText = (TextView) rightOptionView.findViewById(R.id.tv_ss_video_dwon_share);
        ivShareDownloadIcon = (ImageView) rightOptionView.findViewById(R.id.iv_ss_video_dwon_share);
        // tvShareDownloadText gets no listener, so on the share panel only the icon triggers a
        // download.
        ivShareDownloadIcon.setOnClickListener(this);

        shareRightImgShareCancel.setOnClickListener(this);
        imgRightDownloadNormal.setOnClickListener(this);
        imgRightDelete.setOnClickListener(this);
        shareRightImgShareLeave.setOnClickListener(this);
        imgRightDump.setOnClickListener(this);
        imgRightCopyShareNormal.setOnClickListener(this);
        normal_right_img_share.setOnClickListener(this);

    }

    public void setIsFamilyMedia(boolean isFamilyMedia) {
        this.isFamilyMedia = isFamilyMedia;
    }

    /**
     * 初始化下载状态
     *
     * @param cloudMedia
     */
    public void initDownloadState(final CloudMedia cloudMedia) {
        // An empty or missing path makes the check below short-circuit to false before any File is
        // created.
        String downloadPath = cloudMedia.getLocalPath();
        LogUtil.d("VideoPlayerRightOptionView", "downloadPath:" + downloadPath);
        // The copy counts as downloaded only if the file is at least as long as the media size.
        // For example, a 5,000,000-byte partial file against a size of 5,242,880 gives false,
        // while an equal or larger file gives true.
        isDownload = !TextUtils.isEmpty(downloadPath)
                && new File(downloadPath).exists()
                && new File(downloadPath).length() >= cloudMedia.getSize();
        setHasDownloadState(isDownload);
    }

    public void setClickListener(VideoPlayerRightOptionViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * In this scene delete is hidden and the copy and download text labels are gone, leaving only
     * icons. When the link is overdue, the copy button keeps whatever visibility it already had.
     */
    public void isOutLink(boolean isOverdue) {
        rightOperationForNormal.setVisibility(VISIBLE);
        imgRightDelete.setVisibility(GONE);
        //未过期时才可拷贝
        if (!isOverdue) {
            imgRightCopyShareNormal.setVisibility(VISIBLE);
        }
        tvRightCopyShareNormal.setVisibility(GONE);
        tvImgRightVideoDown.setVisibility(GONE);
    }

    /**
     * Hides both panels but leaves the individual buttons' states alone, so showing a panel again
     * restores its earlier button layout.
     */
    public void hideAll() {
        rightOperationForNormal.setVisibility(GONE);
        rightOperationForShare.setVisibility(GONE);
    }


    /**
     * There is one listener per view. setClickListener replaces any earlier one, and null turns
     * every button into a no-op.
     */
    public interface VideoPlayerRightOptionViewClickListener {
        /**
         * @param tag 操作标识
         */
        void doMediaAction(String tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each return path below must pair this enter with an exit and a track call. That is why
        // the early returns repeat both calls.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        // Without a listener a click does nothing beyond the instrumentation. Even the
        // already-downloaded toast is skipped.
        if (null == clickListener) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (viewId) {
            //普通状态下的下载 默认红色
            case R.id.normal_right_img_download:
            // Both download buttons share one guard. Once isDownload is true, either button shows
            // the toast and returns before any tag is sent.
            case R.id.iv_ss_video_dwon_share:
                if (isDownload) {
                    ToastUtil.showDefaultToast(context, "已下载，无需重复下载");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                this.clickListener.doMediaAction(INTERFACE_TAG_DOWNLOAD);
                break;
            //普通状态的删除
            case R.id.normal_right_img_delete:
                this.clickListener.doMediaAction(INTERFACE_TAG_DELE);
                break;
            //拷贝与分享转存
            case R.id.normal_right_img_copy_share:
            case R.id.share_right_img_dump:
                this.clickListener.doMediaAction(INTERFACE_TAG_COPY);
                break;
            //分享离开分享
            case R.id.share_right_img_share_leave:
                this.clickListener.doMediaAction(INTERFACE_TAG_SHARE);
                break;

            //取消分享
            case R.id.share_right_img_share_cancel:
                this.clickListener.doMediaAction(INTERFACE_TAG_CANCEL_SHARE);
                break;
            case R.id.normal_right_img_share:
                // When there is no network, only a toast is shown and the listener never receives
                // the external-share tag.
                if (!NetworkUtil.checkNetworkV2(context)) {
                    ToastUtil.showDefaultToast(context, com.chinamobile.core.R.string.transfer_offline_no_operate);
                } else {
                    this.clickListener.doMediaAction(INTERFACE_TAG_EXTERNAL_SHARE);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 家庭云媒体且非相册影片时按家庭云文件显示，否则按相册影片显示
     */
    public void isAlbumMovie(boolean isAlbumMovie) {
        // Trace: family media and not an album movie goes to isFamilyFileAndPhoto. Family media
        // that is an album movie, and any non-family media, goes to displayAlbumMovie.
        if (isFamilyMedia) {
            if (isAlbumMovie) {
                displayAlbumMovie();
            } else {
                isFamilyFileAndPhoto();
            }
            return;
        }

        displayAlbumMovie();
    }

    /**
     * 显示普通操作栏及分享，隐藏拷贝
     */
    private void displayAlbumMovie() {
        normal_right_img_share.setVisibility(VISIBLE);
        rightOperationForNormal.setVisibility(VISIBLE);
        rightOperationForShare.setVisibility(GONE);
        imgRightCopyShareNormal.setVisibility(GONE);
    }

    /**
     * 在群中显示删除权限
     */
    private void displayDeleteInGroup() {
        // Created lazily on first use and then reused, so the role is read from the same helper on
        // later calls.
        if (null == rightUtil) {
            rightUtil = new GroupMemberRightsUtil(context);
        }
        // Role 3 hides delete and every other role shows it. This overrides any visibility a scene
        // method set just before.
        if (rightUtil.getRole() == 3) {
            imgRightDelete.setVisibility(View.GONE);
        } else {
            imgRightDelete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 更新删除按钮的状态
     *
     * @param isEnabled 是否有删除的权限
     */
    public void initDeleteState(boolean isEnabled) {
        // A disabled delete gets the gray icon and stops taking clicks, but stays visible. The
        // dump button's enabled state follows the same flag.
        if (isEnabled) {
            ivImgRightDelete.setImageResource(R.drawable.ss_video_delete_icon);
        } else {
            ivImgRightDelete.setImageResource(R.drawable.ss_video_delete_icon_gray);
        }
        imgRightDelete.setClickable(isEnabled);
        imgRightDump.setEnabled(isEnabled);
    }

    /**
     * 快映模板
     */
    public void isMovieTemplate() {
        // Besides hiding both panels, this hides copy and delete, so a later scene that only shows
        // a panel still shows those two buttons as gone.
        rightOperationForNormal.setVisibility(GONE);
        rightOperationForShare.setVisibility(GONE);
        imgRightCopyShareNormal.setVisibility(GONE);
        imgRightDelete.setVisibility(GONE);

    }

    /**
     * 新的分享页面
     */
    public void isNewShared() {
        // Delete is made visible first and displayDeleteInGroup may hide it again, so the role
        // check always has the final say.
        rightOperationForNormal.setVisibility(View.VISIBLE);
        rightOperationForShare.setVisibility(View.GONE);

        //分享拷贝到家庭云
        imgRightCopyShareNormal.setVisibility(View.VISIBLE);
        imgRightDelete.setVisibility(View.VISIBLE);
        displayDeleteInGroup();
    }

    /**
     * Only role 3 hides the leave button. Other roles leave it at its current visibility rather
     * than forcing it visible.
     */
    public void isFormShare(int role) {
        rightOperationForShare.setVisibility(View.VISIBLE);
        rightOperationForNormal.setVisibility(View.GONE);
        //离开分享
        if (role == 3) {
            shareRightImgShareLeave.setVisibility(GONE);
        }
    }

    /**
     * The share panel is left showing only cancel and whatever other children the layout holds,
     * with leave and dump hidden.
     */
    public void isSendShare() {
        rightOperationForShare.setVisibility(View.VISIBLE);
        rightOperationForNormal.setVisibility(View.GONE);
        shareRightImgShareLeave.setVisibility(View.GONE);
        imgRightDump.setVisibility(View.GONE);
        shareRightImgShareCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Delete is hidden when the media is shared, for example isShare true gives GONE, and shown
     * otherwise.
     */
    public void isFormPrivateCloud(boolean isShare) {
        rightOperationForNormal.setVisibility(View.VISIBLE);
        rightOperationForShare.setVisibility(View.GONE);
        imgRightDelete.setVisibility(isShare ? View.GONE : View.VISIBLE);
    }

    /**
     * The share panel's visibility is not changed here, so it keeps its earlier state.
     */
    public void isFamilyFileAndPhoto() {
        rightOperationForNormal.setVisibility(View.VISIBLE);
        imgRightCopyShareNormal.setVisibility(View.VISIBLE);
    }

    public void isGroupShare() {
        rightOperationForNormal.setVisibility(View.VISIBLE);
        rightOperationForShare.setVisibility(GONE);
        imgRightCopyShareNormal.setVisibility(View.VISIBLE);
        displayDeleteInGroup();
    }

    /**
     * Setting the type does not re-apply visibility. It takes effect on the next setVisibility
     * call.
     */
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Example: with entryType 15, setVisibility(VISIBLE) still leaves the view GONE. With
     * entryType 0, the requested value is applied as given.
     */
    @Override
    public void setVisibility(int visibility) {
        //入口类型 1 和 15 时始终隐藏
        if (entryType == 1 || entryType == 15) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
