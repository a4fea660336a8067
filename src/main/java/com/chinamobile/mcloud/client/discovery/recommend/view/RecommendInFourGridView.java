/*
 * Renders a recommendation section as a title, an optional "more" link and up to four fixed tiles,
 * each filled by position from the section's AdvertInfo list. setData stores the section and its
 * list in fields that onClick and recordPackage later read, so setData must run before any click.
 * A tile click writes a click record, clears that tile's new badge and reports it once, then opens
 * the entry through GridJumpHelper. The more link opens the search screen instead. Exposure
 * records are written on every setData call.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.discovery.RedDotManager;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdverInfoUtil;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.net.iReportClick.IReportClickManger;
import com.chinamobile.mcloud.client.discovery.recommend.DataListener;
import com.chinamobile.mcloud.client.discovery.search.DiscoverySearchActivity;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class RecommendInFourGridView extends RelativeLayout implements View.OnClickListener, DataListener {
    private Context context;
    private TextView mTvTitle;
    private RecommendInFourGridItemView mItem1;
    private RecommendInFourGridItemView mItem2;
    private RecommendInFourGridItemView mItem3;
    private RecommendInFourGridItemView mItem4;
    private View mLlMore;
    private View mIvMoreRedDot;
    private SectionInfo mSectionInfo;
    private List<AdvertInfo> advertInfoList;

    public RecommendInFourGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // One helper is created per view and reused for every navigation from its tiles.
        mGridJumpHelper = new GridJumpHelper();
    }

    private GridJumpHelper mGridJumpHelper;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mItem1 = (RecommendInFourGridItemView) findViewById(R.id.item1);
        mItem2 = (RecommendInFourGridItemView) findViewById(R.id.item2);
        mItem3 = (RecommendInFourGridItemView) findViewById(R.id.item3);
        mItem4 = (RecommendInFourGridItemView) findViewById(R.id.item4);
        mLlMore = findViewById(R.id.ll_more);
        mIvMoreRedDot = findViewById(R.id.iv_more_red_dot);
        // Listeners are attached here rather than in the constructor because the child views exist
        // only once inflation has finished. The ids registered here must match the cases in
        // onClick.
        mLlMore.setOnClickListener(this);
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);
    }

    @Override
    public void setData(SectionInfo sectionInfo) {
        mSectionInfo = sectionInfo;
        advertInfoList = sectionInfo.advertInfos;
        // Writes one view record per ad with a nonzero id. For example, ids 5, 0 and 9 produce two
        // records, tagged Adsid:5 and Adsid:9. Rebinding the same section writes them again.
        if(advertInfoList!=null&&advertInfoList.size()>0){
            for (int i=0;i<advertInfoList.size();i++){
                if(advertInfoList.get(i).id!=0){
                    LogUtil.i("setData","advertInfoList.get(i).id = "+advertInfoList.get(i).id);
                    RecordPackage rp = RecordPackageUtils.getInstance().get("Android.RecommendTab.ListView.Four.View");
                    rp.builder().setDefault(getContext()).setOther("Adsid:" + advertInfoList.get(i).id);
                    rp.finish(true);
                }
            }
        }

        boolean isEmptyTitle = TextUtils.isEmpty(sectionInfo.title);
        if (isEmptyTitle)
            mTvTitle.setVisibility(GONE);
        else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(sectionInfo.title);
        }
        // A more value of exactly "0" hides the link; any other value, including null, shows it.
        // The red dot is only updated when moreAdvertInfo is non-null; otherwise it keeps whatever
        // visibility it had before.
        if(TextUtils.equals(sectionInfo.more,"0")){
            mLlMore.setVisibility(View.GONE);
        }else{
            mLlMore.setVisibility(View.VISIBLE);
            AdvertInfo moreAdvertInfo =sectionInfo.moreAdvertInfo;
            if(moreAdvertInfo!=null){
                mIvMoreRedDot.setVisibility(moreAdvertInfo.update==1?VISIBLE:GONE);
            }
        }

        setItemDate(0, mItem1);
        setItemDate(1, mItem2);
        setItemDate(2, mItem3);
        setItemDate(3, mItem4);
    }

    private void setItemDate(int index, RecommendInFourGridItemView item) {
        // Tiles beyond the list size become INVISIBLE rather than GONE, so the grid keeps all four
        // slots. With two ads, items 3 and 4 keep their space but show nothing.
        if(advertInfoList!=null&&advertInfoList.size()>index){
            item.setData(advertInfoList.get(index));
            item.setVisibility(VISIBLE);
        } else
            item.setVisibility(View.INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This is the same list that setData stored in advertInfoList, read here through the
        // stored section.
        List<AdvertInfo> advertInfos = mSectionInfo.advertInfos;
        AdvertInfo advertInfo=null;
        switch (v.getId()) {
            case R.id.ll_more:
                // The more branch leaves advertInfo null, so the jump below does nothing for it.
                DiscoverySearchActivity.start(context);
                break;
            case R.id.item1:
                // The size check keeps get in range. If the list has fewer entries than the tile's
                // position, advertInfo stays null and no click record is written.
                if (advertInfos!=null&&advertInfos.size() > 0) {
                    advertInfo = advertInfos.get(0);
                    recordPackage(R.id.item1);
                }
                handlerClickRedDot(advertInfo, mItem1);
                break;
            case R.id.item2:
                if (advertInfos!=null&&advertInfos.size() > 1) {
                    advertInfo = advertInfos.get(1);
                    recordPackage(R.id.item2);
                }
                handlerClickRedDot(advertInfo, mItem2);
                break;
            case R.id.item3:
                if (advertInfos!=null&&advertInfos.size() > 2) {
                    advertInfo = advertInfos.get(2);
                    recordPackage(R.id.item3);
                }
                handlerClickRedDot(advertInfo, mItem3);
                break;
            case R.id.item4:
                if (advertInfos!=null&&advertInfos.size() > 3) {
                    advertInfo = advertInfos.get(3);
                    recordPackage(R.id.item4);
                }
                handlerClickRedDot(advertInfo, mItem4);
                break;


        }

        // All branches share this navigation. It returns at once when advertInfo is null.
        jump(advertInfo);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void jump(AdvertInfo advertInfo) {
        if(advertInfo==null){
            return;
        }
        // The ad is converted into a ServiceEntry, and a null result means no navigation. The
        // view's context must be an Activity for the casts below to succeed.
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
     * Reporting and clearing happen only while update is 1. update is then set to 0 on the
     * AdvertInfo held in the section's list, so a second click neither reports again nor touches
     * RedDotManager. A grid tile hides its badge through setNewVisible; any other view is hidden
     * directly.
     */
    private void handlerClickRedDot(AdvertInfo advertInfo, View iv) {
        //点击后记为已查看
        if(advertInfo.update==1 ){
            IReportClickManger.getInstance().report(String.valueOf((advertInfo).id),null);
        }
        if (advertInfo.update == 1) {
            advertInfo.update=0;
            RedDotManager.getInstance().removeIdToRecommend(String.valueOf(advertInfo.id));
            if (iv instanceof RecommendInFourGridItemView) {
                ((RecommendInFourGridItemView) iv).setNewVisible(GONE);
            } else {
                iv.setVisibility(GONE);
            }
        }
    }
    /**
     * 四格宫记录埋点，统计用（汇报）
     */
    private void recordPackage(int position){
        if(advertInfoList!=null&&advertInfoList.size()>0){
            AdvertInfo advertInfo=null;
            if(position==R.id.item1){
                advertInfo = advertInfoList.get(0);
            }else if(position==R.id.item2){
                advertInfo = advertInfoList.get(1);
            }else if(position==R.id.item3){
                advertInfo = advertInfoList.get(2);
            }else if(position==R.id.item4){
                advertInfo = advertInfoList.get(3);
            }

            if(advertInfo!=null){
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.RecommendTab.ListView.Four.Click");
                rp.builder().setDefault(context).setOther("Adsid:" + advertInfo.id);
                rp.finish(true);
            }
        }
    }
}
