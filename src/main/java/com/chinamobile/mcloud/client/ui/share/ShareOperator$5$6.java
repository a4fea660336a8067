/*
 * Callback passed to the share-data report made before an SMS share. When the report completes, it
 * hands the event and request to a task that runs on the activity's UI thread.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

class ShareOperator$5$6
  implements McsCallback
{
  final ShareOperator$5 this$1;
  /**
   * Holds the SMS message text built by shareWithSMS, not a link title.
   */
  final String val$finalLinkTitle;

  ShareOperator$5$6(ShareOperator$5 listener, String finalLinkTitle)
  {
    this.this$1 = listener;
    this.val$finalLinkTitle = finalLinkTitle;
  }

  public int mcsCallback(Object source, McsRequest request, McsEvent event, McsParam param)
  {
    // Handle the report result on the UI thread
    ((Activity)this.this$1.this$0.context).runOnUiThread(new ShareOperator$5$6$1(this, event, request));
    return 0;
  }
}
