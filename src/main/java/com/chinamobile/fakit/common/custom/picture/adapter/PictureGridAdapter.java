package com.chinamobile.fakit.common.custom.picture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.PictureSelectionConfig;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页的照片网格：第一格是头部（上传筛选），可选的拍照格，之后是照片（分组头不可选）；
 * 头部和拍照格作为列表项放进传入的列表，位置即列表下标；勾选变化交给 OnPhotoSelectChangedListener
 */
public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_SECTION = 3;

    /** 勾选变化、点照片、点拍照 */
    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);

        /** 头部的"只看未上传"切换 */
        void onChangeNotUploadData(boolean filter);

        /** 已选满 maxSelectNum，不能再选 */
        void onGetMaxSelectNum();
    }

    private final Context context;
    private final PictureSelectionConfig config;
    private final SlidingCheckLayout slidingCheckLayout;
    private final List<LocalMedia> images = new ArrayList<>();
    private final List<LocalMedia> selectImages = new ArrayList<>();
    private boolean showCamera;
    private View headerView;
    private OnPhotoSelectChangedListener listener;

    public PictureGridAdapter(Context context, PictureSelectionConfig config, SlidingCheckLayout slidingCheckLayout) {
        this.context = context;
        this.config = config;
        this.slidingCheckLayout = slidingCheckLayout;
        this.showCamera = config.isCamera;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void bindImagesData(List<LocalMedia> list) {
        images.clear();
        if (list != null) {
            if (list.isEmpty() || !list.get(0).isHeader()) {
                LocalMedia header = new LocalMedia();
                header.setHeader(true);
                list.add(0, header);
            }
            boolean hasCamera = list.size() > 1 && LocalMedia.ADD_PIC.equals(list.get(1).getPictureType());
            if (showCamera && !hasCamera) {
                LocalMedia camera = new LocalMedia();
                camera.setPictureType(LocalMedia.ADD_PIC);
                list.add(1, camera);
            } else if (!showCamera && hasCamera) {
                list.remove(1);
            }
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> list) {
        List<LocalMedia> copy = list == null ? new ArrayList<LocalMedia>() : new ArrayList<>(list);
        selectImages.clear();
        selectImages.addAll(copy);
        notifyDataSetChanged();
        notifyChange();
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void selectAll() {
        selectImages.clear();
        for (LocalMedia media : images) {
            if (isPicture(media)) {
                selectImages.add(media);
            }
        }
        notifyDataSetChanged();
        notifyChange();
    }

    public void unselectAll() {
        selectImages.clear();
        notifyDataSetChanged();
        notifyChange();
    }

    /** 所有照片都勾上了（没有照片时为 false） */
    public boolean IfAllselected() {
        int count = 0;
        for (LocalMedia media : images) {
            if (isPicture(media)) {
                if (!isSelected(media)) {
                    return false;
                }
                count++;
            }
        }
        return count > 0;
    }

    private boolean isSelected(LocalMedia media) {
        for (LocalMedia m : selectImages) {
            if (m.getPath() != null && m.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    private boolean isPicture(LocalMedia media) {
        return !media.isHeader() && !media.isSection() && !LocalMedia.ADD_PIC.equals(media.getPictureType());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        LocalMedia media = images.get(position);
        if (media.isHeader()) {
            return TYPE_HEADER;
        }
        if (LocalMedia.ADD_PIC.equals(media.getPictureType())) {
            return TYPE_CAMERA;
        }
        return media.isSection() ? TYPE_SECTION : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            CheckedTextView filter = new CheckedTextView(context);
            filter.setId(R.id.ctv_upload_filter);
            filter.setText(R.string.fasdk_picture_filter_not_uploaded);
            filter.setOnClickListener(v -> {
                filter.toggle();
                if (listener != null) {
                    listener.onChangeNotUploadData(filter.isChecked());
                }
            });
            headerView = filter;
            view = filter;
        } else if (viewType == TYPE_SECTION) {
            view = new TextView(context);
        } else {
            FrameLayout cell = new FrameLayout(context);
            int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, config.imageSpanCount) : 200;
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            if (viewType == TYPE_CAMERA) {
                check.setText(R.string.fasdk_picture_take_photo);
            }
            view = cell;
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTakePhoto();
                }
            });
            return;
        }
        if (type == TYPE_HEADER) {
            return;
        }
        final int index = position;
        final LocalMedia media = images.get(index);
        if (type == TYPE_SECTION) {
            ((TextView) holder.itemView).setText(media.getSectionTxt());
            return;
        }
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        final TextView check = (TextView) cell.getChildAt(1);
        ImageEngineManager.getInstance().getImageEngine().loadImage(context, media.getPath(), image);
        check.setText(isSelected(media) ? "✓" : "○");
        check.setOnClickListener(v -> {
            if (isSelected(media)) {
                for (int i = selectImages.size() - 1; i >= 0; i--) {
                    if (media.getPath() != null && media.getPath().equals(selectImages.get(i).getPath())) {
                        selectImages.remove(i);
                    }
                }
            } else if (selectImages.size() < config.maxSelectNum) {
                selectImages.add(media);
            } else {
                if (listener != null) {
                    listener.onGetMaxSelectNum();
                }
                return;
            }
            notifyItemChanged(holder.getAdapterPosition());
            notifyChange();
        });
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPictureClick(media, index);
            }
        });
    }
}
