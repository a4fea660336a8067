/*
 * Backs a RecyclerView list of local files and folders for picking files, with an optional leading
 * header row and a multi-select mode. While showHeader is set, getItemCount, getItemViewType and
 * getRealPosition shift every adapter position by one, so data rows are read from mDatas at
 * position minus one. convert picks the row binding by the layout id the MultiItemTypeSupport
 * chose, hands folder and file rows to lazily built LocalFolderItem and LocalFileItem helpers, and
 * wires clicks through itemClick. Selection is kept twice: mSelectedPositions holds indexes into
 * mDatas, and each FileModel carries its own check status. selectAll, clearSelection and the row
 * click update both, and the registered OnItemClickListener receives the resulting count.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LocalAdapter extends CommonAdapter<FileModel> {
    
    			/**
    			 * View type returned for adapter position 0 while a header is shown;
    			 * onCreateViewHolder then inflates mHeaderlLayoutid instead of asking the
    			 * MultiItemTypeSupport.
    			 */
    			public static final int TYPE_HEADER = 108;
    
    	/**
    	 * 显示状态。1为正常状态。
    	 */
    			private int showState = 1;
    			String mKeyword;
    			boolean isEdit;
    			/**
    			 * Receives folder, file, header and clear-recent clicks; every handler here checks
    			 * it for null, so clicks before registration do nothing.
    			 */
    			OnItemClickListener itemClickListener;
    			
    			HashMap<String, Boolean> highlightsItems = new HashMap<>();
    			
    			List<String> deletingsItems = new ArrayList<>();
    			
    			/**
    			 * Built on the first bind of its layout and reused for every later row of that
    			 * layout, sharing this adapter and context.
    			 */
    			private LocalFileItem fileItem;
    			private LocalFolderItem folderItem;
    
    			/**
    			 * 是否显示recyclerView的 header
    			 */
    			private boolean showHeader = false;//默认不显示
    
    			/**
    			 * Layout inflated for the header row; set only by setHeaderView.
    			 */
    			private int mHeaderlLayoutid;
    			
    			/**
    			 * Indexes into mDatas, not adapter positions, of selected files. The TreeSet keeps
    			 * them ascending, so getSelectedPositions and getChecked return rows in list
    			 * order; the synchronized wrapper guards single calls, and clearSelection holds
    			 * its lock across the whole reset.
    			 */
    			private final Set<Integer> mSelectedPositions = Collections.synchronizedSet(new TreeSet<Integer>());
    
    			
    			/**
    			 * Passes straight to CommonAdapter; the header starts hidden and showState starts
    			 * at 1, so rows first bind in the normal, non-selecting look.
    			 */
    			public LocalAdapter(Context context, List<FileModel> datas,
    					MultiItemTypeSupport<FileModel> multiSupport) {
    				super(context, datas, multiSupport);
    				
    			}
    
    			/**
    			 * Header rows only get the tips button click wired and never reach convert; other
    			 * rows are bound at their mDatas index. An exception from binding is logged with
    			 * the adapter position and swallowed, leaving that row's views as they were.
    			 */
    			@Override
    			public void onBindViewHolder(CommonHolder holder, int position) {
    				if (getItemViewType(position) == TYPE_HEADER){
    					holder.setViewOnClickListener(R.id.btn_tips_right, new View.OnClickListener() {
    
    						@Override
    						@SensorsDataInstrumented
    						public void onClick(View v) {
    							// The enter and exit hooks bracket each click handler for click
    							// tracking, so every return path calls the exit pair.
    							NBSActionInstrumentation.onClickEventEnter(v, this);
    							if (itemClickListener != null) {
    								itemClickListener.onHeaderClick();
    							}
    							NBSActionInstrumentation.onClickEventExit();
    							SensorsDataAutoTrackHelper.trackViewOnClick(v);
    						}
    					});
    					
    					return ;
    				}
    				
    				try {
    					convert(this.getRealPosition(position), holder,
    							mDatas.get(this
    									.getRealPosition(position)));
    				} catch (Exception e) {
    					Log.e("LocalAdapter", "bind data row failed at position " + position, e);
    				}
    			}
    
    			/**
    			 * Payload variant: an empty payload list does a full convert, while any payload
    			 * only refreshes the check box of a file row through convertPayload, leaving text
    			 * and thumbnail alone. Unlike the two-argument variant, binding errors here are
    			 * not caught.
    			 */
    			@Override
    			public void onBindViewHolder(CommonHolder holder, int position,
    					List<Object> payloads) {
    
    				if (getItemViewType(position) == TYPE_HEADER){
    					holder.setViewOnClickListener(R.id.btn_tips_right, new View.OnClickListener() {
    
    						@Override
    						@SensorsDataInstrumented
    						public void onClick(View v) {
    							NBSActionInstrumentation.onClickEventEnter(v, this);
    							if (itemClickListener != null) {
    								itemClickListener.onHeaderClick();
    							}
    							NBSActionInstrumentation.onClickEventExit();
    							SensorsDataAutoTrackHelper.trackViewOnClick(v);
    						}
    					});
    					
    					return ;
    				}
    				
    				if (payloads.isEmpty()) {
    					convert(this.getRealPosition(position), holder,
    							mDatas.get(this
    									.getRealPosition(position)));
    				} else {
    					convertPayload(this.getRealPosition(position), holder,
    							mDatas.get(this
    									.getRealPosition(position)));
    				}
    			}

    			public int getShowState() {
    				return showState;
    			}

    			/**
    	     * 注册选项点击监听器。
    	     * @param itemClickListener
    	     */
    			public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    			
    				this.itemClickListener = itemClickListener;
    				
    			}

    			@Override
    			public void convert(int position, CommonHolder holder, 
    					FileModel t) {
    				
    				// Dispatches on the holder's layout id, which onCreateViewHolder got from the
    				// MultiItemTypeSupport for this row's view type; any other layout is left
    				// unbound.
    				switch (holder.mLayoutId) {
    				
    				case R.layout.adapter_local_folder:
    				
    					if (folderItem == null) {
    						folderItem = new LocalFolderItem(mContext,this);
    					}
    					folderItem.convert(position,holder, t);
    					// Folder rows also get the click handler, which routes them to
    					// onFloderClick instead of toggling selection.
    					itemClick(position, holder, t);
    				
    					break;
    				
    				case R.layout.adapter_local_file:
    					
    					if(fileItem==null){
    						fileItem=new LocalFileItem(mContext, this);
    					}
    					fileItem.convert(position, holder, t);
    					
    					// showState 1 is the normal look: the dot shows and the check box is
    					// unchecked and hidden. Any other value is select mode, where the box
    					// shows the model's check status.
    					if (showState == 1) {
    						holder.setViewVisibility(R.id.iv_dot, View.VISIBLE);
    						holder.setChecked(R.id.cb_selected, false);
    						holder.setViewVisibility(R.id.cb_selected, View.GONE);
    					} else {
    						holder.setViewVisibility(R.id.iv_dot, View.GONE);
    						holder.setViewVisibility(R.id.cb_selected, View.VISIBLE);
    						holder.setChecked(R.id.cb_selected, t.isChecked());

    					}
    					
    					itemClick(position, holder, t);
    					
    					break;
    					
    				// Section title rows only show the model's header name and get no click
    				// handler.
    				case R.layout.adapter_local_file_header://标题
    					holder.setText(R.id.tv_header, t.getHeaderName());
    					break;
    				// The recent-files title also shows its right-hand action, which calls
    				// onClearRecentClick.
    				case R.layout.adapter_local_file_header_recent://带清除的标题
    					holder.setText(R.id.tv_header, t.getHeaderName());
    					holder.setViewVisibility(R.id.tv_header_right, View.VISIBLE);
    					holder.setViewOnClickListener(R.id.tv_header_right, new View.OnClickListener() {
    
    						@Override
    						@SensorsDataInstrumented
    						public void onClick(View v) {
    							NBSActionInstrumentation.onClickEventEnter(v, this);
    							if (itemClickListener != null) {
    								itemClickListener.onClearRecentClick();
    							}
    							NBSActionInstrumentation.onClickEventExit();
    							SensorsDataAutoTrackHelper.trackViewOnClick(v);
    						}
    					});
    					break;
    				
    				default:
    					break;
    				}
    			}
    			
    			/**
    			 * Only file rows have a check box to refresh; other layouts ignore the payload.
    			 */
    			private void convertPayload(int position, CommonHolder holder, FileModel t) {
    				if (holder.mLayoutId == R.layout.adapter_local_file) {
    					holder.setChecked(R.id.cb_selected, t.isChecked());
    				}
    			}

    			 /**
    			  * Attaches the row click to the view with id header. For a file, a zero-size file
    			  * shows a toast and is not selected; otherwise toggleSelection flips the index in
    			  * mSelectedPositions, the model and box are flipped, and the listener gets the
    			  * new count and whether all non-empty files are selected. A negative position
    			  * stops the click before any state changes.
    			  */
    			 private void itemClick(final int position, final CommonHolder mCommonHolder, final FileModel data) {
    				 
    				 // Looked up per bind so the click reads the check box of the same holder it
    				 // was attached to.
    				 final CheckBox cbSelector  =(CheckBox) mCommonHolder.getView(R.id.cb_selected);
     				mCommonHolder.getView(R.id.header).setOnClickListener(new View.OnClickListener() {

     					@Override
     					@SensorsDataInstrumented
     					public void onClick(View v) {
     					    NBSActionInstrumentation.onClickEventEnter(v, this);
    					    if (itemClickListener!=null){
    					        if (!data.isFolder()) {
                                    if (data.getFileSize()==0){
                                        ToastUtil.showDefaultToast(mContext, R.string.cannot_upload_empty_file);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    if (!toggleSelection(position)){
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    // Flips the model from the box's state before the click: an
                                    // unchecked box gives status 1, a checked one gives 0, then
                                    // the box is redrawn from the model.
                                    data.setCheckStatus(cbSelector.isChecked()?0:1);
                                    cbSelector.setChecked(data.isChecked());
                                    itemClickListener.onFileClick(position,data,getSelectedItemCount(),isAllFileItemCheck());
                                }else {
                                    itemClickListener.onFloderClick(position,data);
                                }
                            }
     					    NBSActionInstrumentation.onClickEventExit();
     					    SensorsDataAutoTrackHelper.trackViewOnClick(v);
     					}
     					 
     				 });
    				 
    			 }

    			/**
    			 * The int is boxed, so Set.remove drops that value; returns true only if the index
    			 * was selected.
    			 */
    			public final boolean removeSelection(int position) {
    				
    				return mSelectedPositions.remove(position);
    			}
    			
    			/**
    			 * Returns false when the index is already selected.
    			 */
    			public final boolean addSelection(int position) {
    				
    				return mSelectedPositions.add(position);
    			}

    			/**
    			 * Position 0 is the header when shown; other positions are shifted to their mDatas
    			 * index before asking the MultiItemTypeSupport, which receives null data for an
    			 * index past the end of the list.
    			 */
    			@Override
    			public int getItemViewType(int position) {
    				if(showHeader &&position==0){
    					return TYPE_HEADER;
    				}
    				if (multiItemTypeSupport != null) {
    					position = getRealPosition(position);
    					return multiItemTypeSupport.getItemViewType(position,position<mDatas.size()? mDatas.get(position):null);
    				}
    				return super.getItemViewType(position);
    			}

    			/**
    			 * Header holders skip onViewHolderCreated. With an empty data list the default
    			 * mLayoutId is used even when a MultiItemTypeSupport is set.
    			 */
    			@Override
    			public CommonHolder onCreateViewHolder(ViewGroup parent,int viewType) {
    				
    				if (showHeader && viewType == TYPE_HEADER) {//创建一个头布局
    					return CommonHolder.createViewHolder(mContext, parent,
    							mHeaderlLayoutid);
    				}

    				int layoutId = mLayoutId;
    				if (multiItemTypeSupport != null && mDatas != null
    						&& mDatas.size() > 0) {
    					//根据成员不同的类型获取不同类型的布局
    					layoutId = multiItemTypeSupport.getLayoutId(viewType);
    				}
    				final CommonHolder viewHolder = CommonHolder.createViewHolder(
    						mContext, parent, layoutId);
    				onViewHolderCreated(viewHolder, viewHolder.getConvertView());
    				return viewHolder;			

    			}

    			/**
    			 * 获取真实的位置
    			 * @param holder
    			 * @return
    			 */
    			public int getRealPosition(CommonHolder holder) {
    				// Uses the holder's layout position, so the result matches what is drawn; with
    				// the header shown, layout position 1 maps to index 0 and the header itself
    				// maps to -1.
    				int realPosition = holder.getLayoutPosition();
    				return showHeader ? realPosition - 1 : realPosition;

    			}

    			/**
    			 * 获取真实的位置
    			 * @param position
    			 * @return
    			 */
    			public int getRealPosition(int position) {
    				// Example: with the header shown, adapter position 3 is mDatas index 2;
    				// without it the position is returned unchanged.
    				return showHeader ? position - 1 : position;
    			}

    			@Override
    			public int getItemCount() {
    				// One extra row for the header when it is shown.
    				return showHeader ? mDatas.size() + 1 : mDatas.size();
    			}

    			/**
    			 * The flag is set before notifying so getItemCount already counts the new row 0
    			 * when the RecyclerView asks.
    			 */
    			public void setHeaderView(int layoutId){
    				showHeader = true;
    				mHeaderlLayoutid = layoutId;

    				notifyItemInserted(0);
    			}
    			
    			/**
    			 * The flag is cleared before notifying, so the count already excludes row 0 and
    			 * every data row moves back by one position.
    			 */
    			public void clearHeaderView(){
    				showHeader = false;
    				notifyItemRemoved(0);
    			}

    			/**
    			 * Rebinds every row so file rows switch between the dot and the check box.
    			 */
    			public void setShowState(int showState) {
    				this.showState = showState;
    				notifyDataSetChanged();
    			}

    			public void setKeyword(String keyword){
    				this.mKeyword = keyword;
    			}
    			
    			/**
    			 * Selects every file with a size above zero, both in mSelectedPositions and in its
    			 * model; folders and empty files are skipped. Indexes already selected stay
    			 * selected, and the run time is measured with TimeConsume.
    			 */
    			public void selectAll() {
    				TimeConsume consume = TimeConsume.start("LocalAdapter-selectAll");
    				for (int i = 0; i < mDatas.size(); i++) {
    					FileModel item = mDatas.get(i);
    					if(item.isFile() && item.getFileSize() != 0 && item.getFileSize() > 0){
    						mSelectedPositions.add(i);
    						item.setCheckStatus(1);
    					}
    				}
    				TimeConsume.end(consume, "");
    				notifyDataSetChanged();
    			}
    		
    			/**
    			 * Locks the set itself, the same monitor its synchronized wrapper uses, so the
    			 * clear and the reset of every file's status to 0 happen as one step; folders keep
    			 * their status.
    			 */
    			public void clearSelection() {
    				synchronized (this.mSelectedPositions) {
    					mSelectedPositions.clear();
    					for (int i = 0; i < mDatas.size(); i++) {
    						if (mDatas.get(i).isFile()) {
    							mDatas.get(i).setCheckStatus(0);
    						}
    					}
    					notifyDataSetChanged();
    				}
    			}
    			
    			/**
    			 * Compares against the files with a size above zero only, because neither a click
    			 * nor selectAll ever selects a zero-size file.
    			 */
    			public boolean isAllFileItemCheck() {
    				// Example: three non-empty files and one empty file give count 3, so the
    				// result is true only when exactly three indexes are selected.
    				int count = 0;
    				for (int i = 0; i < mDatas.size(); i++) {
    					FileModel item = mDatas.get(i);
    					if (item.isFile() && item.getFileSize() > 0) {
    						count += 1;
    					}
    				}
    				return count == getSelectedItemCount();
    			}
    			
    			/**
    			 * Counts every file, empty ones included, unlike isAllFileItemCheck.
    			 */
    			public int getFileCount() {
    				int count = 0;
    				for (int i = 0; i < mDatas.size(); i++) {
    					FileModel item = mDatas.get(i);
    					if(item.isFile()){
    						count += 1;
    					}
    				}
    				return count;
    			}

    			/**
    			 * 切换当前位置的选中状态。position小于0时不处理并返回false，否则返回true。
    			 * @param position
    			 * @return
    			 */
    			public boolean toggleSelection(int position) {
    				if (position < 0) {
    					return false;
    				}
    				if (mSelectedPositions.contains(position)) {
    					this.removeSelection(position);
    				} else {
    					this.addSelection(position);
    				}
    				return true;
    			}
    			
    			public int getSelectedItemCount() {
    				return mSelectedPositions.size();
    			}
    			
    			/**
    			 * A copy in ascending order; changing it does not touch the selection.
    			 */
    			public List<Integer> getSelectedPositions() {
    				return new ArrayList<Integer>(mSelectedPositions);
    			}
    			
    			/**
    			 * Returns the live synchronized set itself, so callers see later changes and their
    			 * own changes alter the selection.
    			 */
    			public Set<Integer> getSelectedPositionsAsSet() {
    				
    				return this.mSelectedPositions;
    			}
    			
    			/**
    			 * Works from a copy of the indexes, so the selection can change during the loop
    			 * without disturbing it.
    			 */
    			public List<FileModel> getChecked(){
    				List<FileModel> list = new ArrayList<>();
    				List<Integer> selectList = this.getSelectedPositions();
    				for (int i = 0; i < selectList.size(); i++) {
    					list.add(this.mDatas.get(selectList.get(i)));
    				}
    				return list;
    			}

    			
    			/** 列表项点击监听 */
    			public interface OnItemClickListener {
    				
    				/** 
    				 * 文件夹的点击。
    				 * @param position 文件夹在列表中的位置
    				 * @param data 文件夹实体
    				 */
    				public void onFloderClick(int position, FileModel data);
    				

    				/** 
    				 * 文件的点击。
    				 * @param position
    				 * @param itemData
    				 * @param selectCount 已选中的数量
    				 * @param isSelectAll 是否全部文件已选中
    				 */
    				public void onFileClick(int position, FileModel itemData,
    						int selectCount, boolean isSelectAll);

    				/**
    				 * Called from the clear action on the recent-files title row.
    				 */
    				public void onClearRecentClick();
    				/**
    				 * header被点击了。
    				 */
    				public void onHeaderClick();

    			}

}
