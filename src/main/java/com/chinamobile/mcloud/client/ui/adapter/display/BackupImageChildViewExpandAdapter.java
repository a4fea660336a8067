/*
 * Backs an ExpandableListView of directory groups, each shown as a header row over its images laid
 * out three per child row. getChildrenCount turns a group's image count into rows, and setChilds
 * slices that group's image list for one row and binds each slot through setHolderView, hiding
 * trailing empty slots. Selection lives in each FileBase's state number: 2 marks it selected, 101
 * is written on deselect, and 13 or 14 keep a file out of selection. A tap toggles that state only
 * while edit mode is on (setViewOp), then reports the file to the callback; selectedAll and
 * getSelectedFile use the same states and keep isSelectedAll in step.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.backup.video.locvideo.LocVideoManager;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups are the LocDirectoryImage entries of bases in list order; children are rows of up to
 * ROW_SIZE images, so group and child ids are just their positions.
 */
public class BackupImageChildViewExpandAdapter extends BaseExpandableListAdapter{
	/**
	 * Must be an Activity: both getChildView and getGroupView cast it to clear the current focus.
	 */
	private Context mContext;
	/**
	 * Shared with the caller: the adapter reads and rewrites the state of the FileBase objects
	 * inside it, so the caller sees selection changes directly.
	 */
	private List<LocDirectoryImage> bases;
	private ImageChildCallback callback;

    public void setDensity(int density) {
    }
    
	/**
	 * Edit mode flag; the slot click listener does nothing unless it is true.
	 */
	private boolean isOp;

    //显示一行3列
    private static final int ROW_SIZE = 3;
    //是否允许组被点击
    private boolean isGroupClickable = true;
    //是否全选，默认不是
    private boolean isSelectedAll = false;
    //是否是云端
    private boolean isCloud = false;
	
	/**
	 * Starts outside edit mode whatever is passed; call setViewOp(true) before taps can change
	 * selection.
	 */
	public BackupImageChildViewExpandAdapter(Context mContext, boolean isCloud, boolean isGroupClickable, List<LocDirectoryImage> bases, ImageChildCallback callback) {
		super();
		this.mContext = mContext;
		this.bases = bases;
		this.callback = callback;
		isOp = false;
		this.isCloud = isCloud;
		this.isGroupClickable = isGroupClickable;

		initAnimation();
        
	}

	// the extra flag is accepted but not used
	public BackupImageChildViewExpandAdapter(Context mContext, boolean isCloud, boolean isGroupClickable, boolean flag, List<LocDirectoryImage> bases, ImageChildCallback callback) {
		super();
		this.mContext = mContext;
		this.bases = bases;
		this.callback = callback;
		isOp = false;
		this.isCloud = isCloud;
		this.isGroupClickable = isGroupClickable;

		initAnimation();
	}

	/**
	 * Toggles one file: any state other than 2, 13 or 14 becomes 2; state 2 becomes 101 and clears
	 * isSelectedAll; 13 and 14 stay as they are. LocVideoManager is told about the file's path
	 * before the change, and the list is redrawn afterwards.
	 */
	private void addOrRemoveSelectedFile(FileBase fileBase) {
        LocVideoManager.getInstance().refershParent(fileBase.getPath());
        if (fileBase.getState() != 2 && fileBase.getState() != 13 && fileBase.getState() != 14) {
            fileBase.setState(2);
        } else if (fileBase.getState() == 2) {
            fileBase.setState(101);
            isSelectedAll = false;
        }
        notifyDataSetChanged();
    }

	/**
	 * Returns the slice of images shown in one row, e.g. 7 images and childPosition 2 give
	 * subList(6, 7), a single image.
	 */
	@Override
	public Object getChild(int groupPostion, int childPosition) {
		List<FileBase> images = bases.get(groupPostion).getImages();
		return images.subList(childPosition * ROW_SIZE, Math.min((childPosition + 1) * ROW_SIZE, images.size()));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Recycled rows keep their ViewHolderGroup in the view tag, so slot lookup via findViewById
	 * runs only when a row is first inflated.
	 */
	@Override
	public View getChildView(final int groupPostion, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 // Throws ClassCastException here if the adapter was built with a non-Activity context;
		 // unlike getGroupView this method has no catch.
		 Activity ctx = (Activity) mContext;
         View f = ctx.getCurrentFocus();
         if (null != f) {
             f.clearFocus();
         }
         ViewHolderGroup holder;
         if (convertView == null) {
             holder = new ViewHolderGroup();
             convertView = View.inflate(mContext, R.layout.activity_image_loc_child_adapter, null);
             holder.viewLists.add(convertView.findViewById(R.id.image_1));
             holder.viewLists.add(convertView.findViewById(R.id.image_2));
             holder.viewLists.add(convertView.findViewById(R.id.image_3));
             
             // viewLists and viewHolderLists are filled in the same order, so index i in one
             // matches slot i in the other; setChilds relies on that pairing.
             for (int i=0; i < ROW_SIZE; i++){
            	 ViewHolder viewHolder = new ViewHolder();
                 createHolder(viewHolder, holder.viewLists.get(i));
                 holder.viewHolderLists.add(viewHolder);
             }
            
             convertView.setTag(holder);
         } else {
        	 holder = (ViewHolderGroup) convertView.getTag();
         }
         
        setChilds(groupPostion, childPosition, holder);
        
		return convertView;
	}

	/**
	 * The slot view itself is the container whose visibility setHolderView toggles for empty
	 * slots.
	 */
	private void createHolder(ViewHolder holder, View convertView){
        holder.container = (ViewGroup)convertView;
        holder.ivImage = (ImageView)convertView.findViewById(R.id.iv_image);
        holder.ivVideoType = (ImageView)convertView.findViewById(R.id.iv_video_type);
        holder.ctvSelect = (CheckedTextView)convertView.findViewById(R.id.image_checkedtextview);
	}
	
	/**
	 * Binds up to three slots from the group's images. Example with 7 images and childPosition 2:
	 * start 6, end 7, slot 0 shows image 6 and slots 1 and 2 are hidden. Any exception is printed
	 * and leaves the row partly bound.
	 */
	private void setChilds(final int groupPostion, final int childPosition, ViewHolderGroup holder){
		try {
			List<FileBase> fileBases = bases.get(groupPostion).getImages();
			 int start = childPosition * ROW_SIZE;
			 int end = Math.min((childPosition + 1) * ROW_SIZE, fileBases.size());
			 // start equal to size still passes and yields an empty slice, so all three slots end
			 // up hidden.
			 if (start > fileBases.size()){
				 return;
			 }
			 fileBases = fileBases.subList(start, end);
			 
			 for(int i=0; i<fileBases.size(); i++){
				 View view = holder.viewLists.get(i);
				 final ViewHolder viewHolder = holder.viewHolderLists.get(i);
				 
				 // Absolute index of the image in the group's full list, which is what the click
				 // handler and callback use, not the slot number.
				 final int index = start+i;
				 
				 setHolderView(groupPostion, index, viewHolder, true);
				 view.setTag(index);
				 // A new listener replaces the old one on every bind, so a recycled slot always
				 // acts on the image it currently shows.
				 view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// 如果是编辑状态，取反
						if (null != callback && isOp) {
                             // Re-reads the file from bases at click time; if the list shrank
                             // since binding, the lookup throws and the exception is only printed.
                             try {
                                FileBase fileBase = bases.get(groupPostion).getImages().get(index);
                                addOrRemoveSelectedFile(fileBase);
                                callback.onClick(bases.get(groupPostion).getImages().get(index), index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				 
			 }
			 int view_size = fileBases.size();
			 // Trailing slots of the last row are hidden so a short row does not show images left
			 // over from a recycled view.
			 if (view_size < ROW_SIZE){
	    		 //设置剩余没有图片的布局为影藏
	    		for(int i = view_size; i < ROW_SIZE; i++){
	    			setHolderView(groupPostion, start + i, holder.viewHolderLists.get(i), false);
	    		}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 /**
     * 设置view 的    holder
     *
     * @param viewHolder
     */
    private void setHolderView(final int groupPostion, final int childPostion, ViewHolder viewHolder, boolean isVisible) {
        // Hidden slots use INVISIBLE rather than GONE, so they still take their place and the
        // visible images keep their column width.
        if (!isVisible) {
            viewHolder.ctvSelect.setVisibility(View.GONE);
            viewHolder.container.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.container.setVisibility(View.VISIBLE);
        List<FileBase> fileBases  = bases.get(groupPostion).getImages();
        // A visible slot whose index is past the list end keeps its container shown but with its
        // previous image and checkbox untouched.
        if (childPostion >= fileBases.size()) {
            return;
        }
        viewHolder.ctvSelect.setVisibility(View.VISIBLE);
        FileBase fileBase = fileBases.get(childPostion);
        // Clears the border tag, video tag and bitmap left by a previous binding of this recycled
        // slot before a new load starts.
        viewHolder.ivImage.setBackgroundResource(0);
        viewHolder.ivImage.setTag(R.id.tag_imageview_broder, null);
        viewHolder.ivImage.setTag(R.id.tag_videoview_bg, null);
        viewHolder.ivImage.setImageBitmap(null);

        // Cloud mode picks a loader by file type and by whether the file has a model; file type
        // "3" also shows the video badge and hands it to the image view via tag_videoview_bg.
        if (isCloud) {
            if (String.valueOf(3).equals(fileBase.getFileType())) {
                viewHolder.ivVideoType.setVisibility(View.VISIBLE);
                viewHolder.ivImage.setTag(R.id.tag_imageview_broder, null);
                viewHolder.ivImage.setTag(R.id.tag_videoview_bg, viewHolder.ivVideoType);
                if ( null != fileBase.getModel() ) {
                    ImageUtils.loadCloudTC(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, -1);
                } else {
                	ImageUtils.loadCloudT(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, getFileTypeIcon(fileBase.getName(),R.drawable.media_default_s));
                }

            } else {
                viewHolder.ivImage.setTag(R.id.tag_imageview_broder, null);
                viewHolder.ivVideoType.setVisibility(View.GONE);
                if ( null != fileBase.getModel() ) {
                    ImageUtils.loadCloudTC(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, -1);
                } else {
                	ImageUtils.loadCloudThumbnail(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, -1);
                }
            }
        } else {
            // Local files: type "3" and "local_video" both load through the local video path, but
            // only type "3" shows the badge; everything else uses plain thumbnail loading.
            if (String.valueOf(3).equals(fileBase.getFileType())) {
                viewHolder.ivVideoType.setVisibility(View.VISIBLE);
                viewHolder.ivImage.setTag(R.id.tag_videoview_bg, viewHolder.ivVideoType);
                ImageUtils.loadLocalTC(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_VIDEO_IMAGE_PATH, null, getFileTypeIcon(fileBase.getName(),R.drawable.media_default_s));

            } else {
                viewHolder.ivImage.setTag(R.id.tag_imageview_broder, null);
                if (fileBase.getFileType().equals("local_video")) {
                    viewHolder.ivVideoType.setVisibility(View.GONE);
                    viewHolder.ivImage.setTag(R.id.tag_videoview_bg, viewHolder.ivVideoType);
                    ImageUtils.loadLocalTC(viewHolder.ivImage, fileBase, GlobalConstants.DisplayConstants.TEMP_VIDEO_IMAGE_PATH, null, getFileTypeIcon(fileBase.getName(),R.drawable.media_default_s));
                } else {
                    viewHolder.ivVideoType.setVisibility(View.GONE);
                    ImageUtils.loadThumbnail(viewHolder.ivImage, fileBase, getFileTypeIcon(fileBase.getName(), R.drawable.default_image));
                    
                }
            }
        }
        
        // While select-all is on, each selectable file drawn is marked 2 here, so binding itself
        // applies select-all to files not yet set.
        if(isSelectedAll && fileBase.getState() != 2 && fileBase.getState() != 13 && fileBase.getState() != 14){
            fileBase.setState(2);
        }
        
        // The checkbox reflects state 2 only; every other state, including 101, shows unchecked.
        if(fileBase.getState() == 2){
        	viewHolder.ctvSelect.setChecked(true);
        }else{
        	viewHolder.ctvSelect.setChecked(false);
        }
        // Runs last so that states 13 and 14 hide the checkbox made visible above.
        setState(fileBase.getState(), viewHolder);
    }

    /**
     * Returns -1 whatever name and id are passed, so every loader call above receives -1 as its
     * fallback argument.
     */
    private int getFileTypeIcon(String name,int id) {
    	return -1;
    }
    /**
     * Only states 13 and 14 change anything: their checkbox is hidden; other states leave
     * visibility as set by the caller.
     */
    private void setState(int state, ViewHolder holder) {
        switch (state){
            case 13:
            case 14:
                holder.ctvSelect.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Collects every file in state 2 across all groups. Files in 13 or 14 do not count against
     * select-all, so e.g. states 2, 13, 101 return one file and set isSelectedAll to false.
     */
    public List<FileBase> getSelectedFile() {
        List<FileBase> imageses = new ArrayList<FileBase>();
        try {
            boolean isall = true;
            for (LocDirectoryImage directoryImage : bases) {
                for (FileBase fileBase : directoryImage.getImages()) {
                    if (fileBase.getState() == 2) {
                        imageses.add(fileBase);
                    } else if (fileBase.getState() != 13 && fileBase.getState() != 14) {
                        isall = false;
                    }
                }

            }
            // With an empty group list the select-all flag is left as it was.
            if (null != bases && bases.size() > 0) {
                isSelectedAll = !isall ? false : true;
            }
        } catch (Exception e) {
        }

        return imageses;
    }
    
	/**
	 * Rounds up to whole rows: 7 images give (7 + 2) / 3 = 3 rows, 6 give 2, and 0 gives 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition > bases.size() - 1) {
			return 0;
		}
		int size = bases.get(groupPosition).getImages().size();
		return (size + ROW_SIZE -1) / ROW_SIZE;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bases.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return bases.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Shows a drop icon when expanded and a rise icon when collapsed, the group name as text, and
	 * hides that same icon when groups are not clickable.
	 */
	@Override
	public View getGroupView(int groupPostion, boolean isExpanded, View convertView, ViewGroup parent) {
		try {
			Activity ctx = (Activity) mContext;
	        View f = ctx.getCurrentFocus();
	        if (null != f) {
	            f.clearFocus();
	        }
	        if (convertView == null){
	        	convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_backup_image_group, null);
	        }
	        ImageView imageView = (ImageView)convertView.findViewById(R.id.backup_image_group_image);
	        imageView.setImageResource(R.drawable.acount_drop_icon);
	        if (!isExpanded){
	        	imageView.setImageResource(R.drawable.account_rise_cion);
	        }
	        TextView textView = (TextView)convertView.findViewById(R.id.backup_image_group_text);
	        String groupText = bases.get(groupPostion).getDirName();
	        // Any name other than the fixed literal is split on "-" and rejoined with spaces from
	        // its first three parts, e.g. "a-b-c" becomes "a - b - c"; fewer than three parts
	        // throws, the catch swallows it, and the recycled view keeps its old text.
	        if (!"\u5176\u5b83".equals(groupText)){
	        	String [] src = groupText.split("-");
		        groupText = src[0]+" - "+src[1]+" - "+src[2];
	        }
	        textView.setText(groupText);
	        // Looks up the same view id as imageView above, so this visibility applies to the
	        // expand icon.
	        View rightImage = convertView.findViewById(R.id.backup_image_group_image);
	        //是否可点击
	        rightImage.setVisibility(isGroupClickable?View.VISIBLE:View.GONE);
		} catch (Exception e) {
		}
		return convertView;
		
	}
	
	private TranslateAnimation transAnimation;
	 /**
	  * Slides a view from one own height below to one own height above over 1500 ms, repeating
	  * without end at linear speed.
	  */
	 private void initAnimation() {
	        transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f);
	        transAnimation.setDuration(1500);
	        transAnimation.setRepeatCount(-1);
	        transAnimation.setRepeatMode(Animation.RESTART);
	        transAnimation.setInterpolator(new LinearInterpolator());
	    }


	public boolean getSelectedAllState(){
		return isSelectedAll;
	}

	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Redraws only when the mode actually changes, so repeated calls with the same value cost
	 * nothing.
	 */
	public void setViewOp(boolean isOp){
		if (this.isOp!=isOp){
			this.isOp = isOp;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Writes 2 or 101 into every file except those in state 13 or 14, then redraws; a failure part
	 * way through is swallowed and leaves earlier files already changed.
	 */
	public void selectedAll(boolean isSelectedAll){
		this.isSelectedAll = isSelectedAll;
		// 遍历设置
        if (null != bases) {
            try {
                for (LocDirectoryImage directoryImage : bases) {
                    for (FileBase fileBase : directoryImage.getImages()) {
                        if (isSelectedAll){
                            if (fileBase.getState() != 13
                                    && fileBase.getState() != 14) {
                                fileBase.setState(2);
                            }
                        }else{
                            if (fileBase.getState() != 13
                                    && fileBase.getState() != 14) {
                                fileBase.setState(101);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
		notifyDataSetChanged();
	}

	public void setGroupClickable(boolean isGroupClickable) {
		this.isGroupClickable = isGroupClickable;
	}
	
	/**
	 * onClick receives the tapped file and its index within its group's image list.
	 */
	public interface ImageChildCallback {
        void onClick(FileBase fileBase, int position);
        void onLongClick();

    }
	
	/**
	 * One per child row: the three slot views and their holders, kept in parallel lists.
	 */
	public static class ViewHolderGroup{
		public List<View> viewLists;
        public List<ViewHolder> viewHolderLists;

        public ViewHolderGroup(){
            viewLists = new ArrayList<View>();
            viewHolderLists = new ArrayList<ViewHolder>();
        }

        public void setViewHolderLists(List<ViewHolder> viewHolderLists) {
            this.viewHolderLists = viewHolderLists;
        }

        public void setViewLists(List<View> viewLists) {
            this.viewLists = viewLists;
        }
	}

	 /**
	  * Views inside a single slot, filled once by createHolder.
	  */
	 public static class ViewHolder {
	        private ViewGroup container;
	        private ImageView ivImage;
	        private ImageView ivVideoType;
	        private CheckedTextView ctvSelect;
	    }
}
