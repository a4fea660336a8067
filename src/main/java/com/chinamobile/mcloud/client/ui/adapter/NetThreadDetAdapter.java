/*
 * Shows the messages of one SMS conversation as a chat list. Incoming rows (type 1) get a contact
 * photo and a bubble, and outgoing rows (type 2) get a sender bubble. An optional checkbox is
 * ticked for rows whose position is in the selection list. The selection is kept as list
 * positions, and getSelectLists maps them back to SMSModel objects on demand. setLists replaces
 * the data and loads one contact photo from the first message's address. setSmsWidth must run
 * before rows are bound, because every bubble and photo size is a fraction of that width and a
 * width of zero gives zero sizes.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.utils.ContactUtils;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;

import java.util.ArrayList;
import java.util.List;

public class NetThreadDetAdapter extends BaseAdapter {

    /**
     * 当前的短信列表
     */
    private List<SMSModel> smsList;
    /**
     * 已经保存到网盘的短信
     */
    private List<SMSModel> selectedBeforeLists;
    /**
     * 选中的短信，根据位置存储
     */
    private List<Integer> selectSMSLists;
    private Context mContext;
    /**
     * 网盘中的会话是否保存进网盘
     */
    private boolean threadIdHasSelected;

    /**
     * Controls whether setHolder shows the row checkbox. It is set by the constructor and
     * setShowbox, and is only read at the next bind.
     */
    private boolean showCheckBox = true;
    /**
     * Contact photo shared by every incoming row. It stays null, so rows use the default photo,
     * until setLists finds an address on its first message.
     */
    private Bitmap bm = null;
    /**
     * Reference width in pixels for bubble and photo sizes. It is 0 until setSmsWidth is called.
     */
    private int smsWidth;

    /**
     * Null lists are replaced with empty ones so later code can iterate without null checks. A
     * non-null selection list is kept by reference, so the caller sees the adapter's changes to
     * it.
     */
    public NetThreadDetAdapter(Context context, List<SMSModel> smsList,
                               List<SMSModel> selectedBeforeLists, List<Integer> selectSMSLists, boolean threadIdHasSelected, boolean isDate, boolean show) {
        this.mContext = context;
        this.smsList = smsList;
        this.selectedBeforeLists = selectedBeforeLists;
        this.threadIdHasSelected = threadIdHasSelected;
        this.selectSMSLists = selectSMSLists;
        this.showCheckBox = show;
        if (this.smsList == null) {
            this.smsList = new ArrayList<SMSModel>();
        }
        if (this.selectSMSLists == null) {
            this.selectSMSLists = new ArrayList<Integer>();
        }
    }

    /**
     * Binds one row from smsList at the given position. The date header appears only when the
     * model's isShowDate flag is set, and every visibility is set explicitly because holders are
     * reused between rows.
     */
    private void setHolder(int position, SMSOfThreadHolder smsOfThreadHolder) {
        SMSModel sms = smsList.get(position);
        String smsDateAndTime = DateUtil.getMDTIME(String.valueOf(sms.getDate()));
        if (sms.isShowDate()) {
            smsOfThreadHolder.getSmsDate().setVisibility(View.VISIBLE);
            smsOfThreadHolder.getSmsDate().setText(smsDateAndTime);
        } else {
            smsOfThreadHolder.getSmsDate().setVisibility(View.GONE);
        }
        if (sms.getType() == 1) {
            smsOfThreadHolder.getSmsHeader().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = smsOfThreadHolder.getSmsHeader().getLayoutParams();
            // The photo side is 74/480 of the width. With smsWidth 720 it is 720*74/480 = 111 px.
            layoutParams.width = smsWidth * 74 / 480;
            layoutParams.height = smsWidth * 74 / 480;
            smsOfThreadHolder.getSmsHeader().setLayoutParams(layoutParams);
            if (bm != null) {
                smsOfThreadHolder.getSmsHeader().setImageBitmap(bm);
            } else
                smsOfThreadHolder.getSmsHeader().setImageResource(R.drawable.default_photo);
            smsOfThreadHolder.getSmsBodyLayout().setVisibility(View.VISIBLE);
            smsOfThreadHolder.getSmsSenderLayout().setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams2 = smsOfThreadHolder.getSmsBodyLayout().getLayoutParams();
            // The bubble width is three fifths of the reference width, for example 720*3/5 = 432
            // px.
            layoutParams2.width = smsWidth * 3 / 5;
            smsOfThreadHolder.getSmsBodyLayout().setLayoutParams(layoutParams2);
            // An empty body shows the no-title string instead of a blank bubble.
            if (ShowSMSUtil.isEmpty(sms.getBody())) {
                smsOfThreadHolder.getSmsBody().setText(mContext.getResources().getString(R.string.sms_mms_no_title));
            } else
                smsOfThreadHolder.getSmsBody().setText(sms.getBody());
        } else if (sms.getType() == 2) {
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            smsOfThreadHolder.getSmsHeader().setVisibility(View.INVISIBLE);
            smsOfThreadHolder.getSmsBodyLayout().setVisibility(View.GONE);
            smsOfThreadHolder.getSmsSenderLayout().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = smsOfThreadHolder.getSmsSenderLayout().getLayoutParams();
            layoutParams.width = smsWidth * 3 / 5;
            smsOfThreadHolder.getSmsSenderLayout().setLayoutParams(layoutParams);
            if (ShowSMSUtil.isEmpty(sms.getBody())) {
                smsOfThreadHolder.getSmsSendBody().setText(mContext.getResources().getString(R.string.sms_mms_no_title));
            } else
                smsOfThreadHolder.getSmsSendBody().setText(sms.getBody());
        }


        if (showCheckBox == true) {
            smsOfThreadHolder.getSmsCheckBox().setVisibility(View.VISIBLE);
            // The checkbox takes no focus or clicks, so taps go to the list row, and the caller
            // toggles selection through setSelect.
            smsOfThreadHolder.getSmsCheckBox().setFocusable(false);
            smsOfThreadHolder.getSmsCheckBox().setClickable(false);
            // The checkbox is reset before the scan because a reused checkbox may still hold the
            // previous row's state. A position listed in selectSMSLists then checks it.
            smsOfThreadHolder.getSmsCheckBox().setChecked(false);
            for (Integer selectIndex : selectSMSLists) {
                if (selectIndex == position) {
                    smsOfThreadHolder.getSmsCheckBox().setChecked(true);
                }
            }
        } else {
            smsOfThreadHolder.getSmsCheckBox().setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        if (smsList == null) {
            return -1;
        }
        return smsList.size();
    }

    @Override
    public Object getItem(int position) {
        return smsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<Integer> getSelectListPos() {
        return selectSMSLists;
    }

    /**
     * Builds a new list on each call, in selection order. With selectSMSLists [4, 1] it returns
     * smsList[4] and then smsList[1].
     */
    public List<SMSModel> getSelectLists() {
        List<SMSModel> smsModels = new ArrayList<SMSModel>();
        if (selectSMSLists != null) {
            for (Integer selectIndex : selectSMSLists) {
                smsModels.add(smsList.get(selectIndex));
            }
        }
        return smsModels;
    }

    /**
     * The row is inflated and its views looked up only when no reused view is given. The holder is
     * stored as the view's tag and read back on reuse, then setHolder fills it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SMSOfThreadHolder smsOfThreadHolder;
        if (convertView == null) {
            smsOfThreadHolder = new SMSOfThreadHolder();

            convertView = View.inflate(mContext,
                    R.layout.activity_sms_thread_show_item, null);
            smsOfThreadHolder.setSmsDate((TextView) convertView
                    .findViewById(R.id.thread_sms_data));
            smsOfThreadHolder.setSmsHeader((ImageView) convertView
                    .findViewById(R.id.sms_head_img));
            smsOfThreadHolder.setSmsSendHeader((ImageView) convertView
                    .findViewById(R.id.sms_sender_img));
            smsOfThreadHolder.setSmsBodyLayout((LinearLayout) convertView
                    .findViewById(R.id.sms_received_layout));
            smsOfThreadHolder.setSmsSenderLayout((LinearLayout) convertView
                    .findViewById(R.id.sms_sender_layout));
            smsOfThreadHolder.setSmsBody((TextView) convertView
                    .findViewById(R.id.sms_detail_body));
            smsOfThreadHolder.setSmsSendBody((TextView) convertView
                    .findViewById(R.id.sms_sender_body));
            smsOfThreadHolder.setSmsCheckBox((CheckBox) convertView
                    .findViewById(R.id.sms_thread_selector));
            convertView.setTag(smsOfThreadHolder);
        } else {
            smsOfThreadHolder = (SMSOfThreadHolder) convertView.getTag();
        }
        setHolder(position, smsOfThreadHolder);


        return convertView;
    }

    /**
     * Toggles one position and returns true only when it was added. A position at or past
     * getCount, or one that was removed, returns false. It first drops the saved-before list and
     * the whole-thread flag, so a later setLists no longer selects every row. Example: with [3, 5]
     * selected, setSelect(5) finds index 1, removes it to leave [3], and returns false.
     */
    public boolean setSelect(int position) {
        selectedBeforeLists = null;
        threadIdHasSelected = false;

        if (position >= getCount()) {
            return false;
        }
        int selectIndex = selectSMSLists.indexOf(position);

        if (selectIndex != -1) {
            // selectIndex is an int, so this removes by index, not by the Integer value.
            selectSMSLists.remove(selectIndex);
        } else {
            selectSMSLists.add(position);

            notifyDataSetChanged();
            return true;
        }
        notifyDataSetChanged();
        return false;
    }

    /**
     * Rebuilds the selection from scratch and returns its size. With 4 messages, true gives [0, 1,
     * 2, 3] and returns 4, while false leaves it empty and returns 0. Like setSelect, it drops the
     * whole-thread flag.
     */
    public int selectAll(boolean select) {
        selectedBeforeLists = null;
        threadIdHasSelected = false;
        selectSMSLists.clear();
        try {
            if (smsList == null) {
                return 0;
            }
            if (select) {
                getSelectLists().addAll(smsList);
                for (int i = 0; i < smsList.size(); i++) {
                    selectSMSLists.add(i);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectSMSLists.size();
    }


    /**
     * Caches one row's child views so that getView looks them up only once per inflated row.
     */
    private class SMSOfThreadHolder {

        private TextView smsDate;

        private ImageView smsHeader;

        private ImageView smsSendHeader;

        private LinearLayout smsBodyLayout;

        private TextView smsBody;
        private TextView smsSendBody;

        private LinearLayout smsSenderLayout;

        private CheckBox smsCheckBox;

        public TextView getSmsBody() {
            return smsBody;
        }

        public LinearLayout getSmsBodyLayout() {
            return smsBodyLayout;
        }

        public CheckBox getSmsCheckBox() {
            return smsCheckBox;
        }

        public TextView getSmsDate() {
            return smsDate;
        }

        public ImageView getSmsHeader() {
            return smsHeader;
        }

        public TextView getSmsSendBody() {
            return smsSendBody;
        }

        public ImageView getSmsSendHeader() {
            return smsSendHeader;
        }

        public LinearLayout getSmsSenderLayout() {
            return smsSenderLayout;
        }

        public void setSmsBody(TextView smsBody) {
            this.smsBody = smsBody;
        }

        public void setSmsBodyLayout(LinearLayout smsBodyLayout) {
            this.smsBodyLayout = smsBodyLayout;
        }

        public void setSmsCheckBox(CheckBox smsCheckBox) {
            this.smsCheckBox = smsCheckBox;
        }

        public void setSmsDate(TextView smsDate) {
            this.smsDate = smsDate;
        }

        public void setSmsHeader(ImageView smsHeader) {
            this.smsHeader = smsHeader;
        }

        public void setSmsSendBody(TextView smsSendBody) {
            this.smsSendBody = smsSendBody;
        }

        public void setSmsSendHeader(ImageView smsSendHeader) {
            this.smsSendHeader = smsSendHeader;
        }

        public void setSmsSenderLayout(LinearLayout smsSenderLayout) {
            this.smsSenderLayout = smsSenderLayout;
        }
    }

    /**
     * 重新设置短信列表
     */
    public void setLists(List<SMSModel> lists) {
        // Replaces the data, and a null list becomes empty. When the whole thread is marked as
        // saved, every row position is selected.
        try {
            smsList = lists;
            if (smsList == null) {
                smsList = new ArrayList<SMSModel>();
            }
            if (threadIdHasSelected) {
                selectSMSLists.clear();
                for (int i = 0; i < lists.size(); i++) {
                    selectSMSLists.add(i);
                }
                getSelectLists().addAll(lists);
            } else if (selectedBeforeLists != null) {
                getSelectLists().addAll(selectedBeforeLists);
            }

            // Only the first message's address is used, so one contact photo serves the whole
            // conversation. A missing or empty address keeps the previous photo.
            if (lists != null && lists.size() >= 1 && (lists.get(0).getAddress() != null && !"".equals(lists.get(0).getAddress()))) {
                bm = ContactUtils.getHeadImg(mContext, lists.get(0).getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the block above threw, so the list still redraws with whatever state
        // was set.
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered here.
     */
    public void setShowbox(boolean showCheckBox2) {
        this.showCheckBox = showCheckBox2;
    }


    /**
     * @param smsWidth the smsWidth to set
     */
    public void setSmsWidth(int smsWidth) {
        // Call this before the list binds rows, because bubble and photo sizes are computed from
        // it at bind time.
        this.smsWidth = smsWidth;
    }


}
