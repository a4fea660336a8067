/*
 * Views supply a presenter, a layout id, view binding and initial data loading.
 */
package com.chinamobile.mcloud.client.mvp;

import android.os.Bundle;
import android.view.View;

public interface IView<P> {

    P newP();

    int getLayoutId();

    void bindUI(View view);

    void initData(Bundle savedInstanceState);
}
