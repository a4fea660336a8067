/*
 * Shows a list of storage sizes, each row with an image, a formatted size and up to two plan
 * checkboxes, and keeps one plan selected across the whole list. The selection lives in each
 * PlanBean's planSelecteds flags. A click or setChecked clears earlier flags, sets the chosen one,
 * notifies the OnChooseListener and redraws. getView then rebuilds every checkbox from those
 * flags. A checked box is disabled, so tapping the current choice again cannot clear it. setDatas
 * replaces the rows as a whole.
 */
package com.chinamobile.mcloud.client.membership.storage;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoragePurchasePlanAdapter extends BaseAdapter {
    private List<PlanBean> list = new ArrayList<>();

    private Context context;

    private OnChooseListener onChooseListener;

    private LayoutInflater inflater;

    /**
     * Set only by setCheckBoxStatus. The next click clears just this bean's flags, so one
     * selection holds only while every other bean's flags are already false. While it is null, all
     * beans are cleared instead.
     */
    private PlanBean lastBean;

    @DrawableRes
    private int[] drawableRes;

    public StoragePurchasePlanAdapter(Context c)
    {
        context = c;
        inflater = LayoutInflater.from(context);

        int[] tmp = new int[]{  R.drawable.package_img_20, R.drawable.package_img_100, R.drawable.package_img_1000, R.drawable.storage_img_space_4, R.drawable.storage_img_space_5  };
        drawableRes = tmp;
    }


    /**
     * Writes the plan price, converted from hundredths, into the label format for the plan's time
     * unit. For example, MONTH with payPrice 990 fills the month format with 9.9. The default
     * branch leaves the checkbox text unchanged.
     */
    private void convertBean(StoragePlanBean bean, CheckBox cb)
    {
        MyTimeUnit  timeUnit = bean.myTimeUnit;
        double payPrice = ArithmeticUtils.div(bean.payPrice, (double) 100, 2);

        switch (timeUnit) {
            case MONTH:
                cb.setText(String.format(context.getString(R.string.storge_purchase_month_plan_checkbox_text_format), payPrice));       //需要带入价格
                break;
            case QUARRTER:
                cb.setText(String.format(context.getString(R.string.storge_purchase_quart_plan_checkbox_text_format), payPrice));
                break;
            case HALF_YEAR:
                cb.setText(String.format(context.getString(R.string.storge_purchase_half_year__plan_checkbox_text_format), payPrice));
                break;
            case YEAR:
                cb.setText(String.format(context.getString(R.string.storge_purchase_year_plan_checkbox_text_format), payPrice));
                break;
            default:
                break;

        }
    }

    /**
     * Size is counted in units of M, with 1024 per step. 2048 gives "2G", 1536 gives "1.5G",
     * 1572864 gives "1.5T" and 500 gives "500M". Exact multiples skip DecimalFormat. The "0.##"
     * pattern keeps at most two decimals and drops trailing zeros.
     */
    private String convertStorgeSize(long size)
    {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        long tb = 1024* 1024;
        long gb = 1024;
        long m = size / tb;
        long tmp;
        if(m > 0) {
            tmp = size % tb;
            if (tmp == 0)
                return m + "T";

            return decimalFormat.format(((float) size / tb)) + "T";
        }

        m = size / gb;
        if(m > 0)
        {
            tmp = size % gb;
            if(tmp  == 0)
                return m + "G";

            return decimalFormat.format(((float) size / gb)) + "G";
        }

            return size + "M";
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View hodlerView, ViewGroup viewGroup) {

        ViewHolder holder;

        // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        if(hodlerView == null)
        {
            holder = new ViewHolder();
            hodlerView = inflater.inflate(R.layout.item_storge_purchase_listview, null);

            holder.storgeIV = (ImageView) hodlerView.findViewById(R.id.iv_storge_img);
            holder.storgeSizeTV = (TextView) hodlerView.findViewById(R.id.tv_storge_size);
            holder.onePlanCB = (CheckBox) hodlerView.findViewById(R.id.cb_one_plan);
            holder.twoPlanCB = (CheckBox) hodlerView.findViewById(R.id.cb_two_plan);

            hodlerView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) hodlerView.getTag();
        }

        final PlanBean bean = list.get(position);

        holder.storgeIV.setImageDrawable(ContextCompat.getDrawable(context, drawableRes[position % drawableRes.length]));
        //需要计算几个套餐 和 几个真实的内容


            if(bean.storagePlanBeans.size() > 1)
            {
                // With more than two plans, only the first two are shown. planSelecteds needs an
                // entry for every shown plan, and each entry must be non-null, because setChecked
                // unboxes the Boolean.
                holder.onePlanCB.setVisibility(View.VISIBLE);
                holder.twoPlanCB.setVisibility(View.VISIBLE);

                holder.onePlanCB.setChecked(bean.planSelecteds[0]);
                holder.twoPlanCB.setChecked(bean.planSelecteds[1]);

                convertBean(bean.storagePlanBeans.get(0), holder.onePlanCB);
                convertBean(bean.storagePlanBeans.get(1), holder.twoPlanCB);

            }
            else if(bean.storagePlanBeans.size() == 1)
            {
                holder.onePlanCB.setVisibility(View.VISIBLE);
                holder.twoPlanCB.setVisibility(View.INVISIBLE);

                holder.onePlanCB.setChecked(bean.planSelecteds[0]);
                convertBean(bean.storagePlanBeans.get(0), holder.onePlanCB);
            }
            else
            {
                // INVISIBLE keeps the checkboxes' space in the row, so rows without plans keep the
                // same layout as other rows.
                holder.onePlanCB.setVisibility(View.INVISIBLE);
                holder.twoPlanCB.setVisibility(View.INVISIBLE);
            }


            holder.storgeSizeTV.setText(convertStorgeSize(bean.storgaeSize));


        // Runs after the checked state is set from planSelecteds above, so the selected plan's box
        // cannot be clicked again and unchecked.
        if(holder.onePlanCB.isChecked())
            holder.onePlanCB.setEnabled(false);
        else
            holder.onePlanCB.setEnabled(true);

        if(holder.twoPlanCB.isChecked())
            holder.twoPlanCB.setEnabled(false);
        else
            holder.twoPlanCB.setEnabled(true);

            // The listener is rebuilt on every bind so that it captures this row's position and
            // bean. The tag 0 tells setCheckBoxStatus which plan index was clicked.
            holder.onePlanCB.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    final CheckBox cb = (CheckBox) view;
                    cb.setTag(0);

                    setCheckBoxStatus(position, cb, bean, list);
                    // Redrawing rebuilds all rows from the updated flags, which replaces the
                    // checkbox's own toggled state and disables the newly checked box.
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.twoPlanCB.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    final CheckBox cb = (CheckBox) view;
                    cb.setTag(1);

                    setCheckBoxStatus(position, cb, bean, list);
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            return hodlerView;
    }

    class ViewHolder
    {
        ImageView  storgeIV;
        TextView storgeSizeTV;
        CheckBox onePlanCB;
        CheckBox twoPlanCB;
    }

    /**
     * Example: with rows A and B and no earlier choice, clicking B's second box clears all flags,
     * sets B to [false, true], calls onChoose(1, 1) and records B. Clicking A's first box
     * afterwards clears only B, then sets A to [true, false]. If the tag is not a valid index, no
     * flag is set and the listener is not called.
     */
    private void setCheckBoxStatus(int pos, CheckBox cb,PlanBean bean, List<PlanBean> allBeans)
    {
       if(lastBean != null)
            for(int m =0; m < lastBean.planSelecteds.length; m++)
                lastBean.planSelecteds[m]= false;
       else 
           for(PlanBean bean1 : allBeans)
               for(int m =0; m < bean1.planSelecteds.length; m++)
                   bean1.planSelecteds[m]= false;
        
        for(int m =0; m < bean.planSelecteds.length; m++)
        {
            // The Integer tag is set by the click listener just before this call, so the cast
            // always sees 0 or 1.
            if(m == ((Integer) cb.getTag()).intValue())
            {
                bean.planSelecteds[m] = true;

                if(onChooseListener != null)
                    onChooseListener.onChoose(pos, m);
            }
            else
            {
                bean.planSelecteds[m] = false;
            }
        }

        lastBean = bean;
    }

    public void setOnChooseListener(OnChooseListener onChooseListener)
    {
        this.onChooseListener = onChooseListener;
    }

    /**
     * 设置当前选中的计划
     * @param pos   位置
     * @param cur  第几个计划
     */
    public void setChecked(int pos, int cur)
    {
        int planCount;

        if(list.size() == 0)
            return;

        if(list.size() <= pos)
            return;

        planCount = list.get(pos).planSelecteds.length;

        if(planCount <= cur)
            return;

        if(lastBean != null)
        {
            for(int i = 0; i < lastBean.planSelecteds.length; i++)
                lastBean.planSelecteds[i] = false;
        }
        else
        {
            for(PlanBean pb : list)
            {
                for(int i = 0; i < pb.planSelecteds.length; i++)
                    pb.planSelecteds[i] = false;
            }
        }

        for(int i = 0; i < planCount;i++)
        {
            if(i == cur)
                list.get(pos).planSelecteds[i] = true;
            else
                list.get(pos).planSelecteds[i] = false;
        }

        if(onChooseListener != null)
            onChooseListener.onChoose(pos, cur);

        notifyDataSetChanged();

    }

    /**
     * The adapter copies the references into its own list, so later changes to the caller's list
     * do not show up here. The PlanBean objects and their flags are still shared with the caller.
     */
    public void setDatas(List<PlanBean> beans)
    {
        list.clear();
        list.addAll(beans);

        notifyDataSetChanged();
    }


   /**
    * allPos is the row index in the adapter's list, and curPos is the plan index within that row's
    * planSelecteds.
    */
   public interface OnChooseListener
   {
       void onChoose(int allPos, int curPos);
   }

}
