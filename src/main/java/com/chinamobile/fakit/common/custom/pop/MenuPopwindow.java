/*
 * Shows a dropdown list menu inside a PopupWindow, wrapped in a ShadowLayout and built from
 * MenuPopWindowBean rows. The main constructor resolves the text and background colors, inflates
 * the list, attaches MyAdapter and the shadow wrapper, then sets size, focus and animation; the
 * other constructors delegate to it. The color setters only store values that are read later: the
 * item colors on the next getView, and the background color on the next setIndicatorPosition.
 * showPopupWindow toggles the window, and item clicks go straight to the ListView through
 * setOnItemClick.
 */
package com.chinamobile.fakit.common.custom.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.CornerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MenuPopwindow extends PopupWindow {
    public static final int TYPE_ITEM_LAYOUT_CENTER = 0;
    public static final int TYPE_ITEM_LAYOUT_LEFT = 1;

    private View contentView;
    private Context context;
    private ListView lvContent;

    @ColorInt
    private int selectedItemTextColor;
    @ColorInt
    private int defaultItemTextColor;
    @ColorInt
    private int defaultBgColor;
    /**
     * The corner radius in pixels, set to 8dp in the main constructor and used only by
     * setIndicatorPosition.
     */
    private int defalutBgRadii;
    private MyAdapter mAdapter;

    public MyAdapter getmAdapter() {
        return mAdapter;
    }

    public MenuPopwindow(Context context, List<MenuPopWindowBean> baseList, int layoutType) {
        // Uses the dialog animation, with a white background and blue text for the selected item.
        this(context, android.R.style.Animation_Dialog, baseList, layoutType, R.color.fasdk_white, R.color.fasdk_caiyun_blue_color);
    }

    /**
     * Runs the Context constructor first, then replaces its adapter with one whose item type is 0,
     * so rows can be recycled instead of being inflated fresh. setContentView(getContentView())
     * sets the shadow wrapper as the content view again.
     */
    public MenuPopwindow(Activity activity, List<MenuPopWindowBean> baseList, @DrawableRes int backgroundRes, int layoutType) {
        this(activity, baseList, layoutType);
        contentView.setBackgroundResource(backgroundRes);
        mAdapter = new MyAdapter(activity, baseList, 0, layoutType);
        lvContent.setAdapter(mAdapter);
        setContentView(getContentView());
    }

    public MenuPopwindow(Context context, int style, List<MenuPopWindowBean> baseList) {
        this(context, style, baseList, TYPE_ITEM_LAYOUT_CENTER, R.color.fasdk_white, R.color.fasdk_caiyun_blue_color);
    }

    public MenuPopwindow(Context context, int style, List<MenuPopWindowBean> baseList,
                         @ColorRes int bgcolor, @ColorRes int selectedItemColor) {
        this(context, style, baseList, TYPE_ITEM_LAYOUT_CENTER, bgcolor, selectedItemColor);
    }

    /**
     * 默认的item字体颜色为fasdk_caiyun_title_grey
     *
     * @param context
     * @param style
     * @param baseList
     * @param bgcolor          背景颜色
     * @param selectedItemColor
     */
    public MenuPopwindow(Context context, int style, List<MenuPopWindowBean> baseList,
                         int itemLayoutType, @ColorRes int bgcolor, @ColorRes int selectedItemColor) {
        this.context = context;
        // A resource id of 0 or less falls back to a default: blue for selected text here, and
        // white for the background below.
        if (selectedItemColor > 0)
            selectedItemTextColor = ContextCompat.getColor(context, selectedItemColor);
        else
            selectedItemTextColor = ContextCompat.getColor(context, R.color.fasdk_caiyun_blue_color);
        defaultItemTextColor = ContextCompat.getColor(context, R.color.fasdk_caiyun_title_grey);
        if (bgcolor > 0)
            defaultBgColor = ContextCompat.getColor(context, bgcolor);
        else
            defaultBgColor = ContextCompat.getColor(context, R.color.fasdk_white);

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.fasdk_new_menu_popup_window, null);
        lvContent = contentView.findViewById(R.id.menu_listview);

        mAdapter = new MyAdapter(context, baseList, itemLayoutType);
        lvContent.setAdapter(mAdapter);
        //listview touch时候取消事件传递
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int what = event.getAction();
                return MotionEvent.ACTION_MOVE == what;
            }
        });
        // Converts 8dp to pixels for the current screen density.
        defalutBgRadii = ScreenUtil.dip2px(context, 8);

        ShadowLayout layout = new ShadowLayout(context);
        ViewGroup.LayoutParams LayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(LayoutParams);
        //四边都显示阴影
        layout.setShadowSide(4369);
        layout.setShadowRadius(ScreenUtil.dip2px(context,6));
        layout.setShadowColor(Color.parseColor("#33000000"));
        //布局在这里，内容在setContentView添加
        layout.addView(contentView);
        //菜单内容
        setContentView(layout);

        // Both dimensions wrap their content, so the window sizes itself to the list.
        // setWindowWidth can replace the width later.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable window that accepts outside touches can be closed by tapping outside it or
        // pressing back.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(style);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @IntDef({leftIndicator, rightIndicator})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorPosition {
    }

    public static final int leftIndicator = 1;
    public static final int rightIndicator = 2;

    public void setWindowWidth(int width) {
        setWidth(width);
    }

    /**
     * 背景颜色
     *
     * @param bgcolor
     */
    public void setMenuPopupWindowBackground(@ColorInt int bgcolor) {
        // Only stores the color. The background is repainted with it the next time
        // setIndicatorPosition is called.
        this.defaultBgColor = bgcolor;
    }

    /**
     * 根据指示器位置设置背景圆角
     *
     * @param indicatorPosition
     */
    public void setIndicatorPosition(@IndicatorPosition int indicatorPosition) {
        // leftIndicator sets the first pair of values to zero and rightIndicator sets the second
        // pair to zero; every other value uses defalutBgRadii. Any other position leaves the array
        // empty.
        float[] radii = {};
        switch (indicatorPosition) {
            case leftIndicator:
                radii = new float[]{0, 0, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii};
                break;
            case rightIndicator:
                radii = new float[]{defalutBgRadii, defalutBgRadii, 0, 0, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii};
                break;
            default:

        }
        contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, radii));
    }

    /**
     * item 字体设置unselect
     *
     * @param colorInt
     */
    public void setDefaultItemColor(@ColorInt int colorInt) {
        // Used for rows that are not selected. Rows already on screen change only when they are
        // bound again.
        defaultItemTextColor = colorInt;
    }

    /**
     * item 字体设置select
     *
     * @param colorInt
     */
    public void setSelectedItemColor(@ColorInt int colorInt) {
        selectedItemTextColor = colorInt;
    }

    /**
     * 设置listView点击回调
     *
     * @param onItemClickListener
     */
    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        lvContent.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Toggles the window: a hidden window drops down below view, and a shown one is dismissed. Two
     * calls from the same button therefore open and then close the menu.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindow(View view, int xoff, int yoff) {
        if (!this.isShowing()) {
            showAsDropDown(view, xoff, yoff);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindow(View view, int xoff, int yoff, int gravity) {
        if (!this.isShowing()) {
            // The gravity overload of showAsDropDown exists from API 19 on. Older versions fall
            // back to zero offsets and default gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showAsDropDown(view, xoff, yoff, gravity);
            } else {
                showAsDropDown(view, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Binds the bean list to rows, choosing the row layout from layoutType and coloring each row's
     * text by its bean's selected flag. Data changes come in through updateData, updateItemResId
     * or setSelected.
     */
    public class MyAdapter extends BaseAdapter {

        private List<MenuPopWindowBean> list;
        private Context context;
        private LayoutInflater inflater;
        /**
         * ITEM_VIEW_TYPE_IGNORE keeps rows from being handed back for reuse. The value 0 is the other
         * allowed type.
         */
        private int itemType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
        private int layoutType;

        public MyAdapter(Context context, List<MenuPopWindowBean> baseList, int layoutType) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = baseList;
            this.layoutType = layoutType;
        }

        public MyAdapter(Context context, List<MenuPopWindowBean> baseList, int itemType, int layoutType) {
            this(context, baseList, layoutType);
            this.itemType = itemType;
        }

        @Override
        public int getCount() {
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
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return itemType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder viewHolder = null;
            // A new row is inflated and given a Holder. A recycled row reuses the Holder stored in
            // its tag, so findViewById runs only once per row view.
            if (convertView == null) {
                if (layoutType == TYPE_ITEM_LAYOUT_LEFT) {
                    convertView = inflater.inflate(R.layout.fasdk_new_menu_popup_window_item_left, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.fasdk_new_menu_popup_window_item, parent, false);
                }
                viewHolder = new Holder();
                viewHolder.tvItem = convertView.findViewById(R.id.tv_menu_item);
                viewHolder.ivItem = convertView.findViewById(R.id.iv_menu_item);
                viewHolder.tvRed = convertView.findViewById(R.id.red_point_tv);
                viewHolder.tvItem.setTextColor(defaultItemTextColor);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Holder) convertView.getTag();
            }
            viewHolder.tvItem.setText(list.get(position).getLabel());
            // A resId of 0 means no icon. The image is hidden, not left showing a recycled row's
            // old icon.
            if (list.get(position).getResId() == 0) {
                viewHolder.ivItem.setVisibility(View.GONE);
            } else {
                viewHolder.ivItem.setVisibility(View.VISIBLE);
                viewHolder.ivItem.setImageResource(list.get(position).getResId());
            }
            int count = list.get(position).getCount();
            // A count of 0 hides the badge, and 1 to 99 shows the number at 12sp. Any other count
            // shows "99+" at 9sp; for example, 150 gives "99+".
            if (count == 0) {
                viewHolder.tvRed.setVisibility(View.GONE);
            } else if (count > 0 && count <= 99) {
                viewHolder.tvRed.setVisibility(View.VISIBLE);
                viewHolder.tvRed.setText("" + count);
                viewHolder.tvRed.setTextSize(12);
            } else {
                viewHolder.tvRed.setVisibility(View.VISIBLE);
                viewHolder.tvRed.setTextSize(9);
                viewHolder.tvRed.setText("99+");
            }

            // The text color is set on every bind, because a recycled row may still carry the
            // previous row's color.
            if (list.get(position).isSelected()) {
                viewHolder.tvItem.setTextColor(selectedItemTextColor);
            } else {
                viewHolder.tvItem.setTextColor(defaultItemTextColor);
            }
            return convertView;
        }

        /**
         * Changes only the bean. The row shows the change after its next getView, for example
         * after notifyDataSetChanged.
         */
        public void setSelected(int position, boolean selected) {
            list.get(position).setSelected(selected);
        }


        class Holder {
            TextView tvItem;
            TextView tvRed;
            ImageView ivItem;
        }

        /**
         * Keeps the caller's list itself, so later changes made to that list also show once the
         * adapter is refreshed.
         */
        public void updateData(List<MenuPopWindowBean> infoList) {
            this.list = infoList;
            this.notifyDataSetChanged();
        }

        public void updateItemResId(int position,int resId) {
            // Returns without any change when the position is negative, the list is null, or the
            // position is past the end.
            if (position < 0||list==null||list.size()<=position) return;
            list.get(position).setResId(resId);
            this.notifyDataSetChanged();
        }
    }
}
