/*
 * Binds family activity-feed entries to three row layouts and sends taps on them to the matching
 * viewer screens. The three layouts are a grid of up to four thumbnails, a list of up to three
 * files, and a plain member notice. For photos and files, a tap first asks the server for a watch
 * URL through MessageModel, and only opens the viewer if a non-null response comes back. Lists for
 * the next screen are handed over through PassValueUtil or AlbumMovieCache under fixed keys, and
 * each is stored before startActivity is called. Switching families rewrites FamilyCloudCache and
 * then announces the change with a broadcast and a MessageCenter message.
 */
package com.chinamobile.mcloud.client.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tordano.tv.PlayerActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.AlbumApiErrorCode;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.ConvertDataUtils;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import com.chinamobile.fakit.business.image.view.CheckMovieActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.business.message.view.FamilyDynamicDetailsActivity;
import com.chinamobile.fakit.business.template.chooseTemplate.ChooseTemplateNewActivity;
import com.chinamobile.fakit.business.template.movieAlbum.MovieAlbumActivity;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.homepage.bean.FamilyDynamicBean;
import com.chinamobile.mcloud.client.homepage.view.EqualLayoutParamas;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.MaterialCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type RecyclerView adapter: the item type of each FamilyDynamicBean picks one of the
 * layouts registered in the constructor, and convert fills it and wires its click handlers.
 */
public class FamilyDynamicAdapter extends BaseMultiItemQuickAdapter<FamilyDynamicBean, BaseViewHolder> {

    /**
     * Used to build views, start activities and show toasts; several paths cast it to Activity, so
     * the adapter must be created with an Activity context.
     */
    private Context mContext;
    /**
     * Thumbnail size, gap and bottom margin, computed once in initLayoutParamas and reused for
     * every image row.
     */
    private EqualLayoutParamas paramas;

    /**
     * The layout sizes are computed here, once, so later binds never recompute them, even if the
     * screen changes.
     */
    public FamilyDynamicAdapter(Context context, List<FamilyDynamicBean> data) {
        super(data);

        mContext = context;
        // The integer keys 1, 2 and 3 must match the case labels in convert, or a bound view would
        // be filled with the wrong set of view IDs.
        addItemType(1, R.layout.item_family_dynamic_image_video);
        addItemType(2, R.layout.item_family_dynamic_file_music_other);
        addItemType(3, R.layout.item_family_dynamic_member_notify);
        initLayoutParamas();
    }

    /**
     * Called for every bind, including recycled holders, so each branch must set visibility and
     * text on every view it may have changed before; handlers are replaced on each bind and close
     * over the current item.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final FamilyDynamicBean item) {

        LogUtilsFile.i(BaseQuickAdapter.TAG, "itemtype:" + helper.getItemViewType() + "position " + helper.getPosition());
        // Switches on the holder's view type, which comes from the type keys registered in the
        // constructor.
        switch (helper.getItemViewType()) {
            case 1: // images and videos
                LogUtilsFile.i(BaseQuickAdapter.TAG, "itemtype:IMG_VIDIO_STLYE");

                TextView tv_date = (TextView) helper.getView(R.id.tv_date);
                RelativeLayout describleLayout = (RelativeLayout) helper.getView(R.id.describle_layout);
                TextView contentDescribleTv = (TextView) helper.getView(R.id.tv_content_describle);
                LinearLayout allImageLayout = (LinearLayout) helper.getView(R.id.all_image_layout);

                LogUtilsFile.i(BaseQuickAdapter.TAG, "item.getCreateTime():" + item.getCreateTime());


                // Resets the root layout params before any content is filled in.
                setItemBg(helper, item);

                tv_date.setVisibility(View.VISIBLE);
                try {
                    // Only the first eight characters of the create time go to displayDate; a null
                    // or shorter value throws and is caught, and the date view then keeps whatever
                    // text it had.
                    tv_date.setText(DateUtil.displayDate(item.getCreateTime().substring(0, 8)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A message title, when present, replaces the poster's nickname as the subject of
                // the sentence.
                String nikename  = item.getMsgTitle() == null ? item.getNickname() : item.getMsgTitle();
                // When the poster's account equals the signed-in account, the subject becomes "我"
                // instead of a name.
                if(UserInfoHelper.getCommonAccountInfo().account != null && UserInfoHelper.getCommonAccountInfo().account.equals(item.getCommonAccountInfo().account)){
                    nikename = "我";
                }
                // Dynamic type 2 is built locally as an upload sentence with the cloud name and
                // total count; catalog type 5 counts movie albums, any other catalog counts
                // photos. Every other dynamic type appends the server message text to the subject.
                if(item.getDynamicType() == 2){
                    if(item.getCatalogType() == 5)
                        contentDescribleTv.setText(nikename + "在《" + item.getCloudName() + "》上传了" + item.getTotalCount()  + "个影集");
                    else
                        contentDescribleTv.setText(nikename + "在《" + item.getCloudName() + "》上传了" + item.getTotalCount() + "张照片");
                }
                else
                    contentDescribleTv.setText(nikename + item.getMsgCotent());
                // The image row is rebuilt from scratch on every bind, so recycled holders never
                // pile up extra frames. If the content list is null, the row stays empty.
                allImageLayout.removeAllViews();
                if (item.getDynamicContInfo() != null) {
                    // Exactly four frames are always created, whatever the list size; the second
                    // loop below then hides the ones with no content.
                    for (int i = 0; i < 4; i++) {
                        FrameLayout frameLayout = new FrameLayout(mContext);
                        // The tag carries the frame index as its last character, and the click
                        // handler reads it back to find which thumbnail was tapped.
                        frameLayout.setTag("CLICKIMGTAG" + i);
                        // Square cells use the precomputed width; every cell but the first gets a
                        // left gap, so four cells plus three gaps fill the row.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                        if (i == 0) {
                            layoutParams.setMargins(0, 0, 0, paramas.imgMarginBottom);
                        } else {
                            layoutParams.setMargins(paramas.imgDivide, 0, 0, paramas.imgMarginBottom);
                        }
                        frameLayout.setLayoutParams(layoutParams);
                        RoundedImageView roundedImageView = new RoundedImageView(mContext);
                        // Corner radius is 4 dp, converted to pixels with the application context.
                        roundedImageView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                        roundedImageView.setLayoutParams(imageParams);
                        roundedImageView.setBackgroundResource(R.drawable.album_page_moment_tab_image_background);
                        frameLayout.addView(roundedImageView);
                        // Second child of the frame: the play-icon overlay, same size as the
                        // thumbnail, shown only for video suffixes in the loop below.
                        ImageView videoView = new ImageView(mContext);
                        roundedImageView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                        videoView.setLayoutParams(params);
                        videoView.setImageResource(R.drawable.home_and_filelist_type_videoplay);
                        frameLayout.addView(videoView);
                        allImageLayout.addView(frameLayout);
                        // Every frame shares one handler that sends an analytics point chosen by
                        // dynamic type (4 comments, 5 likes, otherwise photo view), then opens the
                        // tapped item.
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(item.getDynamicType() == 4){
                                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.ViewComments","id:9");
                                }else if(item.getDynamicType() == 5){
                                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.ViewLikes","id:9");
                                }else{
                                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.ViewPhoto","id:9");
                                }

                                // The analytics point above has already been sent even when this
                                // early return is taken.
                                if(v.getTag() == null)
                                    return;
                                // the last character of the tag is the image index
                                String tagStr = (String) v.getTag();
                                // Tags run from "CLICKIMGTAG0" to "CLICKIMGTAG3", so one trailing
                                // digit is enough; for example "CLICKIMGTAG2" gives position 2.
                                int position = Integer.parseInt(tagStr.substring(tagStr.length() - 1));
                                LogUtilsFile.d(BaseQuickAdapter.TAG, "position:" + position);
                                // Frames past the list size are GONE and cannot be tapped, so the
                                // position stays within the list.
                                SimplifyContentInfoBean contentItem = item.getDynamicContInfo().get(position);
                                // The whole content list is stored under "video_list" before
                                // openPicture runs, for whichever viewer opens next.
                                PassValueUtil.putValue("video_list", item.getDynamicContInfo());

                                openPicture(item, contentItem, position);

                            }
                        });
                    }
                    // Assumes the first loop left exactly these four frames as children 0 to 3,
                    // each holding the thumbnail at index 0 and the play overlay at index 1.
                    for (int i = 0; i < 4; i++) {
                        FrameLayout frameLayout = (FrameLayout) allImageLayout.getChildAt(i);
                        // With two items, for example, frames 0 and 1 show thumbnails and frames 2
                        // and 3 are hidden.
                        if (i < item.getDynamicContInfo().size()) {
                            SimplifyContentInfoBean itemTemp = item.getDynamicContInfo().get(i);
                            frameLayout.setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                            ImageView videoView = (ImageView) frameLayout.getChildAt(1);
                            // The thumbnail is loaded into the RoundedImageView, which is child 0
                            // of the frame.
                            GlidUtils.loadCropImages(mContext, itemTemp.getThumbnailURL(), imageView);
                            // The suffix is lowercased so "MP4" and "mp4" match the same key; a
                            // null suffix stays null for the lookup.
                            String contentSuffix_temp = itemTemp.getContentSuffix() != null ? itemTemp.getContentSuffix().toLowerCase() : itemTemp.getContentSuffix();
                            if (FileLoader.supVideoSuffixMap.containsKey(contentSuffix_temp)) {
                                videoView.setVisibility(View.VISIBLE);
                            } else {
                                videoView.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Tapping the text area routes like this: comment and like dynamics (types 4 and
                // 5) open the first content item, an uploaded movie album (type 2 with catalog 5)
                // opens the movie list, and everything else opens the details page.
                describleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getDynamicType() == 4){
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.Comments","id:12");
                            openCommentDetails(item);
                        }else if(item.getDynamicType() == 5){
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.Likes","id:12");
                            openCommentDetails(item);
                        }else if(item.getDynamicType() == 2 && item.getCatalogType() == 5){
                            openMovieList(item);
                        }else{
                            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.More","id:12");
                            openFamilyDynamicDetails(item);
                        }
                    }
                });
                break;
            // File rows show at most three entries, taken from the first items of the content
            // list; tapping the text opens the full list.
            case 2: // files and music
                TextView tv_date_file = (TextView) helper.getView(R.id.tv_date_file);
                RelativeLayout describle_layout_file = (RelativeLayout) helper.getView(R.id.describle_layout_file);
                TextView tv_content_describle_file = (TextView) helper.getView(R.id.tv_content_describle_file);
                RelativeLayout file_layout1 = (RelativeLayout) helper.getView(R.id.file_layout1);
                ImageView file_icon_iv1 = (ImageView) helper.getView(R.id.file_icon_iv1);
                TextView file_name_tv1 = (TextView) helper.getView(R.id.file_name_tv1);
                TextView file_size_tv1 = (TextView) helper.getView(R.id.file_size_tv1);

                RelativeLayout file_layout2 = (RelativeLayout) helper.getView(R.id.file_layout2);
                ImageView file_icon_iv2 = (ImageView) helper.getView(R.id.file_icon_iv2);
                TextView file_name_tv2 = (TextView) helper.getView(R.id.file_name_tv2);
                TextView file_size_tv2 = (TextView) helper.getView(R.id.file_size_tv2);

                RelativeLayout file_layout3 = (RelativeLayout) helper.getView(R.id.file_layout3);
                ImageView file_icon_iv3 = (ImageView) helper.getView(R.id.file_icon_iv3);
                TextView file_name_tv3 = (TextView) helper.getView(R.id.file_name_tv3);
                TextView file_size_tv3 = (TextView) helper.getView(R.id.file_size_tv3);
                // Same date and subject rules as the image branch, but with the file layout's view
                // IDs.
                setItemBg(helper, item);

                tv_date_file.setVisibility(View.VISIBLE);
                try {
                    tv_date_file.setText(DateUtil.displayDate(item.getCreateTime().substring(0, 8)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fileNikename  = item.getMsgTitle() == null ? item.getNickname() : item.getMsgTitle();
                if(UserInfoHelper.getCommonAccountInfo().account != null && UserInfoHelper.getCommonAccountInfo().account.equals(item.getCommonAccountInfo().account)){
                    fileNikename = "我";
                }
                // For upload dynamics, catalog type 2 counts music tracks and any other catalog
                // counts files.
                if(item.getDynamicType() == 2){
                    if(item.getCatalogType() == 2)
                        tv_content_describle_file.setText(fileNikename + "在《" + item.getCloudName() + "》上传了" + item.getTotalCount() + "首音乐");
                    else
                        tv_content_describle_file.setText(fileNikename + "在《" + item.getCloudName() + "》上传了" + item.getTotalCount() + "个文件");
                }
                else
                    tv_content_describle_file.setText(fileNikename + item.getMsgCotent());
                // When the list is null, none of the three rows has its visibility changed in this
                // block.
                if (item.getDynamicContInfo() != null) {
                    if (item.getDynamicContInfo().size() > 0) {
                        file_layout1.setVisibility(View.VISIBLE);
                        SimplifyContentInfoBean itemTemp = item.getDynamicContInfo().get(0);
                        setFileIcon(itemTemp.getContentSuffix(), file_icon_iv1, itemTemp.getThumbnailURL(), itemTemp.getObjectType());
                        file_name_tv1.setText(itemTemp.getContentName());
                        // Object type 1 is a folder: it gets the folder icon from setFileIcon and
                        // shows no size text.
                        if (itemTemp.getObjectType() == 1) {
                            file_size_tv1.setVisibility(View.GONE);
                        }else{
                            file_size_tv1.setVisibility(View.VISIBLE);
                            file_size_tv1.setText(FileUtil.formatSize(itemTemp.getContentSize()));
                        }
                    } else {
                        file_layout1.setVisibility(View.GONE);
                    }
                    // Rows 2 and 3 show items 1 and 2. With five items, for example, rows show
                    // items 0 to 2 and the rest are reached only through the text-area tap.
                    if (item.getDynamicContInfo().size() >= 3) {
                        file_layout2.setVisibility(View.VISIBLE);
                        file_layout3.setVisibility(View.VISIBLE);
                        SimplifyContentInfoBean itemTemp = item.getDynamicContInfo().get(1);
                        setFileIcon(itemTemp.getContentSuffix(), file_icon_iv2, itemTemp.getThumbnailURL(), itemTemp.getObjectType());
                        file_name_tv2.setText(itemTemp.getContentName());
                        if (itemTemp.getObjectType() == 1) {
                            file_size_tv2.setVisibility(View.GONE);
                        }else{
                            file_size_tv2.setVisibility(View.VISIBLE);
                            file_size_tv2.setText(FileUtil.formatSize(itemTemp.getContentSize()));
                        }

                        SimplifyContentInfoBean itemTemp1 = item.getDynamicContInfo().get(2);
                        setFileIcon(itemTemp1.getContentSuffix(), file_icon_iv3, itemTemp1.getThumbnailURL(), itemTemp1.getObjectType());
                        file_name_tv3.setText(itemTemp1.getContentName());
                        if (itemTemp1.getObjectType() == 1) {
                            file_size_tv3.setVisibility(View.GONE);
                        }else{
                            file_size_tv3.setVisibility(View.VISIBLE);
                            file_size_tv3.setText(FileUtil.formatSize(itemTemp1.getContentSize()));
                        }
                    } else if (item.getDynamicContInfo().size() == 2) {
                        file_layout2.setVisibility(View.VISIBLE);
                        file_layout3.setVisibility(View.GONE);
                        SimplifyContentInfoBean itemTemp = item.getDynamicContInfo().get(1);
                        setFileIcon(itemTemp.getContentSuffix(), file_icon_iv2, itemTemp.getThumbnailURL(), itemTemp.getObjectType());
                        file_name_tv2.setText(itemTemp.getContentName());
                        if (itemTemp.getObjectType() == 1) {
                            file_size_tv2.setVisibility(View.GONE);
                        }else{
                            file_size_tv2.setVisibility(View.VISIBLE);
                            file_size_tv2.setText(FileUtil.formatSize(itemTemp.getContentSize()));
                        }
                    }else{
                        // Zero or one item: both lower rows are hidden.
                        file_layout2.setVisibility(View.GONE);
                        file_layout3.setVisibility(View.GONE);
                    }
                }


                // Opens the full file list for this dynamic no matter how many rows are visible.
                describle_layout_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFileList(item);
                    }
                });
                // Each row handler checks the list size again, so a tap on a row with no matching
                // item does nothing.
                file_layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getDynamicContInfo() != null && item.getDynamicContInfo().size() > 0) {
                            SimplifyContentInfoBean contentItem = item.getDynamicContInfo().get(0);
                            checkFile(item, contentItem);
                        }
                    }
                });
                file_layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getDynamicContInfo() != null && item.getDynamicContInfo().size() > 1) {
                            SimplifyContentInfoBean contentItem = item.getDynamicContInfo().get(1);
                            checkFile(item, contentItem);
                        }
                    }
                });
                file_layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getDynamicContInfo() != null && item.getDynamicContInfo().size() > 2) {
                            SimplifyContentInfoBean contentItem = item.getDynamicContInfo().get(2);
                            checkFile(item, contentItem);
                        }
                    }
                });
                break;

            // Member notices reuse the file layout's view IDs; no "我" substitution is made here,
            // and tapping switches the current family.
            case 3: // member notifications
                TextView tv_date_other = (TextView) helper.getView(R.id.tv_date_file);
                RelativeLayout describle_layout_other = (RelativeLayout) helper.getView(R.id.describle_layout_file);
                TextView tv_content_describle_other = (TextView) helper.getView(R.id.tv_content_describle_file);
                setItemBg(helper, item);
                // Unlike the other two branches, the date is shown here only when the bean asks
                // for it.
                if (item.isShowDate()) {
                    tv_date_other.setVisibility(View.VISIBLE);
                    try {
                        tv_date_other.setText(DateUtil.displayDate(item.getCreateTime().substring(0, 8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_date_other.setVisibility(View.GONE);
                }
                // Subject is the message title or, if that is null, the nickname, followed by the
                // message text.
                tv_content_describle_other.setText((item.getMsgTitle() == null ? item.getNickname() : item.getMsgTitle()) + item.getMsgCotent());
                // Tapping the notice makes the family named in the item the current one.
                describle_layout_other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchCurrentFamily(item);
                    }
                });
                break;
        }
    }



    /**
     * Shared by all three branches; it must be called with a holder whose layout contains
     * root_layout.
     */
    private void setItemBg(BaseViewHolder helper, FamilyDynamicBean item) {
        int itemNextPostion = helper.getLayoutPosition() + 1;

        item.isShowDate();
        if (mData != null && itemNextPostion < mData.size()) {
            mData.get(itemNextPostion).isShowDate();
        }

        // The root layout params are replaced on every bind with full width and content height.
        LinearLayout ll = helper.getView(R.id.root_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
    }

    /**
     * Derives a thumbnail width so that four squares and three gaps fit inside the horizontal
     * padding and margins.
     */
    private void initLayoutParamas() {
        // 16 dp on each side plus 8 dp on each side, 48 dp of horizontal space in total, taken out
        // of the usable width.
        int pading32 = DensityUtil.dip2px(mContext, 16) * 2;
        int pading16 = DensityUtil.dip2px(mContext, 8) * 2;
        paramas = new EqualLayoutParamas();
        //屏幕的宽度
        paramas.screenWidth = DensityUtil.getScreenMinWidth(mContext);

        //图间距
        paramas.imgDivide = DensityUtil.dip2px(mContext, 2);
        //每一个图的宽度
        int tempPaddingMarginPadding = pading32 + pading16;
        // At 3 px per dp on a 1080 px wide screen: padding 96 + 48 = 144, gaps 3 × 6 = 18, width
        // (1080 − 144 − 18) / 4 = 229 after truncation.
        paramas.imgItemWidth = (int) ((paramas.screenWidth - tempPaddingMarginPadding - paramas.imgDivide * 3) / 4f);
        //最后一张图离下面的margin
        paramas.imgMarginBottom = DensityUtil.dip2px(mContext, 0);

    }

    /**
     * Entry point for taps on file rows. Folders open at once; any other item first needs a
     * successful watch-URL request before openFile runs.
     */
    private void checkFile(FamilyDynamicBean item, SimplifyContentInfoBean contentItem) {

        // The analytics point is sent before the click filter below, so filtered taps are counted
        // too.
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Album.Click.ViewFile","id:9");

        // When the click helper flags this tap, nothing after it runs, not even the network check.
        if (DoubleClickUtils.isFastClick2(1000)) {
            //双击啊
            return;
        }
        // Offline taps only show a toast; no request is made.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
            return;
        }

        // folders are opened directly
        if(contentItem.getObjectType() == 1){
            openFile(item, contentItem);
            return;
        }
        // Music catalogs (type 2) fall back to the cached music path; other catalogs fall back to
        // the file-path prefix plus the catalog ID. An item path, when present, always wins.
        String path = item.getCatalogType() == 2 ? (item.getPath() == null ? FamilyCloudCache.getCloudMusicPath() : item.getPath()) : (item.getPath() == null ? (Address.FILE_PATH_DESTCATALOGID + item.getCatalogID()) : item.getPath());
        MessageModel messageModel = new MessageModel();
        // The request result is used only as a gate: any non-null response opens the file, and its
        // contents are not read.
        messageModel.getFileWatchURL(contentItem.getContentID(), path, item.getCloudID(), item.getCatalogType(), new FamilyCallback<GetFileWatchURLRsp>() {


            @Override
            public void success(GetFileWatchURLRsp result) {
                // A null response is treated like a failure with an empty error code.
                if (result == null) {
                    getFileWatchUrlFail("");
                    return;
                }
                openFile(item, contentItem);
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                // A null error object maps to an empty code, which is then used to look up the
                // common error message.
                String errCode = (error == null ? "" : error.errorCode);
                getFileWatchUrlFail(errCode);
            }
        });
    }

    /**
     * Shared failure path for both watch-URL requests: it sends an in-process local broadcast and
     * then shows a toast looked up from the error code.
     */
    private void getFileWatchUrlFail(String errCode) {
        // LocalBroadcastManager delivers only inside this app process; the action string is the
        // only contract with whoever listens.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("family_dynamic_action"));
        ToastUtil.show(mContext, AlbumApiErrorCode.getCommonErrorMsg(mContext, errCode));
    }

    /**
     * Chooses a viewer in a fixed order: folder, uploaded movie album, then by suffix as picture,
     * video, music or generic preview.
     */
    private void openFile(FamilyDynamicBean item, SimplifyContentInfoBean contentItem) {
        // The folder viewer gets one-element ID and name lists, with null replaced by an empty
        // string so each list always holds exactly one entry.
        if(contentItem.getObjectType() == 1){
            Intent contentIntent = new Intent(mContext, CheckCatalogActivity.class);
            contentIntent.putExtra("is_music_catalog", false);
            contentIntent.putExtra("catalog_path", contentItem.getPath());
            ArrayList<String> catalogList = new ArrayList<>();
            // The parent list holds the dynamic's catalog ID, while catalog_id below is the
            // folder's own content ID.
            if(item.getCatalogID() != null){
                catalogList.add(item.getCatalogID());
            }else{
                catalogList.add("");
            }
            ArrayList<String> catalogNameList = new ArrayList<>();
            if(contentItem.getContentName() != null){
                catalogNameList.add(contentItem.getContentName());
            }else{
                catalogNameList.add("");
            }
            contentIntent.putStringArrayListExtra("catalog_all_id", catalogList);
            contentIntent.putStringArrayListExtra("catalog_all_name", catalogNameList);
            contentIntent.putExtra("catalog_id", contentItem.getContentID());
            contentIntent.putExtra("CloudID", item.getCloudID());
            contentIntent.putExtra("catalog_name", contentItem.getContentName());
            contentIntent.putExtra("key_dynamic_is_hide_top_bottom", true);
            mContext.startActivity(contentIntent);
            return;
        }

        // Uploaded movie albums open the movie viewer at position 0, using the content item's path
        // as the album photo ID.
        if(item.getDynamicType() == 2 && item.getCatalogType() == 5 ){
            Intent intent = new Intent(mContext, CheckMovieActivity.class);
            AlbumInfo album = new AlbumInfo();
            album.setCommonAccountInfo(item.getCommonAccountInfo());
            album.setCloudID(item.getCloudID());
            album.setPhotoID(contentItem.getPath());
            album.setPhotoName("影集");
            intent.putExtra("photo_album", album);
            intent.putExtra("photo_position", 0);
            intent.putExtra("from_movie_album", true);
            mContext.startActivity(intent);
            return;
        }
        // Copies fields from the content item and the dynamic into a CloudContent, which the
        // suffix branches below pass on.
        CloudContent cloudContent = new CloudContent();
        cloudContent.setContentSuffix(contentItem.getContentSuffix());
        cloudContent.setBigthumbnailURL(contentItem.getBigthumbnailURL());
        cloudContent.setCloudNickName(item.getCloudNickName());
        cloudContent.setContentID(contentItem.getContentID());
        cloudContent.setContentName(contentItem.getContentName());
        cloudContent.setContentSize(contentItem.getContentSize());
        cloudContent.setPresentHURL(contentItem.getPresentHURL());
        cloudContent.setPresentURL(contentItem.getPresentURL());
        cloudContent.setNickname(item.getNickname());
        cloudContent.setThumbnailURL(contentItem.getThumbnailURL());
        cloudContent.setMidthumbnailURL(contentItem.getMidthumbnailURL());
        // The modifier is the poster's account; the video branch uses it to decide the creator
        // flag.
        cloudContent.setModifier(item.getCommonAccountInfo().account);
        // The parent catalog is set only when the ID is non-empty, so an empty ID leaves the field
        // unset.
        String parentCatalogId = item.getCatalogID();
        if(!TextUtils.isEmpty(parentCatalogId)){
            cloudContent.setParentCatalogID(parentCatalogId);
        }


        // A null suffix becomes an empty string, and lookups are done in lowercase.
        String contentSuffix = cloudContent.getContentSuffix() != null ? cloudContent.getContentSuffix().toLowerCase() : "";
        // Picture: a one-element ContentInfo list is stored under "CONTENT_LIST_DATA" and the
        // viewer opens at position 0.
        if (FileLoader.supPicSuffixMap.containsKey(contentSuffix)) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");

            // Stored before the activity starts so the viewer finds it on launch; it replaces
            // whatever was stored under that key before.
            List<ContentInfo> list = new ArrayList<>();
            list.add(ConvertDataUtils.convertCloudContentToContentInfo(cloudContent));
            PassValueUtil.putValue("CONTENT_LIST_DATA", list);
            AlbumInfo album = new AlbumInfo();
            album.setCloudID(item.getCloudID());
            album.setPhotoID(item.getCatalogID());
            album.setCloudName(item.getCloudName());
            album.setCommonAccountInfo(item.getCommonAccountInfo());
            Intent pictureIntent = new Intent(mContext, CheckPictureActivity.class);
            pictureIntent.putExtra("photo_position", 0);
            pictureIntent.putExtra("photo_album", album);
            // key_from 5 marks this entry; openPicture sends 4 for grid taps.
            pictureIntent.putExtra("key_from", 5);
            pictureIntent.putExtra("catalog_path", item.getPath());
            ((Activity) mContext).startActivity(pictureIntent);

        } else if (FileLoader.supVideoSuffixMap.containsKey(contentSuffix)) {

            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");

            // Video: content type 3 is set before the CloudContent is converted for the player.
            cloudContent.setContentType(3);
            Intent playIntent = new Intent(mContext, PlayerActivity.class);
            // Looks up local download records for this content ID in the local database.
            List<ServerFileMapping> maps = DbManager.getInstance().getServerFileMappingDao().queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(cloudContent.getContentID())).list();
            // No record: the player gets the converted content with query set and the dynamic's
            // path, and plays it from the cloud.
            if(maps == null || maps.size() == 0){
                playIntent.putExtra("content", FileUtils.convertCloudToContent(cloudContent));
                playIntent.putExtra("query", true);
                playIntent.putExtra("path",item.getPath());

            }else{
                // Only the first mapping row is used, even if there are several.
                ServerFileMapping map = maps.get(0);
                File file = new File(map.getLocalPath());
                // play the locally downloaded copy when it exists
                if (file.exists() && file.isFile()) {
                    ContentInfo contentInfo = FileUtils.convertCloudToContent(cloudContent);
                    if (contentInfo != null) {
                        playIntent.putExtra("content", contentInfo);
                        playIntent.putExtra("query", true);
                    }
                    // The local file path is always passed here, but content and query are added
                    // only when the conversion returns non-null.
                    playIntent.putExtra("video_path", file.getAbsolutePath());
                }else{
                    playIntent.putExtra("content", FileUtils.convertCloudToContent(cloudContent));
                    playIntent.putExtra("query", true);
                    playIntent.putExtra("path",item.getPath());

                }


            }
            // These player extras are the same whether the file plays locally or from the cloud.
            playIntent.putExtra("dialog_type", 0);
            playIntent.putExtra("cloudID", item.getCloudID());
            playIntent.putExtra("catalogType", 3);
            playIntent.putExtra("manaul_play", true);
            playIntent.putExtra("family_media", true);
            playIntent.putExtra("entryType", 17);

            // Needs a current family in FamilyCloudCache and a signed-in account; both accounts
            // are read with no null check.
            String creater = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
            String userAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
            // Creator flag is true when the user created the current family or posted this file.
            // For example, user "A" viewing a file posted by "A" in a family created by "B" gives
            // true.
            boolean isCreater = userAccount.equals(creater);
            isCreater = userAccount.equals(cloudContent.getModifier())||isCreater;
            playIntent.putExtra("family_is_creater", isCreater);
            PassValueUtil.putValue("video_list", item.getDynamicContInfo());

            ((Activity) mContext).startActivity(playIntent);

        } else if (FileLoader.supMusicSuffixMap.containsKey(contentSuffix)) {
            // Music: content type 2; the preview treats it as a music catalog only when the
            // dynamic's catalog type is 2.
            cloudContent.setContentType(2);

            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.MusicFolder.Click.Music");

            Intent musicIntent = new Intent(mContext, MusicPreviewActivity.class);
            // Catalog type 2 is the music catalog, the same code that picks the music path in
            // checkFile.
            if (item.getCatalogType() == 2) {
                musicIntent.putExtra("is_music_catalog", true);
            } else {
                musicIntent.putExtra("is_music_catalog", false);

            }
            musicIntent.putExtra("catalog_path", item.getPath());
            musicIntent.putExtra("path", item.getPath());
            musicIntent.putExtra("cloudID", item.getCloudID());
            musicIntent.putExtra("dynamic", true);
            List<CloudContent> list = new ArrayList<>();
            list.add(cloudContent);
            // The single track list goes through PassValueUtil under "content_list", stored before
            // the preview starts.
            PassValueUtil.putValue("content_list", list);
            ((Activity) mContext).startActivity(musicIntent);

        } else {

            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Doc.Click.Document");

            // Every other suffix, including an empty one, falls through to the generic preview,
            // which receives the CloudContent as an extra.
            Intent miGuIntent = new Intent(mContext, MiGuAndTbsPreviewActivity.class);
            miGuIntent.putExtra("catalog_path", item.getPath());
            miGuIntent.putExtra("cloud_content", cloudContent);
            miGuIntent.putExtra("path", contentItem.getPath());
            miGuIntent.putExtra("cloudID", item.getCloudID());
            miGuIntent.putExtra("dynamic", true);
            ((Activity) mContext).startActivity(miGuIntent);
        }
    }

    /**
     * Opens this dynamic's full file or music list in the catalog viewer, with the creation date
     * as its title.
     */
    private void openFileList(FamilyDynamicBean item) {

        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.File.Click.More","id:12");

        Intent contentIntent = new Intent(mContext, CheckCatalogActivity.class);
        // Catalog type 2 marks a music dynamic; the same flag fills all three music keys below.
        boolean isFamilyDynamicMusicType = item.getCatalogType() == 2 ? true : false;
        contentIntent.putExtra("FamilyDynamicMusicType", isFamilyDynamicMusicType);
        contentIntent.putExtra("is_music_catalog", isFamilyDynamicMusicType);
        contentIntent.putExtra("catalog_path", item.getPath());
        contentIntent.putExtra("catalog_id", item.getCatalogID());
        contentIntent.putExtra("dynamicID", item.getDynamicID());
        contentIntent.putExtra("CreateTime", item.getCreateTime());
        contentIntent.putExtra("CloudID", item.getCloudID());
        contentIntent.putExtra("catalog_name", DateUtils.formatDate(item.getCreateTime(), "yyyy年MM月dd日"));
        contentIntent.putExtra("dynamic_file_list", true);
        contentIntent.putExtra("modifier", item.getCommonAccountInfo().account);

        // Each value is sent twice, under a plain key and under a key_dynamic_ key; when one
        // changes, its twin must be changed with it.
        contentIntent.putExtra("key_dynamic_is_dynamic_file_list", true);
        contentIntent.putExtra("key_dynamic_is_music_type", isFamilyDynamicMusicType);
        contentIntent.putExtra("key_dynamic_is_music_catalog", isFamilyDynamicMusicType);
        contentIntent.putExtra("key_dynamic_catalog_path", item.getPath());
        contentIntent.putExtra("key_dynamic_catalog_id", item.getCatalogID());
        contentIntent.putExtra("key_dynamic_catalog_name", DateUtils.formatDate(item.getCreateTime(), "yyyy年MM月dd日"));
        contentIntent.putExtra("key_dynamic_dynamic_id", item.getDynamicID());
        contentIntent.putExtra("key_dynamic_create_time", item.getCreateTime());
        contentIntent.putExtra("key_dynamic_cloud_id", item.getCloudID());
        contentIntent.putExtra("key_dynamic_modifier", item.getCommonAccountInfo().account);
        contentIntent.putExtra("key_dynamic_is_hide_top_bottom", true);
        contentIntent.putExtra("entryType", 14);
        mContext.startActivity(contentIntent);

    }


    /**
     * Starts loading movie templates in the background and opens the movie album screen for this
     * dynamic.
     */
    private void openMovieList(FamilyDynamicBean item) {

        // The list is stored under MOVIE_LIST only when the status is 200 and the template list is
        // non-null; failure does nothing.
        FaMovieKit.getMovieMaterial(new MaterialCallback() {
            @Override
            public void onSuccess(MovieBean templateModels) {
                if(templateModels.statusCode == 200){
                    if(templateModels.templateVOs != null){
                        PassValueUtil.putValue(ChooseTemplateNewActivity.MOVIE_LIST,templateModels.templateVOs);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

        // The activity starts without waiting for the callback above, so the template list may be
        // stored after the screen opens.
        Intent intent = new Intent(mContext, MovieAlbumActivity.class);
        intent.putExtra("family_cloud_id",item.getCloudID());
        intent.putExtra("family_movie_path", item.getPath() == null ? FamilyCloudCache.getCloudMoviePath() :  item.getPath());
        intent.putExtra("family_dynamic_id",item.getDynamicID());
        intent.putExtra("family_mofidier",item.getCommonAccountInfo().account);
        intent.putExtra("family_from_dynamic",true);


        mContext.startActivity(intent);
    }

    /**
     * Comment and like dynamics open their first content item at position 0; a dynamic with no
     * content opens the details page.
     */
    private void openCommentDetails(FamilyDynamicBean item) {

        if(item.getDynamicContInfo() != null && item.getDynamicContInfo().size() > 0){
            SimplifyContentInfoBean contentItem = item.getDynamicContInfo().get(0);

            openPicture(item, contentItem, 0);
        }else{
            openFamilyDynamicDetails(item);
        }


    }

    /**
     * Opens the details page, identified by dynamic ID and cloud ID, plus the display fields it
     * needs.
     */
    private void openFamilyDynamicDetails(FamilyDynamicBean item) {
        Intent intent = new Intent(mContext, FamilyDynamicDetailsActivity.class);

        intent.putExtra("DynamicID", item.getDynamicID());
        intent.putExtra("CloudID", item.getCloudID());
        intent.putExtra("CloudName", item.getCloudName());
        intent.putExtra("CreateTime", item.getCreateTime());
        intent.putExtra("CatalogID", item.getCatalogID());
        intent.putExtra("CommonAccountInfo", item.getCommonAccountInfo());
        intent.putExtra("entryType", 17);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * Callers reach this only with a non-null content list, either from a grid tap or from
     * openCommentDetails after a size check.
     */
    private void openPicture(FamilyDynamicBean item, SimplifyContentInfoBean contentItem, int position) {


        // Offline taps only show a toast; no request is made.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
            return;
        }
        // Movie-album catalogs (type 5) fall back to the cached movie path; others fall back to
        // the album path prefix plus the catalog ID.
        String path = item.getCatalogType() == 5 ? (item.getPath() == null ? FamilyCloudCache.getCloudMoviePath() : item.getPath()) : (item.getPath() == null ? (Address.ALBUM_PATH + item.getCatalogID()) : item.getPath());

        MessageModel messageModel = new MessageModel();
        messageModel.getFileWatchURL(contentItem.getContentID(), path, item.getCloudID(), item.getCatalogType(), new FamilyCallback<GetFileWatchURLRsp>() {


            @Override
            public void success(GetFileWatchURLRsp result) {
                // A null response is handled as a failure with an empty code, as in checkFile.
                if (result == null) {
                    getFileWatchUrlFail("");
                    return;
                }

                // Movie albums replace the movie cache with just the tapped item and open the
                // movie viewer.
                if(item.getCatalogType() == 5){
                    ContentInfo info = new ContentInfo();
                    info.setContentID(contentItem.getContentID());
                    info.setContentName(contentItem.getContentName());
                    info.setContentSuffix(contentItem.getContentSuffix());
                    // The size is parsed only when non-empty; a non-numeric string would throw
                    // from Long.parseLong.
                    if(!TextUtils.isEmpty(contentItem.getContentSize())){
                        info.setContentSize(Long.parseLong(contentItem.getContentSize()));
                    }
                    info.setUpdateTime(contentItem.getUpdateTime());
                    info.setThumbnailURL(contentItem.getThumbnailURL());
                    info.setBigthumbnailURL(contentItem.getBigthumbnailURL());
                    info.setPresentURL(contentItem.getPresentURL());
                    info.setPresentHURL(contentItem.getPresentHURL());
                    info.setModifier(item.getCommonAccountInfo().account);

                    info.setContentType(3);

                    String parentCatalogId = item.getCatalogID();
                    if(!TextUtils.isEmpty(parentCatalogId)){
                        info.setParentCatalogId(parentCatalogId);
                    }
                    // The cache is cleared first so only the tapped entry is left in it.
                    AlbumMovieCache.getInstance().clearAlbumDetailList();
                    List<ContentInfo> arrayList = new ArrayList<>();
                    arrayList.add(info);
                    AlbumMovieCache.getInstance().setAlbumDetailList(arrayList);

                    Intent intent = new Intent(mContext, CheckMovieActivity.class);
                    AlbumInfo album = new AlbumInfo();
                    album.setCommonAccountInfo(item.getCommonAccountInfo());
                    album.setCloudID(item.getCloudID());
                    // Album ID follows the same fallback as the request path: the item path, or
                    // else the cached movie path.
                    album.setPhotoID(item.getPath() == null ? FamilyCloudCache.getCloudMoviePath() :  item.getPath());
                    album.setPhotoName("影集");
                    intent.putExtra("photo_album", album);
                    intent.putExtra("photo_position", position);
                    intent.putExtra("from_movie_album", true);
                    mContext.startActivity(intent);
                }else{
                    // Photos and videos open the picture viewer at the tapped position over the
                    // whole dynamic's content list.
                    Intent intent = new Intent(mContext, CheckPictureActivity.class);
                    AlbumInfo album = new AlbumInfo();
                    album.setCloudID(item.getCloudID());
                    album.setPhotoID(item.getCatalogID());
                    album.setCommonAccountInfo(item.getCommonAccountInfo());
                    album.setCloudName(item.getCloudName());
                    intent.putExtra("photo_album", album);
                    intent.putExtra("photo_position", position);
                    intent.putExtra("key_from", 4);
                    intent.putExtra("entryType", 17);

                    // The creator is the modifier from the response's cloud content; without one,
                    // it stays an empty string.
                    String creater = "";
                    CloudContent cloudContent = result.getCloudContent();
                    if(cloudContent != null){
                        creater = cloudContent.getModifier();
                    }
                    // Must run before startActivity so the viewer's list is already stored under
                    // "CONTENT_LIST_DATA".
                    transfer(item,creater);
                    ((Activity) mContext).startActivity(intent);
                }


            }

            @Override
            public void failure(McloudError error, Throwable t) {
                String errCode = (error == null ? "" : error.errorCode);
                getFileWatchUrlFail(errCode);
            }
        });
    }

    /**
     * Turns every content item into a ContentInfo for the picture viewer and stores the list,
     * replacing any earlier value under that key.
     */
    private void transfer(FamilyDynamicBean item,String creater) {
        List<ContentInfo> list = new ArrayList<>();
        // Covers the whole list, not just the four visible thumbnails, so the viewer can page past
        // them.
        for(int i=0; i<item.getDynamicContInfo().size();i++){

            SimplifyContentInfoBean itemTemp = item.getDynamicContInfo().get(i);
            ContentInfo info = new ContentInfo();
            info.setContentID(itemTemp.getContentID());
            info.setContentName(itemTemp.getContentName());
            info.setParentCatalogId(item.getCatalogID());
            String contentSuffix1 = "";
            if(!TextUtils.isEmpty(itemTemp.getContentSuffix())){
                contentSuffix1 = itemTemp.getContentSuffix().toLowerCase();
            }
            // Video suffixes get content type 3 and everything else gets 1; a null or empty suffix
            // becomes an empty string and is looked up as such.
            if (FileLoader.supVideoSuffixMap.containsKey(contentSuffix1)) {
                info.setContentType(3);
            }else{
                info.setContentType(1);
            }
            info.setContentSuffix(itemTemp.getContentSuffix());
            if(!TextUtils.isEmpty(itemTemp.getContentSize())){
                info.setContentSize(Long.parseLong(itemTemp.getContentSize()));
            }
            // Create, upload and update times all use the dynamic's create time, since the
            // simplified bean's own times are not copied.
            info.setCreateTime(item.getCreateTime());
            info.setThumbnailURL(itemTemp.getThumbnailURL());
            info.setBigthumbnailURL(itemTemp.getBigthumbnailURL());
            info.setPresentLURL(itemTemp.getPresentURL());
            info.setPresentHURL(itemTemp.getPresentHURL());
            info.setPresentURL(itemTemp.getPresentURL());
            info.setUploadTime(item.getCreateTime());
            info.setUpdateTime(item.getCreateTime());
            info.setContentDesc("");
            // Every entry gets the same modifier, taken from the watch-URL response.
            info.setModifier(creater);

            list.add(info);
        }
        // Shares its key with the single-picture branch of openFile; whichever runs last decides
        // what the viewer reads.
        PassValueUtil.putValue("CONTENT_LIST_DATA", list);
    }

    /**
     * Chooses the icon for a file row: object type 1 gets the folder icon, anything else is handed
     * to the file helper with its suffix and thumbnail URL.
     */
    private void setFileIcon(String contentSuffix, ImageView imageView, String imageUrl, int objectType) {
        try {
            // Object type 1 is a folder, matching the folder checks in checkFile and openFile.
            if(objectType == 1){
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_folder_normal);
            }else{
                FileUtils.setFileIcon(mContext, imageView, contentSuffix, imageUrl);
            }

        } catch (Exception ex) {
            // Errors are logged and swallowed so one bad icon does not stop the rest of the row
            // from binding.
            LogUtils.i("wxp", ex.toString());
        }
    }

    /**
     * Makes the item's family current if it is not already, then always sends the MessageCenter
     * message, whether or not a switch happened.
     */
    private void switchCurrentFamily(FamilyDynamicBean item) {
        // Compares against the cached current family; an item from the same family skips the reset
        // and the broadcast.
        if (!item.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
            FamilyCloud familyCloud = new FamilyCloud();
            familyCloud.setCloudName(item.getCloudName());
            familyCloud.setCloudID(item.getCloudID());
            // The new cloud carries the signed-in user's account info, not the poster's.
            familyCloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            //重置Cloud 信息
            FamilyCloudCache.setFamilyCloud(familyCloud);
            // The cached music path belongs to the old family, so it is cleared; checkFile then
            // falls back to the item path or whatever is cached later.
            FamilyCloudCache.setCloudMusicPath(null);
            // Unlike the file-error signal, this uses a global broadcast through the context.
            mContext.sendBroadcast(new Intent("fasdk_change_family_cloud"));
        }
        // Sent on both paths, after any cache change above.
        MessageCenter.getInstance().sendEmptyMessage(855638051);
    }
}
