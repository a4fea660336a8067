/*
 * Shows a list of AR entries, each as a card with an image, a title and a "new" badge. Items come
 * only from setDatas into the adapter's own mList, which is what getItemCount counts. Whether an
 * entry is new is a boolean preference keyed by a prefix, the current account and the entry's
 * arId, defaulting to true. Tapping a card writes false for that key through setNewKey, then calls
 * the listener with the bean and its position.
 */
package com.chinamobile.fakit.business.familyparadise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FamilyParadiseAdapter extends BaseAdapter<QueryArListRsp.DataBean.ArInfoListBean> {
    private Context mContext;

    private List<QueryArListRsp.DataBean.ArInfoListBean> mList = new ArrayList<>();
    private OnFamilyParadiseItemClickListener mListener;
    /**
     * Prefix of the per-account, per-entry preference key; for account a1 and arId 7 the key is
     * this prefix followed by a17.
     */
    private static final String FAMILY_PARADISE_HUIBEN_IS_NEW_KEY = "family_paradise_huiben_is_new_key";

    public FamilyParadiseAdapter(Context context, OnFamilyParadiseItemClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    public FamilyParadiseAdapter(Context context, List<QueryArListRsp.DataBean.ArInfoListBean> datas,OnFamilyParadiseItemClickListener listener) {
        // The list given to super is not copied into mList, so this constructor still shows
        // nothing until setDatas.
        super(context, datas);
        mContext = context;
        mListener = listener;
        // Each construction this way marks the first of the two ids recognized in onBind as seen
        // for the current account, so that entry's badge stays hidden.
        setNewKey("20190123");
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean getNewKey(String ar_id){
        // The default of true means an arId with no stored value counts as new.
        return SharedPreferenceFamilyUtil.getBoolean(FAMILY_PARADISE_HUIBEN_IS_NEW_KEY+ UserInfoHelper.getCommonAccountInfo().getAccount()+ar_id,true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.fasdk_phone_item_family_paradise, viewGroup, false);
        return new FamilyParadiseHolder(mContext,view);
    }

    public void setDatas(List<QueryArListRsp.DataBean.ArInfoListBean> datas) {
        // A null list is ignored, which leaves the current rows in place.
        if (datas != null) {
            mList.clear();
            mList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setNewKey(String ar_id){
        SharedPreferenceFamilyUtil.putBoolean(FAMILY_PARADISE_HUIBEN_IS_NEW_KEY+ UserInfoHelper.getCommonAccountInfo().getAccount()+ar_id,false);
    }

    class FamilyParadiseHolder extends BaseViewHolder<QueryArListRsp.DataBean.ArInfoListBean> {
        private LinearLayout ll_photo_graph_squirrel;
        private ImageView iv_squirrel;
        private TextView tv_squirrel_title;
        private ImageView iv_squirrel_new_icon;
        private Context context;

        public FamilyParadiseHolder(Context context,View view) {
            super(view);
            this.context = context;
            ll_photo_graph_squirrel = view.findViewById(R.id.ll_photo_graph_squirrel);
            iv_squirrel = view.findViewById(R.id.iv_squirrel);
            iv_squirrel_new_icon = view.findViewById(R.id.iv_squirrel_new_icon);
            tv_squirrel_title = view.findViewById(R.id.tv_squirrel_title);
        }

        @Override
        public void onBind(QueryArListRsp.DataBean.ArInfoListBean data, int position) {
            // Reads the bean from mList by position. A null bean skips every update, so the
            // recycled views keep what they last showed.
            final QueryArListRsp.DataBean.ArInfoListBean bean = mList.get(position);
            if (bean != null){
                if (getNewKey(bean.arId)){
                    iv_squirrel_new_icon.setVisibility(View.VISIBLE);
                }else {
                    iv_squirrel_new_icon.setVisibility(View.GONE);
                }
                // Only these two ids set image and title; any other id clears them.
                if (TextUtils.equals("20190123", bean.arId)){
                    iv_squirrel.setImageResource(R.mipmap.fasdk_photo_graph_first);
                    tv_squirrel_title.setText("热心的小松鼠");
                } else if (TextUtils.equals("20190710", bean.arId)){
                    tv_squirrel_title.setText("聪明的小松鼠");
                    iv_squirrel.setImageResource(R.mipmap.fasdk_photo_graph_smart_squirrel);
                } else {
                    iv_squirrel.setImageDrawable(null);
                    tv_squirrel_title.setText("");
                }
                ll_photo_graph_squirrel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Fast repeat taps are dropped by the double-click check. The badge is
                        // only rebuilt in onBind, so it stays visible until the row is bound
                        // again.
                        if (mListener != null && !DoubleClickUtils.isFastDoubleClick()){
                            setNewKey(bean.arId);
                            mListener.onItemClick(bean,position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    public interface OnFamilyParadiseItemClickListener {
        void onItemClick(QueryArListRsp.DataBean.ArInfoListBean bean,int position);
    }

}
