/*
 * A side panel for the video player that shows the current video's name, size and modification
 * time, with two seek bars for music-stream volume and window brightness. The constructor inflates
 * the layout and wires the bar and container listeners. setMediaBaseInfo must then run before a
 * drag has any effect, because it fills the texts and also fetches the AudioManager, window and
 * layout params that both bar listeners check for null. Dragging a bar writes the new value
 * straight to the audio stream or the window. updateBright and updateVolume only move the bars
 * from outside.
 */
package cn.tordano.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 视频播放界面，右边栏的详细信息View
 */
@NBSInstrumented
public class VideoPlayerDetailInfoView extends RelativeLayout implements
		View.OnClickListener {
	private static final String TAG = "VideoPlayerDetailInfoView";

	/**
	 * Both bars use a 0..100 scale, which is mapped to the stream's 0..maxVolume range and to the
	 * window's 0..1 brightness range.
	 */
	private static final int MAX_PROGRESS = 100;
	

	private TextView tvVideoDetailName ;//视频名字的文本
	private TextView tvVideoDetailSize ;//视频大小的文本
	private TextView tvVideoDetailModifyTime ;//视频修改时间的文本
	
	private View voiceSeekBarParentView;//音量调节的父容器
	private View brightnessSeekBarParentView;//亮度调节的父容器

	private SeekBar rightDetailVoiceSb; // 音量
	private SeekBar rightDetailBrightnessSb; // 亮度

	private Context context;
	
	private AudioManager audioManager;//音量管理器
	private int maxVolume = 0;//获取当前总音量
	private int oldVolume = 0;//获取当前音量
	private float brightness = 1.0f;// 亮度
	/**
	 * The params object is read from the window once in initVoiceAndBright, then changed in place
	 * and handed back through window.setAttributes on every brightness drag.
	 */
	private WindowManager.LayoutParams layoutParams;// 更新当前各种亮度和窗口信息
	private Window window;//获取当前窗口
	private BrightnessHelper brightnessHelper;//调节亮度的工具类

	public VideoPlayerDetailInfoView(Context context) {
		this(context, null);
	}
	@SuppressLint("ClickableViewAccessibility")
	private void initRightDetailInfoSeekBarListener() {

		//音量Sb滑动过程监听器
		rightDetailVoiceSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Only user drags are written back, so the setProgress calls in initVoiceAndBright
				// and updateVolume do not loop back into the audio stream; before setMediaBaseInfo
				// has run, audioManager is still null and drags are ignored.
				if (!fromUser || audioManager == null) return;
				// Scales percent to stream steps and truncates, e.g. progress 50 with maxVolume 15
				// gives 7.5, stored as 7.
				oldVolume = (int)((progress / (float)MAX_PROGRESS) * maxVolume);
				LogUtil.i(TAG, "onProgressChanged oldVolume:" + oldVolume);
				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, oldVolume,
						AudioManager.FLAG_PLAY_SOUND );
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});

		//亮度SB滑动过程监听器
		rightDetailBrightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				if (!fromUser || layoutParams == null || window == null) return;
				// Progress 40 becomes window brightness 0.4; progress 0 gives 0.0.
				brightness = (progress / (float)MAX_PROGRESS) ;
				LogUtil.i(TAG, "onProgressChanged brightness:" + brightness);
				layoutParams.screenBrightness = brightness;
				window.setAttributes(layoutParams); // 更新
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});

	}
	
	//设置父容器的触摸监听器
		@SuppressLint("ClickableViewAccessibility")
		private void initSeekBarParentTouchListener() {

			voiceSeekBarParentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Rect rect = new Rect();
					rightDetailVoiceSb.getHitRect(rect);
					// Accepts touches up to 100 px above or below the bar's hit rectangle, but
					// only within its horizontal span; anything else returns false so the
					// container does not consume it.
					if (event.getY() < (rect.top - 100) || event.getY() > (rect.bottom + 100)
							|| event.getX() < rect.left || event.getX() > rect.right) {
						return false;
					}
					// Builds a copy of the event whose x is shifted by the bar's left edge and
					// whose y is pinned to the middle of the hit rectangle, so a finger off the
					// bar vertically still drives it horizontally; e.g. a rectangle with top 20
					// and bottom 60 takes touches at y from -80 to 160.
					MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(),
							event.getEventTime(), event.getAction(), event.getX()
									- rect.left, rect.top + rect.height() / 2.0f,
							event.getMetaState());

					return rightDetailVoiceSb.onTouchEvent(newEvent);
				}
			});


			brightnessSeekBarParentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Rect rect = new Rect();
					rightDetailBrightnessSb.getHitRect(rect);
					if (event.getY() < (rect.top - 100) || event.getY() > (rect.bottom + 100)
							|| event.getX() < rect.left || event.getX() > rect.right) {
						return false;
					}
					MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(),
							event.getEventTime(), event.getAction(), event.getX()
									- rect.left, rect.top + rect.height() / 2.0f,
							event.getMetaState());
					return rightDetailBrightnessSb.onTouchEvent(newEvent);
				}
			});
			
		}

	private void initView(Context context) {
		// getRootView inflates the layout into this view itself, so every findViewById below
		// searches this view's children.
		View root = getRootView(context);

		// 视频名字
		tvVideoDetailName = (TextView) root
				.findViewById(R.id.right_detail_video_name_tv);
		//视频大小
		tvVideoDetailSize = (TextView) root
				.findViewById(R.id.right_detail_video_size_tv);
		//视频修改时间
		tvVideoDetailModifyTime = (TextView) root
				.findViewById(R.id.right_detail_video_modify_time_tv);
		
		//音量和亮度父容器的View
		voiceSeekBarParentView  =root.findViewById(R.id.layout_right_detail_voice_control);
		brightnessSeekBarParentView = root.findViewById(R.id.layout_right_detail_brightness_control);
		
		// 音量
		rightDetailVoiceSb = (SeekBar) root
				.findViewById(R.id.right_detail_seekbar_video_voice);
		// 亮度
		rightDetailBrightnessSb = (SeekBar) root
				.findViewById(R.id.right_detail_seekbar_video_brightness);
		
		//给两个进度条添加事件监听器
		initRightDetailInfoSeekBarListener();
		//给两个进度条的父View添加监听器
		initSeekBarParentTouchListener();
		
		// 拦截点击，避免点击穿透到下层
		root.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Empty protected hook that runs after all views and listeners are set up; a subclass can
		// override it, and getRootView, to extend the panel.
		initView(root);
	}
	
	/**
	 * 初始化声音和亮度值
	 */
	private void initVoiceAndBright() {
		// The context is cast to Activity further down, so the view must be created with an
		// Activity context.
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 获得当前窗口
		window = ((Activity) context).getWindow();
		// 获得窗口属性
		layoutParams = window.getAttributes();

		//获得当前亮度
		brightness = layoutParams.screenBrightness;
		// -1 is the window's "no override" value, so the system brightness from the helper is used
		// as the starting point instead.
		if(brightness == -1 ){
			brightness = brightnessHelper.getSysBrightness();
		}
		rightDetailVoiceSb.setMax(MAX_PROGRESS);
		// Shows the current volume as a percentage, e.g. volume 7 of 15 gives 46.
		rightDetailVoiceSb.setProgress((int) (((float) oldVolume / maxVolume) * MAX_PROGRESS));
		
		rightDetailBrightnessSb.setMax(MAX_PROGRESS);
		// Brightness 0.5 places the bar at 50.
		rightDetailBrightnessSb.setProgress((int) (brightness * MAX_PROGRESS));
		
	}

	public VideoPlayerDetailInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected View getRootView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.ss_video_right_detail, this);
	}

	protected void initView(View root) {
	}

	public VideoPlayerDetailInfoView(Context context, AttributeSet attrs,
									 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
		// The helper is created after initView, which is fine because it is only read in
		// initVoiceAndBright, reached through setMediaBaseInfo.
		brightnessHelper = new BrightnessHelper(context);
	}

	/**
	 * Reports the click to the two analytics hooks and has no other effect.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		v.getId();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 设置媒体的基本信息
	 * @param media
	 */
	public void setMediaBaseInfo(CloudMedia media) {
		// The title falls back to a fixed placeholder when the name is null or empty.
		String title = TextUtils.isEmpty(media.getFileName()) ? "NO TITLE" : media.getFileName();
		long lastModifyTime = media.getUpdateTime();
		// An update time of 0 means none is known, so the local file's timestamp is used;
		// File.lastModified returns 0 when the file does not exist.
		if(lastModifyTime == 0L) {
			String path = media.getLocalPath();
			if(!TextUtils.isEmpty(path)) {
				File file = new File(path);
				lastModifyTime = file.lastModified();
			}
		}
		String modifyTime = DateUtil.formatToTimeNew(lastModifyTime);
		String size = FileUtil.formatSize(media.getSize());
		tvVideoDetailName.setText(getResources().getString(R.string.video_detail_name) + title);
		tvVideoDetailSize.setText(getResources().getString(R.string.video_detail_size) + size);
		tvVideoDetailModifyTime.setText(getResources().getString(R.string.video_detail_modify_time) + modifyTime);

		// Each call re-reads the system volume and brightness, so the bars match the current state
		// whenever new media is shown.
		initVoiceAndBright();
	}
		
	//更新亮度
	public void updateBright(int progress) {
		LogUtil.i(TAG, "update updateBright:" + progress + "");
		// Programmatic progress arrives with fromUser false, so this only moves the bar and does
		// not change the window; SeekBar clamps the value to 0..100.
		rightDetailBrightnessSb.setProgress(progress);
	}

	//更新音量
	public void updateVolume(int progress) {
		LogUtil.i(TAG, "update volume:" + progress + "") ;
		// Like updateBright, this only moves the bar and leaves the stream volume untouched.
		rightDetailVoiceSb.setProgress(progress);
	}
	
}
