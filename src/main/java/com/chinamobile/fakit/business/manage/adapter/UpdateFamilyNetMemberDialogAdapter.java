/*
 * Lists phone numbers in a dialog: either members added to the qinqing network or numbers removed
 * from it, depending on the type given at construction. Numbers longer than seven characters are
 * shown with characters 3 to 6 replaced by four asterisks.
 */
package com.chinamobile.fakit.business.manage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情网成员更新Dialog 的适配器
 *
 */
public class UpdateFamilyNetMemberDialogAdapter extends RecyclerView.Adapter<UpdateFamilyNetMemberDialogAdapter.ViewHolder> {

    public static final int ADD_TYPE=0;//已添加类型
    public static final int DELETE_TYPE=1;//已删除类型

    private Context mContext;

    private List<FamilyMemberInfo> mAddedList=new ArrayList<>();
    private List<String> mDeletedList=new ArrayList<>();
    /**
     * Picks which list is shown; any value other than ADD_TYPE or DELETE_TYPE gives no rows.
     */
    private int mType;


    /**
     * Copies both lists into the adapter's own lists, and a null or empty argument leaves that
     * list empty. Only the list matching type is shown.
     */
    public UpdateFamilyNetMemberDialogAdapter(Context context,int type, @Nullable List<FamilyMemberInfo> mAddedList,@Nullable List<String> mDeletedList) {
        mContext=context;
        this.mAddedList.clear();
        this.mDeletedList.clear();
        mType=type;
        if(mAddedList!=null && mAddedList.size()>0){
            this.mAddedList.addAll(mAddedList);
        }
        if(mDeletedList!=null && mDeletedList.size()>0){
            this.mDeletedList.addAll(mDeletedList);
        }
    }

    @Override
    public int getItemCount() {
        if (mType==ADD_TYPE){
            return mAddedList.size();
        }else if(mType==DELETE_TYPE){
            return mDeletedList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mType==ADD_TYPE){
            StringBuilder phone=new StringBuilder();
            if(mAddedList!=null && position<mAddedList.size()){
                if(!TextUtils.isEmpty(mAddedList.get(position).mobile)){
                    phone.append(mAddedList.get(position).mobile);
                    // Masking example: 12345678901 becomes 123****8901, while numbers of 7
                    // characters or fewer stay unmasked. Masking runs before the cornet is
                    // appended, so the short number is never masked.
                    if (phone.length()>7) {
                        phone.replace(3, 7, "****");
                    }
                }
                // The cornet is appended in parentheses. With no mobile the text is just the
                // cornet in parentheses, and with neither field it is empty.
                if(!TextUtils.isEmpty(mAddedList.get(position).cornet)){
                    phone.append("(");
                    phone.append(mAddedList.get(position).cornet);
                    phone.append(")");
                }
                holder.tvPhone.setText(phone.toString());
            }
        }else{
            if(mDeletedList!=null && position<mDeletedList.size()){
                // An empty entry sets empty text, so a recycled row does not keep its previous number.
                if(!TextUtils.isEmpty(mDeletedList.get(position))){
                    StringBuilder phone=new StringBuilder(mDeletedList.get(position));
                    // Same masking rule as for added numbers: characters 3 to 6 become four
                    // asterisks only when the number is longer than 7 characters.
                    if (phone.length()>7) {
                        phone.replace(3, 7, "****");
                    }
                    String phoneStr=phone.toString();
                    holder.tvPhone.setText(phoneStr);
                }else{
                    holder.tvPhone.setText("");
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.fasdk_phone_rv_item_update_family_net_member_dialog,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPhone;

        public ViewHolder(View view) {
            super(view);
            tvPhone=(TextView)view.findViewById(R.id.fa_tv_rv_item_family_net_account);
        }
    }
}
