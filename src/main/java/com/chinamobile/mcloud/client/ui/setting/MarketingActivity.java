/*
 * Shows a marketing campaign screen: a looping, auto-scrolling banner pager with indicator dots,
 * above a list of campaigns. onCreate builds the views and empty adapters and clears the stored
 * campaigns-changed flag. It then starts a background thread that asks the mission logic for the
 * stored list and then the network list. Lists come back through handleStateMessage, which keeps
 * only campaigns inside their active time window. Banner and list taps both go through
 * PosterClickListener, which opens the campaign page and ignores repeat taps for a second. Touch,
 * pause and resume stop or re-evaluate auto-scrolling.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.AutoScrollViewPager;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import edu.emory.mathcs.backport.java.util.Collections;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 营销活动列表页面
 */
@NBSInstrumented
public class MarketingActivity extends BasicActivity {
	
	private static final String TAG = "MarketingActivity";
	
	private IMissionLogic missionLogic;
	
	/**
	 * Holds one dot view per banner item. The list is rebuilt by initIndicator each time the
	 * banner items change, so it stays the same size as adAdapter.dataList.
	 */
	private LinearLayout pointsLayout;	// viewpager下面小点的布局
	private List<ImageView> points = null;
	/**
	 * Stores the raw pager position, not an item index. It is reduced modulo the item count
	 * whenever a dot is chosen.
	 */
	private int currentIndex = 0;// 当前ViewPager选中是第几个
	
	/**
	 * Passed to the pager as its auto-scroll interval in initViewPager.
	 */
	private int interval = 3000;
	
	public static final String IMAGE_URL = "img_url";
	public static final String DATA_OLD_URL = "data_old_url";
	
	private static final String DATA_ID = "data_id";
	private static final String DATA_TITLE = "data_title";
	private static final String DATA_CONTENT = "data_content";
	private static final String DATA_URL = "data_url";            //新的连接
	private static final String DATA_CAN_SHARE = "data_can_share";
	private static final String DATA_LOCK = "data_lock";
	
	/**
	 * These placeholders are swapped for real values by packUrl and packShareUrl.
	 */
	private static final String URL_OLD_TOKEN = "#rcsToken#";
	private static final String URL_OLD_ACCOUNT = "#account#";
	private static final String URL_OLD_SOURCE = "#source#";

	private AutoScrollViewPager mPosterPager;
	private ListView listView;
	
	private MarketingAdapter marketAdapter;
	private PosterPagerAdapter adAdapter; // Viewpager的适配器
	
    public NBSTraceUnit _nbs_trace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initViews must run before initViewPager because it finds the pager
		// view. initIndicator reads adAdapter, so it must come after initViewPager.
		NBSTraceEngine.startTracing(MarketingActivity.class.getName());
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_activites);
		initViews();
		initViewPager();
		initIndicator();
 		updateMarketingStatus();
		getMarketingActivites();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	/**
	 * Creates the dot list and an empty campaign adapter here, so later steps and incoming
	 * messages always find non-null objects.
	 */
	private void initViews() {
		handleHeader(getString(R.string.setting_marketing_activites));
		listView = (ListView) findViewById(R.id.activity_marketing_activites_listview);
		findViewById(R.id.btn_back).setOnClickListener(this);
		points = new ArrayList<ImageView>();	
		marketAdapter = new MarketingAdapter(this, new ArrayList<MarketAdvertInfo>());
		listView.setAdapter(marketAdapter);
		pointsLayout = (LinearLayout) findViewById(R.id.activity_marketing_ad_indicator);
		mPosterPager = (AutoScrollViewPager) findViewById(R.id.activity_marketing_ad_viewpager);
	}
	
	/**
	 * The banner starts with an empty adapter, so getCount is 0 and no page is built until
	 * updateCarouselList supplies items.
	 */
	private void initViewPager() {
		adAdapter = new PosterPagerAdapter(new ArrayList<AdvertInfo>());
		mPosterPager.setAdapter(adAdapter);
		mPosterPager.setInterval(interval);
		mPosterPager.setScrollDurationFactor(2.0);
		mPosterPager.setOnTouchListener(viewPagerOnTouch);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		// 滑到边界时的处理方式
		mPosterPager.setSlideBorderMode(1);
	}

	/**
	 * 初始化中间轮播下面的指示点
	 */
	private void initIndicator() {
		// Builds one dot per banner item and marks currentIndex % len as selected. For example,
		// with 3 items and currentIndex 15001, dot 2 is lit. With no items the loop body never
		// runs, so the modulo is never evaluated.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(3, 0, 3, 0);
		points.clear();
		pointsLayout.removeAllViews();
		int len = adAdapter.dataList.size();
		for (int i = 0; i < len; i++) {
			ImageView imageView = new ImageView(this);
			imageView
					.setBackgroundResource(
							i == (currentIndex % len) ? R.drawable.icon_n
									: R.drawable.icon_o);
			imageView.setLayoutParams(params);
			points.add(imageView);
			pointsLayout.addView(imageView);
		}
	}
	
	/**
	 * 根据当前显示的图片来更新指示点
	 * 
	 * @param pos_
	 */
	private void updateIndicator(int pos_) {
		// Clears every dot, then lights the one for pos_ % item count. The item count must be
		// non-zero, otherwise the modulo throws. onPageSelected checks getCount() > 0 before
		// calling this.
		for (ImageView imageView : points) {
			imageView.setBackgroundResource(R.drawable.icon_o);
		}
		
		int len_dot = pos_ % adAdapter.dataList.size();
		points.get(len_dot).setBackgroundResource(R.drawable.icon_n);
	}
	
	/**
	 * Campaign list adapter. handleStateMessage replaces its dataList with a new list rather than
	 * editing the old one.
	 */
	private class MarketingAdapter extends BaseAdapter{
		
		private List<MarketAdvertInfo> dataList;
		private Context context;
		private LayoutInflater layoutInflater;
		
		public MarketingAdapter(Context context, List<MarketAdvertInfo> dataList) {
			super();
			this.context = context;
			this.dataList = dataList;
			layoutInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Follows the view-holder pattern: child views are looked up only when a row is first
			// inflated, and recycled rows reuse the holder kept in the tag.
			Holder holder = null;
			View view = convertView;
			if(convertView == null){
				holder = new Holder();
				view = layoutInflater.inflate(R.layout.marketing_activites_list_item, parent,false);
				holder.tvTitle = (TextView) view.findViewById(R.id.marketing_activites_titile);
				holder.tvContent = (TextView) view.findViewById(R.id.marketing_activites_content);
				holder.tvPlaySize = (TextView) view.findViewById(R.id.marketing_activites_play_size);
				holder.tvIsEnd = (TextView) view.findViewById(R.id.marketing_activites_is_end);
				holder.btnPlay = (Button) view.findViewById(R.id.marketing_activites_btn_play);
				holder.ivThumbnails = (ImageView) view.findViewById(R.id.marketing_activites_list_item_icon);
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			
			MarketAdvertInfo item = dataList.get(position);
			holder.tvTitle.setText(item.title);
			holder.tvContent.setText(item.content);
			holder.tvPlaySize.setText(item.playCount+getString(R.string.text_joined_number));
			ImageLoader.getInstance().displayImage(holder.ivThumbnails, item.imgUrl, R.drawable.default_image_marketing);
			
			// Both branches set visibility and the listener because rows are recycled. An ended
			// row clears the listener so it does not keep one from the campaign it showed before.
			if(item.isEnd == 1){//1结束 0活动中
				holder.tvIsEnd.setVisibility(View.VISIBLE);
				holder.btnPlay.setVisibility(View.GONE);
				holder.btnPlay.setOnClickListener(null);
				holder.btnPlay.setClickable(false);
			}else{
				holder.tvIsEnd.setVisibility(View.GONE);
				holder.btnPlay.setVisibility(View.VISIBLE);
				// The listener carries the row position, which indexes marketAdapter.dataList when
				// tapped.
				holder.btnPlay.setOnClickListener(new PosterClickListener(PosterClickListener.MARKET, position));
			}
			
			return view;
		}	
		
		public class Holder{
			private TextView tvTitle, tvContent, tvPlaySize, tvIsEnd;
			private ImageView ivThumbnails;
			private Button btnPlay;
		}
	}
	
	/**
	 * Banner adapter that loops by reporting far more pages than items and mapping each page back
	 * with position % size.
	 */
	class PosterPagerAdapter extends PagerAdapter {
		private boolean isInit = false;
		private List<AdvertInfo> dataList;

		public PosterPagerAdapter(List<AdvertInfo> dataList) {
			this.dataList = dataList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			container.removeView(view);
		}

		@Override
		public int getCount() {
			// With 0 or 1 item it reports the real size, so there is no looping. With 2 or more it
			// reports size * 50000. For example, 3 items give 150000 pages.
			int pos = dataList.size();
			if (pos < 2) {
				return pos;
			} else {
				return dataList.size() * 50000;

			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(MarketingActivity.this);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(lp);
			iv.setOnTouchListener(viewPagerOnTouch);
			// Picks the item by position % size. For example, with 3 items, page 15004 shows item
			// 1.
			AdvertInfo data = dataList.get(position % dataList.size());
            // The placeholder entry added by updateCarouselList shows a bundled drawable and gets
            // no click listener.
            if (data.title.equals("marketing_curosue_default")) {
                iv.setImageResource(R.drawable.marketing_curosue_default);
                container.addView(iv);
            } else {
			    ImageLoader.getInstance().displayImage(iv, data.imgUrl, R.drawable.default_image_marketing);                                                                          
                container.addView(iv);
                // The click listener is given the reduced item index, not the raw page, because it
                // indexes dataList directly.
                iv.setOnClickListener(new PosterClickListener(PosterClickListener.CAROUSEL, position %dataList.size()));
            }
			return iv;
		}
		
		/**
		 * 轮播条
		 * 
		 * @param fileList
		 */
		public void updateCarouselList(List<AdvertInfo> fileList) {
			// A null list is ignored, but an empty list is replaced with one placeholder item.
			// That item is added to the caller's list, and its linkUrl is set so the empty-link
			// filter below keeps it.
			if (fileList == null) {
				return;
			}
            // 如果当前没有轮播数据，显示默认轮播条。
            if (fileList.size() == 0 ) {
                AdvertInfo advertInfo = new AdvertInfo();
                advertInfo.title = "marketing_curosue_default";
                advertInfo.linkUrl = "marketing_curosue_default";  //默认id
                advertInfo.sort = 1;
                fileList.add(advertInfo);
            }
         // 把广告条目中按sort的值进行排序，并更新列表和viewpager的显示
			Collections.sort(fileList, new Comparator<AdvertInfo>() {
				public int compare(AdvertInfo o1, AdvertInfo o2) {
					return (o1.sort - o2.sort);
				}
			});
			// Only entries with a non-empty linkUrl are copied in, in ascending sort order. The
			// dots and auto-scroll are rebuilt afterwards, because both depend on the new size.
			dataList.clear();
			for (AdvertInfo file : fileList) {
				if (!StringUtil.isNullOrEmpty(file.linkUrl)) {
					dataList.add(file);
				}
			}
			this.notifyDataSetChanged();
			initIndicator();
			tryAutoScroll();
			// Happens only the first time there are 2 or more items. It jumps to size * 5000, far
			// from page 0, so the user can swipe backwards. 5000 * size is a multiple of size, so
			// the pager still starts on the first item. For example, 3 items give page 15000 and
			// 15000 % 3 == 0.
			if ((dataList.size() > 1) && (!isInit)) {
				isInit = true;
				mPosterPager.setCurrentItem(dataList.size() * 5000, false);

			}
		}
	}
	
	/**
	 * type chooses which list position indexes: CAROUSEL for adAdapter.dataList, MARKET for
	 * marketAdapter.dataList.
	 */
	@NBSInstrumented
	class PosterClickListener implements View.OnClickListener {

		private static final int CAROUSEL = 1;
		private static final int MARKET = 2;

		private int type;
		private int position;
		/**
		 * Per-listener flag. It stays true for 1000 ms after a tap, so double taps open the page
		 * only once.
		 */
		private boolean isRunning = false;

		public PosterClickListener(int type, int position) {
			this.type = type;
			this.position = position;

		}

		@Override
        @SensorsDataInstrumented
		public void onClick(View view) {
		    NBSActionInstrumentation.onClickEventEnter(view, this);
			// An ignored tap still closes the instrumentation calls opened above.
			if (isRunning) {
				NBSActionInstrumentation.onClickEventExit();
	              SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			} else {
				isRunning = true;
			}

			AdvertInfo data = null;
			switch (type) {
			case MARKET:  //营销中心
			    MarketAdvertInfo advert = marketAdapter.dataList.get(position);
                AdvertInfoUtil.goMarketWebPage(MarketingActivity.this, advert);
				break;
			case CAROUSEL: //首页轮播
				// Stops auto-scrolling before leaving for the web page. onResume re-evaluates it
				// when the user returns.
				mPosterPager.stopAutoScroll();
				data = adAdapter.dataList.get(position);		
				//  拼链接地址，跳转webview
				AdvertInfoUtil.goMarketWebPage(MarketingActivity.this, data);
				break;
			}
			// Posting through the pager runs the reset on the UI thread one second later.
			mPosterPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					isRunning = false;
				}
			}, 1000);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}

	}
	
	/**
	 * 公式替换
	 * 
	 * @param oldUrl
	 * @return
	 */
	public String packUrl(String oldUrl) {
		String url = "";
		String appName = ConfigUtil.getPhoneNumber(this);
		String token = getToken();
		url = oldUrl.replace(URL_OLD_SOURCE, "android").replace(URL_OLD_ACCOUNT, appName).replace(URL_OLD_TOKEN, token);
		return url;
	}
	
  /**
   * 公式替换
   * 
   * @param oldUrl
   * @return
   */
  public String packShareUrl(String oldUrl) {
      String url = "";
      String appName = ConfigUtil.getPhoneNumber(this);
      String token = "";
      url = oldUrl.replace(URL_OLD_SOURCE, "android").replace(URL_OLD_ACCOUNT, appName).replace(URL_OLD_TOKEN, token);
      return url;
  }

	

	
	/**
     * 页面轮播及营销中心逻辑
     */
    @NBSInstrumented
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            if (adAdapter.getCount() > 0) {
                currentIndex = position;
                updateIndicator(position);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

    }
	
	@Override
	protected void initLogics() {
		missionLogic = (IMissionLogic) getLogicByInterfaceClass(IMissionLogic.class);		
	}
	
	private void handleHeader(String text) {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(text);
	}
	
	/**
	 * 轮播自动滚动
	 */
	private void tryAutoScroll() {
		if ((adAdapter.dataList.size() > 1)
				&& (ActivityStack.get() == this)) {
			mPosterPager.startAutoScroll();
		} else {
			mPosterPager.stopAutoScroll();
		}
	}
	
	/**
	 * Attached to the pager and to every banner image. A press stops scrolling, and a move or
	 * release re-evaluates it. Returning false lets the pager swipe and the image click handlers
	 * still receive the event.
	 */
	private View.OnTouchListener viewPagerOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPosterPager.stopAutoScroll();
				break;
			case MotionEvent.ACTION_MOVE:
				tryAutoScroll();
				break;
			case MotionEvent.ACTION_UP:
				tryAutoScroll();
				break;
			}
			return false;
		}
	};
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// The first case has no break, so it falls through into the second. Both lists are
		// filtered and shown in the same way.
		switch (msg.what) {
		// 营销活动列表缓存
		case 855638017:
			LogUtil.d(TAG, "marketing_list_cache !!!!");
			// the cached list shows as the server's does, until the server's arrives
		// 营销活动列表（服务端）
		case 855638018:
			if (msg.obj != null) {
				// Builds a new list of in-window campaigns and swaps it into the adapter before
				// notifying. A null obj leaves the current list as it is.
				List<MarketAdvertInfo> activities = new ArrayList<MarketAdvertInfo>();
				for (MarketAdvertInfo activity : (List<MarketAdvertInfo>) msg.obj) {
					if (!activitesIsOutDate(activity)) {
						activities.add(activity);
					}
				}
				marketAdapter.dataList = activities;
				marketAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * 获取营销活动
	 */
	public void getMarketingActivites() {
		LogUtil.d(TAG, "** Attempt to obtain marketing activites data from the server. **");
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (missionLogic != null) {
					missionLogic.getDBMarketingAdvert();
					missionLogic.getNetMarketingAdvert();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 检查活动是否过期
	 * 
	 * activeDate活动开始时间 endDate活动结束时间 nowDate当前时间 return true 过期 return false
	 * 没过期
	 */
	public boolean activitesIsOutDate(MarketAdvertInfo activity) {
		Date activeDate = null;
        Date endDate = null;
        Date nowDate = null;
		if(activity.endTime == null || activity.endTime.equals("")
				|| activity.activeTime == null || activity.activeTime.equals("")) {
			return false;
		}
		  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		    try {
		    	activeDate = df.parse(activity.activeTime);
		    	endDate = df.parse(activity.endTime);
				nowDate = df.parse(df.format(System.currentTimeMillis()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    if (activeDate != null && endDate != null) {
		    	if(activeDate.getTime() > nowDate.getTime() || endDate.getTime() < nowDate.getTime())
		    		return true;
			}
		return false;
	}
	
	/**
	 * When the database reports it needs updating, every stored campaign status is updated first.
	 * In both branches the changed flag is then cleared.
	 */
	private void updateMarketingStatus(){
		//检查是否需要更新数据库
		boolean needUpdate = DBMissionUtils.checkMarketingStatus(this);
		if(needUpdate){
			DBMissionUtils.updateAllMarketingStatus(this);
			updateMarketingCofingUtilsStatus();
		}else{
			updateMarketingCofingUtilsStatus();
		}
	}
	
	/**
	 * 每次进入该activity都要重置config中的changed参数
	 */
	private void updateMarketingCofingUtilsStatus(){
		if(ConfigUtil.getMarketingActivitesChanged(this))
			ConfigUtil.setMarketingActivitesChanged(this, false);
	}
	
	// 获取用户登陆的token
	private String getToken() {
		String token = McsConfig.get("user_token");
		return token;
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		NBSActionInstrumentation.onKeyDownAction(keyCode, MarketingActivity.class.getName());
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			upToParentActivity();
			finish();  
		}  
		return super.onKeyDown(keyCode, event);  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops auto-scrolling while the screen is hidden. onResume calls tryAutoScroll to decide
		// whether to start again.
		mPosterPager.stopAutoScroll();
	}
	
	@Override
	protected void onResume() {
	    NBSAppInstrumentation.activityResumeBeginIns(MarketingActivity.class.getName());
		super.onResume();
		tryAutoScroll();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	@SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                upToParentActivity();
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void upToParentActivity() {
        if(Build.VERSION.SDK_INT>=16){
            Intent upintent = getParentActivityIntent();
            upintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upintent);
        }else{
            NavUtils.navigateUpFromSameTask(this);
        }
	}

    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MarketingActivity.class.getName());
        super.onRestart();
	    NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
	NBSApplicationStateMonitor.getInstance().activityStarted(MarketingActivity.class.getName());

        super.onStart();
	    NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
	    NBSApplicationStateMonitor.getInstance().activityStopped(MarketingActivity.class.getName());
        super.onStop();
    }

}
