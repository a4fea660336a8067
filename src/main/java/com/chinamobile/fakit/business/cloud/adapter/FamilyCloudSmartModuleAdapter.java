/*
 * Shows SmartModuleModel entries as fixed-size cards placed side by side, giving each card one of
 * several looks based on its type code and on how many entries its lists hold. onCreateViewHolder
 * inflates the same card layout for every holder and passes the adapter's context into it. The
 * holder's onBind chooses between a placeholder, a three-thumbnail collage, a single large cover
 * and a stock card picture. It then sets the Chinese and English titles, routes taps to the
 * listener given at construction and finally sizes the card. Card width comes from the screen
 * width, and margins depend on where the card sits in the collection.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.SmartModuleModel;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FamilyCloudSmartModuleAdapter extends BaseAdapter<SmartModuleModel> {
    /**
     * Passed to every holder, which needs it for dp-to-pixel conversion, resource lookups and
     * image loading.
     */
    Context context;
    /**
     * Assigned only by the three-argument constructor, so with the two-argument form it stays
     * null.
     */
    List<SmartModuleModel> data;
    /**
     * Called from every non-placeholder card's click handler with no null check, so it must be set
     * whenever such cards can be tapped.
     */
    OnItemClickListener listener;

    /**
     * For an adapter whose items reach BaseAdapter later; the data field is left null here.
     */
    public FamilyCloudSmartModuleAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public FamilyCloudSmartModuleAdapter(Context context, List<SmartModuleModel> data, OnItemClickListener listener) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<SmartModuleModel> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card layout params built from
        // the parent without attaching it. setItemViewLayoutParams later edits those params in
        // place.
        return new FamilyCloudSmartModuleAdapter.FamilyCloudSmartModuleViewHolder(context, layoutInflater.inflate(R.layout.fasdk_item_fragment_cloud_smart_module, viewGroup, false));
    }
    @Override
    public int getItemViewType(int position) {

        // Defers to BaseAdapter; whatever value comes back, onCreateViewHolder builds the same
        // holder type.
        return super.getItemViewType(position);
    }

    /**
     * A holder is rebound to different models as cards scroll, so each onBind path sets the
     * visibility of the views it depends on instead of trusting what a previous bind left.
     */
    class FamilyCloudSmartModuleViewHolder extends BaseViewHolder<SmartModuleModel> {
        private RelativeLayout item_layout;
        private ImageView place_holder_iv;

        private RoundedImageView defaultImage;//集合图片
        private LinearLayout imagesLl;//多张小图集合父容器LinearLayout
        private RoundedImageView firstImage;//集合中第一张图片
        private RoundedImageView secondImage;//集合中第二张图片
        private RoundedImageView thirdImage;//集合中第三张图片
        private RoundedImageView imageShape;//背景黑色半透明
        private LinearLayout titleLl;//文字标题界背景
        private TextView titleTv;//标题（中文）
        private TextView tvSubTitle;//标题（英文）
        Context context;


        public FamilyCloudSmartModuleViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.item_layout = itemView.findViewById(R.id.item_layout);
            this.place_holder_iv = itemView.findViewById(R.id.place_holder_iv);
            this.defaultImage = itemView.findViewById(R.id.default_image);
            this.imagesLl = itemView.findViewById(R.id.ll_images);
            this.firstImage = itemView.findViewById(R.id.first_image);
            this.secondImage = itemView.findViewById(R.id.second_image);
            this.thirdImage = itemView.findViewById(R.id.third_image);
            this.imageShape = itemView.findViewById(R.id.image_shape);
            this.tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            this.titleTv = itemView.findViewById(R.id.tv_title);
            // tvSubTitle and subTitleTv both look up tv_sub_title, so they point to the same view:
            // onBind sets visibility through one and text through the other.
            this.subTitleTv = itemView.findViewById(R.id.tv_sub_title);
        }
        private TextView subTitleTv;//标题（英文）

        /*
         * 设置item布局宽高
         * */
        private void setItemViewLayoutParams(int position) {
            // Changes the params the inflater produced, so the view must have been inflated with a
            // parent before this runs.
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            int itemDefaultWidth = ScreenUtil.dip2px(context, 16) * 2;//屏幕水平方向padding之和
            int itemMargin = ScreenUtil.dip2px(context, 8);//item间隔
            //item宽度
            int itemWidth = (ScreenUtil.getScreenWidth(context) - itemDefaultWidth - itemMargin) / 2;
            layoutParams.width = itemWidth;
            //item高度
            int itemHeight = itemWidth * 96 / 160;
            // This keeps a 160:96 ratio. The multiplication runs before the division, so height
            // follows width closely. 480 gives 288, and 500 gives 300.
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);

            //设置width、margin
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
            //图片间隔设置
            if (position == 0) {
                marginLayoutParams.setMargins(ScreenUtil.dip2px(context, 16), 0, ScreenUtil.dip2px(context, 8), 0);
            } else if (getCollection()!= null && position == getCollection().size() - 1) {
                marginLayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 16), 0);

            } else {
                marginLayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 8), 0);

            }
            itemView.setLayoutParams(marginLayoutParams);

        }

        /*
         * 数据填充
         * type: 1 人物, 2 地点, 4 事物, 5 家庭记忆
         * */
        @Override
        public void onBind(final SmartModuleModel smartModuleModel, final int position) {
            TvLogger.i("wxp","smartModuleModel.albumInfoList="+ smartModuleModel.albumInfoList);
            TvLogger.i("wxp","smartModuleModel.cloudCityList="+ smartModuleModel.cloudCityList);
            //加载大图or加载集合
            String imageUrl = "";
            //如果是智能入口item,默认显示占位图
            if(smartModuleModel.type==0){
                // A type 0 entry shows only the placeholder, clears any click listener left from
                // a recycled item and returns. Its size and margins are still applied, so it fills
                // a normal slot.
                this.item_layout.setVisibility(View.GONE);
                this.place_holder_iv.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(null);
                //设置item布局宽高
                setItemViewLayoutParams(position);
                return;
            }
            // Undoes the placeholder state a holder may still carry from an earlier type 0 bind.
            this.item_layout.setVisibility(View.VISIBLE);
            this.place_holder_iv.setVisibility(View.GONE);

            if((smartModuleModel.albumInfoList!=null && smartModuleModel.albumInfoList.size()>=3)
                    ||(smartModuleModel.cloudCityList!=null && smartModuleModel.cloudCityList.size()>=3)
                    ||(smartModuleModel.categoryList!=null && smartModuleModel.categoryList.size()>=3)
                    ||(smartModuleModel.familyMemoryList!=null && smartModuleModel.familyMemoryList.size()>=3)){
                //设置大图无背景
                defaultImage.setVisibility(View.GONE);
                //显示多张小图集合
                imagesLl.setVisibility(View.VISIBLE);
                imageShape.setVisibility(View.VISIBLE);
                //设置title
                titleTv.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);

                // Both the large image and the first thumbnail get the dark overlay filter, even
                // though the large image is hidden here; the stock-picture branch later clears
                // that filter.
                defaultImage.setColorFilter(context.getResources().getColor(R.color.black_overlay));
                firstImage.setColorFilter(context.getResources().getColor(R.color.black_overlay));
                //得到集合小图片url
                String firstImageUrl = "";
                String secondImageUrl = "";
                String thirdImageUrl = "";
                // Reads the first three entries of the list that matches the type. For a type
                // outside 1, 2, 4 and 5, all three URLs stay empty strings.
                if (smartModuleModel.type == 1) {
                    firstImageUrl = smartModuleModel.albumInfoList.get(0).getPhotoCoverURL();
                    secondImageUrl = smartModuleModel.albumInfoList.get(1).getPhotoCoverURL();
                    thirdImageUrl = smartModuleModel.albumInfoList.get(2).getPhotoCoverURL();
                } else if (smartModuleModel.type == 2) {
                    firstImageUrl = smartModuleModel.cloudCityList.get(0).smallthumbnailUrl;
                    secondImageUrl = smartModuleModel.cloudCityList.get(1).smallthumbnailUrl;
                    thirdImageUrl = smartModuleModel.cloudCityList.get(2).smallthumbnailUrl;
                }else if(smartModuleModel.type == 4){
                    firstImageUrl = smartModuleModel.categoryList.get(0).getThumbnailUrl();
                    secondImageUrl = smartModuleModel.categoryList.get(1).getThumbnailUrl();
                    thirdImageUrl = smartModuleModel.categoryList.get(2).getThumbnailUrl();
                }else if (smartModuleModel.type == 5) {
                    firstImageUrl = smartModuleModel.familyMemoryList.get(0).getSmallthumbnailUrl();
                    secondImageUrl = smartModuleModel.familyMemoryList.get(1).getSmallthumbnailUrl();
                    thirdImageUrl = smartModuleModel.familyMemoryList.get(2).getSmallthumbnailUrl();
                }
                //加载集合小图
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, firstImageUrl, firstImage);
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, secondImageUrl, secondImage);
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thirdImageUrl, thirdImage);
                //文字（中英文）
                if (smartModuleModel.type == 1) {
                    titleTv.setText(context.getString(R.string.fasdk_family_person_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_person_e));
                } else if (smartModuleModel.type == 2) {
                    titleTv.setText(context.getString(R.string.fasdk_family_place_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_place_e));
                }else if (smartModuleModel.type == 4) {
                    titleTv.setText(context.getString(R.string.fasdk_family_things_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_things_e));
                } else if (smartModuleModel.type == 5) {
                    titleTv.setText(context.getString(R.string.fasdk_family_family_memory_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_family_memory_e));
                }
            }else if((smartModuleModel.albumInfoList!=null && smartModuleModel.albumInfoList.size()>=1)
                    ||(smartModuleModel.cloudCityList!=null && smartModuleModel.cloudCityList.size()>=1)
                    ||(smartModuleModel.categoryList!=null && smartModuleModel.categoryList.size()>=1)
                    ||(smartModuleModel.familyMemoryList!=null && smartModuleModel.familyMemoryList.size()>=1)) {
                //隐藏小图集合
                imagesLl.setVisibility(View.GONE);
                //有数据,正常显示
                defaultImage.setVisibility(View.VISIBLE);
                imageShape.setVisibility(View.VISIBLE);
                //设置title
                titleTv.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);

                //设置灰色背景
                defaultImage.setColorFilter(context.getResources().getColor(R.color.black_overlay));
                firstImage.setColorFilter(context.getResources().getColor(R.color.black_overlay));
                //要显示的url
                imageUrl = "";
                if (smartModuleModel.type == 1) {
                    imageUrl = smartModuleModel.albumInfoList.get(0).getPhotoCoverURL();
                } else if (smartModuleModel.type == 2) {
                    imageUrl = smartModuleModel.cloudCityList.get(0).bigthumbnailUrl;
                } else if (smartModuleModel.type == 4) {
                    imageUrl = smartModuleModel.categoryList.get(0).getThumbnailUrl();
                }else if (smartModuleModel.type == 5) {
                    imageUrl = smartModuleModel.familyMemoryList.get(0).getBigthumbnailUrl();
                }
                //加载图片
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, imageUrl, defaultImage);

                //文字（中英文）
                if (smartModuleModel.type == 1) {
                    titleTv.setText(context.getString(R.string.fasdk_family_person_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_person_e));
                } else if (smartModuleModel.type == 2) {
                    titleTv.setText(context.getString(R.string.fasdk_family_place_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_place_e));
                } else if (smartModuleModel.type == 4) {
                    titleTv.setText(context.getString(R.string.fasdk_family_things_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_things_e));
                } else if (smartModuleModel.type == 5) {
                    titleTv.setText(context.getString(R.string.fasdk_family_family_memory_c));
                    subTitleTv.setText(context.getString(R.string.fasdk_family_family_memory_e));
                }

            }else{
                //设置大图无背景
                defaultImage.setVisibility(View.VISIBLE);
                // Nothing to show from any list, so the overlay and both titles are hidden and the
                // card shows only a local picture.
                imagesLl.setVisibility(View.GONE);
                imageShape.setVisibility(View.GONE);
                //设置title
                titleTv.setVisibility(View.GONE);
                tvSubTitle.setVisibility(View.GONE);

                place_holder_iv.setVisibility(View.GONE);
                // Colour 0 is fully transparent, so this removes the visible tint a recycled
                // holder may carry from the other branches.
                defaultImage.setColorFilter(0);
                //加载大图
                if (smartModuleModel.type == 1) {
                    defaultImage.setImageResource(R.mipmap.fasdk_person_card_nor);
                } else if (smartModuleModel.type == 2) {
                    defaultImage.setImageResource(R.mipmap.fasdk_location_card_nor);
                } else if (smartModuleModel.type == 4) {
                    defaultImage.setImageResource(R.mipmap.fasdk_things_card_nor);
                } else if (smartModuleModel.type == 5) {
                    // Type 5 shares the same stock picture as the catch-all case below.
                    defaultImage.setImageResource(R.mipmap.fasdk_smart_more_nor);
                } else {//更多的大图
                    defaultImage.setImageResource(R.mipmap.fasdk_smart_more_nor);
                }
            }
            // Set again on each non-placeholder bind, replacing any earlier handler; it captures
            // the model and position from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The enter and exit calls bracket the listener call for the action-tracking
                    // library, and the Sensors Data call then records the click on this view.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.onItemClick(smartModuleModel, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //设置item布局宽高
            setItemViewLayoutParams(position);
        }
    }

    public interface OnItemClickListener {
        /**
         * The model arrives as Object, so a receiver has to cast it back to SmartModuleModel to
         * read its type or lists.
         */
        void onItemClick(Object o, int position);
    }
}
