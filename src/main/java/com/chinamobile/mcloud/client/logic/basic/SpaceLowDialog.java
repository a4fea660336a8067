/*
 * Shows a low-space prompt with top, middle and bottom text and two buttons, built either directly
 * or through Builder. The constructors inflate the view; onCreate sizes it to a fraction of the
 * screen width by orientation, and then init binds the views and applies the stored texts,
 * visibility, color and click handlers. isRightConfirm decides which button means submit and which
 * means cancel. A tapped button disables itself until the next show. Settings read in init take
 * effect only if made before the first show.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpaceLowDialog extends Dialog {

    private Button mBtnRight,  mBtnLeft;
    private Context mContext;
    private TextView mTvTopText, mTvMiddleText, mTvBottomText;
    private View view;
    /**
     * When true the right button submits and the left cancels; when false the two are swapped.
     */
    private boolean isRightConfirm = true;
    private DialogCallback callback;
    /**
     * An extra submit listener for the right button; when set before the first show it also hides
     * the left button.
     */
    private DialogSureCallback sureCallback;

    private boolean mIsMember = false;
    private String mTopText;
    private String mMiddleText;
    private String mBottomText;
    private String mLeftText;
    private String mRightText;
    /**
     * Applied only when it is not -1; Builder starts it at -1.
     */
    private int mMiddleTextColor;

    private boolean mBottomTextGone;
    private boolean mRightTextGone;

    /**
     * Delegates to the one-argument constructor, so it gets the dialog style, the default layout
     * and no cancel on outside touch.
     */
    public SpaceLowDialog(Builder builder){
        this(builder.context);
        this.mIsMember = builder.isMember;
        this.mTopText = builder.topText;
        this.mMiddleText = builder.middleText;
        this.mBottomText = builder.bottomText;
        this.mLeftText = builder.leftText;
        this.mRightText = builder.rightText;
        this.mBottomTextGone = builder.bottomTextGone;
        this.mRightTextGone = builder.rightBtnGone;
        this.callback = builder.callback;
        this.mMiddleTextColor = builder.middleTextColor;
    }

    public SpaceLowDialog(Context context){
        super(context, R.style.dialog);
        this.mContext = context;
        view = View.inflate(mContext,R.layout.layout_space_low_dialog,null);
        setCanceledOnTouchOutside(false);
    }

    public SpaceLowDialog(Context context, int theme) {
        super(context , theme);
        this.mContext = context;
        view = View.inflate(mContext,R.layout.layout_space_low_dialog,null);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Accepts any layout, but init still looks up the fixed ids, so that layout has to contain
     * them; this form leaves cancel-on-outside-touch at its default.
     */
    public SpaceLowDialog(Context context, int style, int layoutid){
        super(context, style);
        this.mContext = context;
        view = View.inflate(mContext,layoutid,null);
    }

    public View getView(){
        return view;
    }

    /**
     * Looks views up through the dialog content set in onCreate, so it must run after
     * setContentView.
     */
    public void init(View view){

        mBtnRight = (Button) findViewById(R.id.bn_right);
        mBtnLeft = (Button) findViewById(R.id.bn_left);
        mTvTopText = (TextView) findViewById(R.id.tv_top_text);
        mTvMiddleText = (TextView) findViewById(R.id.tv_middle_text);
        mTvBottomText = (TextView) findViewById(R.id.tv_bottom_text);

        // The default right label depends on membership and is replaced below when mRightText is
        // set; for example, a non-member with no right text gets the open_vip string.
        mBtnRight.setText(!mIsMember ? mContext.getString(R.string.open_vip) : mContext.getString(R.string.dialog_vip_tips));

        // Null texts keep whatever the layout already shows.
        if (mTopText != null){
            mTvTopText.setText(mTopText);
        }

        if (mMiddleText != null){
            mTvMiddleText.setText(mMiddleText);
        }

        if (mBottomText != null){
            mTvBottomText.setText(mBottomText);
        }

        if (mLeftText != null){
            mBtnLeft.setText(mLeftText);
        }
        if (mRightText != null){
            mBtnRight.setText(mRightText);
        }

        mBtnRight.setVisibility(mRightTextGone ? View.GONE : View.VISIBLE);
        mTvBottomText.setVisibility(mBottomTextGone ? View.GONE : View.VISIBLE);


        if (mMiddleTextColor != -1){
            mTvMiddleText.setTextColor(mMiddleTextColor);
        }

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabling the button blocks a second tap while the callbacks run; show turns it
                // back on.
                mBtnRight.setClickable(false);
                if(callback != null){
                    if(isRightConfirm){
                        callback.submit();
                    }else{
                        callback.cancel();
                    }
                }
                // Runs after the main callback whatever isRightConfirm is, so both can fire on a
                // single tap.
                if(sureCallback != null){
                    sureCallback.submit();
                }
                if(isShowing()){
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mBtnLeft.setClickable(false);
                if(callback != null){
                    if(isRightConfirm){
                        callback.cancel();
                    }else{
                        callback.submit();
                    }
                }
                if(isShowing()){
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A sure callback turns this into a one-button dialog, but only if it was set before
        // onCreate.
        if(sureCallback != null) {
            mBtnLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Compares pixel width with height, so a square display counts as landscape; for example, 1080
     * by 1920 gives true.
     */
    public boolean isPortrait(){
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        if(dm.widthPixels < dm.heightPixels){
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Multiplying before dividing keeps the fraction: a portrait width of 1080 gives
        // 1080*203/240 = 913, and a landscape width of 1920 gives 1920*123/240 = 984.
        int width = wm.getDefaultDisplay().getWidth();
        if(isPortrait()){
            mParams.width = width * 203 / 240;
        }else{
            mParams.width = width * 123 / 240;
        }
        // The content must be in place before init, whose findViewById calls search it.
        setContentView(view,mParams);
        init(view);
    }


    /**
     * Collects the optional texts, flags, callback and middle color; build refuses to run without
     * a context.
     */
    public static class Builder {

        String topText;
        String middleText;
        String bottomText;
        String leftText;
        String rightText;
        Context context;
        boolean isMember;
        DialogCallback callback;
        int middleTextColor = -1;
        boolean bottomTextGone;
        boolean rightBtnGone;

        public Builder bottomTextGone(boolean gone){
            this.bottomTextGone = gone;
            return this;
        }

        public Builder rightBtnGone(boolean gone){
            this.rightBtnGone = gone;
            return this;
        }

        public Builder topText(String topText) {
            this.topText = topText;
            return this;
        }

        public Builder context(Context context){
            this.context = context;
            return this;
        }

        public Builder middleText(String middleText){
            this.middleText = middleText;
            return this;
        }

        public Builder middleTextColor(int colorId){
            this.middleTextColor = colorId;
            return this;
        }

        public Builder bottomText(String bottomText){
            this.bottomText = bottomText;
            return this;
        }

        public Builder leftBtnText(String leftText){
            this.leftText = leftText;
            return this;
        }

        public Builder rightBtnText(String rightText){
            this.rightText = rightText;
            return this;
        }

        public Builder isMember(boolean isMember){
            this.isMember = isMember;
            return this;
        }

        public Builder listener(DialogCallback callback){
            this.callback = callback;
            return this;
        }

        public SpaceLowDialog build(){
            if (context == null){
                throw new RuntimeException("context can't be null!");
            }
            SpaceLowDialog dialog = new SpaceLowDialog(this);
            return dialog;
        }
    }

    public interface DialogSureCallback{
        public void submit();
    }

    /**
     * Extends DialogSureCallback, so every DialogCallback provides both submit and cancel.
     */
    public interface DialogCallback extends DialogSureCallback{

        public void cancel();
    }

    public void setCallback(DialogCallback callback){
        this.callback = callback;
    }

    /**
     * Does nothing before onCreate has bound the button; id is resolved as a color resource.
     */
    public void setRightBtnTextColor(int id){
        if (mBtnRight != null){
            mBtnRight.setTextColor(mContext.getResources().getColor(id));
        }
    }

    public void setLeftBtnTextColor(int id){
        if (mBtnLeft != null){
            mBtnLeft.setTextColor(mContext.getResources().getColor(id));
        }
    }

    /**
     * Read at click time, so it can be changed at any point.
     */
    public void setRightConfirm(boolean isRightConfirm){
        this.isRightConfirm = isRightConfirm;
    }

    /**
     * The submit call is read at click time, but the left button is hidden only in init, so set
     * this before the first show for the one-button form.
     */
    public void setSureCallback(DialogSureCallback sureCallback){
        this.sureCallback = sureCallback;
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, which creates the buttons; re-enabling them
        // afterwards lets a dialog that is shown again accept taps.
        super.show();
        mBtnRight.setClickable(true);
        mBtnLeft.setClickable(true);
    }
}
