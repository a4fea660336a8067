/*
 * Shows up to four file entries of a subscription session in one inflated layout that has four
 * fixed rows. Each row holds the same set of child views: thumbnail, play overlay, name, price,
 * price flag, charge flag and arrow. showItem is the main path: it hides everything, then fills
 * rows in order with setImage, setText and setPrice. setPrice decides what the price area shows
 * and whether a row reports clicks. Clicks from priced rows go through ItemClickListener to the
 * OnItemClickListener, carrying the row index. setText must run before setPrice, because setText
 * replaces the name that setPrice may append to.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecordItem;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.logic.subscription.tools.MoneyFormatUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecordItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SessionFileItemView extends LinearLayout {

    /**
     * Receives row clicks only from rows that setPrice wires up. While it is null, those clicks
     * are ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Kept for the resource lookup in setText.
     */
    private Context context;
    private LinearLayout rootLayout;
    /**
     * Overlay views that setImage shows only for content type 3 and hides for every other type.
     */
    private ImageView videoBgFirst;
    private ImageView videoBgSecond;
    private ImageView videoBgThird;
    private ImageView videoBgFourth;

    //文件缩略图
    private ImageView eventFileThumbFirst;
    private ImageView eventFileThumbSecond;
    private ImageView eventFileThumbThird;
    private ImageView eventFileThumbFourth;

    //文件名
    private TextView eventFileNamefirst;
    private TextView eventFileNameSecond;
    private TextView eventFileNameThird;
    private TextView eventFileNameFourth;

    //上面四个产品的主布局
    private RelativeLayout firstItemLayout;
    private RelativeLayout secondItemLayout;
    private RelativeLayout thirdItemLayout;
    private RelativeLayout fourthItemLayout;

    /**
     * Every show path in this class sets these dividers to GONE, and nothing here makes them
     * visible.
     */
    private ImageView divderFirst;
    private ImageView divderSecond;
    private ImageView divderThird;

    private TextView productPricefirst;
    private TextView productPriceSecond;
    private TextView productPriceThird;
    private TextView productPriceFourth;

    /**
     * setPrice hides these in every branch.
     */
    private TextView productPriceFlag1;
    private TextView productPriceFlag2;
    private TextView productPriceFlag3;
    private TextView productPriceFlag4;

    /**
     * When hidden, these are set INVISIBLE rather than GONE, so they still take up space in the
     * row.
     */
    private ImageView chargingFlag1;
    private ImageView chargingFlag2;
    private ImageView chargingFlag3;
    private ImageView chargingFlag4;

    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;

    /**
     * This is the only constructor, so the view is created through XML inflation. It inflates and
     * binds its children right away, before any show method can be called.
     */
    public SessionFileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout's views as children of this LinearLayout.
        inflate(context, R.layout.public_accounts_session_file_list, this);
        initView();
    }

    private void initView() {
        // The rows are found first because their children share the same ids. A lookup inside each
        // row returns that row's view, while findViewById on the whole view would return only the
        // first match.
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        firstItemLayout = (RelativeLayout) findViewById(R.id.row_1);
        secondItemLayout = (RelativeLayout) findViewById(R.id.row_2);
        thirdItemLayout = (RelativeLayout) findViewById(R.id.row_3);
        fourthItemLayout = (RelativeLayout) findViewById(R.id.row_4);

        videoBgFirst = (ImageView) firstItemLayout.findViewById(R.id.iv_video_bg_1);
        videoBgSecond = (ImageView) secondItemLayout.findViewById(R.id.iv_video_bg_1);
        videoBgThird = (ImageView) thirdItemLayout.findViewById(R.id.iv_video_bg_1);
        videoBgFourth = (ImageView) fourthItemLayout.findViewById(R.id.iv_video_bg_1);

        eventFileThumbFirst = (ImageView) firstItemLayout.findViewById(R.id.event_file_thumbnail_1);
        eventFileThumbSecond = (ImageView) secondItemLayout.findViewById(R.id.event_file_thumbnail_1);
        eventFileThumbThird = (ImageView) thirdItemLayout.findViewById(R.id.event_file_thumbnail_1);
        eventFileThumbFourth = (ImageView) fourthItemLayout.findViewById(R.id.event_file_thumbnail_1);

        eventFileNamefirst = (TextView) firstItemLayout.findViewById(R.id.event_file_name_1);
        eventFileNameSecond = (TextView) secondItemLayout.findViewById(R.id.event_file_name_1);
        eventFileNameThird = (TextView) thirdItemLayout.findViewById(R.id.event_file_name_1);
        eventFileNameFourth = (TextView) fourthItemLayout.findViewById(R.id.event_file_name_1);

        // The dividers have distinct ids, so they are looked up from the whole view.
        divderFirst = (ImageView) findViewById(R.id.ll_between_1_two_2);
        divderSecond = (ImageView) findViewById(R.id.ll_between_2_two_3);
        divderThird = (ImageView) findViewById(R.id.ll_between_3_two_4);

        productPricefirst = (TextView) firstItemLayout.findViewById(R.id.tv_price_1);
        productPriceSecond = (TextView) secondItemLayout.findViewById(R.id.tv_price_1);
        productPriceThird = (TextView) thirdItemLayout.findViewById(R.id.tv_price_1);
        productPriceFourth = (TextView) fourthItemLayout.findViewById(R.id.tv_price_1);

        productPriceFlag1 = (TextView) firstItemLayout.findViewById(R.id.tv_price_flag_1);
        productPriceFlag2 = (TextView) secondItemLayout.findViewById(R.id.tv_price_flag_1);
        productPriceFlag3 = (TextView) thirdItemLayout.findViewById(R.id.tv_price_flag_1);
        productPriceFlag4 = (TextView) fourthItemLayout.findViewById(R.id.tv_price_flag_1);

        chargingFlag1 = (ImageView) firstItemLayout.findViewById(R.id.iv_charging_flag_1);
        chargingFlag2 = (ImageView) secondItemLayout.findViewById(R.id.iv_charging_flag_1);
        chargingFlag3 = (ImageView) thirdItemLayout.findViewById(R.id.iv_charging_flag_1);
        chargingFlag4 = (ImageView) fourthItemLayout.findViewById(R.id.iv_charging_flag_1);

        arrow1 = (ImageView) firstItemLayout.findViewById(R.id.arrow_1);
        arrow2 = (ImageView) secondItemLayout.findViewById(R.id.arrow_1);
        arrow3 = (ImageView) thirdItemLayout.findViewById(R.id.arrow_1);
        arrow4 = (ImageView) fourthItemLayout.findViewById(R.id.arrow_1);
    }

    /**
     * Resets only visibility. Thumbnails, names and listeners keep their old values until a row is
     * filled again.
     */
    public final void hideAllView() {
        rootLayout.setVisibility(GONE);
        firstItemLayout.setVisibility(GONE);
        secondItemLayout.setVisibility(GONE);
        thirdItemLayout.setVisibility(GONE);
        fourthItemLayout.setVisibility(GONE);
        divderFirst.setVisibility(GONE);
        divderSecond.setVisibility(GONE);
        divderThird.setVisibility(GONE);
    }

    /**
     * Hides only the root and leaves the rows' own visibility as it was.
     */
    public final void showNoneItem() {
        rootLayout.setVisibility(GONE);
    }

    /**
     * Touches only the first two rows and sets no price state. The third and fourth rows keep
     * whatever visibility they had before.
     */
    public final void showOneItem(PubAccSessionRecordItem firstItem) {
        rootLayout.setVisibility(VISIBLE);
        firstItemLayout.setVisibility(VISIBLE);
        secondItemLayout.setVisibility(GONE);
        setImage(eventFileThumbFirst, videoBgFirst, firstItem);
        setText(eventFileNamefirst, firstItem);
        divderFirst.setVisibility(GONE);
    }

    public final void showTwoItem(PubAccSessionRecordItem firstItem, PubAccSessionRecordItem secondItem) {
        rootLayout.setVisibility(VISIBLE);
        firstItemLayout.setVisibility(VISIBLE);
        secondItemLayout.setVisibility(VISIBLE);
        setImage(eventFileThumbFirst, videoBgFirst, firstItem);
        setText(eventFileNamefirst, firstItem);
        setImage(eventFileThumbSecond, videoBgSecond, secondItem);
        setText(eventFileNameSecond, secondItem);
        divderFirst.setVisibility(GONE);
    }

    /**
     * Cuts at the last dot: "report.final.pdf" becomes "report.final", "README" stays unchanged,
     * and ".bashrc" becomes an empty string. A null name throws a NullPointerException.
     */
    public static String cutNameSuffix(String name) {
        int index = name.lastIndexOf(".");
        if (index != -1) {
            name = name.substring(0, index);
        }
        return name;
    }

    /**
     * This replaces the whole text, which also drops any "(已付费)" that setPrice appended on an
     * earlier fill of the same row. Only items with type 1 lose their suffix.
     */
    private void setText(TextView textView, PubAccModRecordItem item) {
        textView.setTextColor(context.getResources().getColor(R.color.timeline_time_info));
        textView.setText(item.type == 1 ? cutNameSuffix(item.itemName + "") : item.itemName);
    }

    private void setImage(ImageView fileThumb, ImageView playButton, PubAccSessionRecordItem item) {
        // The default image goes in first, so a reused row does not show the previous item's
        // thumbnail while the new one loads.
        fileThumb.setImageResource(R.drawable.default_album_image);
        CloudFileInfoModel model = BeanConvertUtils.transferTo(item);
        // The loader is chosen by content type. Type 255 loads with a generic file icon as
        // fallback. Type 3 also shows the overlay and falls back to an error image. Any other type
        // falls back to an icon chosen from the file's name and type.
        if (model.getContentType() == 255) {
            //如果是文件格式，则显示指定的图片
            playButton.setVisibility(View.GONE);
            ImageUtils.loadCloudPubAcc(fileThumb, model,
                    GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH,
                    null, R.drawable.type_file_icon);
        } else if (model.getContentType() == 3) {
            playButton.setVisibility(View.VISIBLE);
            ImageUtils.loadCloudTL(fileThumb, model, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, 0, R.drawable.default_image_err);
        } else {
            playButton.setVisibility(View.GONE);
            ImageUtils.loadCloudT(fileThumb, model, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, FileUtil.get96IconFromPath(model.getName(), model.getContentType()));
        }
    }

    /**
     * The list must not be empty, since get(0) throws on an empty list. Items after the fourth are
     * ignored. For example, with three items, rows 1 to 3 are filled and row 4 stays GONE from
     * hideAllView. With one item, only row 1 is filled.
     */
    public final void showItem(List<PubAccSessionRecordItem> items) {
        hideAllView();
        int itemSize = items.size();
        rootLayout.setVisibility(VISIBLE);
        PubAccSessionRecordItem firstItem = items.get(0);
        firstItemLayout.setVisibility(VISIBLE);
        // The tag holds the row index, so a listener installed through the overridden
        // setOnClickListener can tell the rows apart.
        firstItemLayout.setTag(0);
        setImage(eventFileThumbFirst, videoBgFirst, firstItem);
        setText(eventFileNamefirst, firstItem);
        // setPrice runs after setText because it may append a paid marker to the freshly set name.
        setPrice(0, chargingFlag1, productPricefirst, productPriceFlag1, arrow1, firstItem);
        if (itemSize != 1) {
            PubAccSessionRecordItem secondItem = items.get(1);
            divderFirst.setVisibility(GONE);
            secondItemLayout.setVisibility(VISIBLE);
            secondItemLayout.setTag(1);
            setImage(eventFileThumbSecond, videoBgSecond, secondItem);
            setText(eventFileNameSecond, secondItem);
            setPrice(1, chargingFlag2, productPriceSecond, productPriceFlag2, arrow2, secondItem);
            if (itemSize != 2) {
                PubAccSessionRecordItem thirdItem = items.get(2);
                divderSecond.setVisibility(GONE);
                thirdItemLayout.setVisibility(VISIBLE);
                thirdItemLayout.setTag(2);
                setImage(eventFileThumbThird, videoBgThird, thirdItem);
                setText(eventFileNameThird, thirdItem);
                setPrice(2, chargingFlag3, productPriceThird, productPriceFlag3, arrow3, thirdItem);
                if (itemSize != 3) {
                    PubAccSessionRecordItem fourthItem = items.get(3);
                    divderThird.setVisibility(GONE);
                    fourthItemLayout.setVisibility(View.VISIBLE);
                    fourthItemLayout.setTag(3);
                    setImage(eventFileThumbFourth, videoBgFourth, fourthItem);
                    setText(eventFileNameFourth, fourthItem);
                    setPrice(3, chargingFlag4, productPriceFourth, productPriceFlag4, arrow4, fourthItem);
                }
            }
        }
    }

    /**
     * Maps row index 0 to 3 to its name view and returns null for any other index. Every caller in
     * this class passes only 0 to 3.
     */
    private TextView getFileNameTextView(int index) {
        if (index == 0) {
            return eventFileNamefirst;
        } else if (index == 1) {
            return eventFileNameSecond;
        } else if (index == 2) {
            return eventFileNameThird;
        } else if (index == 3) {
            return eventFileNameFourth;
        }
        return null;
    }

    /**
     * Same index mapping as getFileNameTextView, but it returns the row layout.
     */
    private RelativeLayout getItemView(int index) {
        if (index == 0) {
            return firstItemLayout;
        } else if (index == 1) {
            return secondItemLayout;
        } else if (index == 2) {
            return thirdItemLayout;
        } else if (index == 3) {
            return fourthItemLayout;
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The position is the row index 0 to 3, which equals the item's index in the list given to
     * showItem.
     */
    public interface OnItemClickListener {
        public void OnItemClick(View v, int position);
    }

    /**
     * 根据原价，判断是哪种收费类型。
     *
     * @param productInfo
     */
    private void setPrice(int index, ImageView chargingFlag, TextView productPriceFirst, TextView productPriceFlag1, View arrowImage, PubAccSessionRecordItem productInfo) {
        //每个子条目产品的主布局
        TextView discouts = (TextView) getItemView(index).findViewById(R.id.tv_diecount_desc); //产品的优惠提示文字控件
        // The discount text view is found inside the row on each call. Every branch leaves it
        // GONE; only its text is set when a discount applies.
        discouts.setVisibility(GONE);
        // The row views are reused across showItem calls, so the name width cap and clickability
        // are reset before the branches run.
        getFileNameTextView(index).setMaxWidth(Integer.MAX_VALUE);
        // A listener attached on an earlier fill stays on the row, but turning off clickable stops
        // touches from triggering it.
        getItemView(index).setClickable(false);
        if (productInfo.productInfo != null) {  //如果有产品信息，如果没有产品信息就不显示价格控件和收费标记控件
            // The payed code picks the branch: 0 hides the price area, 1 shows a price when
            // originalPrice is non-empty, and any other value marks the name as paid. A missing
            // productInfo is handled like 0.
            if (productInfo.productInfo.payed == 0) {
                hideViews(productPriceFirst, productPriceFlag1, arrowImage);
                chargingFlag.setVisibility(INVISIBLE);
            } else if (1 == productInfo.productInfo.payed) {
                String price = productInfo.productInfo.originalPrice;
                // With no discount, the text is originalPrice exactly as given. With a discount,
                // it is overwritten by MoneyFormatUtil.getYuanByFen(orgPrice, discount) followed
                // by "元", and the charge flag switches to the discount image.
                if (!StringUtils.isEmpty(price)) {
                    productPriceFirst.setText(price);
                    if (productInfo.productInfo.hasDiscount()) { //是否被优惠
                        chargingFlag.setImageResource(R.drawable.discount_item_small_flag);
                        productPriceFirst.setText(MoneyFormatUtil.getYuanByFen(productInfo.productInfo.orgPrice, productInfo.productInfo.discount) + "元");
                        discouts.setText(productInfo.productInfo.discountDesc);
                        discouts.setVisibility(GONE);
                    } else { //没有优惠
                        chargingFlag.setImageResource(R.drawable.charging_item_smal_flag);
                        discouts.setVisibility(GONE);
                    }
                    showViews(productPriceFirst, arrowImage); //显示一些控件
                    hideViews(productPriceFlag1);
                    chargingFlag.setVisibility(VISIBLE);
                    // This is the only branch that attaches ItemClickListener. On a View,
                    // setOnClickListener also makes it clickable again, which undoes the reset
                    // above.
                    getItemView(index).setOnClickListener(new ItemClickListener(index));
                } else {    //没有原价
                    hideViews(productPriceFirst, productPriceFlag1, arrowImage);
                    chargingFlag.setVisibility(INVISIBLE);
                }
            } else {
                hideViews(productPriceFlag1, productPriceFirst, arrowImage); //隐藏价格和标记等控件
                chargingFlag.setVisibility(View.VISIBLE); //显示收费图标
                chargingFlag.setImageResource(R.drawable.charging_item_smal_flag);
                // This appends to the text set by setText just before. Calling setPrice twice
                // without setText in between would add the marker twice.
                getFileNameTextView(index).append("(已付费)");  //文件名后追加已付费标识
                getItemView(index).setClickable(false);
            }

        } else {
            hideViews(productPriceFirst, productPriceFlag1, arrowImage);
            chargingFlag.setVisibility(INVISIBLE);
        }
        //文件名单行显示，过长时中间省略
        getFileNameTextView(index).setSingleLine(true);
        getFileNameTextView(index).setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * The listener goes to the four rows, not to this view. Calling this after showItem replaces
     * every row's listener, including the ItemClickListener on priced rows, and makes all four
     * rows clickable.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        firstItemLayout.setOnClickListener(listener);
        secondItemLayout.setOnClickListener(listener);
        thirdItemLayout.setOnClickListener(listener);
        fourthItemLayout.setOnClickListener(listener);
    }

    @NBSInstrumented
    class ItemClickListener implements OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the forwarded callback, and the
            // click is tracked after exit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, position);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
