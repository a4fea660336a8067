/*
 * Renders a recommendation section as a title, an optional more link and three tiles whose image,
 * caption and new badge live directly in this layout. setData stores the section and its ad list,
 * fills the tiles by index, sets up the more link and its red dot, then writes a view record per
 * ad with a nonzero id. onClick reads the stored section. The more link or a filled tile clears
 * its badge and reports the click once, and any click that yields an ad ends in jump, which
 * navigates through GridJumpHelper. setData must run before any click.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.discovery.RedDotManager;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdverInfoUtil;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.net.iReportClick.IReportClickManger;
import com.chinamobile.mcloud.client.discovery.recommend.DataListener;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class RecommendThreeGridView extends RelativeLayout implements View.OnClickListener,DataListener {
    private Context context;
    private TextView mTvTitle;
    private View mCv1;
    private View mCv2;
    private View mCv3;
    private ViewGroup mLlBottom;

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private View mTvNew1;
    private View mTvNew2;
    private View mTvNew3;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private View mLlMore;
    private ImageView mIvMoreRedDot;

    private SectionInfo mSectionInfo;
    private GridJumpHelper mGridJumpHelper;
    private List<AdvertInfo> advertInfoList;

    public RecommendThreeGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // One navigation helper is created per view and reused for every click.
        mGridJumpHelper = new GridJumpHelper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTv1 = (TextView) findViewById(R.id.tv);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv3 = (TextView) findViewById(R.id.tv3);
        mLlMore = findViewById(R.id.ll_more);
        mLlBottom = (ViewGroup)findViewById(R.id.ll_bottom);
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mIv3 = (ImageView) findViewById(R.id.iv3);
        mIvMoreRedDot = (ImageView) findViewById(R.id.iv_more_red_dot);

        mCv1 = findViewById(R.id.cv1);
        mCv2 = findViewById(R.id.cv2);
        mCv3 = findViewById(R.id.cv3);
        mTvNew1 = findViewById(R.id.iv_new1);
        mTvNew2 = findViewById(R.id.iv_new2);
        mTvNew3 = findViewById(R.id.iv_new3);

        // Listeners go on the cv containers, so the whole card is tappable. These ids must match
        // the cases in onClick and recordPackage.
        mLlMore.setOnClickListener(this);
        mCv1.setOnClickListener(this);
        mCv2.setOnClickListener(this);
        mCv3.setOnClickListener(this);
    }


    @Override
    public void setData(SectionInfo sectionInfo) {
        mSectionInfo = sectionInfo;
        advertInfoList = sectionInfo.advertInfos;
        boolean isEmptyTitle = TextUtils.isEmpty(sectionInfo.title);
        if (isEmptyTitle)
            mTvTitle.setVisibility(GONE);
        else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(sectionInfo.title);
        }

        setItemData(0,mCv1,mIv1,mTv1,mTvNew1);
        setItemData(1,mCv2,mIv2,mTv2,mTvNew2);
        setItemData(2,mCv3,mIv3,mTv3,mTvNew3);
        // A more value of exactly "0" hides the link. Otherwise the red dot shows only when
        // moreAdvertInfo exists and its update is 1, and it is hidden when moreAdvertInfo is null.
        if(TextUtils.equals(sectionInfo.more,"0")){
            mLlMore.setVisibility(View.GONE);
        }else{
            AdvertInfo moreAdvertInfo =mSectionInfo.moreAdvertInfo;
            mIvMoreRedDot.setVisibility(moreAdvertInfo!=null&&moreAdvertInfo.update==1?VISIBLE:GONE);
            mLlMore.setVisibility(View.VISIBLE);
        }
        // Writes one view record per ad with a nonzero id; for example, ids 7 and 0 produce one
        // record tagged Adsid:7. This repeats on every setData call.
        if(advertInfoList!=null&&advertInfoList.size()>0){
            for (int i=0;i<advertInfoList.size();i++){
                if(advertInfoList.get(i).id!=0){
                    RecordPackage rp = RecordPackageUtils.getInstance().get("Android.RecommendTab.ListView.Three.View");
                    rp.builder().setDefault(getContext()).setOther("Adsid:" + advertInfoList.get(i).id);
                    rp.finish(true);
                }
            }
        }
    }



    /**
     * Binds tile index into its container, image, caption and badge views. With two ads, index 2
     * falls past the list and its container is hidden.
     */
    private void setItemData(int index,View cv,ImageView view,  TextView tv, View iv) {

        if(advertInfoList!=null&&advertInfoList.size()>index){
            GlidUtils.loadImages(getContext(),advertInfoList.get(index).imgUrl, view);
            // An empty title hides the caption and skips setContentDescription, so the image keeps
            // any description from an earlier bind.
            if(TextUtils.isEmpty( advertInfoList.get(index).title)) {
                tv.setVisibility(GONE);
            } else {
                tv.setVisibility(VISIBLE);
                tv.setText(advertInfoList.get(index).title);
                view.setContentDescription(advertInfoList.get(index).title);
            }
            iv.setVisibility(advertInfoList.get(index).update==1?VISIBLE:GONE);
            cv.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the tile's space, so the remaining tiles do not shift.
            cv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Acts only on a non-null ad whose update is 1. It reports the click, sets update to 0,
     * removes the id from RedDotManager and hides the given badge. Because the flag on the ad
     * object drops to 0, later clicks neither report nor hide again.
     */
    private void handlerClickRedDot(AdvertInfo advertInfo,View iv){
        if(advertInfo!=null&&advertInfo.update==1 ){
            IReportClickManger.getInstance().report(String.valueOf((advertInfo).id),null);
            advertInfo.update=0;
            RedDotManager.getInstance().removeIdToRecommend(String.valueOf(advertInfo.id));
            iv.setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        List<AdvertInfo> advertInfos = mSectionInfo.advertInfos;
        AdvertInfo advertInfo=null;
        switch (v.getId()) {
            case R.id.ll_more:
                // Unlike the tiles, the more link does navigate: advertInfo becomes
                // moreAdvertInfo, so jump below opens it when it is non-null.
                advertInfo = mSectionInfo.moreAdvertInfo;
                RecordPackageUtils.getInstance().get("Android.RecommendTab.ListView.Three.More")
                        .finishSimple(CCloudApplication.getContext(),true);
                handlerClickRedDot(advertInfo, mIvMoreRedDot);
                break;
            case R.id.cv1:
                // When the list is too short for this tile, advertInfo stays null, so no record is
                // written and both handlerClickRedDot and jump do nothing.
                if (advertInfos!=null&&advertInfos.size() > 0) {
                    advertInfo = advertInfos.get(0);
                    recordPackage(R.id.cv1);
                }
                handlerClickRedDot(advertInfo, mTvNew1);
                break;
            case R.id.cv2:
                if (advertInfos!=null&&advertInfos.size() > 1) {
                    advertInfo = advertInfos.get(1);
                    recordPackage(R.id.cv2);
                }
                handlerClickRedDot(advertInfo, mTvNew2);
                break;
            case R.id.cv3:
                if (advertInfos!=null&&advertInfos.size() > 2) {
                    advertInfo = advertInfos.get(2);
                    recordPackage(R.id.cv3);
                }
                handlerClickRedDot(advertInfo, mTvNew3);
                break;

        }

        jump(advertInfo);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void jump(AdvertInfo advertInfo) {
        if(advertInfo==null){
            return;
        }

        // A null ServiceEntry means no navigation. The casts require the view's context to be an
        // Activity.
        ServiceEntry serviceEntry = AdverInfoUtil.adverInfoTranServiceEntry(advertInfo);
        if (serviceEntry!=null) {
            //0能力商店1网页链接
            if (serviceEntry.jumpType==0) {
                mGridJumpHelper.jumpToByID((Activity) getContext(), serviceEntry);
            } else {
                mGridJumpHelper.jumpToWeb((Activity) getContext(), serviceEntry);
            }
        }
    }
    /**
     * 三格宫记录埋点，统计用（汇报）
     */
    private void recordPackage(int position){
        if(advertInfoList!=null&&advertInfoList.size()>0){
            AdvertInfo advertInfo=null;
            if(position==R.id.cv1){
                advertInfo = advertInfoList.get(0);
            }else if(position==R.id.cv2){
                advertInfo = advertInfoList.get(1);
            }else if(position==R.id.cv3){
                advertInfo = advertInfoList.get(2);
            }

            if(advertInfo!=null){
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.RecommendTab.ListView.Three.Click");
                rp.builder().setDefault(context).setOther("Adsid:" + advertInfo.id);
                rp.finish(true);
            }
        }
    }
}
