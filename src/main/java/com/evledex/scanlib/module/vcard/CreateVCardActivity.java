package com.evledex.scanlib.module.vcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evledex.scanlib.R;
import com.evledex.scanlib.data.bean.ContactInfo;
import com.evledex.scanlib.ui.base.BaseActivity2;

/** Shows a business card (extra "ContactInfo") as a picture the user can share. */
public class CreateVCardActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_create_vcard);
        ContactInfo info = getIntent().getParcelableExtra("ContactInfo");
        if (info == null) {
            info = new ContactInfo();
        }
        ((TextView) findViewById(R.id.tv_card_name)).setText(info.getName());
        ((TextView) findViewById(R.id.tv_card_phone)).setText(info.getPhone());
        final View card = findViewById(R.id.layout_card);
        final VCardShareHelper shareHelper = new VCardShareHelper(this);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.share(card);
            }
        });
    }
}
