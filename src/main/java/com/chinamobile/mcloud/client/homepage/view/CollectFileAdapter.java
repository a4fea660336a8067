/*
 * Feeds a timeline-style CustomAdapter with the user's collected items and opens the tapped one.
 * setDatas copies a new list into showDatas and calls notifyDataSetChanged. getView then binds
 * each position into a row cached in views, taking icon, video overlay and name from the catalog
 * fields, the nested contentInfo or the item's own fields. Each row's click listener converts
 * every item to a CloudFileInfoModel and, by resource and content type, opens a file-manager
 * folder view, the big-thumbnail viewer, a media player, or a preview, decompression or image
 * browser page.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.widget.timelineview.CustomAdapter;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectFileAdapter extends CustomAdapter {

    /**
     * Holds one inflated row per position, created with three slots, so a row is inflated once and
     * only rebound on later getView calls.
     */
    private View[] views;
    /**
     * Owned copy of the displayed items; setDatas replaces its contents rather than the list
     * reference.
     */
    private List<CollectionInfo> showDatas = new ArrayList<>();
    private Context context;
    /**
     * 图片
     */
    public static final int CONTENT_TYPE_IMAGE = 1;
    /**
     * 音频
     */
    public static final int CONTENT_TYPE_MUSIC = 2;
    /**
     * 视频
     */
    public static final int CONTENT_TYPE_VIDIO = 3;
    /**
     * 文档
     */
    public static final int CONTENT_TYPE_DOCUMENT = 5;

    public CollectFileAdapter(Context context) {
        views = new View[3];
        this.context = context;
    }

    @Override
    public int getCount() {
        return showDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return showDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when setDatas changes the order.
        return position;
    }

    @Override
    public View getView(ViewGroup parent, final int position) {
        View convertView = null;
        // Reuses the row cached for this position or inflates and stores a new one; position must
        // stay below views.length, which is three, for the array access to succeed.
        convertView = views.length > 0 ? views[position] : null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collect, parent, false);
            views[position] = convertView;
        }
        RoundedImageView mItemFileIcon1 = (RoundedImageView) convertView.findViewById(R.id.iv_video_bg);
        RoundedImageView ivImg = (RoundedImageView) convertView.findViewById(R.id.local_photo_item);
        KeywordTextView tvFileName = (KeywordTextView) convertView.findViewById(R.id.file_name_tv);
        // resourceType 2 is shown as a catalog: the generic file icon with no border and no video
        // overlay, labelled with catalogInfo.catalogName when catalogInfo is present.
        if (showDatas.get(position).resourceType == 2) {
            ivImg.setBorderWidth(context.getResources().getDimension(R.dimen.margin_0));
            ImageUtils.displayImage(ivImg, null, R.drawable.home_and_filelist_type_file, 0, 0);
            mItemFileIcon1.setVisibility(View.GONE);
            if (showDatas.get(position).catalogInfo != null) {
                tvFileName.setText(showDatas.get(position).catalogInfo.catalogName);
            } else {
                // Joins name and suffix only when a suffix exists. For example, "report" and "pdf"
                // give "report.pdf", while an empty suffix leaves "report".
                if (!TextUtils.isEmpty(showDatas.get(position).contentSuffix)) {
                    tvFileName.setText(showDatas.get(position).resourceName + "." + showDatas.get(position).contentSuffix);
                } else {
                    tvFileName.setText(showDatas.get(position).resourceName);
                }
            }
        } else {
            // When contentInfo is present, its type and name drive the row instead of the item's
            // own contentType and resourceName.
            if (showDatas.get(position).contentInfo != null) {
                // Images and videos get 4dp rounded corners and the big thumbnail at 50 by 50,
                // with the type icon from get96IconFromPathSpecialVideo as fallback. Other types
                // show only that icon, with zero border width.
                if (showDatas.get(position).contentInfo.contentType == CONTENT_TYPE_IMAGE || showDatas.get(position).contentInfo.contentType == CONTENT_TYPE_VIDIO) {
                    ivImg.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                    ImageUtils.displayImage(ivImg, showDatas.get(position).contentInfo.bigthumbnailURL,
                            FileUtil.get96IconFromPathSpecialVideo(showDatas.get(position).contentInfo.getContentName(),
                                    showDatas.get(position).contentInfo.contentType), 50, 50);
                } else {
                    ivImg.setBorderWidth(context.getResources().getDimension(R.dimen.margin_0));
                    ImageLoader.getInstance().displayImage(ivImg, null, FileUtil.get96IconFromPathSpecialVideo(
                            showDatas.get(position).contentInfo.getContentName(),
                            showDatas.get(position).contentInfo.contentType), 0, 0);
                }
                tvFileName.setText(showDatas.get(position).contentInfo.getContentName());

                // The iv_video_bg overlay is visible only for video content and is hidden
                // otherwise, since the cached row for this position may have shown it for earlier
                // data.
                if (showDatas.get(position).contentInfo.contentType == CONTENT_TYPE_VIDIO) {
                    mItemFileIcon1.setVisibility(View.VISIBLE);
                } else {
                    mItemFileIcon1.setVisibility(View.GONE);
                }
            } else {
                if (showDatas.get(position).contentType == CONTENT_TYPE_IMAGE || showDatas.get(position).contentType == CONTENT_TYPE_VIDIO) {
                    ivImg.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                    ImageUtils.displayImage(ivImg, showDatas.get(position).bigthumbnailURL, FileUtil.get96IconFromPathSpecialVideo(showDatas.get(position).resourceName, showDatas.get(position).contentType), 50, 50);
                } else {
                    ivImg.setBorderWidth(context.getResources().getDimension(R.dimen.margin_0));
                    ImageLoader.getInstance().displayImage(ivImg, null, FileUtil.get96IconFromPathSpecialVideo(showDatas.get(position).resourceName + "." + showDatas.get(position).contentSuffix, showDatas.get(position).contentType), 0, 0);
                }
                if (showDatas.get(position).contentType == CONTENT_TYPE_VIDIO) {
                    mItemFileIcon1.setVisibility(View.VISIBLE);
                } else {
                    mItemFileIcon1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(showDatas.get(position).contentSuffix)) {
                    tvFileName.setText(showDatas.get(position).resourceName + "." + showDatas.get(position).contentSuffix);
                } else {
                    tvFileName.setText(showDatas.get(position).resourceName);
                }
            }
        }
        // Labels wrap to at most two lines and are cut with an ellipsis at the end.
        tvFileName.setSingleLine(false);
        tvFileName.setMaxLines(2);
        tvFileName.setEllipsize(TextUtils.TruncateAt.END);
        // A new listener replaces the previous one on every bind. It captures position and reads
        // showDatas when clicked, so it opens whatever item is at that position at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickUtils.isFastClick2(1000) reports as too quick are ignored.
                if (DoubleClickUtils.isFastClick2(1000)) {
                    return;
                }
                if (showDatas != null && showDatas.size() > 0) {
                    // The tapped item and the whole list are converted in showDatas order, so
                    // mlist indices match adapter positions and viewers receive the sibling items
                    // along with the tapped one.
                    CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCollectionInfoToCloudFile(showDatas.get(position));
                    List<CloudFileInfoModel> mlist = new ArrayList<>();
                    for (int i = 0; i < showDatas.size(); i++) {
                        mlist.add(BeanUtils.turnCollectionInfoToCloudFile(showDatas.get(i)));
                    }
                    // Catalog entries open AllFileManagerActivity with a minimal model carrying
                    // only the resource id and name, taking the name from catalogInfo when
                    // present, as the label does.
                    if (showDatas.get(position).resourceType == 2) {
                        CloudFileInfoModel f = new CloudFileInfoModel();
                        f.setFileID(showDatas.get(position).resourceID);
                        if (showDatas.get(position).catalogInfo != null) {
                            f.setName(showDatas.get(position).catalogInfo.catalogName);
                        } else {
                            f.setName(showDatas.get(position).resourceName);
                        }
                        Intent intent = new Intent(context, AllFileManagerActivity.class);
                        intent.putExtra("IS_HIERARCHY_FOLDER", true);
                        intent.putExtra("intent_bean", f);
                        intent.putExtra("intent_is_show_upload_menu", true);
                        context.startActivity(intent);
                    } else {
                        // Dispatches on the converted model's content type; the (Activity) casts
                        // in these branches require the adapter to be built with an Activity
                        // context.
                        switch (cloudFileInfoModel.getContentType()) {
                            case CONTENT_TYPE_IMAGE:
                                Map<String, Object> globalContext = new HashMap<>();
                                globalContext.put("batch_cloud_move_remove", false);
                                // The global context flag batch_cloud_move_remove is set to false
                                // for the big-thumbnail viewer.
                                CloudFileOpenUtils.openCloudBigThumbnail((Activity) context, cloudFileInfoModel, mlist, 20, globalContext);
                                break;
                            case CONTENT_TYPE_MUSIC:
                                OpenCloudFileOperator cloudFileOperator = new OpenCloudFileOperator((Activity) context);
                                // Music goes through an OpenCloudFileOperator instance with index
                                // 0 and an empty Bundle, while video uses the static
                                // openCloudMedia overload.
                                cloudFileOperator.openCloudMedia(cloudFileInfoModel, mlist, 0, new Bundle());
                                break;
                            case CONTENT_TYPE_VIDIO:
                                OpenCloudFileOperator.openCloudMedia((Activity) context,
                                        cloudFileInfoModel, 20, mlist);
                                break;
                            default:
                                // Other types try, in order, the cloud preview when
                                // checkPreviewEml accepts the file, then the decompression page.
                                // They fall back to the image browser only when
                                // startDecompressionActivity returns false.
                                if (CloudFileOpenUtils.checkPreviewEml((Activity) context, cloudFileInfoModel)) {
                                    ILoginLogic mIloginLogic = (ILoginLogic) LogicBuilder.getInstance(context)
                                            .getLogicByInterfaceClass(ILoginLogic.class);
                                    CloudFileOpenUtils.gotoCloudPreview((Activity) context, cloudFileInfoModel, mIloginLogic);
                                } else if (!FileOperate.startDecompressionActivity((Activity) context, cloudFileInfoModel, false)) {
                                    FileOperate.startImageBrowserActivity((Activity) context, cloudFileInfoModel);
                                }
                                break;
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Copies the given list into showDatas and calls notifyDataSetChanged; cached rows are kept
     * and rebound. The list must not be null, since addAll throws NullPointerException on null.
     */
    public void setDatas(List<CollectionInfo> list) {
        showDatas.clear();
        showDatas.addAll(list);
        notifyDataSetChanged();
    }
}
