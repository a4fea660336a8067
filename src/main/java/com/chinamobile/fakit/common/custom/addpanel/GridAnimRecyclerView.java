/*
 * RecyclerView that supplies row and column data to a GridLayoutAnimationController, so a grid
 * layout animation can stagger its item animations across rows and columns when items are laid
 * out, for example after AddPanel.show schedules it.
 */
package com.chinamobile.fakit.common.custom.addpanel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * Desc:添加按钮动画控件
 */

public class GridAnimRecyclerView extends RecyclerView {

    public GridAnimRecyclerView(Context context) {
        super(context);
    }

    public GridAnimRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridAnimRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Falls back to the default list-style parameters when there is no adapter or the layout
     * manager is not a grid.
     */
    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        Adapter adapter = getAdapter();

        if (adapter == null) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }

        LayoutManager lm = getLayoutManager();
        /*rv唯一展示模式为gridview*/
        if (!(lm instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }

        // Reuses the parameters object already attached to the child, creating one only on first
        // layout.
        GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters)
                params.layoutAnimationParameters;

        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        /*总view个数*/
        animationParams.count = count;
        /*此view位置*/
        animationParams.index = index;
        /*总列数*/
        animationParams.columnsCount = ((GridLayoutManager) lm).getSpanCount();
        /*总行数*/
        animationParams.rowsCount = count / animationParams.columnsCount;

        // Rows are rounded up: 7 items in 4 columns give 7 / 4 = 1 plus one for the remainder of
        // 3, so 2 rows; item index 5 then lands in column 1, row 1.
        if (count % animationParams.columnsCount > 0) {
            animationParams.rowsCount++;
        }
        /*此view在第几列*/
        animationParams.column = index % animationParams.columnsCount;
        /*此view在第几行*/
        animationParams.row = index / animationParams.columnsCount;
    }
}
