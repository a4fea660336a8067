/*
 * Shows the usage guide screen from activity_lecast_guide, and its back icon simply closes the
 * activity.
 */
package com.chinamobile.mcloud.lebo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;

/**
 * 用户使用引导页
 */

public class UserGuideActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecast_guide);
        // Must run after setContentView, since findViewById searches the layout set there.
        mIvLeftBack = (ImageView)findViewById(R.id.iv_left_back);
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ImageView mIvLeftBack;

}
