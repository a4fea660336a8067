/*
 * Shows a contact as an editable name header above a list of editable field rows, and lets the
 * user add fields. onCreate builds the helper and views before loadContact, which reads the
 * "ContactInfo" Parcelable extra, or an empty ContactInfo, and fills the shared fields list
 * through VCardDataHelper. It then attaches an adapter with the head and foot views. Tapping the
 * foot view rebuilds contactInfo and opens the chooser with the fields still available. The chosen
 * field comes back in onActivityResult and is appended to the same list, sorted and redrawn.
 */
package com.evledex.scanlib.module.vcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.scanlib.R;
import com.evledex.scanlib.ui.base.BaseActivity2;
import com.evledex.scanlib.data.bean.ContactInfo;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.view.recycler.ScanItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShowAndEditVCardActivity extends BaseActivity2
{

    private VCardDataHelper dataHelper;

    private ImageView imgBack;
    private TextView titleView;
    private TextView moreView;

    private RecyclerView recyclerView;

    private View headView;
    private View footView;
    private TextView firstCharView;
    private EditText nameEdit;

    private ContactInfo contactInfo;
    /**
     * VCardFieldEditAdapter gets this same list instance, so value edits, row deletions and
     * additions made on either side are seen by both.
     */
    private List<VCardField> fields = new ArrayList<>();
    private VCardFieldEditAdapter fieldAdapter;

    //初始化视图
    private void initViews() {
        initTitleBar();

        recyclerView = findViewById(R.id.rw_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ScanItemDecoration(this));

        initHeadView(recyclerView);
        initFootView(recyclerView);
    }

    private void initHeadView(ViewGroup parent) {
        // Inflated without attaching, because the adapter places it as its header row.
        headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_show_edit_vcard_headview, parent, false);
        firstCharView = headView.findViewById(R.id.tv_name_first_char);
        nameEdit = headView.findViewById(R.id.edit_name);
    }

    private void initTitleBar() {
        imgBack = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);

        titleView.setText(R.string.sc_show_edit_vcard_title);
        moreView.setText(R.string.sc_show_edit_vcard_more);

        ((View) imgBack.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((View) moreView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initFootView(ViewGroup parent) {
        // Inflated without attaching; the adapter shows it as the footer row, and tapping it adds
        // a field.
        footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_show_edit_vcard_footview, parent, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes contactInfo from the current rows and name field before the chooser
                // opens.
                buildContact();
                ArrayList<VCardField> list = dataHelper.getAvailableFields(fields);
                // A null or empty list means no field can be added any more, so only a log line is
                // written.
                if (list != null && list.size() > 0) {
                    ChooseVCardFieldActivity.launch(ShowAndEditVCardActivity.this, list);
                } else {
                    Logger2.log("字段数量已经达到最大数量");
                }
            }
        });
    }

    //加载联系人信息
    private void loadContact() {
        contactInfo = getIntent().getParcelableExtra("ContactInfo");
        if (contactInfo == null) {
            contactInfo = new ContactInfo();
        }

        if (TextUtils.isEmpty(contactInfo.getName())) {
            nameEdit.setText("");
            firstCharView.setText("");
        } else {
            nameEdit.setText(contactInfo.getName());
            // The isEmpty check above keeps charAt(0) from failing; for example, the name "Alice"
            // shows "A".
            firstCharView.setText(String.valueOf(contactInfo.getName().charAt(0)));
        }
        firstCharView.setFocusableInTouchMode(true);

        //加载电话簿上字段信息
        dataHelper.fillFields(contactInfo, fields);

        //显示字段列表
        fieldAdapter = new VCardFieldEditAdapter(fields);
        fieldAdapter.setHeaderView(headView);
        fieldAdapter.setFooterView(footView);
        recyclerView.setAdapter(fieldAdapter);
    }

    /**
     * 创建联系人对象
     */
    private void buildContact() {
        contactInfo = dataHelper.buildContactInfo(fields);
        // An empty name is stored as null rather than as an empty string.
        contactInfo.setName(TextUtils.isEmpty(nameEdit.getText()) ? null : nameEdit.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser may return no Intent, so nothing is added.
        if (data == null) return;

        // Only results with request code 101 and RESULT_OK add a field.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            VCardField field = data.getParcelableExtra("field");
            fields.add(field);
            // The new field is sorted into the helper's order instead of staying at the end, and
            // since any row may move, the whole data set is redrawn.
            dataHelper.sortFields(fields);
            fieldAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_show_and_edit_vcard);

        dataHelper = new VCardDataHelper(this);

        initViews();
        // loadContact uses nameEdit, firstCharView, the head and foot views, recyclerView and
        // dataHelper, so it must run after the two steps above.
        loadContact();
    }
}
