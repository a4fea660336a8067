/*
 * Shows cloud pictures full screen in a pager and lets the user check them into the static
 * selection map owned by MCloudSamePictureActivity, then delete the checked pictures as one batch.
 * onCreate sets the layout and calls initView, which runs initData, initTitle, initPreviewPager
 * and bindingListener in that order, because the title and the pager read contentInfoList and
 * mPosition, and initData sets both. Checking or unchecking the current page changes
 * selectImageMap, renumbers the selection and refreshes the title and the delete button. Deletion
 * goes through BottomBarHelper. handleStateMessage reacts to batch-operation messages and, on
 * success, drops the selected items from the list and resets the UI.
 */
package com.chinamobile.mcloud.client.albumpage.component.samepicture;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似图片查看页
 * 
 */
@NBSInstrumented
public class SamePictureCloudPreviewActivity extends BasicActivity {

	public NBSTraceUnit _nbs_trace;

	private SimplePagerAdapter adapter;

	private TextView check;

	/**
	 * Index into contentInfoList of the page on screen. It starts from the intent extra "position"
	 * (default 0), changes on every page selection and is read again from the pager after items
	 * are removed, so a check click always applies to the visible page.
	 */
	private int mPosition;
	private PreviewViewPager previewPager;
	private TextView pictureTitle;
	private RelativeLayout rlTitle;
	private ImageView pictureLeftBack;
	private TextView tvData;// 日期
	private TextView tvSize;// 图片大小
	/**
	 * 上一个页面传 递过来的数据是fasdk_path
	 */
	private String path;
	/**
	 * 缓存集合从上一页传递过来
	 */
	private List<MCloudContentInfo> contentInfoList;
	/**
	 * 按键容器
	 */
	private LinearLayout llDelete;
	/**
	 * 一键清理的按钮
	 */
	private TextView btnDelete;

	/**
	 * 删除功能
	 */
	private IFileManagerLogic fileManagerLogic;
	/**
	 * Runs the delete flow. It is built in initData with this activity's handler.
	 */
	private BottomBarHelper bottomBarHelper;
	/**
	 * Created once in initData and reused for every delete, so each call to delPhotosFormCloud
	 * sets its values again on the same builder.
	 */
	private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
	/**
	 * Holds the list last passed to delPhotosFormCloud.
	 */
	List<CloudFileInfoModel> deleteCloudFiles;

	/**
	 * Animates the pager's backgroundColor property from one color to the other over 200 ms.
	 * ArgbEvaluator blends alpha, red, green and blue separately, because plain int interpolation
	 * of packed colors would pass through unrelated hues.
	 */
	private void backgroundAlpha(ViewPager viewPager, @ColorInt int from, @ColorInt int to) {
		ValueAnimator valueAnim = ObjectAnimator.ofInt(viewPager, "backgroundColor", from, to);
		valueAnim.setDuration(200);
		valueAnim.setEvaluator(new ArgbEvaluator());
		valueAnim.start();
	}

	/**
	 * The back icon returns a false "finish" result and closes the page. The delete button turns
	 * each selected MCloudContentInfo into a CloudFileInfoModel that carries only the content ID
	 * and a non-folder flag.
	 */
	private void bindingListener() {
		pictureLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				onResult(false);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		/**
		 * 删除逻辑
		 */
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// A null or empty selection starts no delete at all.
				if (MCloudSamePictureActivity.selectImageMap != null && MCloudSamePictureActivity.selectImageMap.size() > 0){
					List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
					for (MCloudContentInfo i : MCloudSamePictureActivity.selectImageMap.values()){
						CloudFileInfoModel model = new CloudFileInfoModel();
						model.setFileID(i.getContentID());
						model.setIsFolder(false);
						cloudFiles.add(model);
					}
					delPhotosFormCloud(cloudFiles);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

	}

	/**
	 * Takes the picture list from the ImagesObservable singleton rather than the intent; only the
	 * position and the path come from intent extras.
	 */
	private void initData() {
		contentInfoList = ImagesObservable.getInstance().getmCloudContentInfoList();
		mPosition = getIntent().getIntExtra("position", 0);
		path = getIntent().getStringExtra("fasdk_path");
		fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(SamePictureCloudPreviewActivity.this).getLogicByInterfaceClass(IFileManagerLogic.class);

		// 初始化删除和删除参数构造器
		bottomBarHelper = new BottomBarHelperImpl(SamePictureCloudPreviewActivity.this, getHandler());
		bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
	}

	/**
	 * Wires the check toggle for the current page and installs the adapter and the page listener.
	 */
	private void initPreviewPager() {
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				MCloudContentInfo tmp = contentInfoList.get(mPosition);
				// An item without a big thumbnail URL can't be checked. A toast is shown for
				// content type 1 or 3, and any other type is ignored silently. Each early return
				// first calls the instrumentation exit hooks so every enter call keeps a matching
				// exit.
				if (tmp.getBigthumbnailURL()==null) {
					// 1：图片，3：视频
					if (1 == tmp.getContentType()) {
						ToastUtil.showInfo(SamePictureCloudPreviewActivity.this,getString(R.string.fasdk_picture_error),1);
					}else if (3 == tmp.getContentType()) {
						ToastUtil.showInfo(SamePictureCloudPreviewActivity.this,getString(R.string.fasdk_video_error),1);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				// The flag is flipped first and rolled back if the limit is reached. For example,
				// with maxSelectNum 20 and 20 entries already in the map, a 21st check is undone
				// and a toast is shown.
				tmp.setChecked(!tmp.isChecked());
				check.setSelected(tmp.isChecked());
				if (tmp.isChecked()) {
					if (MCloudSamePictureActivity.selectImageMap.size() >= MCloudSamePictureActivity.maxSelectNum) {
						tmp.setChecked(false);
						check.setSelected(false);
						ToastUtil.showInfo(SamePictureCloudPreviewActivity.this, SamePictureCloudPreviewActivity.this.getResources().getString(R.string.fasdk_modify_photo_album_can_only_choose_more), 1);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					} else {
						// The stored path is the passed path plus "/" plus the content ID, so path
						// "p" and ID "x1" give "p/x1". The number shown on the item is the map
						// size after insertion, so a third selection shows 3.
						tmp.setAbsolutePath(SamePictureCloudPreviewActivity.this.path + "/" + tmp.getContentID());
						MCloudSamePictureActivity.selectImageMap.put(tmp.getContentID(), tmp);
						tmp.setNum(MCloudSamePictureActivity.selectImageMap.size());
					}
					// 选中
				} else {
					// 未选中
					MCloudSamePictureActivity.selectImageMap.remove(tmp.getContentID());
					// The unchecked item gets -1 and its label is cleared. subSelectPosition then
					// renumbers the items still selected.
					tmp.setNum(-1);
					check.setText("");
					subSelectPosition(tmp);
				}
				// The delete bar appears only while the title bar is visible and at least one
				// picture is selected, and it is hidden whenever the selection is empty.
				if (rlTitle.getVisibility() == View.VISIBLE && MCloudSamePictureActivity.selectImageMap.size() > 0) {
					llDelete.setVisibility(View.VISIBLE);
				}
				if (MCloudSamePictureActivity.selectImageMap.size() == 0) {
					llDelete.setVisibility(View.GONE);
				}
				initTitle();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The adapter is set before setCurrentItem so the position exists. The page listener is
		// attached afterwards, so no onPageSelected fires for the first page, and initView fills
		// in size and date for it.
		adapter = new SimplePagerAdapter();
		previewPager.setAdapter(adapter);
		previewPager.setCurrentItem(mPosition);
		previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				// Saving the position here is what makes the check click and initTitle act on the
				// page now visible.
				SamePictureCloudPreviewActivity.this.mPosition = position;
				MCloudContentInfo temp = contentInfoList.get(SamePictureCloudPreviewActivity.this.mPosition);
				check.setSelected(temp.isChecked());
				pictureTitle.setText(temp.getContentName().toString());
				tvSize.setText(FileSizeUtil.formatSize("" + temp.getContentSize()));
				tvData.setText(DateUtil.getDateAndTime2(temp.getUploadTime()));
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

	}

	/**
	 * Shows the current item's name and check state. It writes the button text with the selection
	 * count in both branches, for example 3 when three pictures are selected. Only the text color
	 * differs: enabled when something is selected, disabled when nothing is.
	 */
	private void initTitle() {

		MCloudContentInfo tmp = contentInfoList.get(mPosition);
		pictureTitle.setText(tmp.getContentName().toString());
		check.setSelected(tmp.isChecked());
		if (MCloudSamePictureActivity.selectImageMap != null && MCloudSamePictureActivity.selectImageMap.size() > 0) {
			btnDelete.setTextColor(getResources().getColor(R.color.fasdk_white));
			btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
		} else {
			btnDelete.setTextColor(getResources().getColor(R.color.fasdk_disable_text));
			btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
		}
	}

	/**
	 * Always returns RESULT_OK with the given flag under "finish", then closes the activity.
	 */
	private void onResult(boolean finish) {
		Intent intent = new Intent();
		intent.putExtra("finish", finish);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * Numbers the remaining selected items 1, 2, 3 … in the map's iteration order, so removing the
	 * second of three selections turns numbers 1, 3 into 1, 2. The unchecked item is no longer in
	 * the map, so it keeps the -1 set by the caller.
	 */
	private void subSelectPosition(MCloudContentInfo cloudContentInfo) {
		if (MCloudSamePictureActivity.selectImageMap.size() > 0) {
			int index = 1;
			for (String key : MCloudSamePictureActivity.selectImageMap.keySet()) {
				MCloudContentInfo i = MCloudSamePictureActivity.selectImageMap.get(key);
				i.setNum(index++);
				if (cloudContentInfo.getContentID().equals(i.getContentID())) {
					cloudContentInfo.setNum(i.getNum());
				}
			}
		}
		// getItemPosition returns POSITION_NONE, so this rebuilds every live page with the new
		// numbers.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when a photo is tapped. It shows the title bar if hidden and hides it if shown, with
	 * a matching animation. The delete bar then follows the title bar, but only while there is a
	 * selection.
	 */
	private void toggleHideTitle() {
		if (rlTitle.getVisibility() == View.VISIBLE) {
			rlTitle.setVisibility(View.GONE);
			rlTitle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.title_hidden));
		} else {
			rlTitle.setVisibility(View.VISIBLE);
			rlTitle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.title_show));
		}
		if (rlTitle.getVisibility() == View.VISIBLE && MCloudSamePictureActivity.selectImageMap.size() > 0) {
			llDelete.setVisibility(View.VISIBLE);
		} else {
			llDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除文件法
	 *
	 * @param deleteCloudFiles
	 */
	public void delPhotosFormCloud(List<CloudFileInfoModel> deleteCloudFiles){
		this.deleteCloudFiles = deleteCloudFiles;
		LogUtil.i(TAG, "running delPhotosFormCloud()............");
		BottomBarParameter bottomBarParameter = bottomBarParamBuilder
				.withBases(deleteCloudFiles)
				.withPageType(BottomBarParameter.PageType.cloud)
				.withIsBatch(true)
				.withIFileManagerLogic(fileManagerLogic)
				.withConfirmListener(new DeleteAction.ConfirmListener() {
					@Override
					public void onDeleteConfirm(List<String> paths) {
						//添加清理打点
						RecordPackageUtils.getInstance().get("Android.Personal.Similarity.Picture.Clear").finish(true);

					}
				})
				.build();
		bottomBarHelper.clickItem(ItemType.DELETE, bottomBarParameter);
	}

	/**
	 * Each case returns early unless this activity is on top of ActivityStack, so a copy of this
	 * page in the background shows no dialogs or toasts. super handles the message first in every
	 * case.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case 318767199:// 批量操作开始
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				// msg.obj must be a String here; it is the text of the loading dialog.
				CopyAsyncLoadingDialogUtil.show(SamePictureCloudPreviewActivity.this, (String) (msg.obj));
				break;
			case 318767200:// 批量操作创建失败
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				CopyAsyncLoadingDialogUtil.dismiss();
				// Without a network connection, the offline toast replaces the failure-code
				// handling, which would otherwise read an Integer code from msg.obj.
				if (!NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
					com.chinamobile.mcloud.client.utils.ToastUtil.showDefaultToast(
							CCloudApplication.getContext(),
							R.string.transfer_offline_no_operate);
				} else {
					BatchOprUtils.handleCreateBatchFailureCode(
							SamePictureCloudPreviewActivity.this, (Integer) (msg.obj));
				}
				break;
			case 318767201://查询失败
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				com.chinamobile.mcloud.client.utils.ToastUtil.showDefaultToast(SamePictureCloudPreviewActivity.this, R.string.task_is_breaking, 0);
				CopyAsyncLoadingDialogUtil.dismiss();
				break;

			case 318767202:// 批量操作执行中
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case 318767203://查询详情成功
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				// When the task status equals 2, progress is set, the dialog is closed 500 ms
				// later through the handler and success handling runs. Any other status only
				// updates progress. A null task or null progress does nothing.
				QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
				BatchOprTask batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
				if (batchOprTask != null && batchOprTask.getProgress() != null) {
					if(batchOprTask.getTaskStatus()==2){
						CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
						//延迟关闭进度条
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								CopyAsyncLoadingDialogUtil.dismiss();
							}
						}, 500);
						BatchOprUtils.handleBatchSuccessCode(SamePictureCloudPreviewActivity.this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
						//判断操作类型并且进行本地UI操作
						Integer taskId = BatchOprTaskData.getInstance(SamePictureCloudPreviewActivity.this).getType(batchOprTask.getTaskID());
						// When the recorded type for this task ID equals 318767218, the selected
						// items are removed from the list first and the map is cleared afterwards.
						// Clearing first would leave nothing to remove.
						if (318767218 == taskId){
							contentInfoList.removeAll(MCloudSamePictureActivity.selectImageMap.values());
							adapter.notifyDataSetChanged();
							MCloudSamePictureActivity.selectImageMap.clear();
							btnDelete.setTextColor(getResources().getColor(R.color.fasdk_disable_text));
							btnDelete.setText(getString(R.string.text_clear_one_key, MCloudSamePictureActivity.selectImageMap.size()));
							if (check.isSelected()){
								check.setSelected(false);
							}
							if (MCloudSamePictureActivity.selectImageMap.size() == 0) {
								llDelete.setVisibility(View.GONE);
							}
							// If the list is now empty, the check box is hidden and the labels are
							// blanked. Otherwise mPosition is read again from the pager, because
							// removal can shift indices, and the labels are refilled for that
							// item.
							if (contentInfoList.isEmpty()) {
								check.setVisibility(View.GONE);
								pictureTitle.setText("");
								tvSize.setText("");
								tvData.setText("");
							} else {
								mPosition = previewPager.getCurrentItem();
								initTitle();
								tvSize.setText(FileSizeUtil.formatSize("" + contentInfoList.get(mPosition).getContentSize()));
								tvData.setText(DateUtil.getDateAndTime2(contentInfoList.get(mPosition).getUploadTime()));
							}
						}
					}else {
						CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
					}

				}
				break;
			case 318767204:// 批量操作失败
				if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
					return;
				}
				CopyAsyncLoadingDialogUtil.dismiss();
				//判断操作类型并且进行本地UI操作
				Integer taskIdType = BatchOprTaskData.getInstance(SamePictureCloudPreviewActivity.this).getType(Preferences.getInstance(SamePictureCloudPreviewActivity.this).getTaskID());
				if (318767218 == taskIdType){
					ToastUtil.show(mContext, "删除失败请重试");
				}else {
					BatchOprUtils.handleBatchFailureCode(SamePictureCloudPreviewActivity.this, msg.obj, false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one zoomable page per list item. Returning POSITION_NONE makes each
	 * notifyDataSetChanged rebuild every page, so pages match the list after items are removed or
	 * renumbered.
	 */
	public class SimplePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = LayoutInflater.from(SamePictureCloudPreviewActivity.this);

		@Override
		public int getItemPosition(@NonNull Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return contentInfoList == null ? 0 : contentInfoList.size();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.same_picture_preview, container, false);
			PhotoView previewImage = (PhotoView) view.findViewById(R.id.preview_image);
			MCloudContentInfo item = contentInfoList.get(position);
			// Only a String big thumbnail URL is used. Any other value leaves the path empty, so
			// the engine shows the small album image, which serves both as placeholder and as
			// error image.
			String path = "";
			if (item.getBigthumbnailURL() instanceof String) {
				path = (String) item.getBigthumbnailURL();
			}

			// Requests the image at 480 by 800 with the SOURCE cache strategy.
			ImageEngineManager.getInstance().getImageEngine().loadImage(SamePictureCloudPreviewActivity.this, 480, 800, R.mipmap.fasdk_bg_album_small,
					R.mipmap.fasdk_bg_album_small, previewImage, path, CacheStrategy.SOURCE);

			previewImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					toggleHideTitle();
				}
			});
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return (view == object);
		}
	}

	/**
	 * Finds the views first, because initData, initTitle, initPreviewPager and bindingListener all
	 * use them.
	 */
	protected void initView() {
		pictureLeftBack = (ImageView) findViewById(R.id.picture_left_back);
		pictureTitle = (TextView) findViewById(R.id.picture_title);
		tvData = (TextView) findViewById(R.id.tv_data);
		tvSize = (TextView) findViewById(R.id.tv_size);
		btnDelete = (TextView) findViewById(R.id.btn_delete);
		llDelete = (LinearLayout) findViewById(R.id.ll_file_manager_delete);

		previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		check = (TextView) findViewById(R.id.check);

		initData();
		initTitle();
		initPreviewPager();
		bindingListener();
		// 有图片选中时显示删除按钮
		if (MCloudSamePictureActivity.selectImageMap.size() > 0) {
			llDelete.setVisibility(View.VISIBLE);
		}
		// 设置当前图片的信息
		if (mPosition < contentInfoList.size()) {
			tvSize.setText(FileSizeUtil.formatSize("" + contentInfoList.get(mPosition).getContentSize()));
			tvData.setText(DateUtil.getDateAndTime2(contentInfoList.get(mPosition).getUploadTime()));
		}
	}

	/**
	 * onResult has already set the result and called finish, and super.onBackPressed then runs its
	 * usual handling.
	 */
	@Override
	public void onBackPressed() {
		onResult(false);
		super.onBackPressed();
	}

	/**
	 * Tracing starts before super.onCreate so that the whole creation is measured.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SamePictureCloudPreviewActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_picture_preview);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected boolean needStatusBarLightMode() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SamePictureCloudPreviewActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Like onResume, onStart, onStop and onKeyDown, this only wraps the super call in
	 * instrumentation hooks.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SamePictureCloudPreviewActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SamePictureCloudPreviewActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(SamePictureCloudPreviewActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SamePictureCloudPreviewActivity.class.getName());
		super.onStop();
	}
}
