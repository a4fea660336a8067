/*
 * Renders rows of a cloud storage list in one of two modes fixed at construction. Mode 0 shows
 * purchasable products from the list given to setData, and mode 1 shows the user's subscription
 * records from setRecordData. getView inflates a row layout once per recycled view, caches its
 * child views and their initial drawable, text and colors in a ViewHolder, then hands the row to
 * setHolder to bind the item at that position. Because rows are reused, setHolder resets or
 * overwrites each view state it touches before applying per-item values. For records, checkIfEnd
 * turns the start and end dates into a status code that picks the subtitle text, colors and renew
 * label.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductDetail;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.subscription.tools.MoneyFormatUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.List;

public class CloudExpandAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Selects which list drives getCount, getItem and binding: 0 for products, 1 for records. Any
     * other value makes getCount return 0, so no rows are shown.
     */
    private int type;

    /**
     * Held by reference, not copied, so clear and any change the caller makes to its list act on
     * the same object.
     */
    private List<SubSvcInfo> recordData;

    /**
     * Same ownership as recordData: this is the caller's list object itself.
     */
    private List<DiscountProduct> productData;


    public CloudExpandAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }


    /**
     * Maps a record's dates to a status code read by setHolder. An empty endDate gives 0, and
     * DateUtil reporting the record expired for display gives 1. Otherwise checkIsOutOfDay results
     * 0, 1 and 2 give 1, 2 and 3. It returns -1 when startDate is empty but endDate is not, or for
     * any other checkIsOutOfDay result; setHolder has no branch for -1, so that row keeps its
     * reset state with an empty subtitle and price.
     */
    private int checkIfEnd(String startDate, String endDate) {
        if (StringUtils.isEmpty(endDate)) {
            return 0;
        }
        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
            if (DateUtil.isAdvertExpiredForDisplay(startDate, endDate)) {
                return 1;
            }
        }
        // The expiry test above takes precedence; this comparison, with 7 passed to DateUtil, only
        // decides records that test let through.
        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
            int isEnd = DateUtil.checkIsOutOfDay(startDate, endDate, 7);
            if (isEnd == 0) {
                return 1;
            } else {
                if (isEnd == 1) {
                    return 2;
                } else {
                    if (isEnd == 2) {
                        return 3;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Whether the size text has at most four characters and ends in T, G or M.
     */
    private boolean checkSizeIsRule(String size) {
        if (StringUtils.isEmpty(size)) {
            return false;
        }
        // Example: "500G" passes, while "1024G" has five characters and fails; "5g" fails because
        // the suffix comparison is case-sensitive.
        if (size.length() > 4) {
            return false;
        }
        String lastChar = size.substring(size.length() - 1, size.length());
        if (lastChar.equals("T") || lastChar.equals("G") || lastChar.equals("M")) {
            return true;
        }
        return false;
    }

    /**
     * Binds one row from the list chosen by type. A null entry leaves the recycled row exactly as
     * it was last bound. position comes straight from getView and must be within that list's size.
     */
    private void setHolder(ViewHolder holder, int type, int position) {
        if (type == 0) {
            DiscountProduct info = productData.get(position);
            if (info != null) {
                holder.cloudSizeTitle.setText(info.productName);
                // Only activeDiscount values 0 and 1 set the tag and price; any other value leaves
                // them as the reused row had them.
                if (info.activeDiscount == 0) {
                    holder.cloudDiscountTag.setVisibility(View.GONE);
                    holder.cloudDiscountLayout.setVisibility(View.GONE);
                    holder.cloudPrice.setText(info.originalPrice);
                } else if (info.activeDiscount == 1) {
                    // Restores the tag's drawable as inflated, because the no-size branch below
                    // may have swapped in the empty-combo image on this reused row.
                    holder.cloudDiscountTag.setImageDrawable(holder.cloudDiscountTagImage);
                    holder.cloudDiscountTag.setVisibility(View.VISIBLE);
                    holder.cloudDiscountLayout.setVisibility(View.VISIBLE);
                    holder.cloudDiscount.setVisibility(View.VISIBLE);
                    // The original price is struck through, since a discounted price replaces it
                    // in cloudPrice.
                    holder.cloudDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.cloudDiscount.setText(info.originalPrice);
                    CloudProductDetail product = info.detail;
                    String cycleName = "";
                    if (product != null) {
                        // getMy codes "1", "2" and "3" become the month, quarter and year
                        // characters; any other value is used unchanged, and a null detail leaves
                        // the cycle empty.
                        String my = info.detail.getMy();
                        cycleName = my;
                        if (!StringUtils.isEmpty(my)) {
                            if (my.equals("1")) {
                                cycleName = "月";
                            } else if (my.equals("2")) {
                                cycleName = "季";
                            } else if (my.equals("3")) {
                                cycleName = "年";
                            }
                        }
                    }
                    // MoneyFormatUtil.getYuanByFen builds the price from orgPrice and discount,
                    // then the yuan unit and cycle are appended, e.g. "…元/月" for code "1".
                    holder.cloudPrice.setText(MoneyFormatUtil.getYuanByFen(info.orgPrice, info.discount) + "元/" + cycleName);
                }
                CloudProductDetail product = info.detail;
                // When the size fails checkSizeIsRule or detail is null, the size button is
                // blanked and the tag is forced to the empty-combo image and made visible, even on
                // a row with no discount.
                if (product != null && checkSizeIsRule(info.detail.getSize())) {
                    holder.cloudSzieIcon.setText(info.detail.getSize());
                } else {
                    holder.cloudDiscountTag.setImageResource(R.drawable.cloud_combo_empty);
                    holder.cloudDiscountTag.setVisibility(View.VISIBLE);
                    holder.cloudSzieIcon.setText("");
                }
                // Product rows never show the renew label.
                holder.cloudRenew.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            SubSvcInfo info = recordData.get(position);
            if (info != null) {
                if (!StringUtils.isEmpty(info.startDate) && !StringUtils.isEmpty(info.endDate)) {
                    // The size button's background takes the cloud_price color only when
                    // checkIsOutOfDay returns 1; every other result, and missing dates, use the
                    // fixed default color.
                    int isLose = DateUtil.checkIsOutOfDay(info.startDate, info.endDate, 7);
                    if (isLose == 1) {
                        //即将到期
                        holder.cloudSzieIcon.setBackgroundColor(mContext.getResources().getColor(R.color.cloud_price));
                    } else {
                        holder.cloudSzieIcon.setBackgroundColor(Color.parseColor("#2F90ee"));
                    }
                } else {
                    holder.cloudSzieIcon.setBackgroundColor(Color.parseColor("#2F90ee"));
                }
                // Scales diskVolume by 1048576/1073741824, a factor of 1/1024, formats it with
                // pattern "#0" and appends G; e.g. a diskVolume of 51200 shows "50G".
                String capacity = FileUtil.getDecimalFormat(info.diskVolume * 1048576L / 1073741824L, "#0") + "G";

                holder.cloudSzieIcon.setText(capacity);
                holder.cloudSizeTitle.setText(info.serviceName);
                holder.cloudSubTitle.setVisibility(View.VISIBLE);
                holder.cloudDiscountTag.setVisibility(View.GONE);

                // Resets the subtitle, price area and renew label to defaults, including the renew
                // text and colors cached in getView. The row may come from an item in another
                // status, and the branches below override only what they need.
                holder.cloudSubTitle.setTextColor(mContext.getResources().getColor(R.color.cloud_price));
                holder.cloudSubTitle.setText("");
                holder.cloudPriceLayout.setVisibility(View.VISIBLE);
                holder.cloudPrice.setText("");
                holder.cloudRenew.setVisibility(View.GONE);
                holder.cloudRenew.setText(holder.cloudRenewText);
                holder.cloudRenew.setTextColor(holder.cloudRenewColors);

                // Status 0 shows the permanent label and hides the whole price area.
                int isEnd = checkIfEnd(info.startDate, info.endDate);
                if (isEnd == 0) {
                    //永久有效
                    holder.cloudSubTitle.setText("永久");
                    holder.cloudPriceLayout.setVisibility(View.GONE);
                    holder.cloudRenew.setVisibility(View.GONE);

                } else {
                    if (isEnd == 1) {
                        //已过期
                        if (!StringUtils.isEmpty(info.svcSubId)) {
                            holder.cloudRenew.setVisibility(View.VISIBLE);
                            holder.cloudRenew.setTextColor(mContext.getResources().getColor(R.color.setting_sub_title));
                            holder.cloudRenew.setText(R.string.cloud_payment_again);
                        }
                        holder.cloudSubTitle.setText("已过期");
                        holder.cloudPrice.setText(info.originalPrice);

                    } else {
                        if (isEnd == 2) {
                            //即将到期
                            holder.cloudRenew.setVisibility(View.VISIBLE);

                            // endDate is parsed with the pattern yyyyMMddHHmmss, and
                            // formateLogDate2 renders it for the subtitle, which gets the expiry
                            // suffix in the warn color.
                            String endDate = DateUtil.formateLogDate2(DateUtil.parseDate(info.endDate, "yyyyMMddHHmmss")).toString();
                            holder.cloudSubTitle.setTextColor(mContext.getResources().getColor(R.color.warn));
                            holder.cloudSubTitle.setText(endDate + "到期");
                            holder.cloudPrice.setText(info.originalPrice);
                        } else if (isEnd == 3) {
                            //正常用
                            holder.cloudSubTitle.setTextColor(mContext.getResources().getColor(R.color.setting_sub_title));
                            holder.cloudRenew.setVisibility(View.GONE);

                            String endDate = DateUtil.formateLogDate2(DateUtil.parseDate(info.endDate, "yyyyMMddHHmmss")).toString();
                            holder.cloudSubTitle.setText(endDate + "到期");
                            holder.cloudPrice.setText(info.originalPrice);
                        }
                    }
                }
                // The discount layout belongs to product rows, so every non-null record hides it.
                holder.cloudDiscountLayout.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Empties a list in place, which also empties the list object the caller passed in. type 0
     * targets products and any other value targets records, independently of the adapter's own
     * mode. A list that was never set stays null.
     */
    public void clear(int type) {
        if (type == 0) {
            if (productData != null) {
                productData.clear();
            }
        } else {
            if (recordData != null) {
                recordData.clear();
            }
        }

    }

    @Override
    public int getCount() {
        // Follows the list of the adapter's mode; a null list counts as 0.
        if (type == 0) {
            if (productData == null || productData.isEmpty()) {
                return 0;
            }
            return productData.size();
        } else {
            if (type == 1) {
                if (recordData == null || recordData.isEmpty()) {
                    return 0;
                }
                return recordData.size();
            }
        }
        return 0;
    }

    /**
     * Returns the list object passed to setData, or null if none was set.
     */
    public List<DiscountProduct> getData() {
        return productData;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list or an unknown mode; otherwise List.get throws
        // IndexOutOfBoundsException for a position outside the list.
        if (type == 0) {
            if (productData == null || productData.isEmpty()) {
                return null;
            }
            return productData.get(i);
        } else {
            if (type == 1) {
                if (recordData == null || recordData.isEmpty()) {
                    return null;
                }
                return recordData.get(i);
            }
        }
        return null;
    }

    public List<SubSvcInfo> getRecordData() {
        return recordData;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items shift.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is built only when there is no view to recycle; its holder is stored as the view's
        // tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cloud_expand, null);
            holder.cloudSzieIcon = (Button) convertView.findViewById(R.id.adapter_cloud_expand_size);
            holder.cloudDiscountTag = (ImageView) convertView.findViewById(R.id.adapter_cloud_expand_tag);
            // Captures the tag image as inflated; the renew text and colors below are captured the
            // same way, so setHolder can restore all three on a reused row.
            holder.cloudDiscountTagImage = holder.cloudDiscountTag.getDrawable();
            holder.cloudSizeTitle = (TextView) convertView.findViewById(R.id.adapter_cloud_expand_title);
            holder.cloudSubTitle = (TextView) convertView.findViewById(R.id.adapter_cloud_expand_sub_title);
            holder.cloudDiscountLayout = convertView.findViewById(R.id.adapter_cloud_expand_discount_layout);

            holder.cloudDiscount = (TextView) convertView.findViewById(R.id.adapter_cloud_expand_discount);
            holder.cloudPrice = (TextView) convertView.findViewById(R.id.adapter_cloud_expand_price);
            holder.cloudRenew = (TextView) convertView.findViewById(R.id.adapter_cloud_expand_renew);
            holder.cloudRenewText = holder.cloudRenew.getText();
            holder.cloudRenewColors = holder.cloudRenew.getTextColors();
            holder.cloudPriceLayout = convertView.findViewById(R.id.adapter_cloud_expand_price_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike.
        setHolder(holder, type, i);
        return convertView;

    }

    /**
     * Replaces the product list reference; no observers are notified here.
     */
    public void setData(List<DiscountProduct> data) {
        productData = data;
    }

    public void setRecordData(List<SubSvcInfo> data) {
        recordData = data;
    }

    /**
     * Per-row cache filled once in getView and reused by setHolder on every later bind of that
     * row.
     */
    class ViewHolder {
        Button cloudSzieIcon;
        ImageView cloudDiscountTag;
        TextView cloudSizeTitle;
        TextView cloudSubTitle;

        View cloudDiscountLayout;
        TextView cloudDiscount;
        TextView cloudPrice;

        TextView cloudRenew;
        View cloudPriceLayout;

        Drawable cloudDiscountTagImage;
        CharSequence cloudRenewText;
        ColorStateList cloudRenewColors;
    }

}
