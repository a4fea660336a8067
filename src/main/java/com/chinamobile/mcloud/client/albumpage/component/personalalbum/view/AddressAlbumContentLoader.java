/*
 * Shows a short, non-scrolling, three-column preview of address albums inside a RecyclerView.
 * setDatum either shows one placeholder item when the list is empty, or at most three real items,
 * and shows the optional more view when four or more results arrive. setDatumFail keeps whatever
 * is already shown and adds the placeholder only when the grid is empty. Clicks go from the
 * adapter through this loader to the listener given in addListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonItemDecoration;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressAlbumContentLoader {
	private static final String TAG = "AddressAlbumContentLoader";
	public static final int MAX_COUNT = 4;
	private Context context;
	private RecyclerView recyclerView;
	private FrameLayout flMore;
	private AddressAlbumAdapter albumAdapter;
	private LoaderListener loaderListener;

	public AddressAlbumContentLoader(Context context, RecyclerView recyclerView) {
		this.context = context;
		this.recyclerView = recyclerView;
		init();
	}

	/**
	 * The placeholder's city is set to the address-album string because the adapter uses that
	 * exact text to draw it as a placeholder.
	 */
	private void addDefaultPic() {
		List<AddressInfo> list = new ArrayList<>(1);
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setCity(context.getString(R.string.address_album));
		addressInfo.setResId(R.drawable.address_album_icon);
		list.add(addressInfo);
		albumAdapter.setDatas(list);
	}

	private void init() {
		albumAdapter = new AddressAlbumAdapter(context, null, R.layout.personalpage_address_item_view, recyclerView);
		albumAdapter.addListener(addressInfo -> {
			if (loaderListener != null) {
				loaderListener.onItemClick(addressInfo);
			}
		});
		// canScrollVertically returns false, so the grid lays out all its rows and does not scroll
		// on its own.
		recyclerView.setLayoutManager(new GridLayoutManager(context, AddressAlbumAdapter.SPAN_COUNT) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		int top = DensityUtil.dip2px(context, 7F);
		int bottom = DensityUtil.dip2px(context, 8F);
		recyclerView.addItemDecoration(new CommonItemDecoration(top, top, bottom, 0));
		recyclerView.setAdapter(albumAdapter);
	}

	public void addListener(LoaderListener listener) {
		this.loaderListener = listener;
	}

	/**
	 * After the placeholder is shown this returns false, because the placeholder counts as data.
	 */
	boolean isDatumEmpty() {
		return albumAdapter == null || albumAdapter.getDatas().isEmpty();
	}

	/**
	 * resultList must not be null, since its size is read at once.
	 */
	public void setDatum(List<AddressInfo> resultList) {
		LogUtil.i(TAG, "list size: " + resultList.size());
		if (resultList.isEmpty()) {
			addDefaultPic();
		} else {
			// 取前3条数据显示
			albumAdapter.setDatas(resultList.size() >= 4 ? resultList.subList(0, 3) : resultList);
		}
		if (flMore != null) {
			// Uses the same threshold as the trimming above, so the more view appears exactly when
			// results were cut; with 3 results it is hidden.
			if (resultList.size() >= 4) {
				flMore.setVisibility(View.VISIBLE);
			} else {
				flMore.setVisibility(View.GONE);
			}
		}
	}

	public void setDatumFail() {
		// On failure, items that are already shown are kept; the placeholder is added only when
		// the grid is empty.
		if (albumAdapter.getItemCount() == 0) {
			addDefaultPic();
		}
	}

	public void setFlMore(FrameLayout flMore) {
		this.flMore = flMore;
	}

	public interface LoaderListener {
		void onItemClick(AddressInfo info);
	}
}
