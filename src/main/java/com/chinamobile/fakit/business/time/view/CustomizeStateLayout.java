/*
 * A RelativeLayout that inflates one placeholder panel (top image, title, content text and button)
 * and repaints it for states such as empty albums, network errors, deleted families, invitation
 * errors and authorization prompts. The constructors read default resource IDs from styled
 * attributes, inflate the panel and start it hidden. Each show method makes the inner root
 * visible, then sets the children it uses and in most cases hides those it does not. Callers
 * attach the button's click handler separately through setOnRefreshButtonListener. Only gone,
 * showNetError and showTimeEmpty record a value that getCurrentState returns.
 */
package com.chinamobile.fakit.business.time.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 自定义各种状态的布局
 **/
public class CustomizeStateLayout extends RelativeLayout {

    /**
     * These values lie outside View.VISIBLE, INVISIBLE and GONE (0, 4 and 8), so the one int that
     * getCurrentState returns can hold either a visibility value or a state.
     */
    public static final int STATE_NET_ERROR = 0x10;
    public static final int STATE_EMPTY = 0x11;

    /**
     * Album types passed to the show methods to choose title and content strings; a value outside
     * these three falls through every branch.
     */
    public static int TYPE_AI_ALBUM = 1;            //AI相册
    public static int TYPE_LOCATION_ALBUM = 2;      //位置相册
    public static int TYPE_CATEGORY_ALBUM = 3;      //分类相册

    /**
     * Starts at 0, which equals View.VISIBLE, but the constructor's call to gone sets it to GONE,
     * so a new instance reports 8.
     */
    private int mCurrentSate = 0;
    private Context mContext;
    // 页面整体
    private RelativeLayout mRlRoot;
    // 顶部图片
    private ImageView mIvTop;

    // 标题
    private TextView mTvTitle;
    // 内容
    private TextView mTvContent;
    // 刷新按钮
    private Button mBtnRefresh;
    // 布局容器
    private LinearLayout mLlContainer;

    // 顶部图片Resource ID
    private int mIvTopSrc;

    // 顶部文字标题String ID
    private int mTvTitleSrc;

    // 底部文字内容String ID
    private int mTvContentSrc;

    private TextView mTvIntroduce;
    // 按钮文字String ID
    private int mBtnRefreshTextSrc;

    /**
     * Instances created in code pass null attributes, so every attribute falls back to its default
     * resource.
     */
    public CustomizeStateLayout(Context context) {
        this(context, null);
    }

    public CustomizeStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflating, and initView ends by hiding the panel, so nothing
     * shows until a show method runs.
     */
    public CustomizeStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With null attrs, each lookup below returns the default resource ID given as its second
        // argument.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaSDK_CustomizeStateLayout);

        // 获取顶部图片
        mIvTopSrc = a.getResourceId(R.styleable.FaSDK_CustomizeStateLayout_csl_top_image_src, R.drawable.empty_family_img);

        // 获取顶部文字
        mTvTitleSrc = a.getResourceId(R.styleable.FaSDK_CustomizeStateLayout_csl_title_text, R.string.fasdk_guide_title);

        // 获取底部文字
        mTvContentSrc = a.getResourceId(R.styleable.FaSDK_CustomizeStateLayout_csl_content_text, R.string.fasdk_guide_content);

        // 获取按钮文字
        mBtnRefreshTextSrc = a.getResourceId(R.styleable.FaSDK_CustomizeStateLayout_csl_refresh_btn_text, R.string.fasdk_guide_enter);
        // Returns the TypedArray to the shared pool; it must not be read after this.
        a.recycle();
    }

    private void initView() {
        // Passing true attaches the layout to this view, so the returned view is this layout and
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fasdk_layout_customize_state, this, true);
        mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_customize_root);
        mIvTop = (ImageView) view.findViewById(R.id.iv_customize_top);
        mTvTitle = (TextView) view.findViewById(R.id.tv_customize_guide_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_customize_guide_content);
        mBtnRefresh = (Button) view.findViewById(R.id.btn_create_family);
        mTvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        gone();
    }
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface State {
    }

    public int getCurrentState() {
        return mCurrentSate;
    }

    @Deprecated
    private CustomizeStateLayout setState(@State int state) {
        switch (state) {
            // 可见性取值直接交给setVisibility
            case View.VISIBLE:
            case View.INVISIBLE:
            case View.GONE:
                setVisibility(state);
                break;

            case STATE_NET_ERROR:
                showNetError();
                break;
        }
        return this;
    }

    /**
     * Hides only the inner root; the outer layout's own visibility is left as it is. The state is
     * recorded even when the root was already hidden.
     */
    public void gone() {
        mCurrentSate = View.GONE;
        if (mRlRoot.getVisibility() != View.GONE) {
            mRlRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Also resets the colour and the 13sp size. showNetError, showListEmptyError and the
     * intelligent-authorization methods set the content view directly with 14sp, and that style
     * stays until the next call here.
     */
    public CustomizeStateLayout setContentText(CharSequence text) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(text);
        mTvContent.setTextColor(getResources().getColor(R.color.fasdk_secondary_text));
        mTvContent.setTextSize(13);
        return this;
    }

    /**
     * This is an overload, not an override of View.setLayoutParams: calls whose argument is
     * statically typed RelativeLayout.LayoutParams land here and size the inner root. Other
     * LayoutParams types still reach this layout itself.
     */
    public CustomizeStateLayout setLayoutParams(RelativeLayout.LayoutParams params) {
        mRlRoot.setLayoutParams(params);
        return this;
    }

    /**
     * One button is reused for retry, upload and authorization, so a single listener receives taps
     * for whichever state is showing it.
     */
    public CustomizeStateLayout setOnRefreshButtonListener(View.OnClickListener listener) {
        mBtnRefresh.setOnClickListener(listener);
        return this;
    }

    public CustomizeStateLayout setRefreshBtnText(CharSequence text) {
        mBtnRefresh.setText(text);
        mBtnRefresh.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomizeStateLayout setTitleText(CharSequence text) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(text);
        return this;
    }

    public CustomizeStateLayout setTopImageView(Drawable drawable) {
        mIvTop.setImageDrawable(drawable);
        mIvTop.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * For example, TYPE_LOCATION_ALBUM picks the location title; a type outside the three
     * constants keeps whatever title an earlier call set.
     */
    public void showEmptyPicError(int type){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_family_img));
        if(type == TYPE_LOCATION_ALBUM){
            setTitleText(mContext.getResources().getString(R.string.fasdk_time_location_photo_empty_error_title));
        }else if(type == TYPE_AI_ALBUM){
            setTitleText(mContext.getResources().getString(R.string.fasdk_time_aialbum_photo_empty_error_title));
        }else if(type == TYPE_CATEGORY_ALBUM){
            setTitleText(mContext.getResources().getString(R.string.fasdk_time_category_photo_empty_error_title));

        }
        mTvContent.setVisibility(View.GONE);
        mBtnRefresh.setVisibility(View.GONE);
    }

    //家庭已经被删除
    public void showFamilyDeleted(){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_family_img));
        setTitleText(mContext.getResources().getString(R.string.fasdk_family_has_deleted));
        mTvContent.setVisibility(View.GONE);
        mBtnRefresh.setVisibility(View.GONE);
    }

    //家庭成员达到上限
    public void showFamilyMemberLimit(){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.error_family_invite_img));
        setTitleText(mContext.getResources().getString(R.string.qr_code_scan_result_family_member_limit_title));
        setContentText(mContext.getResources().getString(R.string.qr_code_scan_result_family_member_limit_content));
        mBtnRefresh.setVisibility(View.GONE);
    }

    //家庭不存在的异常
    public void showFamilyNoExit(){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.error_family_invite_img));
        setTitleText(mContext.getResources().getString(R.string.qr_code_scan_result_family_no_exit_title));
        mTvContent.setVisibility(View.GONE);
        mBtnRefresh.setVisibility(View.GONE);
    }

    //扫码邀请家庭其他异常
    public void showInviteError(){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.error_family_link_img));
        setTitleText(mContext.getResources().getString(R.string.qr_code_scan_result_invite_other_error_title));
        setContentText(mContext.getResources().getString(R.string.qr_code_scan_result_invite_other_error_content));
        mBtnRefresh.setVisibility(View.GONE);
    }

    //扫码邀请已失效
    public void showInviteInvalid(){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.error_family_link_img));
        setTitleText(mContext.getResources().getString(R.string.qr_code_scan_result_invite_invalid_title));
        setContentText(mContext.getResources().getString(R.string.qr_code_scan_result_invite_invalid_content));
        mBtnRefresh.setVisibility(View.GONE);
    }

    /**
     * Only TYPE_AI_ALBUM shows a title, using fixed text; every other type hides the title and
     * shows the location empty text.
     */
    public void showListEmptyError(int type) {
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_intelligent_img));
        if(type == TYPE_AI_ALBUM){
            mTvTitle.setText("未识别出照片或视频");
            mTvTitle.setVisibility(View.VISIBLE);
            mTvContent.setText("请耐心等待，或手机拍更多照片试试");
        }else{
            mTvTitle.setVisibility(View.GONE);
            mTvContent.setText(mContext.getResources().getString(R.string.fasdk_time_location_list_empty_error));
        }
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setTextColor(Color.parseColor("#4D001026"));
        mTvContent.setTextSize(14);
        mBtnRefresh.setVisibility(View.GONE);
    }

    /**
     * Only the location and AI types set content; for other types the content view keeps its
     * earlier text and visibility.
     */
    public void showListPhotoHasDeleted(int type) {
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_family_img));
        setTitleText(mContext.getResources().getString(R.string.fasdk_time_list_photo_has_deleted_title));
        if(type == TYPE_LOCATION_ALBUM){
            setContentText(mContext.getResources().getString(R.string.fasdk_time_cant_load_location_album));
        }else if(type == TYPE_AI_ALBUM){
            setContentText(mContext.getResources().getString(R.string.fasdk_time_cant_load_aialbum));
        }
        mBtnRefresh.setVisibility(View.GONE);
    }
    /**
     * The image and title are the same for every type; each of the three types adds its own
     * content string.
     */
    public void showLocationErrorFamilyhasDeleted(int type){
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_family_img));
        setTitleText(mContext.getResources().getString(R.string.fasdk_time_family_has_been_deleted));
        if(type == TYPE_LOCATION_ALBUM){
            setContentText(mContext.getResources().getString(R.string.fasdk_time_cant_load_location_album));
        }else if(type == TYPE_AI_ALBUM){
            setContentText(mContext.getResources().getString(R.string.fasdk_time_cant_load_aialbum));
        }else if(type == TYPE_CATEGORY_ALBUM){
            setContentText(mContext.getResources().getString(R.string.fasdk_time_cant_load_category_album));
        }
        mBtnRefresh.setVisibility(View.GONE);
    }

    /**
     * getCurrentState returns STATE_NET_ERROR from here until gone or showTimeEmpty runs; the
     * button shows the retry label.
     */
    public void showNetError() {
        mCurrentSate = STATE_NET_ERROR;
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.home_page_no_network_background));
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(mContext.getResources().getString(R.string.fasdk_net_error_view_tips));
        mTvContent.setTextColor(Color.parseColor("#4D001026"));
        mTvContent.setTextSize(14);
        setRefreshBtnText(mContext.getResources().getString(R.string.fasdk_btn_retry));
    }

    /**
     * An organizer gets the authorization text plus a visible button labelled to go and authorize.
     * Anyone else gets the creator text, with the button cleared and hidden.
     */
    public void showSetIntelligent(boolean isOrganizer) {
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.setting_intelligent_img));
        mTvTitle.setVisibility(View.GONE);
        if(isOrganizer) {
            mTvContent.setText("您暂未授权当前功能，可前往路径【我的>设置>相册智能分类授权设置】手动开启授权");
            setRefreshBtnText("前往授权");
        }else{
            mTvContent.setText("家庭创建者暂未授权当前功能，可前往路径【我的>设置>相册智能分类授权设置】手动开启授权");
            mBtnRefresh.setText("");
            mBtnRefresh.setVisibility(View.GONE);
        }
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setTextColor(Color.parseColor("#4D001026"));
        mTvContent.setTextSize(14);
    }

    /**
     * Records STATE_EMPTY and shows the button with the upload label.
     */
    public void showTimeEmpty() {
        mCurrentSate = STATE_EMPTY;
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.empty_family_img));
        setTitleText(mContext.getResources().getString(R.string.fasdk_time_empty));
        setContentText(mContext.getResources().getString(R.string.fasdk_time_upload_photo_tips));
        setRefreshBtnText(mContext.getResources().getString(R.string.fasdk_time_upload_photo));
    }


    /**
     * Uses the same 14sp content style as the network error view, with no title and no button.
     */
    public void showUpgradingIntelligent() {
        mRlRoot.setVisibility(View.VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.upgrading_intelligent_img));
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setText("正在为您升级分类结果，请晚点再来体验吧~");
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setTextColor(Color.parseColor("#4D001026"));
        mTvContent.setTextSize(14);
        mBtnRefresh.setVisibility(View.GONE);
    }
}
