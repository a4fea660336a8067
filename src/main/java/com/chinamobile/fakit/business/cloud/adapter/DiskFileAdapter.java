/*
 * Binds a mixed list of folder rows and file rows for a cloud-disk browser. Each DiskFileBean
 * carries a CatalogInfo for a folder or an MCloudContentInfo for a file, and its item type picks
 * both the layout registered in the constructor and the branch taken in convert. File rows read
 * the static selectMap in DiskFileActivity to mark chosen files and to size the check icon. The
 * activity must therefore update that map and refresh the list before a selection change shows. A
 * file's icon comes from its suffix, and images and videos load a remote thumbnail instead.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.DiskFileBean;
import com.chinamobile.fakit.business.cloud.view.DiskFileActivity;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.ArrayList;
import java.util.List;

public class DiskFileAdapter extends BaseMultiItemQuickAdapter<DiskFileBean, BaseViewHolder> {

    /**
     * Used to convert dp sizes to pixels and to give the image engine a context.
     */
    private Context mContext;

    /**
     * Holds the same list that was handed to the base adapter, so changes made through either
     * reference are seen by both.
     */
    private List<DiskFileBean> mDatas;
    private List<Integer> mSelectPositions;
    private List<Integer> mCatalogPositions;

    /**
     * Each bean's item type must be 1 or 0 for convert to fill its row. Any other type reaches the
     * default branch and its row is left as inflated.
     */
    public DiskFileAdapter(Context context, List<DiskFileBean> datas) {
        super(datas);

        this.mContext = context;
        this.mDatas = datas;
        mSelectPositions = new ArrayList<>();
        mCatalogPositions = new ArrayList<>();

        // 1 = folder, 0 = file
        addItemType(1, R.layout.fasdk_disk_folder_item);
        addItemType(0, R.layout.fasdk_disk_file_item);

    }

    /**
     * Fills one recycled row from its bean, switching on the holder's view type rather than on the
     * bean itself. Every view is set on each pass so that nothing from a previous item stays on
     * the row.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, DiskFileBean item) {
        TvLogger.i("convert", item.itemType + "");

        switch (holder.getItemViewType()) {
            case 1:
                ImageView fileFolderIcon = holder.getView(R.id.icon_iv);
                TextView fileFolderName = holder.getView(R.id.name);
                TextView fileFolderUpdateTime = holder.getView(R.id.date_time_tv);
                // A folder row must carry a CatalogInfo; any other data object makes this cast
                // throw ClassCastException.
                CatalogInfo ct = (CatalogInfo) item.getData();
                fileFolderName.setText(ct.getCatalogName());
                fileFolderIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_folder_normal);
                fileFolderUpdateTime.setText(DateUtils.formatString(ct.getUpdateTime()));
                break;
            case 0:

                ImageView fileIcon = holder.getView(R.id.file_icon_iv);
                TextView fileName = holder.getView(R.id.file_name);
                TextView fileUpdateTime = holder.getView(R.id.date_time_tv);
                ImageView fileSelectIcon = holder.getView(R.id.check_view);
                ImageView fileVedioIc = holder.getView(R.id.iv_vedio_ic);
                TextView fileSize = holder.getView(R.id.file_size_tv);

                // A file row must carry an MCloudContentInfo.
                MCloudContentInfo file = (MCloudContentInfo) item.getData();

                // A match in the map only turns the flag on. An ID that is absent from the map
                // leaves whatever checked flag the content object already had, so unchecking has
                // to reset that flag directly.
                if (DiskFileActivity.selectMap.size() > 0 && DiskFileActivity.selectMap.get(file.getContentID()) != null) {
                    file.setChecked(true);
                }

                fileSelectIcon.setSelected(file.isChecked());

                // The cast requires the check icon's parent in the layout to be a LinearLayout.
                // The icon is 24dp while the map holds at least one entry and 12dp when it is
                // empty. For example, once one file is chosen, every file row that is rebound
                // afterwards gets the larger icon.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fileSelectIcon.getLayoutParams();
                if (DiskFileActivity.selectMap.size() > 0) {
                    layoutParams.width = ScreenUtil.dip2px(mContext, 24);
                    layoutParams.height = ScreenUtil.dip2px(mContext, 24);
                } else {
                    layoutParams.width = ScreenUtil.dip2px(mContext, 12);
                    layoutParams.height = ScreenUtil.dip2px(mContext, 12);

                }
                fileSelectIcon.setLayoutParams(layoutParams);

                // This cast sits outside the try below, so a name that is not a String throws out
                // of convert.
                fileName.setText((String) file.getContentName());
                fileUpdateTime.setText(DateUtils.formatString(file.getUpdateTime()));

                try {
                    // The content size must be a Double. It is truncated to whole bytes, e.g.
                    // 1536.7 becomes 1536. A null or non-Double size throws, is logged and leaves
                    // the size text empty.
                    fileSize.setText(FileSizeUtil.formetFileSize(new Double(((Double) file.getContentSize()).doubleValue()).longValue()));
                } catch (Exception e) {
                    fileSize.setText("");
                    e.printStackTrace();
                }

                // 默认隐藏视频icon
                fileVedioIc.setVisibility(View.GONE);


                // The list of branches below resets the icon and the video badge on every row, so
                // a recycled row never keeps another file's image. Any suffix that maps to none of
                // these types falls through to the unknown-file icon.
                FileType fileType = FileUtils.getFileTypeBySuffix((String) file.getContentSuffix());

                if (fileType == FileType.WORD) {

                    fileIcon.setImageResource(R.mipmap.fasdk_file_ic_doc);
                } else if (fileType == FileType.EXCEL) {

                    fileIcon.setImageResource(R.mipmap.fasdk_file_ic_xlsx);
                } else if (fileType == FileType.PPT) {

                    fileIcon.setImageResource(R.mipmap.fasdk_file_ic_ppt);
                } else if (fileType == FileType.PDF) {

                    fileIcon.setImageResource(R.mipmap.fasdk_file_ic_pdf);
                } else if (fileType == FileType.ZIP) {

                    fileIcon.setImageResource(R.mipmap.fasdk_file_ic_rar);
                } else if (fileType == FileType.TXT) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_txt);
                } else if (fileType == FileType.IMG || fileType == FileType.VIDEO) {

                    // Images and videos share the thumbnail path; only videos show the play badge
                    // over it.
                    fileVedioIc.setVisibility(fileType == FileType.VIDEO ? View.VISIBLE : View.GONE);

                    // A missing or non-String thumbnail URL becomes the empty string, which
                    // selects the placeholder instead of a network load.
                    String imageUrl = file.getBigthumbnailURL() instanceof String ? (String) file.getBigthumbnailURL() : "";
                    // 首先加载列表缩略图
                    if (imageUrl.equals("")) {
                        fileIcon.setImageResource(R.drawable.fasdk_image_placeholder);
                    } else {
                        // The placeholder drawable is passed twice, so the same image is shown
                        // while loading and if the load does not produce an image.
                        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, 160, 160,
                                R.drawable.fasdk_image_placeholder, R.drawable.fasdk_image_placeholder, fileIcon, imageUrl);
                    }

                } else if (fileType == FileType.APK) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_apk);
                } else if (fileType == FileType.IPA) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa);
                } else if (fileType == FileType.HTML) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_html);
                } else if (fileType == FileType.PSD) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_psd);
                } else if (fileType == FileType.EXE) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_exe);
                } else if (fileType == FileType.DMG) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg);
                } else if (fileType == FileType.MP3) {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_music);
                } else {

                    fileIcon.setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown);
                }

                break;

            // Rows with any other view type are left as inflated.
            default:
                break;
        }

    }
}
