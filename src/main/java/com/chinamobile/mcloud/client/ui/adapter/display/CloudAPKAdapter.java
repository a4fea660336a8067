/*
 * Binds cloud-stored APK files to rows of a list adapter built on DisplayBasicViewAdapter, which
 * supplies getItem, the show state, the upload animations and setState. handlerView fills each row
 * with name, size, date, icon and selection checkbox, first resetting the upload overlay so
 * recycled rows start clean. The icon comes from the file path via ImageLoader when the file has
 * no thumbnail URL, otherwise from the cloud thumbnail with a scaled default APK bitmap.
 * handlerUpload and handlerUploading switch a row to its upload look by hiding the checkbox and
 * showing the overlay.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;

/**
 * Rows are FileBase items; layout, icons and texts are set per row in handlerView.
 */
@NBSInstrumented
public class CloudAPKAdapter extends DisplayBasicViewAdapter<FileBase> {
    /**
     * Decoded once per adapter and scaled to the local image width, then passed as the fallback
     * for every cloud thumbnail load.
     */
    private Bitmap defaultBitmap;

	public CloudAPKAdapter(Context context) {
		super(context);
        defaultBitmap = ImageFileUtil.cutImage(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_apk_96), DisplayConstants.getLocImageWidth());
	}

	/**
	 * Static, so it can be used without an adapter; the context argument is not read. Any
	 * exception from the loader is logged instead of breaking the row.
	 */
	public static void loadThumbnail(Context context, ImageView imageView, FileBase fileBase, int defaultRes) {
        try {
            String filePath = fileBase.getPath();
            ImageLoader.getInstance().displayApkIcon(imageView, filePath, defaultRes);
        } catch (Exception e) {
            LogUtil.e("ANDLOG", "Class:CloudAPKAdapter-----Method:loadThumbnail\n", e);
        }
	}

    /**
     * 待上传
     * @param fileBase
     * @param convertView
     */
	@Override
    public void handlerUpload(FileBase fileBase, View convertView) {
        // Hiding the checkbox first keeps the pending-upload overlay from sharing the row with
        // selection.
        hintCheck(convertView);
        convertView.findViewById(R.id.fl_upload).setVisibility(View.VISIBLE);
    }

    /**
     * 上传中
     * @param fileBase
     * @param convertView
     */
	@Override
    public void handlerUploading(FileBase fileBase, View convertView) {
        // Same as handlerUpload, plus two animations on the overlay's images from the base class;
        // handlerView clears them again on the next bind.
        hintCheck(convertView);
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_upload);
        frameLayout.setVisibility(View.VISIBLE);
        ImageView ivUploadBelow = (ImageView) frameLayout.findViewById(R.id.iv_upload_below);
        ImageView ivUploadUp = (ImageView) frameLayout.findViewById(R.id.iv_upload_up);
        ivUploadBelow.startAnimation(getUploadBelowAnimation());
        ivUploadUp.startAnimation(getUploadUpAnimation());
    }

	/**
	 * The ViewHolder is created only when a row is inflated and reused from the view tag
	 * afterwards.
	 */
	@Override
	public View handlerView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_file_manager_upload_list_item, null);
			holder.ivImage = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvSize = (TextView)convertView.findViewById(R.id.tv_size);
			holder.tvDuration = (TextView)convertView.findViewById(R.id.tv_date);
			holder.cbSelected = (CheckBox)convertView.findViewById(R.id.cb_selected);
			holder.ivBg = (ImageView)convertView.findViewById(R.id.iv_bg);
            holder.flUpload = (FrameLayout) convertView.findViewById(R.id.fl_upload);
            holder.ivUploadUp = (ImageView) convertView.findViewById(R.id.iv_upload_up);
            holder.ivUploadBelow = (ImageView) convertView.findViewById(R.id.iv_upload_below);
            holder.tvLoadTip = (TextView) convertView.findViewById(R.id.load_image_tip_tv);
            holder.tvLoadTip.setBackgroundResource(R.drawable.wenjianguanli_icon_update);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
        // Reset before binding because a recycled row may still show the overlay or run animations
        // from an uploading item; setState at the end can show them again.
        holder.flUpload.setVisibility(View.GONE);
        holder.ivUploadBelow.clearAnimation();
        holder.ivUploadUp.clearAnimation();
		FileBase fileBase = (FileBase)getItem(position);
		// INVISIBLE keeps the tip's space, so the row's layout does not shift between uploaded and
		// other files.
		if (fileBase.isUpload()) {
            holder.tvLoadTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvLoadTip.setVisibility(View.INVISIBLE);
        }

		holder.tvTitle.setText(fileBase.getName());
		long size = fileBase.getSize();
        // Zero counts as a valid size; only a negative size shows the fixed message instead.
        if (size >= 0) {
            holder.tvSize.setText(FileUtil.formatSize(size));
        } else {
            holder.tvSize.setText("\u672a\u80fd\u83b7\u53d6\u5927\u5c0f");
        }
		// No thumbnail URL means the icon is taken from the file path; otherwise the cloud
		// thumbnail is loaded with defaultBitmap as fallback.
		if(StringUtils.isEmpty(fileBase.getThumbnailUrl())){
			loadThumbnail(mContext, holder.getIvImage(), fileBase, R.drawable.icon_apk_96);
		}else{
            ImageUtils.loadCloudThumbnail(holder.getIvImage(), fileBase, DisplayConstants.TEMP_SOFTWARE_PATH, defaultBitmap);
		}

        holder.tvDuration.setText(DateUtil.formateLogDate(new Date(fileBase.getLastModifyTime())));

		// Show state 2 shows the checkbox, checked when the file's state is 2; show state 1 hides
		// it; any other value leaves it as the recycled row had it.
		if (getShowState() == 2) {
			holder.cbSelected.setVisibility(View.VISIBLE);
			holder.cbSelected.setChecked(fileBase.getState() == 2 ? true : false);
		}else if (getShowState() == 1) {
			holder.cbSelected.setVisibility(View.GONE);
		}
        // Runs after all other binding so that the base class can apply the file's state over the
        // row just filled.
        setState(fileBase, convertView);
		return convertView;
	}

    /**
     * Looks the checkbox up by id on each call, so it works on any row view without its holder.
     */
    public void hintCheck(View convertView) {
        convertView.findViewById(R.id.cb_selected).setVisibility(View.GONE);
    }
	
	/**
	 * Caches a row's views; handlerView fills and uses the icon, title, size, date, load tip,
	 * checkbox, background and upload views.
	 */
	static class ViewHolder {
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvLoadTip;
		private TextView tvDuration;
		private TextView tvSize;
		private LinearLayout llDuration;
		private CheckBox cbSelected;
		private ImageView ivCheck;
		private ImageView ivWaitUpload;
		private ImageView ivWaitDown;
		private ImageView ivDown;
		private ImageView ivModify;
		private ImageView ivBg;
        private FrameLayout flUpload;
        private ImageView ivUploadUp;
        private ImageView ivUploadBelow;

		public CheckBox getCbSelected() {
			return cbSelected;
		}

		public ImageView getIvBg() {
			return ivBg;
		}

		public ImageView getIvCheck() {
			return ivCheck;
		}

		public ImageView getIvDown() {
			return ivDown;
		}

		public ImageView getIvImage() {
			return ivImage;
		}

		public ImageView getIvModify() {
			return ivModify;
		}

		public ImageView getIvWaitDown() {
			return ivWaitDown;
		}

		public ImageView getIvWaitUpload() {
			return ivWaitUpload;
		}

		public LinearLayout getLlDuration() {
			return llDuration;
		}

		public TextView getTvDuration() {
			return tvDuration;
		}

		public TextView getTvLoadTip() {
			return tvLoadTip;
		}

		public TextView getTvSize() {
			return tvSize;
		}

		public TextView getTvTitle() {
			return tvTitle;
		}

		public void setCbSelected(CheckBox cbSelected) {
			this.cbSelected = cbSelected;
		}

		public void setIvBg(ImageView ivBg) {
			this.ivBg = ivBg;
		}

		public void setIvCheck(ImageView ivCheck) {
			this.ivCheck = ivCheck;
		}

		public void setIvDown(ImageView ivDown) {
			this.ivDown = ivDown;
		}

		public void setIvImage(ImageView ivImage) {
			this.ivImage = ivImage;
		}

		public void setIvModify(ImageView ivModify) {
			this.ivModify = ivModify;
		}

		public void setIvWaitDown(ImageView ivWaitDown) {
			this.ivWaitDown = ivWaitDown;
		}

		public void setIvWaitUpload(ImageView ivWaitUpload) {
			this.ivWaitUpload = ivWaitUpload;
		}

		public void setLlDuration(LinearLayout llDuration) {
			this.llDuration = llDuration;
		}

		public void setTvDuration(TextView tvDuration) {
			this.tvDuration = tvDuration;
		}

		public void setTvLoadTip(TextView tvLoadTip) {
			this.tvLoadTip = tvLoadTip;
		}

		public void setTvSize(TextView tvSize) {
			this.tvSize = tvSize;
		}

		public void setTvTitle(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}
	}



}
