package com.chinamobile.fahjq.business;

import com.chinamobile.fahjq.bean.PersonInfo;

/**
 * 按手机号查合作方用户的结果
 */
public interface IQueryByPhoneView {

    void queryByPhoneSuccess(PersonInfo personInfo);

    void queryByPhoneListFail();
}
