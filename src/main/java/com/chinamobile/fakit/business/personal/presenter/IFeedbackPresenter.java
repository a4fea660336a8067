/*
 * Single action a feedback screen needs: submit the entered text.
 */
package com.chinamobile.fakit.business.personal.presenter;

public interface IFeedbackPresenter {

    void setFeedback(String content);
}
