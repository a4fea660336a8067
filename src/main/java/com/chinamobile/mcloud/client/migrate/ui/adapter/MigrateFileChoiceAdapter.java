/*
 * Lists the files of one migration category, giving each FileBase a thumbnail, name, formatted
 * size and check box. getView reuses rows through a ViewHolder tag, and setHolder fills each row
 * from the entry at that position. The thumbnail loader is chosen from the entry's file type
 * string, while the name text and the video badge depend on the adapter-wide fileType number. The
 * adapter reads each FileBase's checked flag but never changes it.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.adapter.ApplicationShowAdapter;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.VideoUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表
 */
@NBSInstrumented
public class MigrateFileChoiceAdapter extends BaseAdapter {
    private List<FileBase> files = new ArrayList<FileBase>();
    private Context context;
    private int fileType;
    private Bitmap defaultBitmap;

    public MigrateFileChoiceAdapter(Context context, List<FileBase> files,
                                    int fileType, TextView mCountChoosed, String folderName) {
        super();
        // Keeps the caller's list reference, so changes to that list show up after
        // notifyDataSetChanged.
        this.files = files;
        this.context = context;
        this.fileType = fileType;
        // Decodes the default image resource once per adapter and keeps the cutImage result in
        // defaultBitmap.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                R.drawable.default_image);
        defaultBitmap = ImageFileUtil.cutImage(bitmap, 126);
    }

    private void setHolder(ViewHolder holder, int position) {
        FileBase fileBase = files.get(position);
        // A null entry leaves every view in the row as it was, so a recycled row keeps its
        // previous content.
        if (fileBase != null) {
            // Thumbnail loading needs a non-empty path. The name, size and check state below are
            // set either way.
            if (StringUtils.isNotEmpty(fileBase.getPath())) {
                 // Thumbnails are loaded only for music, video and apk types. Other types, and a
                 // row with no type, leave the icon untouched.
                 if ("local_music".equals(fileBase
                            .getFileType())) {
                        ImageUtils.loadThumbnail(holder.mFileIcon, fileBase,
                                FileUtil.get96IconFromPath(fileBase.getName()));
                } else if ("local_video".equals(fileBase
                            .getFileType())) {
                        VideoUtil.loadThumbnail(holder.mFileIcon, fileBase,
                                R.drawable.default_image);
                } else if ("local_apkPackage".equals(fileBase
                            .getFileType())) {
                        ApplicationShowAdapter.loadThumbnail(context,
                                holder.mFileIcon, fileBase,
                                R.drawable.default_image);
                	}
            }
            // A null or empty name shows the unknown-version string instead.
            if(TextUtils.isEmpty(fileBase.getName())){
            	holder.mFileName.setText(context.getString(R.string.software_version_unkown));
            }else{
                holder.mFileName.setText(fileBase.getName());
            }
            // For fileType 4 the info text replaces the name, even when a name was just set above.
            if(fileType == 4){
            	holder.mFileName.setText(fileBase.getInfo());
            }
            // The video badge shows only for fileType 2. Setting GONE otherwise also clears it on
            // recycled rows.
            if(fileType == 2){
            	holder.iv_video_icon.setVisibility(View.VISIBLE);
            }else{
            	holder.iv_video_icon.setVisibility(View.GONE);
            }
            holder.mFileSize.setText(FileUtil.formatSize(files.get(position).getSize()));
            // The check box is set from the FileBase flag on every bind, so a recycled row never
            // keeps another file's state.
            holder.mChecked.setChecked(files.get(position).isChecked());
        }
    }
    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int id) {
        return files.get(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        ViewHolder viewEntity = null;
        // A row is inflated only when no view is offered for reuse. Otherwise the holder is taken
        // back from the view's tag.
        if (view == null) {
            view = View.inflate(context, R.layout.file_choice_item, null);
            viewEntity = new ViewHolder();
            viewEntity.mFileIcon = (ImageView) view
                    .findViewById(R.id.iv_file_icon);
            viewEntity.mFileName = (TextView) view
                    .findViewById(R.id.tv_file_name);
            viewEntity.mFileSize = (TextView) view
                    .findViewById(R.id.tv_file_size);
            viewEntity.mChecked = (CheckBox) view
                    .findViewById(R.id.cb_check_file);
            viewEntity.iv_video_icon = (ImageView) view.findViewById(R.id.iv_video_icon);
            view.setTag(viewEntity);
        } else {
            viewEntity = (ViewHolder) view.getTag();
        }
        setHolder(viewEntity, id);

        return view;
    }

    private class ViewHolder {
        private CheckBox mChecked;
        private ImageView mFileIcon;
        private ImageView iv_video_icon;
        private TextView mFileName;
        private TextView mFileSize;
    }
}
