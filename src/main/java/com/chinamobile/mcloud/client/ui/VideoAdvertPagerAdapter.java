/*
 * Shows a list of MarketAdvertInfo as image pages that loop endlessly, and passes a tapped advert
 * to a Handler supplied by the owner. With two or more adverts the pager reports Integer.MAX_VALUE
 * pages, and each position is folded back onto the list with modulo. setAdapterData swaps the
 * list, and because getItemPosition always answers POSITION_NONE, every page is rebuilt.
 */
package com.chinamobile.mcloud.client.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VideoAdvertPagerAdapter extends PagerAdapter
{
    private Context mContext;
    /**
     * Replaced, not copied, by setAdapterData; getCount and getDataCount treat a null list as
     * empty.
     */
    public List<MarketAdvertInfo> advertInfoList=new ArrayList<MarketAdvertInfo>();
    private Handler handler;

    public VideoAdvertPagerAdapter(Context mContext,Handler handler)
    {
        this.mContext = mContext;
        this.handler=handler;
    }




    /**
     *  item添加到container中，并返回一个和该item相关的object
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The position wraps onto the list: with 3 adverts, position 7 shows advert 7 % 3 = 1.
        // getCount is 0 for an empty list, so this modulo is not reached then.
        final MarketAdvertInfo info= advertInfoList.get(position % advertInfoList.size());
        if (null != info){
            GlidUtils.loadImagesWithDefault(mContext, info.imgUrl, imageView,R.drawable.mycentre_advert_bg_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // With an image URL, the advert goes to the handler as a message whose what
                    // code the handler must recognize; otherwise only a toast appears.
                    if (info.imgUrl != null) {

                        Message adMsg = new Message();
                        adMsg.what = 905969757;
                        adMsg.obj = info;
                        handler.sendMessage(adMsg);
                    } else {
                        ToastUtil.showDefaultToast(mContext, "点击了广告", 1);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }


        container.addView(imageView);
        return imageView;
    }



    /**
     * 判断view和object的对应关系
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == (View) object;
    }

    /**

     * 获得页面的总数

     */

    @Override

    public int getCount() {

        int size = advertInfoList == null ? 0 : advertInfoList.size();
        if (size > 1) {
            // Makes the pager act as unbounded so swiping can wrap. A single advert keeps a count
            // of 1 and does not scroll, and getDataCount gives the real number.
            size =  Integer.MAX_VALUE;
        }

        return size;

    }

    public int getDataCount() {

        return advertInfoList == null ? 0 : advertInfoList.size();

    }


    /**

     * 从当前container中删除指定位置的View

     */

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    public void setAdapterData(List<MarketAdvertInfo> list){
        advertInfoList =list;
        notifyDataSetChanged();

    }

    @Override

    public int getItemPosition(Object object) {

        // Marks every existing page as stale, so after notifyDataSetChanged all pages are
        // destroyed and rebuilt from the new list.
        return POSITION_NONE;

    }

}
