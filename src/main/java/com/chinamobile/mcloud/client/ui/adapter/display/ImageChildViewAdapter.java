/*
 * Shows a flat list of FileBase entries in a ListView as rows of three thumbnails. getCount turns
 * the file count into a row count, getView builds or reuses a row of three cells, and setChild
 * maps that row to a slice of the list, tagging each cell with its absolute file index for the
 * click handlers. setHolderView picks a loader by mode and file type and sets each selection box,
 * which is shown only while the operation mode set through setViewOp is on. Clicks go to the
 * callback first, and the bulk select and clear methods act only on rows currently on screen.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.module.cache.FrameCache;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的Adapter，每行展示三个图片
 */
@NBSInstrumented
public class ImageChildViewAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 每行三个图片
     */
    public static final int ROW_SIZE = 3;

    /**
     * 数据集
     */
    private List<FileBase> bases;

    private Context mContext;

    /**
     * 点击事件回调
     */
    private ImageChildCallback callback;

    /**
     * Holds the three cells of one row; viewLists and viewHolderLists are filled in the same
     * order, so index i in each refers to the same cell.
     */
    public static class ViewHolderGroup {
        public List<View> viewLists = new ArrayList<View>();

        public List<ViewHolder> viewHolderLists = new ArrayList<ViewHolder>();

        public void setViewHolderLists(List<ViewHolder> viewHolderLists) {
            this.viewHolderLists = viewHolderLists;
        }

        public void setViewLists(List<View> viewLists) {
            this.viewLists = viewLists;
        }

    }

    /**
     * Subviews of one cell, looked up once by createHolder and reused while the row is recycled.
     */
    public static class ViewHolder {

        // 图片项容器
        private ViewGroup container;

        private ImageView ivImage;
        public CheckedTextView ctvSelect;
        private ImageView ivUploading;
        private ImageView ivVideoType;

    }

    /**
     * While true, every bound cell shows its selection box; both constructors start it false and
     * only setViewOp changes it.
     */
    private boolean isOp = false;
    
    public ImageChildViewAdapter(Context context, List<FileBase> bases, ImageChildCallback callback) {
        this.mContext = context;
        this.bases = bases;
        this.callback = callback;

        isOp = false;
        initAnimation();
    }
    
    /**
     * When true, every file is loaded as a video thumbnail with the video badge, whatever its file
     * type; the first constructor leaves it false.
     */
    private boolean isVideo;
    
    public ImageChildViewAdapter(Context context,boolean isVideo, List<FileBase> bases, ImageChildCallback callback) {
        this.mContext = context;
        this.bases = bases;
        this.callback = callback;

        isOp = false;
        this.isVideo = isVideo;
        initAnimation();
    }

    public interface ImageChildCallback {

        /** 项点击 */
        boolean onClick(FileBase base, int position);

        /** 长摁 */
        void onLongClick();
    }

    /**
     * The cell view itself becomes the container whose visibility setHolderView toggles, and the
     * other fields are looked up inside it.
     */
    private void createHolder(ViewHolder holder, View view) {
        holder.container = (ViewGroup) view;
        holder.ivImage = (ImageView) view.findViewById(R.id.iv_image);
        holder.ivVideoType = (ImageView) view.findViewById(R.id.iv_video_type);
        holder.ctvSelect = (CheckedTextView) view.findViewById(R.id.image_checkedtextview);
        holder.ivUploading = (ImageView) view.findViewById(R.id.iv_uploading);
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 files give (7 + 2) / 3 = 3 rows, 6 files give 2, and an empty
        // list gives 0.
        return (bases.size() + ROW_SIZE - 1) / ROW_SIZE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row index, not a FileBase.
        return position;
    }

    private TranslateAnimation transAnimation;

    private void initAnimation() {
        // Moves vertically from one own height below to one own height above, over 1.5 seconds,
        // restarting forever at a constant speed.
        transAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, -1);
        transAnimation.setDuration(1500);
        transAnimation.setRepeatCount(Animation.INFINITE);
        transAnimation.setRepeatMode(Animation.RESTART);
        transAnimation.setInterpolator(new LinearInterpolator());
    }

    public void setDensity(int density) {
    }

    public void setIsScoll(boolean isScoll) {
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolderGroup holderGroup;
        if (view == null) {
            holderGroup = new ViewHolderGroup();
            // The row is inflated once and its holder group stored as the row's tag, so a recycled
            // row skips the lookups for its three cells.
            view = View.inflate(mContext, R.layout.activity_image_loc_child_adapter, null);
            holderGroup.viewLists.add(view.findViewById(R.id.image_1));
            holderGroup.viewLists.add(view.findViewById(R.id.image_2));
            holderGroup.viewLists.add(view.findViewById(R.id.image_3));
            // Builds one holder per cell; the loop count of 3 matches ROW_SIZE and the three cell
            // ids above.
            for (int i = 0; i < 3; i++) {
                ViewHolder holder = new ViewHolder();
                createHolder(holder, holderGroup.viewLists.get(i));
                holderGroup.viewHolderLists.add(holder);
            }

            view.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) view.getTag();
        }

        setChild(position, holderGroup);

        return view;
    }

    private void setChild(int position, ViewHolderGroup holderGroup) {

        // First file index of this row; a loc equal to the list size gives an empty slice, so all
        // three cells are hidden below.
        int loc = position * ROW_SIZE;
        if (loc > bases.size()) {
            return;
        }

        // With 7 files, row 2 gives loc 6 and subList(6, 7) of size 1: cell 0 shows file 6 and
        // cells 1 and 2 are hidden by the loop below.
        List<FileBase> tempBases = bases.subList(loc, Math.min((position + 1) * ROW_SIZE
                , bases.size()));
        int size = tempBases.size();
        for (int i = 0; i < size; i++) {
            View view = holderGroup.viewLists.get(i);
            ViewHolder holder = holderGroup.viewHolderLists.get(i);
            setHolderView(loc + i, holder, true);
            // The row view's tag holds the holder group, while each cell's tag holds its absolute
            // file index, which onClick reads back.
            view.setTag(loc + i);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        // Cells past the end of the list are hidden so a recycled row does not keep showing files
        // from its previous position.
        if (size < ROW_SIZE) {
            for (int i = size; i < ROW_SIZE; i++) {
                ViewHolder holder = holderGroup.viewHolderLists.get(i);
                setHolderView(loc + i, holder, false);
            }
        }
    }

    private void setHolderView(int loc, ViewHolder holder, boolean isVisible) {
        if (!isVisible) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the layout of a short
            // last row.
            holder.container.setVisibility(View.INVISIBLE);
            holder.ctvSelect.setVisibility(View.GONE);
            return;
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        if (loc >= bases.size()) {
            return;
        }
        if(isOp){
        	holder.ctvSelect.setVisibility(View.VISIBLE);
        }else{
        	holder.ctvSelect.setVisibility(View.GONE);
        }
        
        FileBase base = bases.get(loc);
        base.setLoaded(false);
        
        // The placeholder is drawn first so a recycled cell does not keep showing the previous
        // file's picture while the new one loads.
        holder.ivImage.setImageResource(R.drawable.pic_empty);
        //如果是T1  先释放掉资源
        if(Util.isT1()){
        	FrameCache.clear(holder.ivImage);
        }
        
        // Three loading paths: the adapter-wide video mode, files whose type is local_video, and
        // all other files, loaded as images from a file Uri; getFileType must not return null
        // unless isVideo is set.
        if(isVideo) {
        	GlidUtils.loadCropImages(mContext, base.getPath(), 
        			holder.ivImage, R.drawable.video_empty);
        	holder.ivVideoType.setVisibility(View.VISIBLE);
        } else if (base.getFileType().equals("local_video")) {
        	
        		// On T1 devices an existing local file is drawn through FrameCache after
        		// GlidUtils.clearImage runs on the view; a missing file, or any other device, goes
        		// through Glide.
        		if(Util.isT1()){
        			File file = new File(base.getPath());
        			if (file.exists()) {
        				GlidUtils.clearImage(mContext, holder.ivImage);
					FrameCache.with(mContext)
							.load(base.getPath())
							.placeholder(ContextCompat.getDrawable( mContext, R.drawable.media_default))
							.into(holder.ivImage);
        			} else {
        				GlidUtils.loadCropImages(mContext, base.getPath(),
        						holder.ivImage, R.drawable.media_default);
        			}
        		}else {
        			GlidUtils.loadCropImages(mContext, base.getPath(), 
        					holder.ivImage, R.drawable.media_default);
        		}
			holder.ivVideoType.setVisibility(View.VISIBLE);
		} else {
            Uri path = Uri.fromFile(new File(base.getPath()));
            ImageLoader.getInstance().displayImageWithProcess(holder.ivImage, path, R.drawable.pic_empty);
            
            holder.ivVideoType.setVisibility(View.GONE);
        }

        // The box is checked exactly when getState() is 2, and this runs even while the box is
        // hidden.
        if (base.getState() == 2) {
            holder.ctvSelect.setChecked(true);
        } else {
            holder.ctvSelect.setChecked(false);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        CheckedTextView ctvSelect = (CheckedTextView) v.findViewById(R.id.image_checkedtextview);
        // The cell's tag is its absolute file index, set in setChild, so it indexes bases
        // directly.
        int position = (Integer) v.getTag();
        // A callback returning true takes over the click and leaves the box alone; either way the
        // instrumentation exit and click tracking run before returning.
        if (callback != null && callback.onClick(bases.get(position), position)) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The toggle changes only the view, not the FileBase, so the next rebind sets the box
        // again from getState().
        if (ctvSelect.isChecked()) {
            ctvSelect.setChecked(false);
        } else {
            ctvSelect.setChecked(true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        if (callback != null) {
            callback.onLongClick();
        }
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void setBases(List<FileBase> bases) {
        // No refresh happens here; the list shows the new data only after notifyDataSetChanged.
        this.bases = bases;
    }

    /**
     * 设置是否进入操作模式
     *
     * @param isVisible 是否显示选择框
     */
    public void setViewOp(boolean isVisible) {
        // Refreshes only when the mode actually changes, so a repeated call with the same value
        // does nothing.
        if (this.isOp != isVisible) {
            this.isOp = isVisible;
            notifyDataSetChanged();
        }
    }

    public void getALLSelect(ListView loc_lv_gallery) {
        // Runs once per row index, but only rows on screen are changed, and each call refreshes
        // the whole list.
        for (int i = 0; i < getCount(); i++) {
            updateAllSelectView(i, loc_lv_gallery);
        }
    }

    public void getCacelSelect(ListView loc_lv_gallery) {
        for (int i = 0; i < getCount(); i++) {
            updatecacelAllSelectView(i, loc_lv_gallery);
        }
    }

	public void updateAllSelectView(int position, ListView listView) {
		int visibleFirstPosi = listView.getFirstVisiblePosition(); // 当前屏幕看见的项目的首位置（position形式）

		//判断要更新的view是否在是当前屏幕的view
		if (position >= visibleFirstPosi) {
			// getChildAt counts from the first visible row, so the index is shifted; rows above
			// the screen are skipped and rows below it give null and return early.
			final int newPosition = position - visibleFirstPosi;
			View view = listView.getChildAt(newPosition);
			if (view == null) {
				return;
			}
			ViewHolderGroup holderGroup = (ViewHolderGroup) view.getTag();
			for (int i = 0; i < holderGroup.viewHolderLists.size(); i++) {

				// Any missing subview ends the whole method, skipping the remaining cells and the
				// refresh.
				if (holderGroup.viewHolderLists.get(i).container == null) {
					return;
				}
				if (holderGroup.viewHolderLists.get(i).ctvSelect == null) {
					return;
				}
				if (holderGroup.viewHolderLists.get(i).ivImage == null) {
					return;
				}
				if (holderGroup.viewHolderLists.get(i).ivUploading == null) {
					return;
				}
				if (holderGroup.viewHolderLists.get(i).ivVideoType == null) {
					return;
				}
				CheckedTextView ctvSelect = holderGroup.viewHolderLists.get(i).ctvSelect;
				boolean isSelect = ctvSelect.isChecked();
				// Checks every cell in the row, hidden trailing ones included; the refresh below
				// rebinds the visible rows, and setHolderView then sets each box again from its
				// file's getState().
				ctvSelect.setChecked(true);
			}
		}

		notifyDataSetChanged();
	}

    public void updatecacelAllSelectView(int position, ListView listView) {
    	int visibleFirstPosi = listView.getFirstVisiblePosition(); // 当前屏幕看见的项目的首位置（position形式）
    	
    	//判断要更新的view是否在是当前屏幕的view
    	if (position >= visibleFirstPosi) {
    		// Same screen-position lookup and early returns as updateAllSelectView, but every box
    		// in the row is cleared.
    		final int newPosition = position - visibleFirstPosi;
    		View view = listView.getChildAt(newPosition);
    		if (view == null) {
				return;
			}
    		ViewHolderGroup holderGroup = (ViewHolderGroup) view.getTag();
    		for (int i = 0; i < holderGroup.viewHolderLists.size(); i++) {
    			
    			if (holderGroup.viewHolderLists.get(i).container == null) {
    				return;
    			}
    			if (holderGroup.viewHolderLists.get(i).ctvSelect == null) {
    				return;
    			}
    			if (holderGroup.viewHolderLists.get(i).ivImage == null) {
    				return;
    			}
    			if (holderGroup.viewHolderLists.get(i).ivUploading == null) {
    				return;
    			}
    			if (holderGroup.viewHolderLists.get(i).ivVideoType == null) {
    				return;
    			}
    			holderGroup.viewHolderLists.get(i).ctvSelect.setChecked(false);
    		}
    	}
    	
    	notifyDataSetChanged();
    }
    
    public List<FileBase> getSelectedItem() {
        List<FileBase> list = new ArrayList<FileBase>();
        // Collects the files whose getStatus() is 2, in list order; a null or empty list gives an
        // empty list, never null.
        if (bases != null && bases.size() > 0) {
            for (FileBase fileBase : bases) {
                if (fileBase.getStatus() == 2) {
                    list.add(fileBase);
                }
            }
        }
        return list;
    }

    public List<FileBase> getDatas() {
        // Returns the adapter's own list, not a copy, so changes made through it show after the
        // next refresh.
        return bases;
    }

    /**
     * 获取FileBase List个数
     */
    public int getChildrenCount() {
        // Counts files, not rows; getCount returns rows of three.
        if (bases == null) {
            return 0;
        }

        return bases.size();
    }
}
