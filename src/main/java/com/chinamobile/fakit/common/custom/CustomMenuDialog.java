/*
 * Shows a list of strings as a menu inside a dialog styled with FasdkCustomDialog. The adapter is
 * built in onCreate, so getCustomMenuAdapter returns null until the dialog has been created, and
 * only then can a click listener be attached through it.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;

import java.util.List;

public class CustomMenuDialog  extends Dialog{

    private Context mContext;
    private IRecyclerView lv;
    private List<String> list;
    private CustomMenuAdapter customMenuAdapter;
    public CustomMenuAdapter getCustomMenuAdapter(){
        return  customMenuAdapter;
    }

    public CustomMenuDialog(Context context, List<String> mStrings) {
        this(context, R.style.FasdkCustomDialog);
        mContext = context;
        list = mStrings;
    }

    /**
     * Called directly, this leaves the context and list unset, and onCreate passes those on to the
     * layout manager and the adapter.
     */
    public CustomMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_custom_menu_dialog_layout);
        lv = (IRecyclerView) findViewById(R.id.rv);
        lv.setLayoutManager(new LinearLayoutManager(mContext));
        customMenuAdapter = new CustomMenuAdapter(mContext,list);
        lv.setAdapter(customMenuAdapter);
    }

}
