/*
 * Centered dialog that lists share targets in a ListView. setAdapter installs the adapter, sends
 * item clicks to the ShareItemClickListener with the clicked ShareAppInfo, and works out the
 * content height from the item count. show sizes the window to 85% of the screen width and caps
 * its height at 85% of the screen height when the content height would exceed it. setAdapter must
 * therefore come before show for the cap to apply.
 */
package cn.evledex.calendar.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.ShareAdapter;
import cn.evledex.calendar.ui.entity.ShareAppInfo;
import cn.evledex.library.util.PackageUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 分享对话框
 * 
 *
 */
public class ShceduleShareDialog extends Dialog  {

	private static final float WIDTH_RATE = 0.85F;
	
	private Context mContext;
	private ListView shareList;
	private View rootView;
	private ShareAdapter shareAdapter;
	private ShareItemClickListener shareListener;
	/**
	 * Estimated list height in pixels; it stays 0 until setAdapter runs, and at 0 show never caps
	 * the height.
	 */
	private int contentHeight = 0;
	

	public ShceduleShareDialog(Context context) {
		super(context);

		// 隐藏title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);

		mContext = context;

		rootView = getLayoutInflater()
				.inflate(R.layout.cx_popup_share_layout, null);

		this.setContentView(rootView);

		initView();
	}

	private void initView() {

		shareList = (ListView) rootView.findViewById(R.id.cx_share_list);

	}
	
	public void setAdapter(ShareAdapter adapter){
		this.shareAdapter = adapter;
		shareList.setAdapter(shareAdapter);
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// The listener field is read on each click, so setOnShareItemClickListener may be
				// called before or after setAdapter; with no listener set, the click is only
				// tracked.
				ShareAppInfo app = (ShareAppInfo) shareAdapter.getItem(position);
				if(shareListener != null){
					shareListener.onItemClick(app);
				}
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cx_share_item_height);
		// The item count plus one is multiplied by the item height: for 120-pixel items and 5
		// apps, 120 * 6 = 720 pixels. The count is read once here, so later changes to the adapter
		// are not reflected.
		contentHeight = itemHeight*(shareAdapter.getCount() + 1);
	}
	
	public void setOnShareItemClickListener(ShareItemClickListener listen){
		this.shareListener = listen;
	}

	@Override
	public void show() {
		final Window wgr = this.getWindow();
		wgr.setBackgroundDrawable(new ColorDrawable());
		WindowManager.LayoutParams lp = wgr.getAttributes();
		
		int dialogWidth = (int) (PackageUtil.getScreenWidth(this.getContext()) * WIDTH_RATE);
		// The same 0.85 rate applies to the screen height: a 1920-pixel-tall screen gives
		// (int)(1920 * 0.85) = 1632.
		int maxHeight = (int)(PackageUtil.getScreenHeight(this.getContext()) * WIDTH_RATE);
		// The height is set only when the content is taller than the cap; otherwise the window
		// keeps its default height.
		if (contentHeight > maxHeight) {
			lp.height = maxHeight;
		}
		lp.width = dialogWidth;
		lp.gravity = Gravity.CENTER;
		wgr.setAttributes(lp);

		super.show();
	}
	
	
	public interface ShareItemClickListener{
		public void onItemClick(ShareAppInfo appInfo);
	}

}
