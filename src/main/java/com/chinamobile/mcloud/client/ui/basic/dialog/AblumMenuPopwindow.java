/*
 * Builds a drop-down menu popup over a list of MenuPopWindowBean items, drawing each label in a
 * selected or default text color. The main constructor picks the two colors from the theme flag,
 * inflates the list layout, wraps it in a ShadowLayout, and measures the result once to record
 * popHeight. Callers then style it with the setters and setIndicatorPosition, attach an item click
 * listener, and open it through a show method. Each show method toggles, so a second call while
 * the popup is showing dismisses it.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.view.shadow.ShadowLayout;

import java.util.List;

public class AblumMenuPopwindow extends PopupWindow {

    public AblumMenuPopwindow(Activity activity, List<MenuPopWindowBean> data) {
        // Uses the dialog animation and the dark-theme colors: unselected items use the subtitle
        // color and selected items the main black text color.
        this(activity, android.R.style.Animation_Dialog, data, false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Natural height of the shadow-wrapped content, measured at construction; it is not recomputed
     * when the items or the width change later.
     */
    private int popHeight = 0;

    public int getPopHeight() {
        return popHeight;
    }

    private View contentView;// 弹窗内容布局
    private ListView lvContent;
    private MyAdapter mAdapter;
    private Activity activity;

    public MyAdapter getmAdapter() {
        return mAdapter;
    }

    public AblumMenuPopwindow(Activity context, List<MenuPopWindowBean> data, int resId) {
        this(context, data);

        // Replaces the background, and swaps in an adapter with view type 0 in place of the one
        // the delegated constructor created.
        contentView.setBackgroundResource(resId);
        mAdapter = new MyAdapter(context, data, 0);
        lvContent.setAdapter(mAdapter);
    }

    /**
     * Fill color read only by setIndicatorPosition, so setDefaultBgColor must come before that
     * call to take effect.
     */
    @ColorInt
    private int defaultBgColor;
    @ColorInt
    private int selectedItemTextColor;
    @ColorInt
    private int defaultItemTextColor;

    public void setDefaultBgColor(@ColorInt int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    /**
     * Affects only rows bound after the change; visible rows keep their old color until the list
     * redraws them.
     */
    public void setDefaultItemTextColor(int defaultItemTextColor) {
        this.defaultItemTextColor = defaultItemTextColor;
    }

    private int defalutBgRadii;

    public @interface IndicatorPosition {
    }

    // 左上直角
    public static final int leftIndicator = 1;
    // 右上直角
    public static final int rightIndicator = 2;
    // 右下直角
    public static final int bottomRightIndicator = 3;
    // 四角圆角
    public static final int circleIndicator = 4;


    /**
     * 按指示位置设置背景圆角，指示位置所在的角为直角
     */
    public void setIndicatorPosition(@IndicatorPosition int position) {

        // The eight values are four corner pairs in the order the constant comments name them:
        // top-left, top-right, bottom-right, bottom-left. Zeroing a pair squares that corner; for
        // example, leftIndicator gives {0,0,r,r,r,r,r,r}. Any position other than 1, 2 or 3 rounds
        // all four corners. The radius is the 8dp value set at construction, and the color is read
        // at call time.
        if (position == leftIndicator) {
            float[] radii = new float[]{0, 0, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii};
            contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, radii));
        } else if (position == rightIndicator) {
            float[] radii = new float[]{defalutBgRadii, defalutBgRadii, 0, 0, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii};
            contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, radii));
        } else if (position == bottomRightIndicator) {//右下
            float[] radii = new float[]{defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, 0, 0, defalutBgRadii, defalutBgRadii};
            contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, radii));
        } else {
            float[] radii = new float[]{defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii};
            contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, radii));

        }

    }

    /**
     * Forwarded straight to the ListView, so the position passed back indexes the data list given
     * at construction.
     */
    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        lvContent.setOnItemClickListener(listener);
    }

    /**
     * 设置弹窗宽度
     *
     * @param popWidth
     */
    public void setWindowWidth(int popWidth) {
        setWidth(popWidth);
    }


    /**
     * 显示 popuwindow.
     */
    public void showPopupWindow(View parent) {
        // Toggles: calling it again while visible dismisses the popup instead of showing it again.
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * 显示 popuwindow.
     */
    public void showPopupWindow(View parent, int xoff, int yoff) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, xoff, yoff);
        } else {
            this.dismiss();
        }
    }

    /**
     * 在指定位置显示 popMenu
     */
    public void showPopupWindowAtLocation(View parent, int x, int y, int gravity) {
        if (!isShowing()) {
            this.showAtLocation(parent, gravity, x, y);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindow(View asDropDow, int xoff, final int yoff, int gravity) {
        if (!isShowing()) {
            // The drop-down overload with gravity exists only from API 19. Older devices anchor at
            // the view's corner and ignore xoff, yoff and gravity.
            if (Build.VERSION.SDK_INT < 19) {
                showAsDropDown(asDropDow, 0, 0);
            } else {
                showAsDropDown(asDropDow, xoff, yoff, gravity);
            }
        } else {
            this.dismiss();
        }
    }

    public AblumMenuPopwindow(Activity context, int animationStyle, List<MenuPopWindowBean> data, boolean isLightTheme) {
        this.activity = context;
        if (isLightTheme) {
            defaultItemTextColor = ContextCompat.getColor(context, R.color.main_black_text_color);
            selectedItemTextColor = ContextCompat.getColor(context, R.color.title_sub_text_color);
        } else {
            defaultItemTextColor = ContextCompat.getColor(context, R.color.title_sub_text_color);
            selectedItemTextColor = ContextCompat.getColor(context, R.color.main_black_text_color);
        }
        // The background fill stays white until setDefaultBgColor changes it.
        this.defaultBgColor = ContextCompat.getColor(context, R.color.white);
        // 绑定布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it can become the only child of the ShadowLayout added
        // below.
        contentView = inflater.inflate(R.layout.ablum_menu_popup_window, null);
        lvContent = contentView.findViewById(R.id.menu_listview);
        mAdapter = new MyAdapter(context, data);
        lvContent.setAdapter(mAdapter);
        // 禁止列表滑动
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming only ACTION_MOVE stops the list from scrolling, while down and up
                // events still reach it, so taps still select items.
                if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    return true;
                }
                return false;
            }
        });
        defalutBgRadii = DensityUtil.dip2px(context, 8);

        ShadowLayout shadowLayout = new ShadowLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        shadowLayout.setLayoutParams(layoutParams);
        shadowLayout.setShadowSide(4369);
        shadowLayout.setShadowRadius(DensityUtil.dip2px(context, 6));
        shadowLayout.setShadowColor(Color.parseColor("#33000000"));
        shadowLayout.addView(contentView);
        // 设置弹出窗体的View
        this.setContentView(shadowLayout);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the focusable flag above, this makes outside taps dismiss the popup and
        // lets the back key reach it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 设置动画
        this.setAnimationStyle(animationStyle);
        // Measuring with UNSPECIFIED in both directions gives the height with every row laid out
        // and no cap, which is what getPopHeight returns. It runs after the adapter is set, so the
        // rows are counted.
        shadowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popHeight = shadowLayout.getMeasuredHeight();
    }

    /**
     * View holder kept in each row's tag, so recycled rows skip findViewById.
     */
    class Holder {
        TextView tvItem;
    }

    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<MenuPopWindowBean> list;
        private LayoutInflater inflater;
        /**
         * Returned for every row by getItemViewType. The default -1 equals the platform's
         * Adapter.IGNORE_ITEM_VIEW_TYPE, while the three-argument constructor sets 0, one of the
         * two types getViewTypeCount declares.
         */
        private int itemType = -1;

        public MyAdapter(Context context, List<MenuPopWindowBean> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;

        }

        public MyAdapter(Context context, List<MenuPopWindowBean> list, int type) {
            this(context, list);
            itemType = type;

        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView and getItem are never reached for it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return itemType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when there is no recycled view; otherwise its holder
            // comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ablum_menu_popup_window_item, parent, false);
                holder = new Holder();
                holder.tvItem = (TextView) convertView
                        .findViewById(R.id.tv_menu_item);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvItem.setText(list.get(position).getLabel());
            // The color is set on both branches, so a recycled row never keeps the previous item's
            // selected color.
            if (list.get(position).isSelected()) {
                holder.tvItem.setTextColor(selectedItemTextColor);
            } else {
                holder.tvItem.setTextColor(defaultItemTextColor);
            }


            return convertView;
        }

        /**
         * Changes only the bean's flag; the caller must call notifyDataSetChanged for the row
         * color to update.
         */
        public void setSelected(int pos, boolean selected) {
            list.get(pos).setSelected(selected);
        }

    }


}
