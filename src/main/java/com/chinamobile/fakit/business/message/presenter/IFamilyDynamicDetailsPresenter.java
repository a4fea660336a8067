/*
 * Single-call presenter contract for loading one feed entry's details by entry and cloud ID.
 */
package com.chinamobile.fakit.business.message.presenter;

public interface IFamilyDynamicDetailsPresenter {

    void getDynamicDetails(String dynamicId, String cloudId);
}
