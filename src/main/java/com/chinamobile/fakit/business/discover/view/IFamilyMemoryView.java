/*
 * Declares the callbacks a family memory screen gets: time templates with their total, a failure
 * message, or no network.
 */
package com.chinamobile.fakit.business.discover.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;

import java.util.List;

public interface IFamilyMemoryView extends IBaseView {

    void queryTimeTemplateSuccess(int total, List<QueryTimeTemplateRsp.TimeTemplateInfo> timeTemplates);

    void queryTimeTemplateFailed(String errorMessage);

    void showNotNetView();

}
