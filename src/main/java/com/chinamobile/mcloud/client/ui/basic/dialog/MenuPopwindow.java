/*
 * Builds a drop-down menu as a PopupWindow. The constructor inflates a layout holding a ListView
 * and a triangle arrow image, binds the given MenuPopWindowBean list through the inner MyAdapter,
 * and sets the window to wrap its content, take focus and close on outside touches. Callers then
 * adjust width, text colours, background and arrow placement, attach an item click listener, and
 * toggle the window under an anchor view with one of the showPopupWindow overloads. The text
 * colours are fields of the window, but every MyAdapter construction resets them and the adapter
 * reads them each time it renders a row.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;

import java.util.List;

//弹出菜单popupwindow
public class MenuPopwindow extends PopupWindow {
    private ListView lvContent;
    private View contentView;
    private Activity activity;
    private MyAdapter mAdapter;
    private ImageView triangleIv;
    private int default_selected_color ;
    private int default_unselected_color ;

    public MenuPopwindow(Activity activity, List<MenuPopWindowBean> menuList) {
        this(activity, android.R.style.Animation_Dialog, menuList);
    }

    public MenuPopwindow(Activity activity, int animationStyle, List<MenuPopWindowBean> menuList) {
        super();
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.menu_popup_window, null);
        lvContent = (ListView) contentView.findViewById(R.id.menu_listview);
        mAdapter = new MyAdapter(activity, menuList);
        lvContent.setAdapter(mAdapter);
        //拦截列表的滑动事件
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });

        triangleIv = (ImageView) contentView.findViewById(R.id.triangle_iv);
        // 设置PopupWindow的View
        this.setContentView(contentView);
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
        // A fully transparent drawable gives the window a background without covering the layout's
        // own background.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置动画样式
        this.setAnimationStyle(animationStyle);
    }

    /**
     * Runs the two-argument constructor first, then swaps in a type 0 adapter; building that
     * adapter re-reads the default text colours from resources, so colour setters belong after
     * construction.
     */
    public MenuPopwindow(Activity activity, List<MenuPopWindowBean> menuList, int backgroundResId) {
        this(activity, menuList);
        contentView.setBackgroundResource(backgroundResId);
        mAdapter = new MyAdapter(activity, menuList, 0);
        lvContent.setAdapter(mAdapter);
        this.setContentView(contentView);
    }

    public void setWindowWidth(int width){
        this.setWidth(width);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener){
        lvContent.setOnItemClickListener(listener);
    }

    /**
     * 显示popupWindow
     *
     * @param view 在哪个view下方显示
     */
    public void showPopupWindow(View view) {
        // Acts as a toggle: calling it again while the menu is visible closes it instead of
        // showing it twice.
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
            // The gravity overload of showAsDropDown exists from API 19; older devices fall back
            // to zero offsets below the anchor, ignoring x, y and gravity.
            if(Build.VERSION.SDK_INT>=19) {
                this.showAsDropDown(view, x, y, gravity);
            }else{
                this.showAsDropDown(view, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }

    public void setMenuBgColor(Drawable drawable){
        lvContent.setBackground(drawable);
    }

    /**
     * Only stores the colour; rows pick it up the next time getView runs, so a menu already on
     * screen needs notifyDataSetChanged through getmAdapter().
     */
    public void setSelectedTextColor(int color){
        this.default_selected_color = color;
    }

    public void setUnSelectedTextColor(int color){
        this.default_unselected_color = color;
    }

    public void setMenuPopupWindowBackground(int resid){
        if (contentView != null)
            contentView.setBackgroundResource(resid);
    }

    /**
     * 设置三角形箭头的位置
     */
    public void setTriangleIvPosition(int verb, int left, int top, int right, int bottom) {
        // Assumes the arrow's parent is a RelativeLayout. addRule adds the verb to the rules
        // already present, so rules from earlier calls stay in force, while all four margins are
        // replaced on each call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleIv.getLayoutParams();
        layoutParams.addRule(verb);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        triangleIv.setLayoutParams(layoutParams);
    }
    /**
     * 是否显示三角形箭头
     */
    public void setTriangleIvVisible(boolean isShow) {
        if (isShow)
            triangleIv.setVisibility(View.VISIBLE);
        else
            triangleIv.setVisibility(View.GONE);
    }

    public MyAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Renders each bean as a text row coloured by its selected flag, with a divider on every row
     * but the last.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<MenuPopWindowBean> menuList;
        /**
         * Returned as the view type of every row; -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so
         * rows from the two-argument constructor are not recycled, while the 0 set by the
         * three-argument constructor lets rows be reused.
         */
        private int itemType = -1;

        public MyAdapter(Context context, List<MenuPopWindowBean> menuList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.menuList = menuList;
            // Writes the outer window's colour fields, so each new adapter resets colours set
            // through setSelectedTextColor or setUnSelectedTextColor.
            default_selected_color = context.getResources().getColor(R.color.common_title_bar_bg);
            default_unselected_color = context.getResources().getColor(R.color.white);
        }

        /**
         * Only flips the bean's flag; nothing is redrawn until notifyDataSetChanged is called.
         */
        public void setSelected(int position, boolean selected) {
            menuList.get(position).setSelected(selected);
        }

        public MyAdapter(Context context, List<MenuPopWindowBean> menuList, int type) {
            this(context, menuList);
            itemType = type;
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty menu.
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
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
            // A row and its Holder are created only when no recycled view is passed; otherwise the
            // Holder stored as the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_popup_window_item, parent, false);
                holder = new Holder();
                holder.divideView = convertView.findViewById(R.id.menu_divide_view);
                holder.tvItem = (TextView) convertView.findViewById(R.id.tv_menu_item);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvItem.setText(menuList.get(position).getLabel());
            if (menuList.get(position).isSelected())
                holder.tvItem.setTextColor(default_selected_color);
            else
                holder.tvItem.setTextColor(default_unselected_color);
            // Example: with three items, positions 0 and 1 show the divider and position 2 hides
            // it; INVISIBLE keeps the divider's space, so the last row keeps the same height.
            if (position == menuList.size() - 1) {
                holder.divideView.setVisibility(View.INVISIBLE);
            } else {
                holder.divideView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class Holder {
            TextView tvItem;
            View divideView;
        }

    }
}
