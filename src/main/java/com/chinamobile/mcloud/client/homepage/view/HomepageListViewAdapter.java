/*
 * Binds a list of per-day change records to home-page list rows, one row per DayChangeInfo, each
 * showing sections for images, videos, music, documents and other files, plus an auto-scrolling
 * advert pager in the first row only. getView inflates or recycles a row and caches its views in a
 * HomepageListviewHolder through initView. initData then walks the day's TypeChangeInfo array and
 * routes each entry by its type code to a display method, which sets the section's count header
 * and "more" label and hands off to a load method that fills up to three rows or four thumbnails.
 * Thumbnail sizing comes from one EqualLayoutParamas computed in the constructor and shared with
 * every holder. setInfoList and setAdvertise replace the adapter's data and trigger a rebind
 * through notifyDataSetChanged.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.ui.widget.AdvertiseAutoScrollViewPager;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.TypeChangeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so every bind must set the visibility and text of each section it touches, or
 * values left from an earlier day would still show.
 */
class HomepageListViewAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used for every row inflation in getView.
     */
    private final LayoutInflater layoutInflater;
    private static final String TAG = "HomepageListViewAdapter";
    private Context mContext;
    /**
     * The adapter's own list; setInfoList clears and refills it instead of keeping the caller's
     * list, so later changes to that list don't reach the adapter until the next setInfoList call.
     */
    private List<DayChangeInfo> mListData = new ArrayList<DayChangeInfo>();
    /**
     * Computed once in the constructor and handed to every holder created in getView.
     */
    private EqualLayoutParamas paramas;
    /**
     * Adverts shown only in row 0; a null or empty list hides that row's pager.
     */
    private List<MarketAdvertInfo> mAdvertInfos;
    /**
     * Created lazily on the first row-0 bind that has adverts and reused afterwards, so the pager
     * is always handed the same adapter instance.
     */
    private AdvertisePosterPagerAdapter adverPageAdapter;

    public HomepageListViewAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        initLayoutParamas();
        LogUtil.i(TAG, "create a adater");
    }

    /**
     * Derives the width of one of four thumbnails in a row: screen width minus two 16dp paddings,
     * two 8dp paddings and the three 2dp gaps between four images, divided by four and truncated.
     * At density 3 on a 1080px-wide screen: 1080 - 96 - 48 - 18 = 918, and 918 / 4 = 229.5 becomes
     * 229.
     */
    private void initLayoutParamas() {
        int padding = DensityUtil.dip2px(mContext, 16) * 2;
        int padding1 = DensityUtil.dip2px(mContext, 8) * 2;
        paramas = new EqualLayoutParamas();
        paramas.screenWidth = DensityUtil.getScreenMinWidth(mContext);
        paramas.imgDivide = DensityUtil.dip2px(mContext, 2);
        int takepa = 3 * paramas.imgDivide;
        paramas.imgItemWidth = (int) ((paramas.screenWidth - padding - padding1 - takepa) * 1.0f / 4);
        // Always 0 px, whatever the density.
        paramas.imgMarginBottom = DensityUtil.dip2px(mContext, 0);
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null; mListData is set at construction and only cleared or
        // refilled afterwards.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public DayChangeInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; ListView only asks for
        // positions 0 to getCount() - 1.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when setInfoList
        // reorders the data.
        return position;
    }

    /**
     * Codes compared against TypeChangeInfo.type in initData. The three document codes share the
     * documents section, the IMPOSIBLE codes and the app code produce no section, and any code not
     * listed here falls into the others section.
     */
    static final protected int CONTENT_TYPE_IMAGE = 1;
    static final protected int CONTENT_TYPE_MUSIC = 2;
    static final protected int CONTENT_TYPE_VIDEO = 3;
    static final protected int CONTENT_TYPE_DOCUMENT1 = 5;
    static final protected int CONTENT_TYPE_IMPOSIBLE1 = 6;
    static final protected int CONTENT_TYPE_DOCUMENT2 = 7;
    static final protected int CONTENT_TYPE_DOCUMENT3 = 8;
    static final protected int CONTENT_TYPE_IMPOSIBLE2 = 10;
    static final protected int CONTENT_TYPE_IMPOSIBLE3 = 11;
    static final protected int CONTENT_TYPE_APP = 12;
    static final protected int CONTENT_TYPE_IMPOSIBLE4 = 21;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DayChangeInfo itemInfo = getItem(position);
        HomepageListviewHolder holder = null;

        if (convertView == null) {
            holder = new HomepageListviewHolder(mContext,paramas, this,position,itemInfo);
            convertView = layoutInflater.inflate(R.layout.cloud_home_listview_item, null);
            initView(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (HomepageListviewHolder) convertView.getTag();
            holder.bean = itemInfo;
        }
        // Looked up again on every bind because setAdvertiseData clears holder.mAdViewPager for
        // every row but 0 and for row 0 without adverts; without this the next bind of the same
        // recycled view would call methods on a null pager.
        holder.mAdViewPager = (AdvertiseAutoScrollViewPager)convertView.findViewById(R.id.ad_viewpager);
        // Given the current record before initData fills the views; the click listener is attached
        // last, once everything is filled.
        holder.changeToFileCloudModel(itemInfo);
        initData(mContext, itemInfo,holder,position);
        holder.setOnclickListener();
        return convertView;
    }

    /**
     * Caches each child view of the row in the holder once per inflated row so later binds skip
     * findViewById; an id missing from cloud_home_listview_item leaves its field null.
     */
    private void initView(View convertView, HomepageListviewHolder holder) {
        holder.mAdViewPager = (AdvertiseAutoScrollViewPager)convertView.findViewById(R.id.ad_viewpager);
        holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mTvVideoTime = (TextView) convertView.findViewById(R.id.tv_videos_time);
        holder.mTvMusicTime = (TextView) convertView.findViewById(R.id.tv_music_time);
        holder.mTvFilesTime = (TextView) convertView.findViewById(R.id.tv_files_time);
        holder.mTvOthersTime = (TextView) convertView.findViewById(R.id.tv_others_time);
        holder.mTvCheckAll = (TextView) convertView.findViewById(R.id.tv_check_all);

        // mLlImgContent must contain the four thumbnail frames that loadImgs walks by index.
        holder.mLlImages = (RelativeLayout) convertView.findViewById(R.id.ll_images);
        holder.mIvType = (ImageView) convertView.findViewById(R.id.iv_type);
        holder.mTvImgCount = (TextView) convertView.findViewById(R.id.tv_img_count);
        holder.mTvMoreImg = (TextView) convertView.findViewById(R.id.tv_more_img);
        holder.mLlImgContent = (LinearLayout) convertView.findViewById(R.id.ll_img_content);

        // mLlVideoContent must have at least four FrameLayout children, each with an ImageView as
        // its first child, because loadVideos casts them that way.
        holder.mLlVideoContent = (LinearLayout) convertView.findViewById(R.id.ll_video_content);
        holder.mLlVideos =  (RelativeLayout) convertView.findViewById(R.id.ll_videos);
        holder.mIvVideo =  (ImageView) convertView.findViewById(R.id.iv_video);
        holder.mTvVideoCount =  (TextView) convertView.findViewById(R.id.tv_video_count);
        holder.mTvMoreVideo =  (TextView) convertView.findViewById(R.id.tv_more_video);

        // The music, file, app and other sections each have a header plus three fixed rows,
        // matching the three-item cap in their load methods.
        holder.mLlMusics = (LinearLayout) convertView.findViewById(R.id.ll_musics);
        holder.mIvMusic = (ImageView) convertView.findViewById(R.id.iv_music);
        holder.mTvMusicCount = (TextView) convertView.findViewById(R.id.tv_music_count);
        holder.mTvMoreMusic = (TextView) convertView.findViewById(R.id.tv_more_music);
        holder.mLlMusic1 = (RelativeLayout) convertView.findViewById(R.id.ll_music1);
        holder.mIvPicMusic1 = (ImageView) convertView.findViewById(R.id.iv_pic_music1);
        holder.mTvMusicName1 = (TextView) convertView.findViewById(R.id.tv_music_name1);
        holder.mTvMusicInfo1 = (TextView) convertView.findViewById(R.id.tv_music_info1);
        holder.mLlMusic2 = (RelativeLayout) convertView.findViewById(R.id.ll_music2);
        holder.mIvPicMusic2 = (ImageView) convertView.findViewById(R.id.iv_pic_music2);
        holder.mTvMusicName2 = (TextView) convertView.findViewById(R.id.tv_music_name2);
        holder.mTvMusicInfo2 = (TextView) convertView.findViewById(R.id.tv_music_info2);
        holder.mLlMusic3 = (RelativeLayout) convertView.findViewById(R.id.ll_music3);
        holder.mIvPicMusic3 = (ImageView) convertView.findViewById(R.id.iv_pic_music3);
        holder.mTvMusicName3 = (TextView) convertView.findViewById(R.id.tv_music_name3);
        holder.mTvMusicInfo3 = (TextView) convertView.findViewById(R.id.tv_music_info3);

        holder.mLlFiles = (LinearLayout) convertView.findViewById(R.id.ll_files);
        holder.mIvFile = (ImageView) convertView.findViewById(R.id.iv_file);
        holder.mTvFileCount = (TextView) convertView.findViewById(R.id.tv_file_count);
        holder.mTvMoreFile = (TextView) convertView.findViewById(R.id.tv_more_file);
        holder.mLlFile1 = (RelativeLayout) convertView.findViewById(R.id.ll_file1);
        holder.mIvPicFile1 = (ImageView) convertView.findViewById(R.id.iv_pic_file1);
        holder.mTvFileName1 = (TextView) convertView.findViewById(R.id.tv_file_name1);
        holder.mTvFileInfo1 = (TextView) convertView.findViewById(R.id.tv_file_info1);
        holder.mLlFile2 = (RelativeLayout) convertView.findViewById(R.id.ll_file2);
        holder.mIvPicFile2 = (ImageView) convertView.findViewById(R.id.iv_pic_file2);
        holder.mTvFileName2 = (TextView) convertView.findViewById(R.id.tv_file_name2);
        holder.mTvFileInfo2 = (TextView) convertView.findViewById(R.id.tv_file_info2);
        holder.mLlFile3 = (RelativeLayout) convertView.findViewById(R.id.ll_file3);
        holder.mIvPicFile3 = (ImageView) convertView.findViewById(R.id.iv_pic_file3);
        holder.mTvFileName3 = (TextView) convertView.findViewById(R.id.tv_file_name3);
        holder.mTvFileInfo3 = (TextView) convertView.findViewById(R.id.tv_file_info3);

        holder.mLlApps = (LinearLayout) convertView.findViewById(R.id.ll_apps);
        holder.mIvApp = (ImageView) convertView.findViewById(R.id.iv_app);
        holder.mTvAppCount = (TextView) convertView.findViewById(R.id.tv_app_count);
        holder.mTvMoreApp = (TextView) convertView.findViewById(R.id.tv_more_app);
        holder.mLlApp1 = (RelativeLayout) convertView.findViewById(R.id.ll_home_app1);
        holder.mIvPicApp1 = (ImageView) convertView.findViewById(R.id.iv_pic_app1);
        holder.mTvAppName1 = (TextView) convertView.findViewById(R.id.tv_app_name1);
        holder.mTvAppInfo1 = (TextView) convertView.findViewById(R.id.tv_app_info1);
        holder.mLlApp2 = (RelativeLayout) convertView.findViewById(R.id.ll_home_app2);
        holder.mIvPicApp2 = (ImageView) convertView.findViewById(R.id.iv_pic_app2);
        holder.mTvAppName2 = (TextView) convertView.findViewById(R.id.tv_app_name2);
        holder.mTvAppInfo2 = (TextView) convertView.findViewById(R.id.tv_app_info2);
        holder.mLlApp3 = (RelativeLayout) convertView.findViewById(R.id.ll_home_app3);
        holder.mIvPicApp3 = (ImageView) convertView.findViewById(R.id.iv_pic_app3);
        holder.mTvAppName3 = (TextView) convertView.findViewById(R.id.tv_app_name3);
        holder.mTvAppInfo3 = (TextView) convertView.findViewById(R.id.tv_app_info3);

        holder.mLlOthers = (LinearLayout) convertView.findViewById(R.id.ll_others);
        holder.mIvOther = (ImageView) convertView.findViewById(R.id.iv_other);
        holder.mTvOtherCount = (TextView) convertView.findViewById(R.id.tv_other_count);
        holder.mTvMoreOther = (TextView) convertView.findViewById(R.id.tv_more_other);
        holder.mLlOther1 = (RelativeLayout) convertView.findViewById(R.id.ll_other1);
        holder.mIvPicOther1 = (ImageView) convertView.findViewById(R.id.iv_pic_other1);
        holder.mTvOtherName1 = (TextView) convertView.findViewById(R.id.tv_other_name1);
        holder.mTvOtherInfo1 = (TextView) convertView.findViewById(R.id.tv_other_info1);
        holder.mLlOther2 = (RelativeLayout) convertView.findViewById(R.id.ll_other2);
        holder.mIvPicOther2 = (ImageView) convertView.findViewById(R.id.iv_pic_other2);
        holder.mTvOtherName2 = (TextView) convertView.findViewById(R.id.tv_other_name2);
        holder.mTvOtherInfo2 = (TextView) convertView.findViewById(R.id.tv_other_info2);
        holder.mLlOther3 = (RelativeLayout) convertView.findViewById(R.id.ll_other3);
        holder.mIvPicOther3 = (ImageView) convertView.findViewById(R.id.iv_pic_other3);
        holder.mTvOtherName3 = (TextView) convertView.findViewById(R.id.tv_other_name3);
        holder.mTvOtherInfo3 = (TextView) convertView.findViewById(R.id.tv_other_info3);
        holder.mIvDelete = (ImageView)convertView.findViewById(R.id.iv_home_delete);

        // Called only after every view field above is assigned.
        holder.initLinears();
    }

    /**
     * Adverts are set first for every row, then each TypeChangeInfo of the day is routed by type
     * code to its section. With a null or empty typeInfos array the method returns after the
     * advert step and touches no section visibility.
     */
    private void initData(Context context, DayChangeInfo itemInfo,HomepageListviewHolder holder,int position) {
        //加载广告
        setAdvertiseData(holder, position);

        // Fresh on each bind, so all flags start false and only the types present in this record
        // mark their sections.
        InfoContainType infoType = new InfoContainType();
        TypeChangeInfo[] infos = itemInfo.typeInfos;
        if (infos == null || infos.length <= 0) {
            return;
        }
        // Example with types {1, 3}: the images and videos sections are filled, and at the last
        // index the visibility pass shows those two and hides music, documents, apps and others.
        for (int i = 0; i < itemInfo.typeInfos.length; i++) {
            int contentType = itemInfo.typeInfos[i].type;
            switch (contentType) {
                case CONTENT_TYPE_IMAGE: {
                    setTime(itemInfo,holder,holder.mTvTime);
                    holder.mLlImages.setVisibility(View.VISIBLE);
                    infoType.isContainPicture = true;
                    displayImg(context, holder,itemInfo.typeInfos[i]);
                    break;
                }
                // The app code and the IMPOSIBLE codes set no flag, so the final pass hides their
                // sections.
                case CONTENT_TYPE_APP: {
                    break;
                }
                case CONTENT_TYPE_IMPOSIBLE1:
                case CONTENT_TYPE_IMPOSIBLE2:
                case CONTENT_TYPE_IMPOSIBLE3:
                case CONTENT_TYPE_IMPOSIBLE4:
                    break;
                case CONTENT_TYPE_MUSIC: {
                    setTime(itemInfo,holder,holder.mTvMusicTime);
                    holder.mLlMusics.setVisibility(View.VISIBLE);
                    infoType.isContainMusic = true;
                    displayMusics(context, holder, itemInfo.typeInfos[i]);
                    break;
                }
                case CONTENT_TYPE_VIDEO: {
                    setTime(itemInfo,holder,holder.mTvVideoTime);
                    holder.mLlVideos.setVisibility(View.VISIBLE);
                    infoType.isContainVideo = true;
                    displayVideos(context, holder,itemInfo.typeInfos[i]);
                    break;
                }
                case CONTENT_TYPE_DOCUMENT1:
                case CONTENT_TYPE_DOCUMENT2:
                case CONTENT_TYPE_DOCUMENT3:
                {
                    setTime(itemInfo,holder,holder.mTvFilesTime);
                    holder.mLlFiles.setVisibility(View.VISIBLE);
                    infoType.isContainDoc = true;
                    displayDocuments(context, holder,itemInfo.typeInfos[i]);
                    break;
                }
                // Any unlisted code, for instance 4 or 9, goes to the others section; each such
                // entry rewrites the same three others rows, so with several the last one's items
                // remain.
                default: {
                    setTime(itemInfo,holder,holder.mTvOthersTime);
                    infoType.isContainOther = true;
                    displayOthers(context, holder,itemInfo.typeInfos[i]);
                    break;
                }
            }
            // Runs once, at the last index, after every flag is known; it hides sections this day
            // lacks that a recycled row may still show, and overrides the per-case setVisibility
            // calls.
            if(i == itemInfo.typeInfos.length-1){
                holder.mLlImages.setVisibility(infoType.isContainPicture ? View.VISIBLE:View.GONE);
                holder.mLlVideos.setVisibility(infoType.isContainVideo ? View.VISIBLE : View.GONE);
                holder.mLlMusics.setVisibility(infoType.isContainMusic ? View.VISIBLE : View.GONE);
                holder.mLlFiles.setVisibility(infoType.isContainDoc ? View.VISIBLE : View.GONE);
                holder.mLlApps.setVisibility(infoType.isContainApp ? View.VISIBLE : View.GONE);
                holder.mLlOthers.setVisibility(infoType.isContainOther ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only position 0 carries an advert pager. With a non-empty advert list it shows the pager,
     * gives it the shared adapter and the advert count, loads the adverts into the adapter and
     * starts auto-scroll. Otherwise the pager is hidden, scrolling stops and the holder's
     * reference is cleared, which is why getView looks the pager up again on each bind.
     */
    private void  setAdvertiseData(HomepageListviewHolder holder,int position) {
        LogUtil.d(TAG, "--setAdvertiseData--:" + position);
        if (position == 0) {
            if (mAdvertInfos != null && mAdvertInfos.size() > 0) {
                LogUtil.d(TAG, "--mAdvertInfos--" + mAdvertInfos.size());
                holder.mAdViewPager.setVisibility(View.VISIBLE);
                // Created once and then reused for every later row-0 bind.
                if(adverPageAdapter == null) {
                    adverPageAdapter = new AdvertisePosterPagerAdapter(mContext);
                }
                holder.mAdViewPager.setAdvContent(mContext, adverPageAdapter, mAdvertInfos.size());
                adverPageAdapter.setAdapterData(mAdvertInfos);
                holder.mAdViewPager.startScroll();
            } else {
                holder.mAdViewPager.setVisibility(View.GONE);
                holder.mAdViewPager.stopScroll();
                holder.mAdViewPager = null;
            }
        } else {
            // Rows other than 0 also stop scrolling, since a recycled view that was row 0 may
            // still be auto-scrolling.
            holder.mAdViewPager.setVisibility(View.GONE);
            holder.mAdViewPager.stopScroll();
            holder.mAdViewPager = null;
        }
    }


    /**
     * Writes the day's date, formatted by DateUtil.displayDate, into the given section header;
     * holder is not read. With a null record or date the view keeps whatever text it had.
     */
    private void setTime(DayChangeInfo dayChangeInfo,HomepageListviewHolder holder,TextView tvTime) {
        if(dayChangeInfo != null && dayChangeInfo.date != null){
            tvTime.setText(DateUtil.displayDate(dayChangeInfo.date));
        }
    }

    /**
     * Fills up to three document rows with a type icon, name and formatted size. Row 1 is always
     * filled, so contentItems needs at least one entry; sum 1 hides rows 2 and 3, sum 2 shows row
     * 2 only, and sum 3 or more shows both, so contentItems must hold min(sum, 3) entries.
     */
    private void loadDoc(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        ImageUtils.displayImage(holder.mIvPicFile1, null, getIconFromTypeAndName(typeInfo,0), 0, 0);
        holder.mTvFileName1.setText(typeInfo.contentItems[0].contentInfo.contentName);
        holder.mTvFileInfo1.setText(FileUtil.formatSize(typeInfo.contentItems[0].contentInfo.contentSize));

        // Visibility is set first and then read back to choose which rows to fill, so the filled
        // rows always match the shown ones.
        holder.mLlFile3.setVisibility(typeInfo.sum >= 3 ? View.VISIBLE:View.GONE);
        holder.mLlFile2.setVisibility(typeInfo.sum >= 2 ? View.VISIBLE:View.GONE);
        if (holder.mLlFile3.getVisibility() == View.VISIBLE) {
            ImageUtils.displayImage(holder.mIvPicFile2, null, getIconFromTypeAndName(typeInfo,1), 0, 0);
            ImageUtils.displayImage(holder.mIvPicFile3, null, getIconFromTypeAndName(typeInfo,2), 0, 0);
            holder.mTvFileName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvFileName3.setText(typeInfo.contentItems[2].contentInfo.contentName);
            holder.mTvFileInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
            holder.mTvFileInfo3.setText(FileUtil.formatSize(typeInfo.contentItems[2].contentInfo.contentSize));
        } else if (holder.mLlFile2.getVisibility() == View.VISIBLE) {
            ImageUtils.displayImage(holder.mIvPicFile2, null, getIconFromTypeAndName(typeInfo,1), 0, 0);
            holder.mTvFileName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvFileInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
        }
    }

    /**
     * Picks a 96-size icon resource from the item's name and the section's type code; position
     * indexes contentItems and must be within its length.
     */
    private int getIconFromTypeAndName(TypeChangeInfo typeInfo,int position){
        return FileUtil.get96IconFromPath(typeInfo.contentItems[position].contentInfo.contentName,typeInfo.type);
    }
    /**
     * Keeps the given list itself rather than a copy; the rebind lets row 0 pick up the new
     * adverts, and a null or empty list hides its pager.
     */
    public void setAdvertise(List<MarketAdvertInfo> leftAdvertInfos) {
        this.mAdvertInfos = leftAdvertInfos;
        notifyDataSetChanged();
    }

    /**
     * A null list is logged and ignored, keeping the current rows. Otherwise the contents are
     * copied into mListData and the list is redrawn; any exception is caught and printed, so
     * callers never see a failure.
     */
    void setInfoList(List<DayChangeInfo> infoList) {
        try {
            if (infoList == null) {
                LogUtil.i(TAG, "setInfoList infoList null");
                return;
            }
            if (infoList != null) {
                LogUtil.i(TAG, "setInfoList:" + infoList.size());
            }
            mListData.clear();
            mListData.addAll(infoList);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as loadDoc but tests sum directly: sum 5 shows rows 2 and 3 with items 1 and 2,
     * and the remaining items are reflected only in the header count.
     */
    private void loadOthers(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        ImageUtils.displayImage(holder.mIvPicOther1, null, getIconFromTypeAndName(typeInfo,0), 0, 0);
        holder.mTvOtherName1.setText(typeInfo.contentItems[0].contentInfo.contentName);
        holder.mTvOtherInfo1.setText(FileUtil.formatSize(typeInfo.contentItems[0].contentInfo.contentSize));

        // Row visibility is set before filling, so a recycled row with fewer items hides rows left
        // from a previous day.
        holder.mLlOther2.setVisibility(typeInfo.sum >= 2 ? View.VISIBLE:View.GONE);
        holder.mLlOther3.setVisibility(typeInfo.sum >= 3 ? View.VISIBLE:View.GONE);

        if(typeInfo.sum >= 3){
            ImageUtils.displayImage(holder.mIvPicOther2, null, getIconFromTypeAndName(typeInfo,1), 0, 0);
            holder.mTvOtherName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvOtherInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));

            ImageUtils.displayImage(holder.mIvPicOther3, null, getIconFromTypeAndName(typeInfo,2), 0, 0);
            holder.mTvOtherName3.setText(typeInfo.contentItems[2].contentInfo.contentName);
            holder.mTvOtherInfo3.setText(FileUtil.formatSize(typeInfo.contentItems[2].contentInfo.contentSize));
        }else if(typeInfo.sum == 2){
            ImageUtils.displayImage(holder.mIvPicOther2, null, getIconFromTypeAndName(typeInfo,1), 0, 0);
            holder.mTvOtherName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvOtherInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
        }

    }

    /**
     * Same three-row pattern as loadDoc, but every row uses the fixed APK drawable instead of an
     * icon derived from the item's name.
     */
    private void loadApps(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        ImageUtils.displayImage(holder.mIvPicApp1, null, R.drawable.home_and_filelist_type_apkfiletype, 0, 0);
        holder.mTvAppName1.setText(typeInfo.contentItems[0].contentInfo.contentName);
        holder.mTvAppInfo1.setText(FileUtil.formatSize(typeInfo.contentItems[0].contentInfo.contentSize));

        holder.mLlApp3.setVisibility(typeInfo.sum >= 3 ? View.VISIBLE:View.GONE);
        holder.mLlApp2.setVisibility(typeInfo.sum >= 2 ? View.VISIBLE:View.GONE);
        if (holder.mLlApp3.getVisibility() == View.VISIBLE) {
            ImageUtils.displayImage(holder.mIvPicApp2, null, R.drawable.home_and_filelist_type_apkfiletype, 0, 0);
            holder.mTvAppName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvAppInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));

            ImageUtils.displayImage(holder.mIvPicApp3, null, R.drawable.home_and_filelist_type_apkfiletype, 0, 0);
            holder.mTvAppName3.setText(typeInfo.contentItems[2].contentInfo.contentName);
            holder.mTvAppInfo3.setText(FileUtil.formatSize(typeInfo.contentItems[2].contentInfo.contentSize));
        } else if (holder.mLlApp2.getVisibility() == View.VISIBLE) {
            ImageUtils.displayImage(holder.mIvPicApp2, null, R.drawable.home_and_filelist_type_apkfiletype, 0, 0);
            holder.mTvAppName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvAppInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
        }
    }


    /**
     * Walks exactly four children of mLlVideoContent: frame i is shown and given the cropped
     * thumbnail of item i through GlidUtils when i < sum, and hidden otherwise. Sum 2 shows frames
     * 0 and 1 and hides 2 and 3; sum 7 shows all four with items 0 to 3.
     */
    private void loadVideos(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        for (int i = 0; i < 4; i++) {
            FrameLayout llVideo = (FrameLayout) holder.mLlVideoContent.getChildAt(i);
            if (i < typeInfo.sum) {
                llVideo.setVisibility(View.VISIBLE);
                ImageView ivImg = (ImageView) llVideo.getChildAt(0);
                GlidUtils.loadCropImages(context, typeInfo.contentItems[i].contentInfo.thumbnailURL, ivImg);
            } else {
                llVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike loadDoc it sets row visibility inside each branch; any sum below 2, which after the
     * displayMusics guard can only be 1, hides rows 2 and 3. Every row gets the same music icon.
     */
    private void loadMusics(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        ImageUtils.displayImage(holder.mIvPicMusic1, null, R.drawable.icon_music_96, 0, 0);
        holder.mTvMusicName1.setText(typeInfo.contentItems[0].contentInfo.contentName);
        holder.mTvMusicInfo1.setText(FileUtil.formatSize(typeInfo.contentItems[0].contentInfo.contentSize));

        if(typeInfo.sum >= 3){
            holder.mLlMusic2.setVisibility(View.VISIBLE);
            holder.mLlMusic3.setVisibility(View.VISIBLE);

            ImageUtils.displayImage(holder.mIvPicMusic2, null, R.drawable.icon_music_96, 0, 0);
            ImageUtils.displayImage(holder.mIvPicMusic3, null, R.drawable.icon_music_96, 0, 0);
            holder.mTvMusicName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvMusicName3.setText(typeInfo.contentItems[2].contentInfo.contentName);
            holder.mTvMusicInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
            holder.mTvMusicInfo3.setText(FileUtil.formatSize(typeInfo.contentItems[2].contentInfo.contentSize));
        }else if(typeInfo.sum ==2){
            holder.mLlMusic2.setVisibility(View.VISIBLE);
            holder.mLlMusic3.setVisibility(View.GONE);

            ImageUtils.displayImage(holder.mIvPicMusic2, null, R.drawable.icon_music_96, 0, 0);
            holder.mTvMusicName2.setText(typeInfo.contentItems[1].contentInfo.contentName);
            holder.mTvMusicInfo2.setText(FileUtil.formatSize(typeInfo.contentItems[1].contentInfo.contentSize));
        }else{
            holder.mLlMusic2.setVisibility(View.GONE);
            holder.mLlMusic3.setVisibility(View.GONE);
        }

    }

    /**
     * The header formats the count and a unit string into homepage_new_upload_count. The "more"
     * label appears only when sum exceeds the four thumbnails loadImgs can show; otherwise it is
     * set to two spaces, overwriting a "more" left by a recycled row. Null or zero sum hides the
     * section.
     */
    private void displayImg(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        if (typeInfo != null && typeInfo.sum > 0) {
            holder.mLlImages.setVisibility(View.VISIBLE);
            holder.mTvImgCount.setText(String.format(context.getString(R.string.homepage_new_upload_count), typeInfo.sum, "张图片"));
            if(typeInfo.sum <= 4){
                holder.mTvMoreImg.setText("  ");
            } else {
                holder.mTvMoreImg.setText(R.string.c1_more);
            }
            loadImgs(context, holder,typeInfo);
        } else {
            holder.mLlImages.setVisibility(View.GONE);
        }
    }

    /**
     * A null entry or non-positive sum hides the music section and stops. The "more" threshold is
     * 3 because loadMusics shows at most three rows: sum 3 gets two spaces, sum 4 gets "more".
     */
    private void displayMusics(Context context,HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        if (typeInfo == null || typeInfo.sum <= 0) {
            holder.mLlMusics.setVisibility(View.GONE);
            return;
        } else {
            holder.mLlMusics.setVisibility(View.VISIBLE);
        }
        holder.mTvMusicCount.setText(String.format(context.getString(R.string.homepage_new_upload_count), typeInfo.sum, "首音乐"));
        if(typeInfo.sum <= 3){
            holder.mTvMoreMusic.setText("  ");
        } else {
            holder.mTvMoreMusic.setText(R.string.c1_more);
        }
        loadMusics(context, holder,typeInfo);
    }

    /**
     * Same guard as displayMusics; the threshold is 4 because loadVideos shows at most four
     * frames, so sum 5 is the first to show "more".
     */
    private void displayVideos(Context context,HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        if (typeInfo == null || typeInfo.sum <= 0) {
            holder.mLlVideos.setVisibility(View.GONE);
            return;
        } else {
            holder.mLlVideos.setVisibility(View.VISIBLE);
        }
        holder.mTvVideoCount.setText(String.format(context.getString(R.string.homepage_new_upload_count), typeInfo.sum, "个视频"));
        if(typeInfo.sum <= 4){
            holder.mTvMoreVideo.setText("  ");
        } else {
            holder.mTvMoreVideo.setText(R.string.c1_more);
        }
        loadVideos(context, holder,typeInfo);
    }

    /**
     * Same four-frame walk as loadVideos, over mLlImgContent; sum 4 fills all four frames and,
     * through displayImg, shows no "more" label.
     */
    private void loadImgs(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        for (int i = 0; i < 4; i++) {
            FrameLayout llImg = (FrameLayout) holder.mLlImgContent.getChildAt(i);
            if (i < typeInfo.sum) {
                llImg.setVisibility(View.VISIBLE);
                ImageView ivImg = (ImageView) llImg.getChildAt(0);
                GlidUtils.loadCropImages(context, typeInfo.contentItems[i].contentInfo.thumbnailURL, ivImg);
            } else {
                llImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches call loadDoc; only the label differs, so sum 4 shows "more" while sum 3 gets
     * two spaces.
     */
    private void displayDocuments(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        if (typeInfo == null || typeInfo.sum <= 0) {
            holder.mLlFiles.setVisibility(View.GONE);
            return;
        } else {
            holder.mLlFiles.setVisibility(View.VISIBLE);
        }
        holder.mTvFileCount.setText(String.format(context.getString(R.string.homepage_new_upload_count), typeInfo.sum, "份文档"));
        if (typeInfo.sum > 3) {
            holder.mTvMoreFile.setText(R.string.c1_more);
            loadDoc(context,holder,typeInfo);
        } else {
            holder.mTvMoreFile.setText("  ");
            loadDoc(context,holder,typeInfo);
        }
    }

    /**
     * Mirrors displayDocuments for the others section: above three items the label reads "more",
     * otherwise two spaces, and loadOthers fills the rows either way.
     */
    private void displayOthers(Context context, HomepageListviewHolder holder, TypeChangeInfo typeInfo) {
        if (typeInfo == null || typeInfo.sum <= 0) {
            holder.mLlOthers.setVisibility(View.GONE);
            return;
        } else {
            holder.mLlOthers.setVisibility(View.VISIBLE);
        }
        holder.mTvOtherCount.setText(String.format(context.getString(R.string.homepage_new_upload_count), typeInfo.sum, "份其他文件"));
        if (typeInfo.sum > 3 ) {
            holder.mTvMoreOther.setText(R.string.c1_more);
            loadOthers(context, holder,typeInfo);
        } else {
            holder.mTvMoreOther.setText("  ");
            loadOthers(context, holder,typeInfo);
        }
    }
}
