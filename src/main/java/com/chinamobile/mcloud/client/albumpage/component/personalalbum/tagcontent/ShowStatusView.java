/*
 * Contract for switching a view among empty, error, loading and success states.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

public interface ShowStatusView {
    void showEmptyView();

    void showErrorView();

    void showLoadingView();

    void showSuccessView();
}
