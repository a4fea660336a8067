/*
 * Shows one picked image as a small thumbnail inside a frame with a remove button. The constructor
 * inflates the layout, looks up both child views, then wires the button. A click does not remove
 * anything here: it passes this view to the listener that the owning ThumbnailLayout sets. The
 * caller sets the path and then calls showImage to load the file.
 */
package com.obletec.sdk.web.view.abbulm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obletec.mgsdk.network.image.views.AlbumImageView;
import com.obletec.sdk.web.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 选取图片后的缩略图
 *
 */
public class ThumbnailImage extends FrameLayout {

    private String path; // // 图片路径
    private AlbumImageView imageView; // // 显示缩略图控件
    private ImageButton removeButton; // // 删除控件

    private ThumbnailLayout.OnRemoveListener removeListener; // // 移除监听

    public ThumbnailImage(Context context) {
        super(context);

        LayoutInflater mInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout's views under this frame, so
        // findViewById in initViews can find them; initViews must run before initEvents, which
        // dereferences removeButton.
        mInflater.inflate(R.layout.mg_read_sdk_web_thumbnail_image, this, true);

        initViews();
        initEvents();
    }

    private void initEvents() {
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The analytics enter and exit calls bracket the listener call, so their order
                // around it must be kept.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener set, a click does nothing.
                if (removeListener != null) {
                    removeListener.onRemove(ThumbnailImage.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        imageView = (AlbumImageView) findViewById(R.id.thumbnail_image);
        removeButton = (ImageButton) findViewById(R.id.remove_image);
    }

    /**
     * Drops the path and view references; after this, showImage does nothing because imageView is
     * null.
     */
    public void clear() {
        path = null;
        imageView = null;
        removeButton = null;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemoveListener(ThumbnailLayout.OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * 显示图片
     */
    public void showImage() {

        if (imageView != null) {
            String uri = "file://" + path;
            imageView.loadStaticThumbnail(uri);
        }
    }
}
