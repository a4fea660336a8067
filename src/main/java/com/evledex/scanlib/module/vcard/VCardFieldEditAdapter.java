/*
 * Binds each VCardField to an editable row with a type label, a value EditText, a delete icon that
 * opens the swipe menu, and a delete button. Typing writes back into the field object through a
 * TextWatcher, so the shared list always holds the current values. Delete removes the entry from
 * that same list, using getDataPosition to turn a layout position into a list index. The header
 * and footer rows come from ScanBaseRecyclerAdapter.
 */
package com.evledex.scanlib.module.vcard;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.scanlib.R;
import com.evledex.scanlib.util.DensityUtil2;
import com.evledex.scanlib.view.ScanSwipeMenuLayout;
import com.evledex.scanlib.view.recycler.ScanBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VCardFieldEditAdapter extends ScanBaseRecyclerAdapter<VCardFieldEditAdapter.EditItemViewHolder>
{
    private List<VCardField> fields = new ArrayList<>();

    public VCardFieldEditAdapter(List<VCardField> fields) {
        this.fields = fields;
    }

    @Override
    public int getDataCount() {
        // A null list counts as no data rows.
        return fields == null ? 0 : fields.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Returning the position gives every data row its own view type.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_show_edit_vcard_item, parent, false);
        return new EditItemViewHolder(itemView);
    }

    @Override
    public void onBindDataViewHolder(final EditItemViewHolder holder,final int position) {
        final VCardField field = fields.get(position);
        if (field == null) return;

        //先移除先前设定的事件，防止重复
        if (holder.valueEdit.getTag() != null && holder.valueEdit.getTag() instanceof TextWatcher) {
            holder.valueEdit.removeTextChangedListener((TextWatcher) holder.valueEdit.getTag());
            holder.valueEdit.setTag(null);
        }

        if (!TextUtils.isEmpty(field.getTypeName())) {
            holder.typeView.setText(field.getTypeName());
        } else {
            holder.typeView.setText("");
        }

        if (!TextUtils.isEmpty(field.getValue())) {
            holder.valueEdit.setText(field.getValue());
        } else {
            holder.valueEdit.setText("");
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View itemView = holder.itemView;
                if (itemView instanceof ScanSwipeMenuLayout) ((ScanSwipeMenuLayout) itemView).openMenu();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, not the bound position, because
                // earlier deletions shift rows without rebinding them.
                int pos = holder.getLayoutPosition();
                fields.remove(getDataPosition(pos));
                notifyItemRemoved(pos);
                // Rows from pos up to the footer are rebound so their positions are current; this
                // is skipped when the deleted row was the last data row, where that range would be
                // empty.
                if(pos != getItemCount() - getFooterCount()) {
                    notifyItemRangeChanged(pos, getItemCount() - pos - getFooterCount());
                }
            }
        });

        //编辑内容时，重新设定字段内容
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written straight into the captured field, which is the object held
                // in the shared list.
                field.setValue(s.toString());
            }
        };
        holder.valueEdit.addTextChangedListener(watcher);
        // Stored so the next bind of this holder can remove this watcher.
        holder.valueEdit.setTag(watcher);

        holder.valueEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_value) {
                    // While the EditText can scroll its own text vertically, the parent is asked
                    // not to intercept, so the text scrolls instead of the list; this is released
                    // on ACTION_UP.
                    if (DensityUtil2.canScrollVertically(holder.valueEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
    }

    static class EditItemViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteIcon;
        TextView typeView;
        EditText valueEdit;
        Button deleteButton;

        EditItemViewHolder(View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.img_delete);
            typeView = itemView.findViewById(R.id.tv_type);
            valueEdit = itemView.findViewById(R.id.edit_value);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
