/*
 * Splits a deletion outcome into two lists, IDs deleted and IDs that failed, each stored
 * independently of the other and of BaseRsp's result.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * 删除内容Rsp
 *
 */
public class DeleteContentsRsp extends BaseRsp {

    /**
     * 删除成功的内容ID
     */
    private List<String> deleteContIDList;
    /**
    * 删除失败的内容ID
    */
    private List<String> failureContIDList;

    /**
     * @return 返回 deleteContIDList
     */
    public List<String> getDeleteContIDList() {
        // A set result does not mean this list is set, so callers should allow for null before
        // iterating.
        return deleteContIDList;
    }

    /**
     * @return 返回 failureContIDList
     */
    public List<String> getFailureContIDList() {
        // Independent of deleteContIDList; nothing here checks that an ID appears in only one of
        // the two lists.
        return failureContIDList;
    }

    /**
     * @param deleteContIDList 要设置的 deleteContIDList
     */
    public void setDeleteContIDList(List<String> deleteContIDList) {
        this.deleteContIDList = deleteContIDList;
    }

    /**
     * @param failureContIDList 要设置的 failureContIDList
     */
    public void setFailureContIDList(List<String> failureContIDList) {
        this.failureContIDList = failureContIDList;
    }

}
