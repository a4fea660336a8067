/*
 * The second quick-start page. It only supplies its layout and has an empty initView.
 */
package com.chinamobile.fakit.business.guide.view;

import android.os.Bundle;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseFragment;

/**
 * 类描述：快速上手
 */
public class FastIntroductionFragmentSecond extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_fragment_fast_introduction_second;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


}
