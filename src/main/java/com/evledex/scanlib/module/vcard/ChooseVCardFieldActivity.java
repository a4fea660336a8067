package com.evledex.scanlib.module.vcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evledex.scanlib.R;
import com.evledex.scanlib.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/** Lists the kinds of field a card can still get; the chosen one goes back as extra "field". */
public class ChooseVCardFieldActivity extends BaseActivity2 {

    public static void launch(Activity activity, ArrayList<VCardField> fields) {
        Intent intent = new Intent(activity, ChooseVCardFieldActivity.class);
        intent.putParcelableArrayListExtra("fields", fields);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_choose_vcard_field);
        List<VCardField> fields = getIntent().getParcelableArrayListExtra("fields");
        RecyclerView list = findViewById(R.id.rw_fields);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChooseVCardFieldAdapter(this, fields));
    }
}
