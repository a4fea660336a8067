/*
 * Receives the outcome of an enqueued call: success with the body, or fail with a classified
 * McloudError and its cause.
 */
package com.chinamobile.mcloud.mcsapi.adapter;

import com.chinamobile.mcloud.mcsapi.McloudError;

import retrofit2.Call;

public interface ApiCallback<T>
{
	void success(Call<T> call, T object);

	void fail(Call<T> call, McloudError error, Throwable e);
}
