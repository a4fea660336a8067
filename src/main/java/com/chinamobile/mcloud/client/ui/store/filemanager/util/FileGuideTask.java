/*
 * Popup task that shows the file-page guide as a highlight over a target view, using a Lighter
 * overlay with a tip layout placed to the left of the target. Before the overlay appears, showing
 * it marks the guide as shown in the shared FileGuideManager. When the overlay is dismissed, the
 * task reports its end to the PopupTask base through notifyDimissed.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupTask;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;

/**
 * <p>
 * 描述：文件管理页面的文件空间入口引导气泡
 */
public class FileGuideTask extends PopupTask {

    private Activity activity;
    private View target;
    private FileGuideManager guideManager;

    public FileGuideTask(Activity activity, View target, FileGuideManager fileGuideManager,
            String taskId) {
        super(taskId);
        this.activity = activity;
        this.target = target;
        this.guideManager = fileGuideManager;
    }

    @Override
    public void popup() {
        // The rectangular highlight is shifted 16 dp sideways, and the value is converted to
        // pixels for this activity's display density.
        Lighter lighter = Lighter.with(activity)
                .setBackgroundColor(0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.file_page_guide_tips)
                        .setLighterShape(new RectShape(80, 80, 0))
                        .setTipViewRelativeDirection(Gravity.LEFT)
                        .setShapeXOffset(Util.dip2px(activity, 16))
                        .setTipViewRelativeOffset(new MarginOffset(0, 26, 0, 10))
                        .build());
        lighter.setOnLighterListener(new OnLighterListener() {
            @Override
            public void onDismiss() {
                // Reports the dismissal to the PopupTask base, whether the user dismissed the
                // overlay or the timer below did.
                notifyDimissed();
            }

            @Override
            public void onShow(int highlightedViewId) {
                // Dismisses the overlay automatically 15 seconds after it appears; the delayed
                // call runs on the target view's message queue.
                target.postDelayed(lighter::dismiss, 15000);
            }
        });
        // 弹出显示后，直接设置为已经显示过，防止中间的频繁操作造成意外
        guideManager.setHasGuideShown(true);
        lighter.show();
    }
}
