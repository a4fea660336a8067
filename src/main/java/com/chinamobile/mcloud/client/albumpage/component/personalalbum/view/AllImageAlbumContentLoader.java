/*
 * Shows a fixed, non-scrolling six-column grid of image thumbnails. init builds the adapter, grid
 * layout, spacing decoration and click forwarding. setDatum then trims the list before handing it
 * to the adapter. Item clicks pass from the adapter through this loader to the listener set in
 * addListener, which may be set later.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public class AllImageAlbumContentLoader {
	private static final String TAG = "AllImageAlbumContentLoader";
	public static final int MAX_COUNT = 19;
	private Context context;
	private RecyclerView recyclerView;
	private AllImageAlbumAdapter albumAdapter;
	private LoaderListener loaderListener;

	public AllImageAlbumContentLoader(Context context, RecyclerView recyclerView) {
		this.context = context;
		this.recyclerView = recyclerView;
		init();
	}

	private void init() {
		albumAdapter = new AllImageAlbumAdapter(context, null, R.layout.albumpage_allimage_item_view, recyclerView);
		// Forwards to loaderListener, which is read at click time, so a listener added after init
		// still receives clicks.
		albumAdapter.addListener(new LoaderListener() {
			@Override
			public void onItemClick(CloudFileInfoModel cloudFileInfoModel) {
				if (loaderListener != null) {
					loaderListener.onItemClick(cloudFileInfoModel);
				}
			}
		});
		// canScrollVertically returns false, so the grid does not scroll on its own.
		recyclerView.setLayoutManager(new GridLayoutManager(context, AllImageAlbumAdapter.SPAN_COUNT) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recyclerView.addItemDecoration(new AllImageAlbumPageItemDecoration(context));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		recyclerView.setAdapter(albumAdapter);
	}

	public void addListener(LoaderListener listener) {
		this.loaderListener = listener;
	}

	/**
	 * list must not be null. When list has at least MAX_COUNT items, only the first MAX_COUNT - 1,
	 * or 18, are shown, which fills three rows of six; for example, 19 or 25 items give 18, and 18
	 * items are all shown. subList is a view backed by list.
	 */
	public void setDatum(List<CloudFileInfoModel> list) {
		albumAdapter.setDatas(list.size() >= MAX_COUNT ? list.subList(0, MAX_COUNT - 1) : list);
	}

	public interface LoaderListener {
		void onItemClick(CloudFileInfoModel cloudFileInfoModel);
	}
}
