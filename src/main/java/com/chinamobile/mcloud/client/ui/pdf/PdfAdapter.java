/*
 * Binds CloudFileInfoModel items into item_pdf rows, showing a fixed pdf icon, the file name, the
 * formatted update time and the formatted size.
 */
package com.chinamobile.mcloud.client.ui.pdf;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;

public class PdfAdapter extends BaseQuickAdapter<CloudFileInfoModel, BaseViewHolder> {

    public PdfAdapter() {
        super(R.layout.item_pdf);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CloudFileInfoModel item) {
        // The cover never depends on the item. A null image source is passed with the pdf-suffix
        // icon as the fallback, so every row shows the same icon.
        ImageUtils.displayImage((ImageView) helper
                        .getView(R.id.iv_cover)
                , null, FileUtil.getFileIconFromContentSuffix("pdf") , 0, 0);
        helper.setText(R.id.tv_title, item.getName());
        // The update time goes through DateUtil.formatToTimeNew, and the size through
        // FileUtil.formatSize, before display.
        helper.setText(R.id.tv_date, DateUtil.formatToTimeNew(item.getUpdateTime()));
        helper.setText(R.id.tv_size, FileUtil.formatSize(item.getSize()));
    }
}
