/*
 * Shows one picture full-screen from the path passed in the launching Intent, and lets the user
 * pan it with one finger and pinch-zoom it with two. onCreate reads the Intent and binds the
 * views, then decodes a bitmap sized to the screen. getScaleFactor fits the bitmap into the shared
 * matrix, which mPicCrop then centres. onTouch edits that same matrix on every event, and
 * checkView clamps and recentres it afterwards. The title and bottom bars hide after a delayed
 * handler message and toggle on each tap. Buttons start sharing by link (SMS or email is opened
 * from handleStateMessage), local delete or cloud delete.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 相册查看大图界面
 */
@NBSInstrumented
public class BrowseBigPictureActivity extends BasicActivity implements View.OnTouchListener
{
    private static final String TAG = "BrowseBigPictureActivity";

    private ImageView imageView;

    /**
     * The live image transform given to imageView; onCreate replaces it with the matrix returned
     * by centerMatrix.
     */
    private Matrix matrix = new Matrix();
    
    /**
     * Snapshot taken when a gesture starts; dragging rebuilds from it so offsets don't pile up,
     * and checkView restores it when scale passes MAX_SCALE.
     */
    private Matrix savedMatrix = new Matrix();
    
    private FileBase base;

    /**
     * Gesture states held in mode: set by onTouch and read by ACTION_MOVE and checkView.
     */
    private static final int NONE = 0;
    
    private static final int DRAG = 1;
    
    private static final int ZOOM = 2;
    
    /**
     * Finger spacing in pixels below which a pinch neither starts nor applies a scale step.
     */
    private static final float MIN_DISTANCE = 10f;
    
    private int mode = NONE;
    /**
     * First-finger position at ACTION_DOWN; every drag offset is measured from it.
     */
    private PointF prev = new PointF();
    
    /**
     * Centre between the two fingers, used as the fixed point of each zoom step.
     */
    private PointF mid = new PointF();
    
    /**
     * Finger spacing at the previous zoom step; it is updated after each step, so the ratio
     * newDist / distance is incremental.
     */
    private float distance = 1f;

    @SuppressWarnings("deprecation")
    private DisplayMetrics displayMetrics;
    
    /**
     * Stays null when decoding fails; it is recycled in onDestroy.
     */
    private Bitmap bitmap;

    private RelativeLayout rlTitle;
    
    private int imageWidth = 0;
    
    private int imageHeight = 0;

    private int displayWidth = 0;
    
    private int displayHeight = 0;
    
    /**
     * Milliseconds the bars stay visible before the delayed hide message fires.
     */
    private static final long SLEEP_TIME = 5000;

    private LinearLayout llCloudBottom; 
    
    private LinearLayout llLocalBottom;
    
    private IOpenPictureLogic mOpenPictureLogic;

    private PictureCrop mPicCrop = new PictureCrop(this);
    
    /**
     * Total pinch zoom relative to the fitted size; onTouch keeps it between 1 and MAX_SCALE.
     */
    private float zoomValue = 1f;
    
    /**
     * Fit scale picked by getScaleFactor; it stays 1 when the image already fits the screen.
     */
    private float imageScale = 1f;
    
    /**
     * zoomValue as last applied, so postScale by zoomValue / currentScale brings the total to
     * zoomValue; e.g. 2 / 1.5 gives a step of about 1.333.
     */
    private float currentScale = 1f;
    
    /**
     * Screen-to-image width ratio; it stays 1 unless the image is wider than the screen.
     */
    private float widthScale = 1f;

    private float heightScale = 1f;

    /**
     * Scale steps are applied only while zoomValue is below 2.9.
     */
    private static final int MAX_ZOOM_VALUE = 3;

    /** 图片类型 cloud/local */
    private int imageType;

    /**
     * Cap for zoomValue and for the matrix x-scale checked in checkView.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Phone number from ConfigUtil; it is sent with getLink requests and written into the share
     * text.
     */
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(BrowseBigPictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_big_picture);
        account = ConfigUtil.getPhoneNumber(this);
        // initIntent must run before initView, because initView reads base's name for the title
        // and imageType for the bottom bar.
        initIntent();
        initView();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size in pixels, used both as the decode budget and as the area the image is
        // fitted to.
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        
        // 延时隐藏按钮
        sendEmptyMessageDelayed(-1879048186, SLEEP_TIME);
        
        // The second argument is the screen's pixel count, e.g. 1080 × 1920 = 2,073,600.
        bitmap = ImageUtils.getBitmap(base.getPath(), displayWidth * displayHeight);
        if (null != bitmap)
        {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            
            // The fitted matrix is built before it is set on the view, so the first frame is
            // already scaled.
            getScaleFactor();
            
            imageView.setImageMatrix(matrix);
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            LogUtil.e(TAG, "显示默认缩略图，bitmap=" + bitmap + ",file isExist=" + FileUtil.isFileExist(base.getPath()) + ",filePath=" + base.getPath());
            // Shows a placeholder instead; bitmap stays null and is still passed to centerMatrix
            // below.
            showDefaultImage();
        }
        
        //调整至居中
        matrix = mPicCrop.centerMatrix(imageView, bitmap, matrix);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    /**
     * Fits the image inside the screen. Example with a 1080×1920 screen: an image of 2160×2880
     * gives widthScale 0.5 and heightScale 0.667, so 0.5 is used and the image is moved down by
     * (1920 − 1440) / 2 = 240.
     */
    private void getScaleFactor()
    {
        // Ratios stay at 1 for a side that fits, so the smaller ratio always marks the side that
        // needs the most shrinking.
        if (imageWidth > displayWidth)
        {
            widthScale = (float)displayWidth / imageWidth;
        }
        
        if (imageHeight > displayHeight)
        {
            heightScale = (float)displayHeight / imageHeight;
        }
        
        // 图片小于屏幕时直接居中
        if (imageWidth <= displayWidth && imageHeight <= displayHeight)
        {
            // Both sides fit, so the image is only moved to the centre: e.g. a 540×960 image moves
            // by (270, 480).
            matrix.postTranslate((displayWidth - imageWidth) / 2.0f, (displayHeight - imageHeight) / 2.0f);
            return;
        }
        
        if (imageWidth > displayWidth && imageHeight > displayHeight)
        {
            // The smaller ratio is used so that both sides fit; a tie takes the height branch.
            if (widthScale < heightScale)
            {
                imageScale = widthScale;
                matrix.postScale(imageScale, imageScale);
                // The scale comes first, so this offset is in screen pixels.
                matrix.postTranslate(0, (displayHeight - imageHeight * imageScale) / 2);
            }
            else
            {
                imageScale = heightScale;
                matrix.postScale(imageScale, imageScale);
                matrix.postTranslate((displayWidth - imageWidth * imageScale) / 2, 0);
            }
        }
        else
        {
            if (widthScale < heightScale)
            {
                imageScale = widthScale;
                // The translation comes before postScale, which scales the offset too, so it is
                // divided by imageScale first: 2160×1000 on 1080×1920 moves by 1420, which becomes
                // 710 on screen.
                matrix.postTranslate(0, (displayHeight - imageHeight * imageScale) / 2 / imageScale);
                matrix.postScale(imageScale, imageScale);
            }
            else if (widthScale > heightScale)
            {
                imageScale = heightScale;
                matrix.postTranslate((displayWidth - imageWidth * imageScale) / 2 / imageScale, 0);
                matrix.postScale(imageScale, imageScale);
            }
            else
            {
                // With scale 1 and no translation, the matrix is left as it was.
                imageScale = 1;
                matrix.postTranslate(0, 0);
                matrix.postScale(imageScale, imageScale);
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Guarded because bitmap is null after a failed decode and must not be recycled twice.
        if (null != bitmap && !bitmap.isRecycled()) 
        {
            bitmap.recycle();
        }
    }


    /** 初始化doc信息 */
    private void initIntent()
    {
        // Builds base from the extras "image_path" and "image_id"; the name is taken from the path
        // only when the path is not empty.
        Intent intent = getIntent();
        
        base = new FileBase();
        String path = intent.getStringExtra("image_path");
        base.setPath(path);
        base.setId(intent.getStringExtra("image_id"));
        
        if(StringUtils.isNotEmpty(path))
        {
        	base.setName(FileUtil.getFileNameBypath(path));
        }

        // The default -1 matches neither 1 nor 2, so showBottomView shows no bottom bar.
        imageType = getIntent().getIntExtra("intent_show_image", -1);
    }
    
    /** 初始化view */
    private void initView()
    {
        llCloudBottom = (LinearLayout)findViewById(R.id.ll_cloud_bottom);
        llLocalBottom = (LinearLayout)findViewById(R.id.ll_local_bottom);

        // Needs both bottom layouts, which are looked up just above.
        showBottomView();

        // All buttons go to onClick; touches on the image go to onTouch.
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_local_delete).setOnClickListener(this);
        findViewById(R.id.btn_sms).setOnClickListener(this);
        findViewById(R.id.btn_email).setOnClickListener(this);
        findViewById(R.id.btn_cloud_delete).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        imageView = (ImageView)findViewById(R.id.image_view);
        imageView.setOnTouchListener(this);
        rlTitle = (RelativeLayout)findViewById(R.id.rl_top_title);
        
        ((TextView)findViewById(R.id.tv_title)).setText(base.getName());
    }
    
    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);

        // Returns unless ActivityStack.get() is this activity, so no message below is handled
        // while that is not the case.
        if (ActivityStack.get() != this)
        {
            return;
        }

        switch (msg.what)
        {
            // 延时隐藏按钮
            case -1879048186:
                // The delayed message queued in onCreate and onTouch; it hides all the bars.
                showBtn(false);
                break;
            // 云端删除成功
            case 536870936:
            {
                // The cloud delete succeeded: the progress dialog closes and so does the screen.
                dismissDialog(delCloudImage);
                finish();
                break;
            }
            // 云端删除失败
            case 536870937:
            {
                showMsg(R.string.activity_browse_image_hint_del_cloud_fail);
                // 弹出删除失败提示
                dismissDialog(delCloudImage);
                break;
            }

            // 云端删除失败，无权限
            case 536871024:
                showMsg(R.string.activity_browse_image_hint_del_cloud_fail_no_authority);
                dismissDialog(delCloudImage);
                break;


            // 获取链接失败
            case 369098754:
            // Any of these link failure codes only closes the progress dialog.
            case 369098760:
            case 369098761:
            {
                dismissDialog(getLinkDialog);
                break;
            }

            // 获取链接成功
            case 369098753:
            {
                dismissDialog(getLinkDialog);

                // msg.obj is cast to String and wrapped in the share text; arg1 is compared with
                // 369098755, the request code the SMS button passes to getLink, and any other
                // value goes to email.
                Object obj = msg.obj;
                String content = getLinkURLDescription((String) obj);

                // 短信分享
                if (369098755 == msg.arg1)
                {
                    sendToSMS(content);
                }
                else
                {
                    sendToEmail(getString(R.string.activity_image_get_link_mail_title), content);
                }
                break;
            }
            default:
                break;
        }
    }
    
    private String getLinkURLDescription(String content)
    {
        // The format placeholders are filled in this order: account, the photo label, the file
        // name, then the link.
        String prefix = String.format(getString(R.string.activity_image_get_link_description), account, getString(R.string.photo), base.getName(), content);
        
        return prefix;
    }


    private void sendToEmail(String title, String content)
    {
        LogUtil.d(TAG, "sendToEmail:" + content);
        // ACTION_SENDTO with a mailto: URI; setData after setType clears the type, so the intent
        // resolves by the mailto: scheme.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.setType("plain/text");
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, content);
        
        
        try
        {
            startActivity(email);
            
        }
        catch (ActivityNotFoundException e)
        {
            // No app handles mailto:, so the user gets a toast and the error is logged.
            showMsg(R.string.activity_browse_enter_email_fail);
            LogUtil.e(TAG, "无法开启邮箱,", e);
        }
    }

    private void sendToSMS(String text)
    {
        // smsto: with the text in "sms_body"; unlike email, a failure here is only logged.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", text);
        try
        {
            startActivity(it);
        }
        catch (ActivityNotFoundException e)
        {
            LogUtil.e(TAG, "无法开启短信,", e);
        }
    }

    /**
     * Shown when a cloud delete is confirmed; handleStateMessage closes it on success, failure or
     * missing permission.
     */
    protected MCloudProgressDialog delCloudImage;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A new id-to-name map per click, sent along with the getLink request.
        HashMap<String, String> attached = new HashMap<String, String>();

        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_email:
            {
                getLinkDialog = (MCloudProgressDialog)showProgressDialog(getString(R.string.activity_image_get_link));
                // key为图片id，value为图片名称
                attached.put(base.getId(), base.getName());
                // Requests a link for this single image with request code 369098756; the result
                // comes back to this activity's handler.
                mOpenPictureLogic.getLink(account, new String[]
                {
                 base.getId()
                }, new String[] {} ,
                        369098756, getHandler(), attached, 1);
                break;
            }
            case R.id.btn_sms:
            {
                getLinkDialog = (MCloudProgressDialog)showProgressDialog(getString(R.string.activity_image_get_link));
                // key为图片id，value为图片名称
                attached.put(base.getId(), base.getName());
                mOpenPictureLogic.getLink(account, new String[]
                {
                 base.getId()
                }, new String[] {} ,
                        369098755, getHandler(), attached, 1);
                break;
            }
            case R.id.btn_local_delete:
            {
                showDialog(getString(R.string.activity_display_basic_confirm_del_simple), new ConfirmDialog.DialogCallback()
                {
                    @Override
                    public void submit()
                    {
                        // The screen closes only when deleteLocalPicture returns true; otherwise
                        // it stays open.
                        if (mOpenPictureLogic.deleteLocalPicture(base))
                        {
                            finish();
                        }
                    }

                    @Override
                    public void cancel()
                    {
                    }
                    
                });
                break;
            }
            case R.id.btn_cloud_delete:
            {
                showDialog(getString(R.string.activity_display_basic_confirm_del_simple), new ConfirmDialog.DialogCallback()
                {
                    @Override
                    public void submit()
                    {
                    	delCloudImage = (MCloudProgressDialog)showProgressDialog(getString(R.string.activity_image_cloud_delete));
                        // No result here; the outcome arrives later as a state message that closes
                        // delCloudImage.
                        mOpenPictureLogic.deleteCloudPicture(base);
                    }

                    @Override
                    public void cancel()
                    {
                    }
                    
                });
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Set by the SMS and email buttons and closed by every link success or failure message.
     */
    private MCloudProgressDialog getLinkDialog;

    /** 判断btn是否显示并作出相应操作 */
    private void showBtn(boolean show)
    {
        // Showing brings back the title and whichever bottom bar imageType selects; hiding removes
        // all three.
        if (show)
        {
            rlTitle.setVisibility(View.VISIBLE);
            
            showBottomView();
        }
        else
        {
            rlTitle.setVisibility(View.GONE);
            llCloudBottom.setVisibility(View.GONE);
            llLocalBottom.setVisibility(View.GONE);
        }
    }
    
    private void showBottomView()
    {
        // Both bars are hidden first so that at most one is ever visible: 2 shows the local bar, 1
        // the cloud bar, and any other value neither.
        llCloudBottom.setVisibility(View.GONE);
        llLocalBottom.setVisibility(View.GONE);

        if (imageType == 2)
        {
            llLocalBottom.setVisibility(View.VISIBLE);
        }
        else if(imageType == 1)
        {
            llCloudBottom.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void initLogics()
    {
        // mOpenPictureLogic, which every button action calls, is looked up here.
        mOpenPictureLogic = (IOpenPictureLogic)getLogicByInterfaceClass(IOpenPictureLogic.class);
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(BrowseBigPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(BrowseBigPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(BrowseBigPictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(BrowseBigPictureActivity.class.getName());
        super.onStop();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        ImageView view = (ImageView)v;
        // Masking drops the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A tap toggles the bars; when showing them, the pending hide is dropped and
                // queued again, so they stay for 5 s after this tap.
                if (rlTitle.isShown())
                {
                    showBtn(false);
                }
                else
                {
                    showBtn(true);
                    
                    getHandler().removeMessages(-1879048186);
                    sendEmptyMessageDelayed(-1879048186, SLEEP_TIME);
                }
                
                // Snapshot and start point for a one-finger drag.
                savedMatrix.set(matrix);
                prev.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // If the fingers start within 10 px, mode stays DRAG and later moves keep panning.
                distance = spacing(event);

                if (distance > MIN_DISTANCE)
                {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                // Lifting any finger ends the gesture; the remaining finger doesn't pan until the
                // next ACTION_DOWN.
                mode = NONE;
                break;
            }
        
            case MotionEvent.ACTION_MOVE:
            {
                if (mode == DRAG)
                {
                    // The snapshot is restored and shifted by the total offset since the finger
                    // went down: down at (100,200) and now at (130,180) gives (30,−20).
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - prev.x, event.getY() - prev.y);
                }
                else if (mode == ZOOM)
                {
                    float newDist = spacing(event);
                    // Example: zoomValue 1.2 with spacing going from 200 to 220 gives 1.32.
                    zoomValue = zoomValue * (newDist / distance);

				// 当图片小于原始图片时，资原始大小显示
                    if (zoomValue > 1f && newDist > MIN_DISTANCE
					                && zoomValue < MAX_ZOOM_VALUE - 0.1)
                    {
                        // Only the change since the last applied scale is posted, around the pinch
                        // centre.
                        matrix.postScale(zoomValue / currentScale,
                                        zoomValue / currentScale, mid.x, mid.y);
                        currentScale = zoomValue;
                    }
                    else if (zoomValue <= 1f)
                    {
                        // Zooming out to 1 or below drops the pinch zoom and rebuilds the fitted
                        // layout from scratch.
                        zoomValue = 1f;
                        matrix.reset();
                        getScaleFactor();
                    }
                    else if (zoomValue > MAX_SCALE)
                    {
                        // Above 3 zoomValue is clamped to 3; between 2.9 and 3 no step is applied.
                        zoomValue = MAX_SCALE;
                    }
                    
                    distance = newDist;
                }
                break;
            }
            default:
                break;
        }
        
        view.setImageMatrix(matrix);
        checkView();
        // Returning true consumes the event, so the view keeps getting MOVE and UP events for the
        // gesture.
        return true;
    }

    private void checkView()
    {
        // Reads the 3×3 matrix into 9 floats so the x-scale can be checked.
        float[] f = new float[9];
        matrix.getValues(f);

        if (mode == ZOOM)
        {
            // 缩放比例不能为负
            if (f[Matrix.MSCALE_X] < 0.0f)
            {
                // A negative x-scale collapses the matrix to zero scale.
                matrix.setScale(0.0f, 0.0f);
            }

            // 不能放大至300%以上
            if (f[Matrix.MSCALE_X] > MAX_SCALE)
            {
                // Over 3× the matrix goes back to the snapshot taken when the pinch began.
                matrix.set(savedMatrix);
            }
        }

        // Recentres after every touch event; here the returned matrix is not kept.
        mPicCrop.centerMatrix(imageView, bitmap, matrix);
    }

    private void midPoint(PointF point, MotionEvent event)
    {
        // Average of pointers 0 and 1; the event must carry at least two pointers.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float spacing(MotionEvent event)
    {
        // Straight-line distance between the first two pointers: (0,0) and (120,160) give 200.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    
    private void showDefaultImage()
    {
        // CENTER shows the placeholder at its own size, and the view is disabled.
        imageView.setImageResource(R.drawable.default_image_big);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setFocusable(false);
        imageView.setEnabled(false);
        // Setting -1 hides both bottom bars, so no share or delete is offered for an image that
        // failed to load.
        imageType = -1;
        showBottomView();
        showMsg(getString(R.string.image_load_error));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Reports the key press to the instrumentation, then keeps the default handling.
	  NBSActionInstrumentation.onKeyDownAction(keyCode, BrowseBigPictureActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	public NBSTraceUnit _nbs_trace;
}
