/*
 * Gives the subscription-screen fragments a shared base: it binds the host activity as an
 * OnFragmentInteractionListener on attach and releases it on detach. It also provides toast
 * helpers, operation recording, and id-path building for rec-share files. A fragment can register
 * itself as the activity's current fragment. Subclasses override onBackPressed to consume the back
 * key and initLogics to fetch their logic objects.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseV4Fragment;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.lang.reflect.Field;

public class PublicAccountsBaseFragment extends BaseV4Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null while detached, which
     * setCurrentFragment checks.
     */
    protected PublicAccountsBaseFragment.OnFragmentInteractionListener mListener;

    /**
     * Returns the file's current id path only for a rec-share file, and null for a null file or
     * any other file, in which case setIdPath leaves the file unchanged.
     */
    private  String getParentIdPath(CloudFileInfoModel fileInfo)
    {
        if (null == fileInfo) {
            return null;
        }
        if (fileInfo.isRecShare()) {
            return fileInfo.getIdPath();
        } else {
            return null;
        }
    }

    /**
     * Default back handling: false means the key is not consumed, so the activity applies its own
     * back behaviour.
     */
    public boolean onBackPressed(){
        return false;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.checkNetwork(getActivity());
    }

    /**
     * 显示msg信息
     *
     * @param msg 显示内容
     */
    public void showMsg(String msg) {
        showMsg(msg, Toast.LENGTH_SHORT);
    }

    public void showMsg(int resId) {
        // A zero resource id is ignored rather than passed to getString.
        if (resId == 0)
            return;
        showMsg(getString(resId));
    }

    protected void showMsg(int resId, int duration) {
        if (resId == 0)
            return;
        showMsg(getString(resId), duration);
    }

    protected void showMsg(String msg, int duration) {
        ToastUtil.showDefaultToast(getActivity(),msg);
    }


    /**
     * 页面操作数据上报
     */
    protected void recordOperation(String pageCode, String other){
        // Records with type 0 and no id, so only the default fields and the optional other value
        // are set.
        recordOperation(pageCode, other, 0, null);
    }

    /**
     * 页面操作数据上报
     * @param pageCode
     * @param other
     * @param type
     * @param id
     */
    protected void recordOperation(String pageCode, String other, int type, String id){
        // Type 0 sets the default fields plus other when it is not null; type 1 adds the coid and
        // other; type 2 adds the caid, and other only when it is not null. Any other type sets no
        // fields, and the package is finished in every case.
        RecordPackage rp = RecordPackageUtils.getInstance().get(pageCode);
        if(0 == type) {
            if (other != null) rp.builder().setDefault(getActivity()).setOther(other);
            else rp.builder().setDefault(getActivity());
        } else if(1 == type){
            rp.builder().setDefault(getActivity()).setCoid(id).setOther(other);
        }else if(2 == type) {
            if(null == other)
            {
                rp.builder().setDefault(getActivity()).setCaid(id);
            }
            else
            {
                rp.builder().setDefault(getActivity()).setCaid(id).setOther(other);
            }

        }
        rp.finish(true);
    }

    /**
     * 中控用来做tab切换的
     *
     */
    public interface OnFragmentInteractionListener {
         void onFragmentInteraction(int id, Object object);
         void setcurrentFragment( PublicAccountsBaseFragment fragment);
    }

    /**
     * Precondition: fileInfo and its file ID are not null. A file whose ID equals the constant
     * below is skipped; otherwise a rec-share file gets its own ID appended to its id path, so
     * path a/b and ID c give a/b/c.
     */
    protected void setIdPath(CloudFileInfoModel fileInfo) {
        if (fileInfo.getFileID().equals("987654321")) {
            return;
        }
        String parentIdPath = getParentIdPath(fileInfo);
        if (null == parentIdPath) {
            return;
        }
        fileInfo.setIdPath(parentIdPath + "/" + fileInfo.getFileID());
    }

    @Override
    protected void initLogics() {
        //空实现
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        try {
            // Sets the support Fragment's private child manager field to null by reflection,
            // dropping the manager that was bound to the detached host; a missing or inaccessible
            // field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Makes this fragment the host's current fragment, which the activity uses to route the back
     * key; does nothing while detached.
     */
    public void setCurrentFragment()
    {
        if(null != mListener)
        {
            mListener.setcurrentFragment(this);
        }

    }
}
