/*
 * Drives the screen for choosing a destination folder. It finds the title bar, folder list,
 * refresh layout and bottom buttons inside a supplied root view once, and routes each click and
 * refresh event to the owner's ViewCallBack. The owner pushes state back through the public
 * methods: the folder list, the loading, empty, error and success states, paging results and a
 * progress dialog. The controller keeps its own copy of the folder list so that an item click can
 * map an adapter position back to a CloudFileInfoModel.
 */
package com.chinamobile.mcloud.client.groupshare.selectedirectory;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.StatusViewController;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelectDirectoryViewController {

	private final String TAG = SelectDirectoryViewController.class.getSimpleName();

	private View rootView;
	private Activity context;
	private ViewCallBack viewCallBack;
	private OperationButton titleLeftButton;
	private OperationButton titleRightButton;
	private TextView createFolderBtn;
	private TextView confirmBtn;
	private RecyclerView recyclerView;
	private StatusViewController statusViewController;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Owned copy of the folder list. setData refills it in place and the same instance goes to the
	 * adapter, so positions reported by the adapter index into this list.
	 */
	private List<CloudFileInfoModel> list = new ArrayList<>();
	private MCloudProgressDialog normalProgressDialog;
	private SelectDirectoryAdapter mAdapter;
	private TextView titleTV;
	private TextView topTipsTV;

	public SelectDirectoryViewController(Activity context, View rootView, ViewCallBack viewCallBack) {
		this.context = context;
		this.rootView = rootView;
		this.viewCallBack = viewCallBack;
		// init() must run before addListener(), which attaches to the buttons and adapter that
		// init() creates; the other order would hit null fields.
		init();
		addListener();
	}

	// Replaces the title bar listeners set in initTitle()
	private void addListener() {
		// From here on, the left button reports onBack instead of the cancel set in initTitle. It
		// stays hidden until updateLeftButton(true).
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewCallBack != null) {
					viewCallBack.onBack();
				}
			}
		});

		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewCallBack != null) {
					viewCallBack.cancel();
				}
			}
		});

		createFolderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewCallBack != null) {
					viewCallBack.createGroupFolder();
				}
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewCallBack != null) {
					// While the callback reports that the current catalog is contained, the click
					// does nothing instead of confirming.
					if (!viewCallBack.containsCurCatalog()) {
						viewCallBack.confirm();
					}
				}
			}
		});

		mAdapter.setOnItemClickListener(new SelectDirectoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Drops a stale position: for example, a click at position 3 after setData shrank
				// the list to 2 items is ignored.
				if (viewCallBack != null && list != null && list.size() > position) {
					viewCallBack.openFolder(list.get(position));
				}
			}
		});
	}

	/**
	 * Each call builds a fresh dialog; showNormalProgressDialog keeps only the latest one in
	 * normalProgressDialog.
	 */
	private MCloudProgressDialog createNormalProgressDialog(String message) {
		MCloudProgressDialog progressdialog = new MCloudProgressDialog(context, message, false, false, true);
		return progressdialog;
	}

	private void init() {
		initTitle();
		initContentView();
		initRefreshLayout();
		initBottomView();

		// Created after initContentView because it is handed recyclerView, which must already have
		// been found.
		statusViewController = new StatusViewController(context, recyclerView);
		statusViewController.setStatusViewCallBack(new StatusViewController.StatusViewCallBack() {
			@Override
			public void reLoad() {
				// A retry from the status view shows the loading state first, then asks the
				// callback to fetch again.
				showLoadingView();
				if (viewCallBack != null) {
					viewCallBack.onRefresh();
				}
			}
		});
	}

	private void initBottomView() {
		createFolderBtn = (TextView) rootView.findViewById(R.id.btn_create_folder);
		confirmBtn = (TextView) rootView.findViewById(R.id.btn_ok);
	}

	private void initContentView() {
		topTipsTV = (TextView) rootView.findViewById(R.id.tv_top_tips);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_container);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
		decoration.setHorizontalOffset(16);
		recyclerView.addItemDecoration(decoration);
		mAdapter = new SelectDirectoryAdapter(context);
		recyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initRefreshLayout() {
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
		refreshLayout.setHeaderMaxDragRate(5f);
		// Pull-to-refresh is disabled. Load-more triggers neither automatically nor while the list
		// does not fill the view, but both listeners below still forward to the callback.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				if (viewCallBack != null) {
					viewCallBack.onRefresh();
				}
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				if (viewCallBack != null) {
					viewCallBack.onLoadMore();
				}
			}
		});
	}

	private void initTitle() {
		titleTV = (TextView) rootView.findViewById(R.id.title_bar_title);
		titleLeftButton = (OperationButton) rootView.findViewById(R.id.title_bar_left_1st_operation_button);
		titleLeftButton.setContent(R.drawable.common_title_back_icon);
		// Starts hidden; updateLeftButton decides when it appears.
		titleLeftButton.setVisibility(View.GONE);
		titleRightButton = (OperationButton) rootView.findViewById(R.id.title_bar_right_1st_operation_button);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setIsChangeTextColor(true);
		titleRightButton.setContent(context.getString(R.string.cancel));
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewCallBack != null) {
					viewCallBack.cancel();
				}
			}
		});
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewCallBack != null) {
					viewCallBack.cancel();
				}
			}
		});
	}

	public void dismissNormalProgressDialog() {
		if (normalProgressDialog != null && normalProgressDialog.isShowing()) {
			normalProgressDialog.dismiss();
		}
	}

	/**
	 * Ends the pending load-more with no delay. For example, finishLoadMore(true, false) passes
	 * noMoreData=true and then also puts the footer into its no-more-data state.
	 */
	public void finishLoadMore(boolean success, boolean hasMoreData) {
		refreshLayout.finishLoadMore(0, success, !hasMoreData);
		if (!hasMoreData) {
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
	}

	/**
	 * Clears the no-more-data state that finishLoadMore may have set, so load-more can trigger
	 * again.
	 */
	public void restoreRefreshLayout() {
		refreshLayout.restoreNoneState();
		refreshLayout.setNoMoreData(false);
	}

	public void setButtonOK(String text) {
		// Null or empty text is ignored, leaving the previous label in place; setTitle and
		// setTopTips behave the same way.
		if (!TextUtils.isEmpty(text)) {
			confirmBtn.setText(text);
		}
	}

	public void setData(List<CloudFileInfoModel> list) {
		// A null list is ignored and the current rows stay, while an empty list clears them.
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			mAdapter.setData(this.list);
		}
	}

	public void setTitle(String string) {
		if (!TextUtils.isEmpty(string)) {
			titleTV.setText(string);
		}
	}

	public void setTopTips(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			topTipsTV.setText(s);
		}
	}

	public void showEmptyView() {
		statusViewController.showEmptyView(R.drawable.dir_empty_content_img, R.string.text_no_children_dir);
	}

	public void showErrorView() {
		statusViewController.showErrorView();
	}

	public void showLoadingView() {
		statusViewController.showLoadingView();
	}

	public void showNormalProgressDialog(@StringRes int messageResId) {
		// A dialog that is still showing is dismissed first, because the field is then overwritten
		// and the old dialog could no longer be reached by dismissNormalProgressDialog.
		if (normalProgressDialog != null && normalProgressDialog.isShowing()) {
			normalProgressDialog.dismiss();
		}
		normalProgressDialog = createNormalProgressDialog(context.getString(messageResId));
		normalProgressDialog.show();
	}

	public void showSuccessView() {
		statusViewController.showSuccessView();
	}

	/**
	 * Showing also makes the cancel button visible, while hiding touches only the left button and
	 * leaves the cancel button as it was.
	 */
	public void updateLeftButton(boolean show) {
		if (show) {
			titleLeftButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.VISIBLE);
		} else {
			titleLeftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Every listener checks the callback for null first, so a null callback turns all actions into
	 * no-ops.
	 */
	public interface ViewCallBack {
		void onBack();
		void onRefresh();
		void onLoadMore();
		void cancel();
		void confirm();
		void createGroupFolder();
		/**
		 * When this returns true, the confirm button does nothing.
		 */
		boolean containsCurCatalog();
		void openFolder(CloudFileInfoModel cloudFileInfoModel);
	}
}
