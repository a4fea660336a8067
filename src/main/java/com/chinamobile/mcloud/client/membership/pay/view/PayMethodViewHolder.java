/*
 * Renders one pay method row and reports taps on it. update copies an item's icon, name and
 * selection state onto the inflated views, gives the CellPhoneAccount name two text styles and
 * changes the check box padding by selection. setCheckBoxCallback makes a click anywhere on the
 * row report the row's position to the callback.
 */
package com.chinamobile.mcloud.client.membership.pay.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.pay.Constant;

class PayMethodViewHolder extends RecyclerView.ViewHolder {
    private final String TAG = "PayMethodViewHolder";
    private Context context = null;
    private ImageView icon = null;
    private TextView name = null;
    private ImageView checkBox = null;

    public PayMethodViewHolder(Context context) {
        // The holder inflates its own row layout from the stored context, not from the parent
        // handed to onCreateViewHolder.
        super(LayoutInflater.from(context).inflate(R.layout.pay_activity_pay_method_item_layout, null));
        this.context = context;
        initView();
    }

    private void initView() {
        icon = itemView.findViewById(R.id.pay_method_item_icon);
        name = itemView.findViewById(R.id.pay_method_item_name);
        checkBox = itemView.findViewById(R.id.pay_method_check_box);
    }

    public void setCheckBoxCallback(final ItemSelectedCallback callback) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is read when the click happens, not when the listener is set,
                    // so it matches the row's current place in the layout.
                    callback.onItemSelected(getLayoutPosition());
                }
            }
        });
    }

    void update(PayMethodItem item) {
        icon.setImageResource(item.getIconResID());
        //特殊样式适配
        if(item.getPayMethod()==Constant.PayMethod.CellPhoneAccount){
            SpannableString spanString = new SpannableString(item.getName());
            // The first four characters get the darker grey and the rest the lighter one: for a
            // 20-character name, indices 0 to 3 are darker and 4 to 19 lighter. These fixed ranges
            // need a name at least four characters long.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff515151")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")), 4, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The second argument true makes the sizes density-independent pixels: 15 for the
            // first four characters, 12 for the rest.
            spanString.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), 4, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            name.setText(spanString);
        }else{
            name.setText(item.getName());
        }

        checkBox.setSelected(item.isSelected);

        // A selected check box fills its view with no padding, while an unselected one is inset by
        // the same dimension on all four sides.
        if (item.isSelected) {
            checkBox.setPadding(0, 0, 0, 0);
        } else {
            Resources resources = context.getResources();
            int padding = resources.getDimensionPixelSize(R.dimen.pay_activity_pay_method_item_check_box_uncheck_padding);
            checkBox.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Implemented by PayMethodAdapter, which receives the tapped row's position.
     */
    public interface ItemSelectedCallback {
        void onItemSelected(int position);
    }
}
