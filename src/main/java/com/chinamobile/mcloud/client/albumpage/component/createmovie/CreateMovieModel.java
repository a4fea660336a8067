/*
 * Holds only the Context it is constructed with and has no other members.
 */
package com.chinamobile.mcloud.client.albumpage.component.createmovie;

import android.content.Context;

public class CreateMovieModel {
    private Context context;



    public CreateMovieModel(Context context) {
        this.context = context;


    }
}
