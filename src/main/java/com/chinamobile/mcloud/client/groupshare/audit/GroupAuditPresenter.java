/*
 * Drives the group-application audit screen: it loads pending messages for one group page by page
 * and sends audit decisions for selected message IDs, reporting results back to the
 * GroupAuditActivtiy view. getData builds one QueryUserGroupMessageV2Operator and reuses it,
 * resetting or advancing its page number before each request; requestAudit likewise builds one
 * AuditOpration and sets new parameters on each call. Every callback first checks getV() for null,
 * so responses that arrive after the view is gone are dropped. Audit responses go through
 * handleRequestSuccess, which removes handled items from the view and picks a toast, and for one
 * failure code closes every tracked activity.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditMember;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditMemberOutput;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditOpration;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupAuditPresenter extends BasePresenter<GroupAuditActivtiy> {

    /**
     * Its groupID is sent with every page query; set once by the constructor.
     */
    private Group mGroup;
    /**
     * Created on the first getData call and then reused, so its page counter carries over from one
     * load to the next.
     */
    private QueryUserGroupMessageV2Operator mGroupMessageV2Operator;
    /**
     * Created on the first requestAudit call and reused for every later audit request.
     */
    private AuditOpration mAuditOpration;

    public GroupAuditPresenter(Group group) {
        mGroup = group;
    }

    @Override
    public void destory() {
        super.destory();
    }

    /**
     * needRefresh true restarts paging (used by init); false moves to the next page for a
     * load-more. The view is told a request has started before it is sent.
     */
    public void getData(boolean needRefresh) {
        if (getV() == null)
            return;
        if (mGroupMessageV2Operator == null) {
            mGroupMessageV2Operator = new QueryUserGroupMessageV2Operator(getV(), new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object arg0) {
                    if (getV() == null)
                        return;
                    getV().setRefreshFinsh();
                    getV().showError();
                }

                @Override
                public void onSuccess(Object arg0) {
                    if (getV() == null)
                        return;
                    getV().setRefreshFinsh();
                    // A null payload is routed through onError so the view still stops refreshing
                    // and shows its error state.
                    if (arg0 == null) {
                        onError(arg0);
                        return;
                    }
                    QueryUserGroupMessageV2 res = (QueryUserGroupMessageV2) arg0;
                    List userGroupMessagefoList = res.mOutput.getUserGroupMessagefoList();
                    // setData is posted through the presenter's handler instead of being called
                    // directly inside the callback.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getV() == null)
                                return;
                            // The view is told to treat the data as a first page only when the
                            // operator reports page 1, so a getData(false) call after a reset
                            // passes false.
                            getV().setData(userGroupMessagefoList, mGroupMessageV2Operator.getPageNum() == 1);//分页加载，需要传入是否是第一页.
                        }
                    });
                }

                @Override
                public void onWeakNetError(Object arg0) {
                    if (getV() == null)
                        return;
                    getV().setRefreshFinsh();
                }
            });
        }
        getV().startRequestData();
        // The page number must be adjusted before setParam and doRequest so the outgoing request
        // carries the new page.
        if (needRefresh)
            mGroupMessageV2Operator.resetPageNum();
        else
            mGroupMessageV2Operator.addPageNum();
        mGroupMessageV2Operator.setParam(mGroup.groupID);
        mGroupMessageV2Operator.doRequest();
    }

    @Override
    public void init() {
        super.init();
        // The first load always starts with a reset page counter.
        getData(true);
    }

    /**
     * actionType is sent as the audit action and idList holds the message IDs to audit; the
     * progress dialog shown below stays up until one of the callbacks hides it.
     */
    public void requestAudit(final String actionType, final List<String> idList) {
        if (getV() == null)
            return;
        if (mAuditOpration == null) {
            mAuditOpration = new AuditOpration(getV(), new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object o) {
                    if(getV() == null)
                        return;
                    getV().hideProgressDialog();
                }

                @Override
                public void onSuccess(Object o) {
                    // A null response is routed through onError so the progress dialog is still
                    // dismissed.
                    if (o == null) {
                        onError(o);
                        return;
                    }

                    if(getV() == null)
                        return;

                    // Action type "1" finishes the PendingGroupApplyNews.Yes record and "2" the
                    // PendingGroupApplyNews.No record; any other value records nothing. Exceptions
                    // from the record utility are only printed, so they cannot stop the result
                    // handling below.
                    if(TextUtils.equals(actionType,"1")){
                        try {
                            RecordPackageUtils.getInstance().get("Android.SharedGroup.PendingGroupApplyNews.Yes").finishSimple(getV(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(TextUtils.equals(actionType,"2")){
                        try {
                            RecordPackageUtils.getInstance().get("Android.SharedGroup.PendingGroupApplyNews.No").finishSimple(getV(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    AuditMember auditMember = (AuditMember) o;
                    AuditMemberOutput output = auditMember.mOutput;

                    // The dialog is hidden before the result is handled, so it is gone even if
                    // handling ends the screen.
                    getV().hideProgressDialog();
                    handleRequestSuccess(output,idList);
                }

                @Override
                public void onWeakNetError(Object o) {
                    if(getV() == null)
                        return;
                    getV().hideProgressDialog();
                }
            });
        }
        getV().showProgressDialog();
        mAuditOpration.setParam(actionType, idList);
        mAuditOpration.doRequest();
    }

    /**
     * Successes take priority: if at least one message succeeded, the success toast is shown and
     * only the succeeded IDs are removed; failures are handled only when the success list is
     * empty. Example: 2 succeeded and 1 failed gives the success toast, two rows removed and the
     * failed row kept.
     */
    private void handleRequestSuccess(AuditMemberOutput auditMemberOutput, List<String> auditList) {
        List<AuditMemberOutput.AuditResultListBean> successList = auditMemberOutput.getSuccessMegIdList();
        List<AuditMemberOutput.AuditResultListBean> fialList = auditMemberOutput.getFailMsgAuditResultList();
        if(getV() == null){
            return;
        }
        if (successList.size() > 0) {
            ToastUtil.showDefaultToast(getV(), "审核成功");
            removeItem(successList);
        } else if (fialList.size() > 0) {
            handlerAuditFail(fialList);

        }
    }

    /**
     * Failed messages are removed from the view as well. A specific message is chosen only when
     * exactly one message failed; with several failures, or a single one lacking a result or
     * result code, the generic failure toast is shown.
     */
    private void handlerAuditFail(List<AuditMemberOutput.AuditResultListBean> auditMemberOutput) {

        removeItem(auditMemberOutput);

        if (auditMemberOutput.size() != 1) {
            ToastUtil.showDefaultToast(getV(), "审核失败");
            return;
        }

        AuditMemberOutput.AuditResultListBean auditResultListBean = auditMemberOutput.get(0);

        if (auditResultListBean == null || auditResultListBean.getResult() == null || TextUtils.isEmpty(auditResultListBean.getResult().getResultCode())) {
            ToastUtil.showDefaultToast(getV(), "审核失败");
            return;
        }

        String resultCode = auditResultListBean.getResult().getResultCode();
        // The first recognised code shows the application-expired toast; the second shows the
        // group-dissolved toast, finishes this screen and then every activity held by
        // ActivityCollector. Any other code falls back to the generic failure toast.
        if (TextUtils.equals(resultCode, "1909011541")) {
            ToastUtil.showDefaultToast(getV(), "入群申请已过期");
        } else if (TextUtils.equals(resultCode, "1909011517")) {
            ToastUtil.showDefaultToast(getV(), "本群已解散");
            getV().finish();
            ActivityCollector.finishAll();
        } else {
            ToastUtil.showDefaultToast(getV(), "审核失败");
        }
    }

    /**
     * Collects the msgID of each result and posts a single handleRemoveItem call with the whole ID
     * list to the view.
     */
    private void removeItem(List<AuditMemberOutput.AuditResultListBean> auditList) {
        final List<String> idList = new ArrayList<>();
        for (AuditMemberOutput.AuditResultListBean data: auditList) {
            idList.add(data.getMsgId());
        }
        if(auditList != null){
            getHandler().post(() -> getV().handleRemoveItem(idList));
        }
    }
}
