/*
 * Builds a drop-down menu as a PopupWindow whose inflated list layout is wrapped in a ShadowLayout
 * that draws a shadow around it. The constructor reads the selected, unselected and background
 * colours from resources, binds the MenuPopWindowBean list through the inner MyAdapter, and sets
 * the window to wrap its content, take focus and close on outside touches. The colour setters only
 * store values: MyAdapter reads the item colours whenever it renders a row, and the background
 * colour is applied only when setIndicatorPosition builds the rounded background. Callers toggle
 * the window under an anchor with the showPopupWindow overloads.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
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

//弹出菜单popupwindow
public class NewMenuPopwindow extends PopupWindow {
    private ListView lvContent;
    private View contentView;
    private Activity activity;
    private MyAdapter mAdapter;
    private @ColorInt
    int selectedItemTextColor;
    private @ColorInt
    int defaultItemTextColor;
    private @ColorInt
    int defaultBgColor;
    private int defalutBgRadii;

    public NewMenuPopwindow(Activity activity, List<MenuPopWindowBean> menuList) {
        this(activity, android.R.style.Animation_Dialog, menuList);
    }

    public NewMenuPopwindow(Activity activity, int animationStyle, List<MenuPopWindowBean> menuList) {
        super();
        this.activity = activity;
        selectedItemTextColor = ContextCompat.getColor(activity, R.color.color_0060e6);
        defaultItemTextColor = ContextCompat.getColor(activity, R.color.color_001026);
        defaultBgColor = ContextCompat.getColor(activity, R.color.white);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.new_menu_popup_window, null);
        lvContent = (ListView) contentView.findViewById(R.id.menu_listview);
        mAdapter = new MyAdapter(activity, menuList);
        lvContent.setAdapter(mAdapter);
        //拦截列表的滑动事件
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE blocks dragging the list, while taps still
                // reach the ListView for item clicks.
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
        // The 8 dp corner radius converted to pixels for the current screen; setIndicatorPosition
        // uses it for every rounded corner.
        defalutBgRadii = DensityUtil.dip2px(activity, 8);
        // 设置PopupWindow的View，外层包裹阴影布局
        ShadowLayout shadowLayout = new ShadowLayout(activity);
        shadowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // 四边都显示阴影
        shadowLayout.setShadowSide(4369);
        shadowLayout.setShadowRadius(DensityUtil.dip2px(activity, 6));
        shadowLayout.setShadowColor(Color.parseColor("#33000000"));
        // From here contentView has the ShadowLayout as its parent; the backgroundResId
        // constructor depends on this when it detaches the view.
        shadowLayout.addView(contentView);
        this.setContentView(shadowLayout);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置点击窗口外边窗口消失
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        //设置动画样式
        this.setAnimationStyle(animationStyle);
    }

    /**
     * Restricts, for lint, the values that setIndicatorPosition accepts to the three constants
     * below.
     */
    @IntDef({leftIndicator, rightIndicator, circleIndicator})
    public @interface IndicatorPosition {
    }

    public static final int leftIndicator = 1;
    public static final int rightIndicator = 2;
    public static final int circleIndicator = 3;

    /**
     * Builds eight radii, read as four corner pairs, and sets them as the content background
     * filled with defaultBgColor. leftIndicator zeroes the first pair and rightIndicator the
     * second, leaving that corner square; circleIndicator, like any other value, rounds all four
     * corners. Call setMenuPopupWindowBackground before this, because its colour is read only
     * here.
     */
    public void setIndicatorPosition(@IndicatorPosition int position) {
        float corner[];
        if (position == leftIndicator) {
            corner = new float[]{0, 0, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii,
                    defalutBgRadii, defalutBgRadii};
        } else if (position == rightIndicator) {
            corner = new float[]{defalutBgRadii, defalutBgRadii, 0, 0, defalutBgRadii, defalutBgRadii,
                    defalutBgRadii, defalutBgRadii};
        } else {
            corner = new float[]{defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii, defalutBgRadii,
                    defalutBgRadii, defalutBgRadii, defalutBgRadii};
        }
        contentView.setBackgroundDrawable(CornerUtils.cornerDrawable(defaultBgColor, corner));
    }

    /**
     * Runs the two-argument constructor, which placed contentView inside the ShadowLayout. A view
     * can have only one parent, so it is removed from the shadow wrapper before it becomes the
     * window content directly; windows built this way have no shadow. The adapter is also rebuilt
     * with type 0.
     */
    public NewMenuPopwindow(Activity activity, List<MenuPopWindowBean> menuList, int backgroundResId) {
        this(activity, menuList);
        contentView.setBackgroundResource(backgroundResId);
        mAdapter = new MyAdapter(activity, menuList, 0);
        lvContent.setAdapter(mAdapter);
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        this.setContentView(contentView);
    }

    public void setWindowWidth(int width) {
        this.setWidth(width);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        lvContent.setOnItemClickListener(listener);
    }

    /**
     * 显示popupWindow
     *
     * @param view 在哪个view下方显示
     */
    public void showPopupWindow(View view) {
        // Toggles: calling it again while the menu is visible dismisses it.
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    /**
     * 显示popupWindow
     *
     * @param view 在哪个view下方显示
     */
    public void showPopupWindow(View view, int x, int y) {
        if (!this.isShowing()) {
            this.showAsDropDown(view, x, y);
        } else {
            this.dismiss();
        }
    }

    /**
     * 显示popupWindow
     *
     * @param view 在哪个view下方显示
     */
    public void showPopupWindow(View view, int x, int y, int gravity) {
        if (!this.isShowing()) {
            // The gravity overload exists from API 19; below that the menu opens with zero offsets
            // under the anchor, and x, y and gravity are ignored.
            if (Build.VERSION.SDK_INT >= 19) {
                this.showAsDropDown(view, x, y, gravity);
            } else {
                this.showAsDropDown(view, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Only stored; it reaches rows as they are next bound, for example after notifyDataSetChanged.
     */
    public void setDefaultItemColor(@ColorInt int color) {
        this.defaultItemTextColor = color;
    }

    public void setSelectedItemColor(@ColorInt int color) {
        this.selectedItemTextColor = color;
    }

    /**
     * Takes a colour value, not a resource id, and only stores it; the colour is drawn only when
     * setIndicatorPosition next runs.
     */
    public void setMenuPopupWindowBackground(@ColorInt int color) {
        this.defaultBgColor = color;
    }


    public MyAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<MenuPopWindowBean> list;
        /**
         * Used as the view type of every row; -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows
         * from the two-argument constructor are not recycled, while the 0 from the three-argument
         * constructor allows reuse.
         */
        private int itemType = -1;

        public MyAdapter(Context context, List<MenuPopWindowBean> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        /**
         * Changes only the bean; call notifyDataSetChanged to redraw.
         */
        public void setSelected(int position, boolean selected) {
            list.get(position).setSelected(selected);
        }

        public MyAdapter(Context context, List<MenuPopWindowBean> list, int type) {
            this(context, list);
            itemType = type;
        }

        @Override
        public int getCount() {
            // A null list yields an empty menu.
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
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_menu_popup_window_item, parent, false);
                holder = new Holder();
                holder.tvItem = (TextView) convertView.findViewById(R.id.tv_menu_item);
                // Set when the row is inflated, but the selection check below overwrites it on
                // every bind.
                holder.tvItem.setTextColor(defaultItemTextColor);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvItem.setText(list.get(position).getLabel());
            // Selection is checked again on each bind, so a recycled row never keeps the previous
            // item's colour.
            if (list.get(position).isSelected())
                holder.tvItem.setTextColor(selectedItemTextColor);
            else
                holder.tvItem.setTextColor(defaultItemTextColor);
            return convertView;

        }

        class Holder {
            TextView tvItem;
        }

    }
}
