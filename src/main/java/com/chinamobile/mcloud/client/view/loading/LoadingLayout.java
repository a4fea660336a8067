/*
 * Shows a loading indicator in a vertical, centred container: the shared loading layout is
 * inflated into the container, and a reference to its CommonLoadingView is kept. Every constructor
 * leads into init, and setVisibility copies each standard visibility value onto that inner view
 * before applying it to the container.
 */
package com.chinamobile.mcloud.client.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.widget.CommonLoadingView;

/**
 * 自定义的加载过渡控件
 */
public class LoadingLayout extends LinearLayout
{
    protected CommonLoadingView ldvLoading;

    public LoadingLayout(Context context)
    {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from the constructor, so an override here executes before any subclass field
     * initialisers.
     */
    protected void init(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated content and returns this layout, so the
        // lookup below searches its new children.
        View loadingView = inflater.inflate(R.layout.pub_layout_loading, this);
        ldvLoading = (CommonLoadingView) loadingView.findViewById(R.id.ldv_loading);
    }

    @Override
    public void setVisibility(int visibility)
    {
        switch (visibility)
        {
        case VISIBLE:
            ldvLoading.setVisibility(View.VISIBLE);
            break;

        case INVISIBLE:
            ldvLoading.setVisibility(View.INVISIBLE);
            break;

        case GONE:
            ldvLoading.setVisibility(View.GONE);
            break;

        default:
            break;
        }
        super.setVisibility(visibility);
    }
}
