/*
 * Shows a file row with a picture, a name and a detail line, inflated from a layout into this
 * FrameLayout. Callers fill it through setContentValue, passing the picture either as a string or
 * as a drawable resource id.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;

public class FileItemView extends FrameLayout {
    private Context mContext;
    private ImageView mIvContentPic;
    private TextView mTvContentName;
    private TextView mTvContentInfo;

    public FileItemView(@NonNull Context context) {
        this(context, null);
    }

    public FileItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public FileItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_list_file_item_layout, this, true);
        mIvContentPic = findViewById(R.id.iv_content_pic);
        mTvContentName = findViewById(R.id.tv_content_name);
        mTvContentInfo = findViewById(R.id.tv_content_info);
    }

    public void setContentValue(String pic, String name, String info) {
        // The generic other-file-type drawable is passed to the image helper along with the
        // picture string. A null name or detail is replaced by fixed default text, so the text
        // views never receive null.
        GlidUtils.loadCropImages(mContext, pic, mIvContentPic, R.drawable.home_and_filelist_type_otherfiletype);
        mTvContentName.setText(name == null? "文件名":name);
        mTvContentInfo.setText(info == null? "详情":info);
    }

    public void setContentValue(int pic, String name, String info) {
        // Shows the given drawable resource, with the same text fallbacks as the String
        // version.
        GlidUtils.loadCropImages(mContext, pic, mIvContentPic);
        mTvContentName.setText(name == null? "文件名":name);
        mTvContentInfo.setText(info == null? "详情":info);
    }
}
