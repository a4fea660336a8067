/*
 * Shows one timeline row with up to four file slots, each with an icon, a name and a divider
 * before the next slot. The constructor inflates the row layout and caches every child view, so
 * the show and hide methods only toggle visibility and fill content. showItem resets everything
 * through hideAllView, fills slots in order from the list and tags each slot with its index. This
 * lets one listener given to setOnClickListener tell which slot was tapped. setImage and setText
 * choose icon and label from the SubObject's objectType, fileName and fileType.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.SubObject;
import com.chinamobile.mcloud.client.utils.FileUtil;

import java.util.List;

public class TLFileItemView extends LinearLayout {
    private Context context;
    //root
    private LinearLayout rootLayout;

    //first row
    //file list first item
    private LinearLayout firstItemLayout;
    //head pic
    private ImageView eventFileThumbFirst;
    //title
    private TextView eventFileNamefirst;
    //divider border
    private ImageView divderFirst;

    //second item
    private LinearLayout secondItemLayout;
    private ImageView eventFileThumbSecond;
    private TextView eventFileNameSecond;
    private ImageView divderSecond;

    //third item
    private LinearLayout thirdItemLayout;
    private ImageView eventFileThumbThird;
    private TextView eventFileNameThird;
    private ImageView divderThird;

    //fourth item
    private LinearLayout fourthItemLayout;
    private ImageView eventFileThumbFourth;
    private TextView eventFileNameFourth;

    /**
     * Drops everything from the last dot on. For example, "trip.photo.jpg" gives "trip.photo",
     * ".nomedia" gives an empty string, and a name without a dot is returned unchanged; a null
     * name throws.
     */
    public static String cutNameSuffix(String fileName) {
        int index = fileName.lastIndexOf(".");
        if(index != -1) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    public TLFileItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * The saved context supplies setText's color lookup, and initView runs after inflation because
     * findViewById only finds children the inflated layout has added.
     */
    private void init(Context context) {
        this.context = context;

        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout.
        inflate(context, R.layout.adapter_timeline_event_filelist_row,this);
        initView();
    }

    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        //file item
        //first
        firstItemLayout = (LinearLayout) findViewById(R.id.ll_first_item);
        secondItemLayout = (LinearLayout) findViewById(R.id.ll_second_item);
        thirdItemLayout = (LinearLayout) findViewById(R.id.ll_third_item);
        fourthItemLayout = (LinearLayout) findViewById(R.id.ll_fourth_item);

        eventFileThumbFirst = (ImageView) findViewById(R.id.event_file_thumbnail_1);
        eventFileThumbSecond = (ImageView) findViewById(R.id.event_file_thumbnail_2);
        eventFileThumbThird = (ImageView) findViewById(R.id.event_file_thumbnail_3);
        eventFileThumbFourth= (ImageView) findViewById(R.id.event_file_thumbnail_4);

        eventFileNamefirst = (TextView) findViewById(R.id.event_file_name_1);
        eventFileNameSecond = (TextView) findViewById(R.id.event_file_name_2);
        eventFileNameThird = (TextView) findViewById(R.id.event_file_name_3);
        eventFileNameFourth = (TextView) findViewById(R.id.event_file_name_4);

        divderFirst = (ImageView) findViewById(R.id.ll_between_1_two_2);
        divderSecond= (ImageView) findViewById(R.id.ll_between_2_two_3);
        divderThird = (ImageView) findViewById(R.id.ll_between_3_two_4);

    }

    /**
     * Hides only the root; the visibility of each slot is left as it was.
     */
    public final void showNoneItem() {
        rootLayout.setVisibility(View.GONE);
    }

    private void setImage(ImageView iv, SubObject subObject) {
        // objectType 2 always gets the same fixed icon. Other types try an icon derived from the
        // file name, and a result of -1 falls back to the icon for fileType.
        if(2 == subObject.objectType) {
            iv.setImageResource(R.drawable.timeline_icons_file);
        } else {
            int iconId = FileUtil.getTimeLineIconFromPath(subObject.fileName);
            if(-1 != iconId) {
                iv.setImageResource(iconId);
            } else {
                iv.setImageResource(FileUtil.getTimeLineIconByType(subObject.fileType));
            }
        }
    }

    private void setText(TextView tv, SubObject subObject) {
        tv.setTextColor(context.getResources().getColor(R.color.timeline_time_info));
        // objectType 1 has its extension removed, e.g. "notes.txt" shows as "notes"; other types
        // show fileName as given. Appending "" turns a null name into the string "null" rather
        // than passing null to cutNameSuffix.
        if (subObject.objectType == 1) {//file
            tv.setText(cutNameSuffix(subObject.fileName + ""));
        } else {
            tv.setText(subObject.fileName);
        }
    }

    /**
     * Changes only the root, the first two slots and the first divider; the third and fourth slots
     * keep their current visibility.
     */
    public final void showOneItem(SubObject firstFile) {
        rootLayout.setVisibility(View.VISIBLE);
        firstItemLayout.setVisibility(View.VISIBLE);
        secondItemLayout.setVisibility(View.GONE);

        //head picture
        setImage(eventFileThumbFirst, firstFile);
        //title
        setText(eventFileNamefirst, firstFile);

        //hide divider border
        divderFirst.setVisibility(View.GONE);
    }

    /**
     * Fills and shows the first two slots with the divider between them; the other slots and
     * dividers are not changed.
     */
    public final void showTwoItem(SubObject firstFile, SubObject secondFile) {
        rootLayout.setVisibility(View.VISIBLE);
        firstItemLayout.setVisibility(View.VISIBLE);
        secondItemLayout.setVisibility(View.VISIBLE);

        //first item
        //head picture
        setImage(eventFileThumbFirst, firstFile);
        //title
        setText(eventFileNamefirst, firstFile);

        //second item
        setImage(eventFileThumbSecond, secondFile);
        setText(eventFileNameSecond, secondFile);

        //show vertical divider
        divderFirst.setVisibility(View.VISIBLE);
    }



    /**
     * Overrides View.setOnClickListener so the listener goes to the four slot layouts rather than
     * to this view; showItem's Integer tags 0 to 3 identify the tapped slot.
     */
    public void setOnClickListener(OnClickListener l) {
        firstItemLayout.setOnClickListener(l);
        secondItemLayout.setOnClickListener(l);
        thirdItemLayout.setOnClickListener(l);
        fourthItemLayout.setOnClickListener(l);
    }

    /**
     * Sets the root, all four slots and all three dividers to GONE, giving showItem a clean start
     * before it shows what it needs.
     */
    public final void hideAllView() {
        rootLayout.setVisibility(View.GONE);
        firstItemLayout.setVisibility(View.GONE);
        secondItemLayout.setVisibility(View.GONE);
        thirdItemLayout.setVisibility(View.GONE);
        fourthItemLayout.setVisibility(View.GONE);

        divderFirst.setVisibility(View.GONE);
        divderSecond.setVisibility(View.GONE);
        divderThird.setVisibility(View.GONE);
    }

    /**
     * Needs at least one entry, since get(0) throws on an empty list; entries past the fourth are
     * never shown.
     */
    public final void showItem(List<SubObject> fileList) {
        hideAllView();
        rootLayout.setVisibility(View.VISIBLE);

        int listSize = fileList.size();
        SubObject firstFile = fileList.get(0);

        //first item
        firstItemLayout.setVisibility(View.VISIBLE);
        firstItemLayout.setTag(Integer.valueOf(0));
        setImage(eventFileThumbFirst, firstFile);
        setText(eventFileNamefirst, firstFile);

        //second item
        if(1 == listSize) {
            // Each early return leaves the later slots and dividers hidden by hideAllView. For
            // example, a 2-item list shows slots 0 and 1 with only the first divider.
            return;
        } else {
            SubObject secondFile = fileList.get(1);
            divderFirst.setVisibility(View.VISIBLE);
            secondItemLayout.setVisibility(View.VISIBLE);
            secondItemLayout.setTag(Integer.valueOf(1));
            setImage(eventFileThumbSecond, secondFile);
            setText(eventFileNameSecond, secondFile);
        }

        //third item
        if(2 == listSize) {
            return;
        } else {
            SubObject thirdFile = fileList.get(2);
            divderSecond.setVisibility(View.VISIBLE);
            thirdItemLayout.setVisibility(View.VISIBLE);
            thirdItemLayout.setTag(Integer.valueOf(2));
            setImage(eventFileThumbThird, thirdFile);
            setText(eventFileNameThird, thirdFile);
        }

        //fourth item
        if(3 == listSize) {
            return;
        } else {
            // Any list of four or more entries reaches this branch, and only index 3 fills the
            // last slot.
            SubObject thirdFile = fileList.get(3);
            divderThird.setVisibility(View.VISIBLE);
            fourthItemLayout.setVisibility(View.VISIBLE);
            fourthItemLayout.setTag(Integer.valueOf(3));
            setImage(eventFileThumbFourth, thirdFile);
            setText(eventFileNameFourth, thirdFile);
        }

    }
}
