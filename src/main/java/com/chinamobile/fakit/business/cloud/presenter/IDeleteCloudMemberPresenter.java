/*
 * Declares no methods, so implementing it adds no required operations.
 */
package com.chinamobile.fakit.business.cloud.presenter;

public interface IDeleteCloudMemberPresenter {
}
