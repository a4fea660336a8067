/*
 * Delete response splitting content IDs into two lists, one for successes and one for failures.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class DeleteContentsRsp extends BaseRsp {
    /**
     * Both lists are kept by reference and stay null rather than empty when the reply omits them.
     */
    private List<String> deleteContIDList;            //删除成功的ID
    private List<String> failureContIDList;            //删除失败的ID

    public List<String> getDeleteContIDList() {
        return deleteContIDList;
    }

    public List<String> getFailureContIDList() {
        return failureContIDList;
    }

    public void setDeleteContIDList(List<String> deleteContIDList) {
        this.deleteContIDList = deleteContIDList;
    }

    public void setFailureContIDList(List<String> failureContIDList) {
        this.failureContIDList = failureContIDList;
    }
}
