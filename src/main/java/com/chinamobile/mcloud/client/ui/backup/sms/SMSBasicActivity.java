/*
 * Base activity for SMS list screens. It provides a "load more" list footer whose text reflects
 * whether the network load finished, and tracks the last visible data row on scroll. It also
 * counts local messages on a background thread and closes the screen on the back key. The public
 * fields are shared state for subclasses. createFooterView must run before setSMSGetFinish, which
 * uses the footer views it creates.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.GetCountSMSTask;
import com.chinamobile.mcloud.client.logic.manager.CloudSMSManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;

public class SMSBasicActivity extends BasicActivity implements AbsListView.OnScrollListener {

    public LinearLayout mBackBtn;
    public LinearLayout btnSelectAllLayout;
    public TextView title;
    public boolean isGetNet,isGetNetSMS;// 网络获取结果

    public ListView lvContainer;
    public IBackupLogic mBackupLogic;
    public LinearLayout tvFootViewLoadmore;
    public TextView tvFooterView;
    public View loadingTip;
    public int mCount, lastVisiableItem;
    public boolean isGettingMessage = false, isScreenPuase = false,
            isScreenOpen = false, isSelectAll = false, selectedPart = false;
    public ShowSmsSelectDialog restorSelectDialog;
    public ShowSmsSelectDialog.SMSSelectCallback smsSelectCallback;
    public CloudSMSManager smsManager;


    protected void initLogics() {
        mBackupLogic = (IBackupLogic) getLogicByInterfaceClass(IBackupLogic.class);
    }

    /**
     * Inflated with no parent and returned to the caller; setSMSGetFinish attaches it to
     * lvContainer if the list has no footer yet.
     */
    public LinearLayout createFooterView() {
        // 动态加载listview控件
        tvFootViewLoadmore = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.view_sms_footer, null);
        tvFooterView = (TextView) tvFootViewLoadmore
                .findViewById(R.id.tv_footer_view);
        // 请求数据
        tvFooterView.setText(R.string.common_loadmore_ing);
        return tvFootViewLoadmore;
    }

    /**
     * 获取本地sms数量
     */
    public void getLocalSMSCount() {
        // The count task is created and run on a new thread, and its result is delivered to the
        // handler from getHandler.
        new Thread() {
            @Override
            public void run() {
                GetCountSMSTask task = new GetCountSMSTask(
                        getApplicationContext(), getHandler());
                task.execute(new Integer[]{-2147483644});
                super.run();
            }
        }.start();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Counts visible positions minus footers. With first 10, visible 8 and one footer, this
        // gives 17.
        lastVisiableItem = firstVisibleItem + visibleItemCount
                - lvContainer.getFooterViewsCount();
    }

    /**
     * 当拉取数据回来以后，底部加载更多的提示变为无
     *
     * @param b
     */
    public void setSMSGetFinish(boolean b) {
        if (lvContainer != null) {
            // Adds the footer at most once, as a non-selectable row with no data object.
            if (lvContainer.getFooterViewsCount() < 1) {
                lvContainer.addFooterView(tvFootViewLoadmore, null, false);
            }
        }
        // This can only make the footer visible, never hide it. Visibility is forced only after
        // onScroll has reported at least one visible non-footer position.
        if (lastVisiableItem > 0) {
            tvFootViewLoadmore.setVisibility(View.VISIBLE);
        }

        // True shows the load-succeeded text; false puts back the loading text, and both make the
        // label visible.
        if (b) {
            tvFooterView.setVisibility(View.VISIBLE);
            tvFooterView.setText(R.string.sms_load_net_succeed);

        } else {
            tvFooterView.setVisibility(View.VISIBLE);
            tvFooterView.setText(R.string.common_loadmore_ing);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen but returns false, so the key is not reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
