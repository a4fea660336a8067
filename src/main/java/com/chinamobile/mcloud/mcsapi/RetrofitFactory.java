/*
 * Hides how a Retrofit instance is built behind one create method.
 */
package com.chinamobile.mcloud.mcsapi;

import retrofit2.Retrofit;

public interface RetrofitFactory {

    Retrofit create();
}
