/*
 * Lays out a bottom bar of item views in horizontal pages and scrolls between them. Item views
 * come from the nested Adapter, which binds each BottomBarItem's text, icon, colours and click
 * callback. Any change to the adapter's data calls reset, which returns to the first page and
 * requests a new layout. Each onMeasure pass rebuilds all children: it splits items into pages by
 * summed weight, puts a pair of narrow paging views between adjacent pages, and sizes every view.
 * onLayout then places all children in one left-to-right row, and tapping a paging view scrolls by
 * whole bar widths through the Scroller and computeScroll.
 */
package com.chinamobile.mcloud.client.view.btb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.lv.CommonHolder;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BottomBar extends ViewGroup implements View.OnClickListener{
    private static final int ROW_COUNT=5;

    private Context mContext;
    /** 用于保存按顺序添加进视图的子view**/
    private List<List<View>> mPageViews;
    /** 底部按钮视图的原始数据**/
    private SparseArray<View> mItemViews;
    /** 底部按钮数据 适配器**/
    private Adapter mAdapter;
    /** 当前视图的宽度(默认开启右侧view 宽度) **/
    private int mWidth,mHeight,mWidthNext;
    private final float mLoadFactor=1.75f;//view大小加载因子

    /** 一整个界面移动的时长 **/
    private final int mDuration=1000;
    /** 数据滚动器 **/
    private Scroller mScroller;

    /**
     * Binds one BottomBarItem to a view from the adapter_btb layout. The theme, text-only and
     * text-colour fields are read when convert runs, while the listener is read when a click
     * happens.
     */
    public static class Adapter extends BottomBarAdapter<BottomBarItem>{
        private OnClickListener listener;
        private int resColor = 0;
        private boolean diyTextColor = false;//自定义的textcolor
        private boolean isBlackTheme;
        public Adapter(Context context, List<BottomBarItem> datas, int id, boolean isItemTextOnly) {
            super(context, datas, id,isItemTextOnly);
        }
        public void setBlackTheme(boolean isBlackTheme) {
            this.isBlackTheme = isBlackTheme;
        }
        /**
         * When diyTextColor is true, resColor is applied last in convert and overrides every other
         * text colour, including the black theme's.
         */
        public void setItemBarTextColor(boolean diyTextColor, @ColorInt int resColor){
            this.diyTextColor=diyTextColor;
            this.resColor=resColor;
        }

        public void setOnClickListener(OnClickListener listener) {
            this.listener = listener;
        }

        public void setOnlyText (boolean isOnlyText){
            this.mIsOnlyText=isOnlyText;
        }
        @Override
        public void convert(final int position, CommonHolder holder, final BottomBarItem item) {
                // Text takes precedence over content whenever it is non-null, even if it is empty.
                if(item.text!=null){//文字 不为null 只添加文字
                    holder.setText(R.id.tv_btb_tips, item.text);
                }else {
                    holder.setText(R.id.tv_btb_tips, item.content);
                }
            //举报按钮不可点击时显示置灰图标
            if (item.type == ItemType.REPORT_NOT_CLICK){
                holder.setImageResource(R.id.iv_btb_icon, R.drawable.icon_tool_report_disabled);
            }else {
                holder.setImageResource(R.id.iv_btb_icon, item.res);
            }

            // Text-only items hide the icon and use 15dip text; otherwise the icon is shown and
            // the text is 10sp.
            if (mIsOnlyText== true){
                holder.setViewVisibility(R.id.iv_btb_icon,View.GONE);
                holder.setTextSize(R.id.tv_btb_tips,TypedValue.COMPLEX_UNIT_DIP,15);
            }else{
                holder.setViewVisibility(R.id.iv_btb_icon,View.VISIBLE);
                holder.setTextSize(R.id.tv_btb_tips,TypedValue.COMPLEX_UNIT_SP,10);
            }

            if(isBlackTheme){
                holder.setTextColor(R.id.tv_btb_tips, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundColor(R.id.bottom_bar_itembackground,ContextCompat.getColor(mContext,R.color.black));
            }else {
                // Outside the black theme, the disabled download and report types take the gray
                // colour. Other items take item.textColor only in text-only mode, and a fixed
                // translucent colour when an icon is shown.
                if (item.type == ItemType.DOWNLOAD_NOT_CLICK || item.type == ItemType.REPORT_NOT_CLICK) {
                    holder.setTextColor(R.id.tv_btb_tips, ContextCompat.getColor(mContext, item.textColorGray));
                }else {
                    if (mIsOnlyText == true){
                        holder.setTextColor(R.id.tv_btb_tips, ContextCompat.getColor(mContext,item.textColor));
                    }else {
                        holder.setTextColor(R.id.tv_btb_tips, Color.parseColor("#80000A18"));
                    }

                }
            }
            if (diyTextColor) {
                holder.setTextColor(R.id.tv_btb_tips, resColor);
            }
            holder.getConvertView().setEnabled(item.enable);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Clicks that ClickUtils.isFastClick reports are dropped, and a listener set
                    // after binding still receives clicks because the field is read here.
                    if (listener != null && !ClickUtils.isFastClick()) {
                        listener.onClick(position, item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    public BottomBar(Context context) {
        super(context);
        init(context,null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    /**
     * Reads index 0 of the BottomBar styleable as the text-only flag, defaulting to false, and
     * installs an empty Adapter, so the bar starts with an adapter and no items.
     */
    private void init(Context context,AttributeSet attrs){
        mContext=context;

        setBackground(ContextCompat.getDrawable(context, R.drawable.tab_bar_bg));
        mScroller=new Scroller(context);
        mItemViews=new SparseArray<>();
        mPageViews=new ArrayList<>();
        mWidthNext= Util.dip2px(mContext,36f);//首尾页点击view 默认宽度为36dip
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        boolean isItemTextOnly = a.getBoolean(0, false);
        a.recycle();
        mAdapter = new Adapter(mContext, new ArrayList<BottomBarItem>(), R.layout.adapter_btb, isItemTextOnly);
        setAdapter(mAdapter);
    }
    /**
     * Stops any running scroll, jumps back to the first page at x 0 and requests layout, so the
     * following onMeasure rebuilds every page from the adapter's current data.
     */
    private void reset(){
        if(!mScroller.isFinished()){
            mScroller.forceFinished(true);
        }
        scrollTo(0, 0);
        requestLayout();//调用此处会触发onMeasure
    }
    /**
     * 移动至 indexData 设置的数据索引的数据条目
     * indexData大于0 向右移动 否则 向左移动
     * @param indexData
     */
    private void smoothScrollTo(int indexData){
        // A non-negative tag t comes from the forward view at the end of page t and targets page
        // t+1. A negative tag -p comes from the back view at the start of page p and targets page
        // p-1. The target x is page index times mWidth, and dx is taken from the current scroll,
        // so a scroll already running is redirected. Example: tag 0 gives page 1 and dx = mWidth -
        // scrollX; tag -1 gives page 0 and x 0.
        int currentData;
        if(indexData>=0){
            currentData=indexData+1;
        }else{
            currentData=-indexData-1;
        }
        int dx=(currentData*mWidth-getScrollX());//移动的偏移量
        mScroller.startScroll(getScrollX(), 0, dx, 0, mDuration);
        invalidate();
    }
    /**
     * Each drawing pass applies the Scroller's current position and invalidates again until the
     * scroll finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }
    public Adapter getAdapter(){
        return mAdapter;
    }
    /**
     * The adapter's single observer slot is filled with reset, so notifyDataSetChanged on this
     * adapter relayouts the bar.
     */
    public void setAdapter(Adapter adapter){
        mAdapter=adapter;
        mAdapter.registerDataSetObserver(new BottomBarAdapter.DataSetObserver(){
            @Override
            public void notifyChanged() {
                reset();
            }
        });
        reset();
    }
    public void setOnItemClickListener(OnClickListener clickListener){
        if(mAdapter!=null){
            mAdapter.setOnClickListener(clickListener);
        }
    }
    /**
     * Only sets the flag; views pick it up the next time onMeasure binds them.
     */
    public void setOnlyText(boolean isOnlyText){
        if(mAdapter!=null){
            mAdapter.setOnlyText(isOnlyText);
        }
    }
    @Override
    public void setVisibility(int visibility) {
        // Returning early on an unchanged value keeps the slide animation from replaying.
        if(getVisibility()==visibility){
            return;
        }
        super.setVisibility(visibility);
        if(visibility==VISIBLE){
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
        }else{
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //清空原有数据
        removeAllViews();//每次绘制子view
        mPageViews.clear();//每次绘制
        int oldSize=mItemViews.size();
        int newSize=(mAdapter!=null?mAdapter.getCount():0);
        // mItemViews keeps bound views by adapter position for reuse in getView, and an empty
        // adapter drops them all.
        if(newSize<=0){
            mItemViews.clear();
        }else if(newSize+8<oldSize){
            for(int i=newSize+8;i<oldSize;i++){
                mItemViews.removeAt(i);
            }
        }
        //宽高  是否精确匹配（即 layout_width="50dp" 和 完全填充屏幕isMatchParentWH）
        boolean isExactlyWH=(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)&&(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY);
        // Without exact width and height, or with no items, the default measure is used and the
        // bar keeps no children, since all were removed above.
        if(newSize<=0 || isExactlyWH==false){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // mWidth also serves as the page stride that smoothScrollTo scrolls by.
        mWidth=MeasureSpec.getSize(widthMeasureSpec);
        mHeight=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
        if(mAdapter!=null){
            List<View> pageViews=null;
            float pageWidth=0;
            for(int i=0;i<newSize;i++){

                // A new page starts at the first item, once the page weight reaches 1, or when
                // adding this item's weight would pass 1. For example, five items of weight
                // 0.25 give pages of four and one.
                if((pageViews==null || pageWidth>=1) || (pageWidth+mAdapter.getItem(i).weight>1)){
                    pageViews=new ArrayList<>();
                    mPageViews.add(pageViews);
                    pageWidth=0;
                }

                // The cached view for this position, if any, is passed back for reuse, and the
                // result is cached again.
                View convertView=mAdapter.getView(i,mItemViews.get(i), this);
                mItemViews.put(i,convertView);
                pageViews.add(convertView);
                pageWidth+=mAdapter.getItem(i).weight;
            }
        }
        int pageHeight=Math.max(0, getMeasuredHeight());
        int hs=MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        // Children are added in layout order: page 0's items, then for each later page p a forward
        // view tagged p-1 and a back view tagged -p, then page p's items. Since onLayout places
        // them in sequence, the forward view closes page p-1 and the back view opens page p.
        for(int i=0;i<mPageViews.size();i++){
            if(i>0){//第一页不加首尾view
                int last=i-1;
                int ws=MeasureSpec.makeMeasureSpec(mWidthNext,MeasureSpec.EXACTLY);
                View tvLeft=LayoutInflater.from(mContext).inflate(getRightLayout(), null);
                tvLeft.setTag(last);
                tvLeft.setOnClickListener(this);
                addChild(this,tvLeft);
                tvLeft.measure(ws,hs);

                View tvRight=LayoutInflater.from(mContext).inflate(getLeftLayout(), null);
                tvRight.setTag(-last-1);//防止取到0，所以-1
                tvRight.setOnClickListener(this);
                addChild(this,tvRight);
                tvRight.measure(ws,hs);
            }
            List<View> pageViews=mPageViews.get(i);
            for(int j=0;j<pageViews.size();j++) {
                addChild(this,pageViews.get(j));
            }
        }

        // A single page has no paging views, so the weights are normalised to fill the whole
        // width. Example: three items of weight 0.25 sum to 0.75, so each gets a third of mWidth.
        // If all weights are 0, the sum becomes 1 and every width is 0.
        if(mPageViews.size()<=1){//只有一页时
            int w=mWidth;
            // At least one page exists here because newSize is positive, and page 0 starts at item
            // 0, so i matches the adapter position.
            int itemCount=mPageViews.get(0).size();
            float pageWeight=0;
            for(int i=0;i<itemCount;i++){
                pageWeight+=mAdapter.getItem(i).weight;
            }
            if(pageWeight==0){
                pageWeight=1;
            }
            for(int i=0;i<itemCount;i++){
                int ws=MeasureSpec.makeMeasureSpec((int)(1f*w*mAdapter.getItem(i).weight/pageWeight),MeasureSpec.EXACTLY);
                mPageViews.get(0).get(i).measure(ws,hs);
            }

        }else{//多页时，首尾页留出一个翻页view的宽度，中间页留出两个
            // Weights are not normalised here. Example: with mWidth 1080 and mWidthNext 108,
            // weight 0.25 on an end page gives (1080-108)*0.25 = 243 px. itemIndex runs across
            // pages so that it matches the adapter position.
            int itemIndex=0;//条目的索引
            for(int p=0;p<mPageViews.size();p++) {
                List<View> pageViews=mPageViews.get(p);
                for(int i=0;i<pageViews.size();i++) {
                    int ws;
                    if(p==0 || p==mPageViews.size()-1){
                        ws=MeasureSpec.makeMeasureSpec((int)(1f*(mWidth-mWidthNext)* mAdapter.getItem(itemIndex).weight),MeasureSpec.EXACTLY);
                    }else{
                        ws=MeasureSpec.makeMeasureSpec((int)(1f*(mWidth-mWidthNext*2)* mAdapter.getItem(itemIndex).weight),MeasureSpec.EXACTLY);
                    }
                    pageViews.get(i).measure(ws,hs);
                    itemIndex++;
                }
            }
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed end to end from x 0 at their measured widths, so the row can be
        // wider than the bar and later pages are reached through scrollX. Each child's top is 0
        // and its bottom is its measured height.
        int count=getChildCount();
        if(count<=0){
            return;
        }
        int cl=0;//前一子view的右边界，即本view的左边界
        int ct=0,cr=0;
        for(int i=0;i<count;i++){
            View child=getChildAt(i);
            int mw=child.getMeasuredWidth();
            int mh=child.getMeasuredHeight();
            cr=cl+mw;
            child.layout(cl,ct,cr,mh);
            cl=cr;
        }

    }

    /**
     * Detaches the child from any current parent first, because addView throws if the child
     * already has one.
     */
    private void addChild(ViewGroup group,View child){
        if(group!=null && child!=null){
            if(child.getParent()!=null){
                ((ViewGroup)child.getParent()).removeView(child);
            }
            group.addView(child);
        }
    }

    //左右布局
    private int getLeftLayout(){
        return R.layout.adapter_btb_left;
    }
    private int getRightLayout(){
        return R.layout.adapter_btb_right;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the paging views carry Integer tags and this listener, and the tag selects the
        // target page.
        if(v.getTag()!=null && v.getTag() instanceof Integer){
            smoothScrollTo((Integer) v.getTag());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public interface OnClickListener{
        void onClick(int position,BottomBarItem item);
    }
    /**
     * Replaces the data and notifies, which returns the bar to page 0 and rebuilds it on the next
     * measure.
     */
    public void update(List<BottomBarItem> itemList){
        mAdapter.setDatum(itemList);
        mAdapter.notifyDataSetChanged();
    }

    public void update(List<BottomBarItem> itemList,OnClickListener clickListener){
        mAdapter.setDatum(itemList);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnClickListener(clickListener);//重新设置点击事件
    }

    /**
     * The match uses the item's equals, and the element at the first matching index is replaced by
     * the given instance before the bar resets. An item with no match is ignored.
     */
    public void updateItem(BottomBarItem item){
        if (mAdapter != null && mAdapter.mDatum.contains(item)){
            int index = mAdapter.mDatum.indexOf(item);
            mAdapter.mDatum.remove(index);
            mAdapter.mDatum.add(index,item);
            mAdapter.notifyDataSetChanged();
        }
    }
}
