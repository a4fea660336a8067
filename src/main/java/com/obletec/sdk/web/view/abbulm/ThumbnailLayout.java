/*
 * Holds a horizontal row of picked-image thumbnails followed by a select button, and caps the row
 * at MAX_SIZE thumbnails. addImages adds a batch only if the whole batch fits, and hides the
 * select button once the cap is reached. Removing a thumbnail asks for confirmation first, then
 * shows the select button again. Both addView and removeView are overridden to notify a count
 * listener. getImagesPathList and hasPhotoesPublish assume that every child except the last is a
 * ThumbnailImage.
 */
package com.obletec.sdk.web.view.abbulm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.sdk.web.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图横向控件
 *
 */
public class ThumbnailLayout extends LinearLayout {

    public interface OnChildCountChangeListener {
        void onChildCountChange(ThumbnailLayout layout);
    }

    /**
     * Counts thumbnails only, so checks against it use the child count minus one to leave out the
     * select button.
     */
    public static final int MAX_SIZE = 4; // 最大显示图片数
    private Context mContext;
    private OnChildCountChangeListener onChildCountChangeListener;
    /**
     * Expected to stay the last child; insert positions and path enumeration are computed relative
     * to it.
     */
    private ImageButton seletButton;

    public ThumbnailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.mg_read_sdk_web_thumbnail_layout, this, true);
        seletButton = (ImageButton) findViewById(R.id.select_image_button);

    }

    public void clear() {
    }

    /**
     * 加入图片
     *
     * @param path
     */
    public void addImage(String path) {
        // A null or empty path adds nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final ThumbnailImage thumbnailImage = new ThumbnailImage(mContext);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inserts just before the last child, e.g. select button plus two thumbnails gives a child
        // count of 3, so the new view goes at index 2; with only the button present it goes at
        // index 0.
        addView(thumbnailImage, getChildCount() > 1 ? getChildCount() - 1 : 0, lp);

        // 设置移除监听
        thumbnailImage.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemove(final ThumbnailImage thumbnailImage) {
                // Removal waits for the user to confirm in a dialog.
                final CommonSelectionDialog mCommonSelectionDialog =
                        new CommonSelectionDialog(mContext, getContext().getString(R.string.sure_to_delete));
                mCommonSelectionDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {

                    @Override
                    public void onConfirm(CommonSelectionDialog commonSelectionDialog) {
                        // Clears the thumbnail, then removes it, which notifies the count listener
                        // through the override below. The select button is shown again because the
                        // count is now under the cap.
                        thumbnailImage.clear();
                        removeView(thumbnailImage);
                        seletButton.setVisibility(VISIBLE);
                        commonSelectionDialog.dismiss();

                    }

                    @Override
                    public void onCancel(CommonSelectionDialog commonSelectionDialog) {
                        // Cancel only dismisses the dialog and keeps the thumbnail.
                        commonSelectionDialog.dismiss();

                    }
                });
                mCommonSelectionDialog.show();
            }
        });

        // The path is set after addView, so the count listener runs before the new child has a
        // path.
        thumbnailImage.setPath(path);
        thumbnailImage.showImage();
    }

    /**
     * 批量加入图片，超过最大数量时不加入
     *
     * @param imgList
     */
    public void addImages(List<String> imgList) {
        if (imgList == null || imgList.size() <= 0) {
            return;
        }

        // All or nothing: with two thumbnails present (child count 3), a list of 3 gives 3+3-1=5,
        // which is over 4, so nothing is added; a list of 2 gives exactly 4, so both are added.
        if (imgList.size() + this.getChildCount() - 1 <= MAX_SIZE) {
            for (int i = 0; i < imgList.size(); i++) {
                addImage(imgList.get(i));
            }
        }
        // Runs even when the batch was rejected; at four thumbnails the select button is hidden.
        if (this.getChildCount() - 1 >= MAX_SIZE) {
            seletButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // The listener is still null while the constructor inflates, so inflating the layout does
        // not trigger it.
        if (onChildCountChangeListener != null) {
            onChildCountChangeListener.onChildCountChange(this);
        }
    }

    /**
     * 返回当前所有图片路径集合
     *
     * @return
     */
    public ArrayList<String> getImagesPathList() {
        ArrayList<String> imgList = new ArrayList<>();

        // Stops before the last child, the select button, and casts each earlier child to
        // ThumbnailImage.
        for (int i = 0; i < getChildCount() - 1; i++) {
            imgList.add(((ThumbnailImage) getChildAt(i)).getPath());
        }

        return imgList;
    }

    /**
     * 判断是否要发送图片
     *
     * @return
     */
    public boolean hasPhotoesPublish() {
        // More than one child means at least one thumbnail besides the select button.
        return getChildCount() > 1;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);

        if (onChildCountChangeListener != null) {
            onChildCountChangeListener.onChildCountChange(this);
        }
    }

    public void setOnChildCountChangeListener(OnChildCountChangeListener onChildCountChangeListener) {
        this.onChildCountChangeListener = onChildCountChangeListener;
    }

    /**
     * 移除缩略图
     */
    public interface OnRemoveListener {
        void onRemove(ThumbnailImage thumbnailImage);
    }

    public void setSeletButtonOnClickListener(OnClickListener l) {
        // Guards the case where the inflated layout has no view with that id.
        if (seletButton != null) {
            seletButton.setOnClickListener(l);
        }
    }
}
