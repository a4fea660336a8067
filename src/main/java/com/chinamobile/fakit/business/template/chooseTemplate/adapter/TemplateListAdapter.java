/*
 * Adapts a flat list of templates into rows of two cards, so the list has half as many rows as
 * there are templates, rounded up. Row i shows templates 2i and 2i+1, and the second slot is
 * hidden when the last row has only one. Each binding records which row view now shows which row
 * index in `sparseArray`. `refreshItemFoucsBg` uses that map to restyle the focus backgrounds of
 * bound rows without rebinding them. It also stores the focused id so rows bound later show the
 * same focus. Card clicks are passed to the registered listener with the clicked template.
 */
package com.chinamobile.fakit.business.template.chooseTemplate.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.d.lib.aster.bean.MovieBean;

import java.util.List;

public class TemplateListAdapter extends BaseAdapter<MovieBean.TemplateModel> {
    /**
     * 存储父布局展示的条目View的集合
     */
    private SparseArray<View> sparseArray = new SparseArray();
    /**
     * Holds the same list reference passed to the constructor; all of the row and slot index
     * arithmetic reads this list.
     */
    private List<MovieBean.TemplateModel> mDataList; //展示的模板数据

    private OnItemClickListener mOnItemClickListener;

    /**
     * Stays null until `refreshItemFoucsBg` is first called; after that, `onBind` compares each
     * template id against it.
     */
    private String mFocusId; //当前选中的模板id

    public TemplateListAdapter(Context context, List<MovieBean.TemplateModel> list) {
        super(context, list);
        this.mDataList = list;
    }

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TemplateListViewHolder(inflater.inflate(R.layout.fasdk_item_template_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts rows, not templates, because each row holds two templates.
        return getDataListCount();
    }

    /**
     * 计算Item(卡片)的宽度和高度
     */
    private void calcItemWidthAndHeight(Context context, LinearLayout container, int position) {
        // Half of the screen width left after 30dp and 10dp are taken off. For example, a 1080px
        // screen where those come to 90px and 30px gives (1080-90-30)/2 = 480 wide, and 480*9/16 =
        // 270 tall with integer division.
        int width = (ScreenUtil.getScreenWidth(context) -
                ScreenUtil.dip2px(context, 30.0F) - ScreenUtil.dip2px(context, 10)) / 2;

        // The cast requires the container's parent to be a `LinearLayout`; any other params type
        // throws `ClassCastException`.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (width > 0) {
            param.width = width;
            param.height = width * 9 / 16;
            param.setMargins(0, ScreenUtil.dip2px(context, 0F), 0,
                    ScreenUtil.dip2px(context, 0F));
        } else {
            // A fixed 200dp by 90dp fallback is used when the computed width is zero or negative.
            param.width = ScreenUtil.dip2px(context, 200.0F);
            param.height = ScreenUtil.dip2px(context, 90.0F);
        }
        container.setLayoutParams(param);
    }

    /**
     * 获取父Item条数（每个父Item展示两条数据，故为数据条数的一半）
     */
    private int getDataListCount() {
        if (mDataList == null) {
            return 0;
        }

        int size = mDataList.size();
        // This rounds the row count up: 4 templates give 2 rows and 5 templates give 3.
        if (size % 2 == 0) {
            size = size / 2;
        } else {
            size = (int) (size / 2) + 1;
        }

        return size;
    }

    /**
     * 根据父Item的索引获取第一个View的Item的索引
     */
    private int getItemPosition1(int parentPosition) {
        // The first slot of row 2 is template index 4.
        return parentPosition * 2;
    }

    /**
     * 根据父Item的索引获取第二个View的Item的索引，不存在时返回-1
     */
    private int getItemPosition2(int parentPosition) {
        // With 5 templates, row 2 gives index 5, which is not below 5, so it returns -1 and the
        // slot is empty.
        int position = parentPosition * 2 + 1;
        if (position < mDataList.size()) {
            return position;
        } else {
            return -1;
        }
    }

    /**
     * 切换条目选中态
     */
    public void refreshItemFoucsBg(String id) {
        // The id is stored before the loop so that rows bound later pick up the same focus in
        // `onBind`.
        mFocusId = id;
        for (int i = 0; i < getDataListCount(); i++) {
            int position1 = getItemPosition1(i);
            MovieBean.TemplateModel data1 = mDataList.get(position1);

            MovieBean.TemplateModel data2 = null;

            int position2 = getItemPosition2(i);
            if (position2 != -1) {
                data2 = mDataList.get(position2);
            }

            // Rows that were never bound have no cached view and are skipped; they get their focus
            // state when `onBind` runs.
            View view = sparseArray.get(i);

            if (view != null) {
                if (id.equals(data1.id)) {
                    view.findViewById(R.id.ll_item_template1).setBackgroundResource(R.drawable.fasdk_template_focus_bg);
                } else {
                    view.findViewById(R.id.ll_item_template1).setBackgroundResource(R.color.fasdk_transparent);
                }

                // When a row has no second template, its second slot is always made transparent.
                if (data2 != null && id.equals(data2.id)) {
                    view.findViewById(R.id.ll_item_template2).setBackgroundResource(R.drawable.fasdk_template_focus_bg);
                } else {
                    view.findViewById(R.id.ll_item_template2).setBackgroundResource(R.color.fasdk_transparent);
                }

            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(MovieBean.TemplateModel data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Binds one row's root view, which holds two template cards, each with an outer clickable
     * layout, a sized background container, a cover image and a name.
     */
    public class TemplateListViewHolder extends BaseViewHolder<MovieBean.TemplateModel> {
        View bootItemView;

        View itemLayout1;
        LinearLayout linearLayout1;
        View itemLayout2;
        LinearLayout linearLayout2;

        ImageView templateImg1;
        TextView templateTxt1;
        ImageView templateImg2;
        TextView templateTxt2;

        public TemplateListViewHolder(View itemView) {
            super(itemView);
            this.bootItemView = itemView;
            itemLayout1 = itemView.findViewById(R.id.ly_item_template1);
            linearLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_item_template1);
            templateImg1 = (ImageView) itemView.findViewById(R.id.iv_item_template1);
            templateTxt1 = (TextView) itemView.findViewById(R.id.tv_item_template1);

            itemLayout2 = itemView.findViewById(R.id.ly_item_template2);
            linearLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_item_template2);
            templateImg2 = (ImageView) itemView.findViewById(R.id.iv_item_template2);
            templateTxt2 = (TextView) itemView.findViewById(R.id.tv_item_template2);
        }

        @Override
        public void onBind(MovieBean.TemplateModel data, int position) {
            // Maps this row index to the view now showing it, dropping the view's old row.
            int oldIndex = sparseArray.indexOfValue(bootItemView);
            if (oldIndex >= 0) {
                sparseArray.removeAt(oldIndex);
            }
            // `put` replaces any earlier view stored for this row, so each row index points to at
            // most one view.
            sparseArray.put(position, bootItemView);
            //绑定每个父Item中第一个模板
            int position1 = getItemPosition1(position);
            MovieBean.TemplateModel templateModel1 = mDataList.get(position1);
            // The background is reset on every bind because a recycled view would otherwise keep
            // the previous row's highlight.
            linearLayout1.setBackgroundResource(mFocusId != null && mFocusId.equals(templateModel1.id)
                    ? R.drawable.fasdk_template_focus_bg : R.color.fasdk_transparent);
            // The slot is made visible again in case this recycled view last showed a one-card
            // row.
            itemLayout1.setVisibility(View.VISIBLE);
            //设置封面和文字内容
            ImageEngineManager.getInstance().getImageEngine().loadImage(TemplateListAdapter.this.context,
                    R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, templateModel1.coverUrl, templateImg1);
            templateTxt1.setText(templateModel1.name);
            //设置监听

            itemLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the click.
                    mOnItemClickListener.OnItemClick(templateModel1);
                }
            });
            //设置控件大小
            calcItemWidthAndHeight(TemplateListAdapter.this.context, linearLayout1, position1);

            //绑定每个父Item中第二个模板
            int position2 = getItemPosition2(position);
            if (position2 != -1) {
                MovieBean.TemplateModel templateModel2 = mDataList.get(position2);
                linearLayout2.setBackgroundResource(mFocusId != null && mFocusId.equals(templateModel2.id)
                        ? R.drawable.fasdk_template_focus_bg : R.color.fasdk_transparent);
                itemLayout2.setVisibility(View.VISIBLE);
                //设置封面和文字内容
                ImageEngineManager.getInstance().getImageEngine().loadImage(TemplateListAdapter.this.context,
                        R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, templateModel2.coverUrl, templateImg2);
                templateTxt2.setText(templateModel2.name);
                //设置点击监听
                itemLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.OnItemClick(templateModel2);
                    }
                });
                //设置控件大小
                calcItemWidthAndHeight(TemplateListAdapter.this.context, linearLayout2, position2);
            } else {
                // `INVISIBLE` rather than `GONE` keeps the empty second slot's space in the row
                // layout.
                itemLayout2.setVisibility(View.INVISIBLE);
                // The highlight is cleared so a recycled view does not keep a focus background on
                // the hidden slot.
                linearLayout2.setBackgroundResource(R.color.fasdk_transparent);
            }

        }

    }
}
