/*
 * Shows a list of vCard fields and hands the one the user taps back to the hosting activity. Each
 * bound row's text view gets a click listener that puts the field into a result Intent under the
 * "field" extra, sets RESULT_OK on the activity and finishes it.
 */
package com.evledex.scanlib.module.vcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.scanlib.R;

import java.util.List;

public class ChooseVCardFieldAdapter extends RecyclerView.Adapter<ChooseVCardFieldAdapter.FieldViewHolder>
{
    private ChooseVCardFieldActivity activity;
    private List<VCardField> fields;

    public ChooseVCardFieldAdapter(ChooseVCardFieldActivity activity, List<VCardField> fields) {
        this.activity = activity;
        this.fields = fields;
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_choose_vcard_field_item, parent, false);
        return new FieldViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        final VCardField field = fields.get(position);
        // A null entry leaves the holder as it was last bound.
        if (field == null) return;

        if (!TextUtils.isEmpty(field.getTypeName())) {
            holder.fieldNameView.setText(field.getTypeName());
            holder.fieldNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("field", field);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        } else {
            // Holders are recycled, so both the text and the listener are cleared; otherwise a
            // reused row would still show, and return, the field it held before.
            holder.fieldNameView.setText(null);
            holder.fieldNameView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return fields == null ? 0 : fields.size();
    }

    static class FieldViewHolder extends RecyclerView.ViewHolder
    {
        private TextView fieldNameView;

        public FieldViewHolder(View itemView) {
            super(itemView);
            fieldNameView = itemView.findViewById(R.id.tv_field);
        }
    }
}
