/*
 * Wires a subclass-supplied presenter to this activity: the presenter gets the activity as its
 * context and the subclass's view before its create hook runs.
 */
package com.chinamobile.fakit.common.base;

public abstract class BaseMVPActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseActivity {

    public P mPresenter;

    protected abstract P initAttachPresenter();

    protected abstract V initAttachView();

    @Override
    protected void initMVP() {
        mPresenter = initAttachPresenter();
        // A null presenter skips all of the wiring.
        if (null != mPresenter) {
            mPresenter.mContext = this;
            V view = initAttachView();
            mPresenter.attachView(view);
            mPresenter.create();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
