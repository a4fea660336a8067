/*
 * Fragment counterpart of the activity wiring: the subclass's presenter gets this fragment's
 * context and the subclass's view, then create is called.
 */
package com.chinamobile.fakit.common.base;

/**
 * 带有mvp结构的fragment
 */
public abstract class BaseMVPFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseFragment {
    public P mPresenter;

    protected abstract P initAttachPresenter();

    protected abstract V initAttachView();

    @Override
    protected void initMVP() {
        mPresenter = initAttachPresenter();
        // A null presenter skips attach and create.
        if(null!=mPresenter){
            mPresenter.mContext=getContext();
            V view= initAttachView();
            mPresenter.attachView(view);
            mPresenter.create();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
