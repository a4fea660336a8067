/*
 * Screen that only shows the activity_wps layout on top of the BasicActivity setup.
 */
package com.chinamobile.mcloud.wps;

import android.os.Bundle;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;

public class WPSActivity  extends BasicActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wps);
    }
}
