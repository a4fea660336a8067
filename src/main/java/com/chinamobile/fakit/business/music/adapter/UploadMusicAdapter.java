/*
 * Shows local audio files in a RecyclerView list and tracks which ones the user has picked for
 * upload. Rows come from bindImagesData. The selection is a separate list, matched to rows by file
 * path, and changes through row taps, bindSelectImages, selectAll and unselectAll. Each of these
 * reports the current selection list to the OnClickAudioListener. Row taps, selectAll and
 * unselectAll also redraw every row, so each check mark and its size (larger once anything is
 * selected) stay in step with the selection.
 */
package com.chinamobile.fakit.business.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UploadMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows to display; bindImagesData keeps the caller's list itself rather than a copy.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Chosen items, compared with rows by path only, so a different LocalMedia object with the
     * same path counts as selected.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnClickAudioListener imageSelectChangedListener;

    private int alreadyMusicCount = 0;// 已上传和正在上传的音频数量

    public UploadMusicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan by path string, not object identity; it runs once per bound row.
     */
    private boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectImages) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles on the view's current selected flag rather than on isSelected, then removes only the
     * first entry with a matching path, or appends the item.
     */
    private void changeCheckboxState(UploadMusicViewHolder contentHolder, LocalMedia image) {
        boolean isChecked = contentHolder.checkTextView.isSelected();
        if (isChecked) {
            Iterator<LocalMedia> iterator = selectImages.iterator();
            while (iterator.hasNext()) {
                LocalMedia media = iterator.next();
                if (media.getPath().equals(image.getPath())) {
                    selectImages.remove(media);
                    break;
                }
            }
        } else {
            selectImages.add(image);
        }
        // Rebinds all rows, not just this one, because the checkbox size of every row depends on
        // whether the selection is empty.
        notifyDataSetChanged();

        // 通知点击项发生了改变
        contentHolder.checkTextView.setSelected(!isChecked);

        if (imageSelectChangedListener != null) {
            // The listener receives the live selection list, not a copy.
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fasdk_upload_music_item, parent, false);
        return new UploadMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UploadMusicViewHolder contentHolder = (UploadMusicViewHolder) holder;
        LocalMedia image = images.get(position);
        final String path = image.getPath();

        String name = image.getMusicName();
        // Prefers the last path segment over the stored music name, e.g. "/sdcard/a.mp3" gives
        // lastIndex 7 < 12, so name becomes "a.mp3"; "/a.mp3" (lastIndex 0) or a path ending in
        // "/" keeps getMusicName().
        if (!TextUtils.isEmpty(path)) {
            try {
                int lastIndex = path.lastIndexOf("/");
                // 有斜杠且不是最后一个字符
                if (lastIndex > 0 && lastIndex < path.length() - 1) {
                    name = path.substring(lastIndex + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = "unknow";
        }

        // 绑定选择数据
        final LocalMedia mLocalMedia = image;
        // Writes the holder's adapter position back onto the shared LocalMedia item.
        mLocalMedia.position = contentHolder.getAdapterPosition();

        // 重新设置控件大小
        LinearLayout.LayoutParams checkboxParams = (LinearLayout.LayoutParams) contentHolder.checkTextView.getLayoutParams();
        // 24dp check marks while anything is selected, 12dp otherwise; e.g. the first tap grows
        // every row's checkbox after the redraw.
        if (null != selectImages && selectImages.size() > 0) {
            checkboxParams.width = ScreenUtil.dip2px(context, 24);
            checkboxParams.height = ScreenUtil.dip2px(context, 24);
        } else {
            checkboxParams.width = ScreenUtil.dip2px(context, 12);
            checkboxParams.height = ScreenUtil.dip2px(context, 12);
        }
        contentHolder.checkTextView.setLayoutParams(checkboxParams);

        boolean isChecked = isSelected(image);
        contentHolder.checkTextView.setSelected(isChecked);
        contentHolder.nameTextView.setText(name);
        contentHolder.date.setText(DateUtils.formateLogDate(new Date(mLocalMedia.getCreateTime())));
        contentHolder.tvSize.setText(FileSizeUtil.formetFileSize(mLocalMedia.getSize()));
        contentHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A missing or deleted file only shows a toast and leaves the selection unchanged;
                // both exits still close the instrumentation pair opened above.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtil.showInfo(context,context.getString(R.string.fasdk_upload_music_audio_error), Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                changeCheckboxState(contentHolder, mLocalMedia);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from bindImagesData yields an empty list on screen.
        return null == images ? 0 : images.size();
    }

    public void bindImagesData(List<LocalMedia> images) {
        // Replaces the rows but leaves selectImages untouched, so earlier selections stay matched
        // by path.
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    public void setOnPhotoSelectChangedListener(OnClickAudioListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    public List<LocalMedia> getImages() {
        if (null == images) {
            images = new ArrayList<>();
        }
        return images;
    }


    /**
     * 绑定选中的数据
     */
    public void bindSelectImages(List<LocalMedia> images) {
        // Copies the given items so later changes to the caller's list do not alter the selection;
        // it does not redraw, so callers that need a refresh must trigger one.
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia item : images) {
            list.add(item);
        }
        this.selectImages = list;
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /**
     * 获取选中数据
     */
    public List<LocalMedia> getSelectedImages() {
        if (null == selectImages) {
            selectImages = new ArrayList<>();
        }
        return selectImages;
    }

    public interface OnClickAudioListener {
        void onChange(List<LocalMedia> selectImages);
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Selection becomes a copy of every current row, the listener fires inside
        // bindSelectImages, then the rows redraw.
        bindSelectImages(images);
        notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void unselectAll() {
        // Assigns a new list instead of clearing, so a list already returned by getSelectedImages
        // or given to the listener keeps its old contents.
        selectImages = new ArrayList<>();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
        notifyDataSetChanged();
    }

    public class UploadMusicViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView checkTextView;
        LinearLayout linearLayout;
        TextView nameTextView;
        TextView date;
        View dividerLine;
        TextView tvSize;
        RelativeLayout rootLayout;

        /**
         * Looks up each child view once per holder so binding only sets values.
         */
        public UploadMusicViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            linearLayout = itemView.findViewById(R.id.check_view_layout);
            checkTextView = itemView.findViewById(R.id.check_view);
            nameTextView = itemView.findViewById(R.id.music_name);
            date = itemView.findViewById(R.id.date_time_tv);
            dividerLine = itemView.findViewById(R.id.divide_line_view);
            rootLayout = itemView.findViewById(R.id.layout_item_upload);
            tvSize = itemView.findViewById(R.id.size_tv);
        }
    }

    /**
     * 计算音频视频的名字
     */
    private String getMusicName(String name) {
        // Keeps the text before the first dot, e.g. "song.live.mp3" gives "song"; empty input
        // gives "unknown".
        if (TextUtils.isEmpty(name)) {
            return "unknown";
        }
        String[] s = name.split("\\.");
        if (s == null || s.length <= 0) {
            return "unknown";
        }
        return s[0];
    }

    /**
     * 已上传和正在上传的音频数量
     */
    public void setAlreadyMusicCount(int alreadyMusicCount) {
        // Stored as given and returned unchanged by getAlreadyMusicCount.
        this.alreadyMusicCount = alreadyMusicCount;
    }

    /**
     * 已上传和正在上传的音频数量
     */
    public int getAlreadyMusicCount() {
        return this.alreadyMusicCount;
    }

}
