/*
 * Builds a bottom editing panel that shows one horizontal strip of effect items and switches among
 * three modes: face beautify with two tabs, makeup with ten category buttons (one of them hidden),
 * and filters. Each category's item list is built on first use and cached in allItems by category
 * key. The BeautifyItem objects therefore keep their selected flag and alpha across tab switches
 * until clearStatus empties the cache. The host supplies a SeekBar, a degree label and an
 * item-click listener. clickTab and updateUI copy the chosen item's alpha onto the bar, and
 * onStopTrackingTouch writes the bar back into the item and forwards that item to the listener.
 * rollBackState restores the last active tabs from a list of applied items and reselects the
 * "original" entry in makeup and filter lists left with nothing selected.
 */
package com.chinamobile.mtkit.meituselect.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The display methods set type to one of the three mode codes below, and fitLayout reads it to
 * choose its spacing factors.
 */
public class BeautifyFaceBodyView extends RelativeLayout {
    private String TAG = "BeautifyFaceBodyView";
    /**
     * Mode codes, stored both in the view's type and in each item's type; rollBackState uses the
     * MAKE_UP and FILTER item types to tell makeup and filter entries apart from face entries.
     */
    public static int BEAUTIFY_FACE = 1;
    public static int MAKE_UP = 2; //美妆分类
    public static int FILTER = 3;
    public static int KINDS_BEAUTIFY = 100; //美颜
    public static int KINDS_FACE = 101;     //美型
    public static int KINDS_LIP_GLOSS = 102;//唇彩
    public static int KINDS_EYELASH = 103;  //眼睫毛
    public static int KINDS_BLUSH = 104;    //腮红
    public static int KINDS_EYEBROW = 105;  //眉毛
    public static int KINDS_FOUNDATION = 106;   //粉底
    public static int KINDS_EYELINER = 107; //眼线
    public static int KINDS_BEAUTIFUL_PUPIL = 108;
    public static int KINDS_EYE_SHADOW = 109;
    public static int KINDS_DOUBLE_FOLD_EYELIDS = 110;
    public static int KINDS_DYE_HAIR = 111; //染发
    public static int KINDS_FILTER = 112;

    private RecyclerView recyclerView;
    private BeautifyAdatpter beautifyAdatpter;
    private LinearLayoutManager linearLayoutManager;
    private TextView beautify;
    private TextView beautify_face;
    private List<BeautifyItem> beautifyItems;
    /**
     * ARGB colours parsed in init: selectColor marks the active tab or button, and unSelectColor
     * marks all the others.
     */
    private int selectColor;
    private int unSelectColor;
    /**
     * Cache from category key ("beauty", "facelift", "lipstick", "blusher", "filter", and so on)
     * to its item list. Each switch hands the same list instance to the adapter, so the selected
     * flags and alpha values that clickTab and rollBackState read are those of the items on
     * screen.
     */
    private HashMap<String, List<BeautifyItem>> allItems = new HashMap<>();
    private LinearLayout beautify_first_catalog;
    /**
     * One animation for each direction; startAnimation chooses between them by its isDisappear
     * flag.
     */
    private BeautifyAnimation appearAnimation;
    private BeautifyAnimation disappearAnimation;
    /**
     * Host-supplied label that is shown and hidden together with seekBar in setSeekBarDegreeVis;
     * it may stay null.
     */
    private TextView beautifyDegree;
    private SeekBar seekBar;
    /**
     * Holds the current mode (BEAUTIFY_FACE, MAKE_UP or FILTER), set by displayFace, displayMakeUp
     * or displayFilter.
     */
    private int type;
    private RelativeLayout controller;
    /**
     * The item that seek-bar changes apply to. It is set by clickTab (when a non-original item is
     * selected) and by updateUI, and it is not cleared when the original entry is chosen.
     */
    private BeautifyItem currentItem;

    /********************美妆信息*************************/
    private String beautify_beautify_face_last_key;
    /**
     * Last makeup category key. An empty string means unset and makes displayMakeUp load lipstick.
     * Makeup button clicks do not update it; only displayMakeUp, clearStatus and rollBackState do.
     */
    private String beautify_makeup_last_key;
    /**
     * Makeup button to highlight when the makeup panel reopens. updateMakeupButtonState sets it on
     * every call.
     */
    TextView beautify_makeup_last;

    TextView beautify_makeup_lip_gloss;
    TextView beautify_makeup_eyelash;
    TextView beautify_makeup_blush;
    TextView beautify_makeup_eyebrow;
    TextView beautify_makeup_foundation;
    TextView beautify_makeup_eyeliner;
    TextView beautify_makeup_beautiful_pupil;
    TextView beautify_makeup_eye_shadow;
    TextView beautify_makeup_double_fold_eyelids;   //双眼皮
    TextView beautify_makeup_dye_hair;
    /**
     * Maps each makeup category key to its button. The keys equal the allItems keys and the item
     * keys, which lets rollBackState find a button from an item's key.
     */
    private HashMap<String, TextView> makeupTextviews;

    private HorizontalScrollView beautify_makeup_kinds;
    /**
     * Set to true only by rollBackState when the most recent face item is a facelift one.
     */
    private boolean isBeautifyFaceDisplay;

    /**
     * All three constructors run the same init, so the view behaves the same whether it is
     * inflated from XML or created in code.
     */
    public BeautifyFaceBodyView(Context context) {
        super(context);
        init(context);
    }

    public BeautifyFaceBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeautifyFaceBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes the spacing from fractions of the screen height, with a smaller factor for makeup and
     * filter. For a 2000 px screen in MAKE_UP mode: height_34 = (int)(2000*0.0447*0.7) = 62,
     * height_24 = (int)(2000*0.0316*0.8) = 50, height_16 = (int)(2000*0.021*0.9) = 37, and the
     * catalog height = (int)(2000*0.079*0.8) = 126.
     */
    private void fitLayout() {
        // Posting defers the work to a later pass of the UI thread's message queue, after init has
        // inflated the children that findViewById and the layout-params casts need.
        this.post(new Runnable() {
            @Override
            public void run() {
                int height_screen = ScreenUtil.getScreenHeight(getContext());
                RelativeLayout cancel_confirm = (RelativeLayout) findViewById(R.id.cancel_confirm);
                int height_34 = 0;
                int height_16 = 0;
                int height_24 = 0;
                //按屏幕高度比例调整间距
                if (type == MAKE_UP) {
                    height_34 = (int) (height_screen * 0.0447 * 0.7);
                    height_24 = (int) (height_screen * 0.0316 * 0.8);
                    height_16 = (int) (height_screen * 0.021 * 0.9);
                } else if (type == FILTER) {
                    height_34 = (int) (height_screen * 0.0447 * 0.7);
                    height_24 = (int) (height_screen * 0.0316 * 0.7);
                    height_16 = (int) (height_screen * 0.021 * 0.7);
                } else {
                    height_34 = (int) (height_screen * 0.0447 * 0.8);
                    height_24 = (int) (height_screen * 0.0316 * 0.8);
                    height_16 = (int) (height_screen * 0.021 * 0.9);
                }
                // The integer casts truncate toward zero, so a very small or zero screen height
                // gives 0. In that case the inflated margins are left unchanged instead of being
                // set to zero.
                if (height_34 > 0 && height_16 > 0) {
                    RelativeLayout.LayoutParams params = (LayoutParams) cancel_confirm.getLayoutParams();
                    params.topMargin = height_34;
                    params.bottomMargin = height_16;
                    cancel_confirm.setLayoutParams(params);
                }
                if (height_24 > 0) {
                    RelativeLayout.LayoutParams beautifyParams = (LayoutParams) recyclerView.getLayoutParams();
                    beautifyParams.topMargin = height_24;
                    recyclerView.setLayoutParams(beautifyParams);
                }
                // The first catalog and the makeup strip get the same height, so switching between
                // face and makeup mode keeps the item row at the same vertical position.
                int beautify_first_catalogHeight = (int) (height_screen * 0.079 * 0.8);
                if (beautify_first_catalogHeight > 0) {
                    RelativeLayout.LayoutParams beautify_first_catalogParams = (LayoutParams) beautify_first_catalog.getLayoutParams();
                    beautify_first_catalogParams.height = beautify_first_catalogHeight;
                    beautify_first_catalog.setLayoutParams(beautify_first_catalogParams);

                    RelativeLayout.LayoutParams makeupParams = (LayoutParams) beautify_makeup_kinds.getLayoutParams();
                    makeupParams.height = beautify_first_catalogHeight;
                    beautify_makeup_kinds.setLayoutParams(makeupParams);
                }
                Log.d(TAG, "height_34:" + height_34 + " height_16:" + height_16 + " height_24:" + height_24 + " height_60:" + beautify_first_catalogHeight);
            }
        });
    }

    /**
     * Inflates the panel, wires the face tabs and the makeup buttons, and creates both animations.
     * Every later method relies on these fields being non-null.
     */
    private void init(Context context) {
        selectColor = Color.parseColor("#FF0065F2");
        unSelectColor = Color.parseColor("#BF000A18");

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // layout is this view itself and later plain findViewById calls find the same children.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.beautify_face_body_second, this);

        recyclerView = (RecyclerView) layout.findViewById(R.id.beautify_recyclerview);
        // A horizontal linear manager turns the RecyclerView into a single scrollable row of
        // items.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Used only by initBeautifyBodyData, which clears and refills this same list.
        beautifyItems = new ArrayList<>();
        beautifyAdatpter = new BeautifyAdatpter(getContext());
        recyclerView.setAdapter(beautifyAdatpter);

        beautify = (TextView) layout.findViewById(R.id.beautify);
        beautify_face = (TextView) layout.findViewById(R.id.beautify_face);

        // Recolours both tabs, swaps in the beauty list, and then lets clickTab show the bar for
        // that list's selected item. clickTab has to come after the list load, because it looks
        // the list up in allItems.
        beautify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                beautify.setTextColor(selectColor);
                beautify_face.setTextColor(unSelectColor);
                initBeautifyData();

                clickTab("beauty");
            }
        });

        // Mirrors the beauty tab. clickTab("facelift") finds nothing unless a list has already
        // been stored under "facelift", because initBeautifyFaceData never stores one.
        beautify_face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                beautify.setTextColor(unSelectColor);
                beautify_face.setTextColor(selectColor);

                initBeautifyFaceData();

                clickTab("facelift");
            }
        });

        beautify_first_catalog = (LinearLayout) findViewById(R.id.beautify_first_catalog);
        beautify_makeup_kinds = (HorizontalScrollView) findViewById(R.id.beautify_makeup_kinds);

        // Needs the inflated layout, because it looks up each makeup button by id.
        setMakeupClickListener();

        appearAnimation = new BeautifyAnimation(this, false);
        disappearAnimation = new BeautifyAnimation(this, true);
    }

    /**
     * Returns the cached "beauty" list. When there is none, it caches a new empty list first, so
     * repeated calls share one list object.
     */
    private void initBeautifyData() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("beauty")) {
            items = allItems.get("beauty");
        } else {
            items = new ArrayList<>();
            allItems.put("beauty", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Unlike initBeautifyData, a missing "facelift" list is replaced by a new empty list each call
     * and is not put into allItems.
     */
    private void initBeautifyFaceData() {
        List<BeautifyItem> items;
        if (allItems.containsKey("facelift")) {
            items = allItems.get("facelift");
        } else {
            items = new ArrayList<>();
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Refills the shared beautifyItems list with three entries built through the overload that
     * takes params (here 1) and leaves arFeatureKey null.
     */
    private void initBeautifyBodyData() {
        beautifyItems.clear();
        beautifyItems.add(generateItem("长腿", R.drawable.beautify_long_leg, R.drawable.beautify_long_leg_selected, "bodylift", "material/bodylift/configuration.plist", 1, BEAUTIFY_FACE));
        beautifyItems.add(generateItem("瘦身", R.drawable.beautify_lose_weight, R.drawable.beautify_lose_weight_selected, "bodylift", "material/bodylift/configuration.plist", 1, BEAUTIFY_FACE));
        beautifyItems.add(generateItem("头部", R.drawable.beautify_head, R.drawable.beautify_head_selected, "bodylift", "material/bodylift/configuration.plist", 1, BEAUTIFY_FACE));
        beautifyAdatpter.setBeautifyItems(beautifyItems);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * On first use, builds 21 lipstick entries: the original entry followed by 20 shades, each
     * with its own configuration path and selectedResId 0. The list is then cached, so later calls
     * reuse it until clearStatus.
     */
    private void initDefaultMakeupLipstick() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("lipstick")) {
            items = allItems.get("lipstick");
        } else {
            items = new ArrayList<>();
            // Index 0 is always the original entry and starts selected through generateItem.
            // rollBackState depends on this position when it restores the "none" choice.
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"lipstick","","lipstick",MAKE_UP,true));
            items.add(generateItem("OR04_1", R.drawable.beautify_makeup_lipstick_01, 0, "lipstick", "material/makeup/lipstick/OR04_1/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RS04_1", R.drawable.beautify_makeup_lipstick_02, 0, "lipstick", "material/makeup/lipstick/RS04_1/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR08_1", R.drawable.beautify_makeup_lipstick_03, 0, "lipstick", "material/makeup/lipstick/OR08_1/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR08_2", R.drawable.beautify_makeup_lipstick_04, 0, "lipstick", "material/makeup/lipstick/OR08_2/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RS04_2", R.drawable.beautify_makeup_lipstick_05, 0, "lipstick", "material/makeup/lipstick/RS04_2/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RS04_3", R.drawable.beautify_makeup_lipstick_06, 0, "lipstick", "material/makeup/lipstick/RS04_3/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR08_3", R.drawable.beautify_makeup_lipstick_07, 0, "lipstick", "material/makeup/lipstick/OR08_3/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("PK08_1", R.drawable.beautify_makeup_lipstick_08, 0, "lipstick", "material/makeup/lipstick/PK08_1/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RD09_1", R.drawable.beautify_makeup_lipstick_09, 0, "lipstick", "material/makeup/lipstick/RD09_1/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RD09_2", R.drawable.beautify_makeup_lipstick_10, 0, "lipstick", "material/makeup/lipstick/RD09_2/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RD09_3", R.drawable.beautify_makeup_lipstick_11, 0, "lipstick", "material/makeup/lipstick/RD09_3/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR04_2", R.drawable.beautify_makeup_lipstick_12, 0, "lipstick", "material/makeup/lipstick/OR04_2/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RS04_4", R.drawable.beautify_makeup_lipstick_13, 0, "lipstick", "material/makeup/lipstick/RS04_4/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR08_4", R.drawable.beautify_makeup_lipstick_14, 0, "lipstick", "material/makeup/lipstick/OR08_4/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR04_3", R.drawable.beautify_makeup_lipstick_15, 0, "lipstick", "material/makeup/lipstick/OR04_3/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("OR04_4", R.drawable.beautify_makeup_lipstick_16, 0, "lipstick", "material/makeup/lipstick/OR04_4/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("PK08_2", R.drawable.beautify_makeup_lipstick_17, 0, "lipstick", "material/makeup/lipstick/PK08_2/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("PK08_3", R.drawable.beautify_makeup_lipstick_18, 0, "lipstick", "material/makeup/lipstick/PK08_3/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("PK08_4", R.drawable.beautify_makeup_lipstick_19, 0, "lipstick", "material/makeup/lipstick/PK08_4/configuration.plist","lipstick", MAKE_UP));
            items.add(generateItem("RD09_4", R.drawable.beautify_makeup_lipstick_20, 0, "lipstick", "material/makeup/lipstick/RD09_4/configuration.plist","lipstick", MAKE_UP));
            allItems.put("lipstick", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Uses the same pattern as the lipstick list: the original entry plus 6 blusher entries, built
     * once and then cached under "blusher".
     */
    private void initMakeupBlusher() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("blusher")) {
            items = allItems.get("blusher");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"blusher","","blusher",MAKE_UP,true));
            items.add(generateItem("blusher_1", R.drawable.beautify_makeup_blusher_1, 0, "blusher", "material/makeup/blusher/001/configuration.plist","blusher", MAKE_UP));
            items.add(generateItem("blusher_2", R.drawable.beautify_makeup_blusher_2, 0, "blusher", "material/makeup/blusher/002/configuration.plist","blusher", MAKE_UP));
            items.add(generateItem("blusher_3", R.drawable.beautify_makeup_blusher_3, 0, "blusher", "material/makeup/blusher/003/configuration.plist","blusher", MAKE_UP));
            items.add(generateItem("blusher_4", R.drawable.beautify_makeup_blusher_4, 0, "blusher", "material/makeup/blusher/004/configuration.plist","blusher", MAKE_UP));
            items.add(generateItem("blusher_5", R.drawable.beautify_makeup_blusher_5, 0, "blusher", "material/makeup/blusher/005/configuration.plist","blusher", MAKE_UP));
            items.add(generateItem("blusher_6", R.drawable.beautify_makeup_blusher_6, 0, "blusher", "material/makeup/blusher/006/configuration.plist","blusher", MAKE_UP));
            allItems.put("blusher", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 eyelash entries once, then caches them under "eyelash".
     */
    private void initMakeupEyelash() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("eyelash")) {
            items = allItems.get("eyelash");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"eyelash","","eyelash",MAKE_UP,true));
            items.add(generateItem("eyelash_1", R.drawable.beautify_makeup_eyelash_1, 0, "eyelash", "material/makeup/eyelash/001/configuration.plist","eyelash", MAKE_UP));
            items.add(generateItem("eyelash_2", R.drawable.beautify_makeup_eyelash_2, 0, "eyelash", "material/makeup/eyelash/002/configuration.plist","eyelash", MAKE_UP));
            items.add(generateItem("eyelash_3", R.drawable.beautify_makeup_eyelash_3, 0, "eyelash", "material/makeup/eyelash/003/configuration.plist","eyelash", MAKE_UP));
            items.add(generateItem("eyelash_4", R.drawable.beautify_makeup_eyelash_4, 0, "eyelash", "material/makeup/eyelash/004/configuration.plist","eyelash", MAKE_UP));
            items.add(generateItem("eyelash_5", R.drawable.beautify_makeup_eyelash_5, 0, "eyelash", "material/makeup/eyelash/005/configuration.plist","eyelash", MAKE_UP));
            allItems.put("eyelash", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 eyebrow entries once, then caches them under "eyebrow".
     */
    private void initMakeupEyebrow() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("eyebrow")) {
            items = allItems.get("eyebrow");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"eyebrow","","eyebrow",MAKE_UP,true));
            items.add(generateItem("eyebrow_1", R.drawable.beautify_makeup_eyebrow_1, 0, "eyebrow", "material/makeup/eyebrow/001/configuration.plist","eyebrow", MAKE_UP));
            items.add(generateItem("eyebrow_2", R.drawable.beautify_makeup_eyebrow_2, 0, "eyebrow", "material/makeup/eyebrow/002/configuration.plist","eyebrow", MAKE_UP));
            items.add(generateItem("eyebrow_3", R.drawable.beautify_makeup_eyebrow_3, 0, "eyebrow", "material/makeup/eyebrow/003/configuration.plist","eyebrow", MAKE_UP));
            items.add(generateItem("eyebrow_4", R.drawable.beautify_makeup_eyebrow_4, 0, "eyebrow", "material/makeup/eyebrow/004/configuration.plist","eyebrow", MAKE_UP));
            items.add(generateItem("eyebrow_5", R.drawable.beautify_makeup_eyebrow_5, 0, "eyebrow", "material/makeup/eyebrow/005/configuration.plist","eyebrow", MAKE_UP));
            allItems.put("eyebrow", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 foundation entries once, then caches them under
     * "foundation".
     */
    private void initMakeupFoundation() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("foundation")) {
            items = allItems.get("foundation");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"foundation","","foundation",MAKE_UP,true));
            items.add(generateItem("foundation_1", R.drawable.beautify_makeup_foundation_1, 0, "foundation", "material/makeup/foundation/001/configuration.plist","foundation", MAKE_UP));
            items.add(generateItem("foundation_2", R.drawable.beautify_makeup_foundation_2, 0, "foundation", "material/makeup/foundation/002/configuration.plist","foundation", MAKE_UP));
            items.add(generateItem("foundation_3", R.drawable.beautify_makeup_foundation_3, 0, "foundation", "material/makeup/foundation/003/configuration.plist","foundation", MAKE_UP));
            items.add(generateItem("foundation_4", R.drawable.beautify_makeup_foundation_4, 0, "foundation", "material/makeup/foundation/004/configuration.plist","foundation", MAKE_UP));
            items.add(generateItem("foundation_5", R.drawable.beautify_makeup_foundation_5, 0, "foundation", "material/makeup/foundation/005/configuration.plist","foundation", MAKE_UP));
            allItems.put("foundation", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 eyeliner entries once, then caches them under "eyeliner".
     */
    private void initMakeupEyeliner() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("eyeliner")) {
            items = allItems.get("eyeliner");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"eyeliner","","eyeliner",MAKE_UP,true));
            items.add(generateItem("eyeliner_1", R.drawable.beautify_makeup_eyeliner_1, 0, "eyeliner", "material/makeup/eyeliner/001/configuration.plist","eyeliner", MAKE_UP));
            items.add(generateItem("eyeliner_2", R.drawable.beautify_makeup_eyeliner_2, 0, "eyeliner", "material/makeup/eyeliner/002/configuration.plist","eyeliner", MAKE_UP));
            items.add(generateItem("eyeliner_3", R.drawable.beautify_makeup_eyeliner_3, 0, "eyeliner", "material/makeup/eyeliner/003/configuration.plist","eyeliner", MAKE_UP));
            items.add(generateItem("eyeliner_4", R.drawable.beautify_makeup_eyeliner_4, 0, "eyeliner", "material/makeup/eyeliner/004/configuration.plist","eyeliner", MAKE_UP));
            items.add(generateItem("eyeliner_5", R.drawable.beautify_makeup_eyeliner_5, 0, "eyeliner", "material/makeup/eyeliner/005/configuration.plist","eyeliner", MAKE_UP));
            allItems.put("eyeliner", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 6 pupil entries once, then caches them under "eyepupil".
     */
    private void initMakeupEyepupil() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("eyepupil")) {
            items = allItems.get("eyepupil");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"eyepupil","","eyepupil",MAKE_UP,true));
            items.add(generateItem("eyepupil_1", R.drawable.beautify_makeup_eyepupil_1, 0, "eyepupil", "material/makeup/eyepupil/001/configuration.plist","eyepupil", MAKE_UP));
            items.add(generateItem("eyepupil_2", R.drawable.beautify_makeup_eyepupil_2, 0, "eyepupil", "material/makeup/eyepupil/002/configuration.plist","eyepupil", MAKE_UP));
            items.add(generateItem("eyepupil_3", R.drawable.beautify_makeup_eyepupil_3, 0, "eyepupil", "material/makeup/eyepupil/003/configuration.plist","eyepupil", MAKE_UP));
            items.add(generateItem("eyepupil_4", R.drawable.beautify_makeup_eyepupil_4, 0, "eyepupil", "material/makeup/eyepupil/004/configuration.plist","eyepupil", MAKE_UP));
            items.add(generateItem("eyepupil_5", R.drawable.beautify_makeup_eyepupil_5, 0, "eyepupil", "material/makeup/eyepupil/005/configuration.plist","eyepupil", MAKE_UP));
            items.add(generateItem("eyepupil_6", R.drawable.beautify_makeup_eyepupil_6, 0, "eyepupil", "material/makeup/eyepupil/006/configuration.plist","eyepupil", MAKE_UP));
            allItems.put("eyepupil", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 6 eye shadow entries once, then caches them under
     * "eyeshadow".
     */
    private void initMakeupEyeshadow() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("eyeshadow")) {
            items = allItems.get("eyeshadow");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"eyeshadow","","eyeshadow",MAKE_UP,true));
            items.add(generateItem("eyeshadow_1", R.drawable.beautify_makeup_eyeshadow_1, 0, "eyeshadow", "material/makeup/eyeshadow/001/configuration.plist","eyeshadow", MAKE_UP));
            items.add(generateItem("eyeshadow_2", R.drawable.beautify_makeup_eyeshadow_2, 0, "eyeshadow", "material/makeup/eyeshadow/002/configuration.plist","eyeshadow", MAKE_UP));
            items.add(generateItem("eyeshadow_3", R.drawable.beautify_makeup_eyeshadow_3, 0, "eyeshadow", "material/makeup/eyeshadow/003/configuration.plist","eyeshadow", MAKE_UP));
            items.add(generateItem("eyeshadow_4", R.drawable.beautify_makeup_eyeshadow_4, 0, "eyeshadow", "material/makeup/eyeshadow/004/configuration.plist","eyeshadow", MAKE_UP));
            items.add(generateItem("eyeshadow_5", R.drawable.beautify_makeup_eyeshadow_5, 0, "eyeshadow", "material/makeup/eyeshadow/005/configuration.plist","eyeshadow", MAKE_UP));
            items.add(generateItem("eyeshadow_6", R.drawable.beautify_makeup_eyeshadow_6, 0, "eyeshadow", "material/makeup/eyeshadow/006/configuration.plist","eyeshadow", MAKE_UP));
            allItems.put("eyeshadow", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 double-eyelid entries once, then caches them under
     * "doubleeyelid".
     */
    private void initMakeupDoubleeyelid() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("doubleeyelid")) {
            items = allItems.get("doubleeyelid");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"doubleeyelid","","doubleeyelid",MAKE_UP,true));
            items.add(generateItem("doubleeyelid_1", R.drawable.beautify_makeup_doubleeyelid_1, 0, "doubleeyelid", "material/makeup/doubleeyelid/001/configuration.plist","doubleeyelid", MAKE_UP));
            items.add(generateItem("doubleeyelid_2", R.drawable.beautify_makeup_doubleeyelid_2, 0, "doubleeyelid", "material/makeup/doubleeyelid/002/configuration.plist","doubleeyelid", MAKE_UP));
            items.add(generateItem("doubleeyelid_3", R.drawable.beautify_makeup_doubleeyelid_3, 0, "doubleeyelid", "material/makeup/doubleeyelid/003/configuration.plist","doubleeyelid", MAKE_UP));
            items.add(generateItem("doubleeyelid_4", R.drawable.beautify_makeup_doubleeyelid_4, 0, "doubleeyelid", "material/makeup/doubleeyelid/004/configuration.plist","doubleeyelid", MAKE_UP));
            items.add(generateItem("doubleeyelid_5", R.drawable.beautify_makeup_doubleeyelid_5, 0, "doubleeyelid", "material/makeup/doubleeyelid/005/configuration.plist","doubleeyelid", MAKE_UP));
            allItems.put("doubleeyelid", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the original entry plus 5 hair entries once, then caches them under "hair". The hair
     * button is hidden in setMakeupClickListener.
     */
    private void initMakeupHair() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("hair")) {
            items = allItems.get("hair");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("原图",R.drawable.beautify_makeup_original,0,"hair","","hair",MAKE_UP,true));
            items.add(generateItem("hair_1", R.drawable.beautify_makeup_hair_1, 0, "hair", "material/makeup/hair/001/configuration.plist","hair", MAKE_UP));
            items.add(generateItem("hair_2", R.drawable.beautify_makeup_hair_2, 0, "hair", "material/makeup/hair/002/configuration.plist","hair", MAKE_UP));
            items.add(generateItem("hair_3", R.drawable.beautify_makeup_hair_3, 0, "hair", "material/makeup/hair/003/configuration.plist","hair", MAKE_UP));
            items.add(generateItem("hair_4", R.drawable.beautify_makeup_hair_4, 0, "hair", "material/makeup/hair/004/configuration.plist","hair", MAKE_UP));
            items.add(generateItem("hair_5", R.drawable.beautify_makeup_hair_5, 0, "hair", "material/makeup/hair/005/configuration.plist","hair", MAKE_UP));
            allItems.put("hair", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Builds the no-filter entry plus 10 filters once, then caches them under "filter". Their type
     * is FILTER, which rollBackState treats like makeup.
     */
    private void initFilter() {
        List<BeautifyItem> items = null;
        if (allItems.containsKey("filter")) {
            items = allItems.get("filter");
        } else {
            items = new ArrayList<>();
            items.add(generateItem("无滤镜", R.drawable.beautify_makeup_original, 0, "filter",
                        "", "filter", FILTER,true));
            // Each filter's asset folder is its display name, so changing a name here also changes
            // the configuration path it loads.
            items.add(generateItem("月光", R.drawable.beautify_filter_moonlight, 0, "filter",
                    "material/filter/月光/configuration.plist", "filter", FILTER));
            items.add(generateItem("奶茶", R.drawable.beautify_filter_teamilk, 0, "filter",
                    "material/filter/奶茶/configuration.plist", "filter", FILTER));
            items.add(generateItem("微光", R.drawable.beautify_filter_shimmer, 0, "filter",
                    "material/filter/微光/configuration.plist", "filter", FILTER));
            items.add(generateItem("白檀", R.drawable.beautify_filter_whitesandalwood, 0, "filter",
                    "material/filter/白檀/configuration.plist", "filter", FILTER));
            items.add(generateItem("牛奶", R.drawable.beautify_filter_milk, 0, "filter",
                    "material/filter/牛奶/configuration.plist", "filter", FILTER));
            items.add(generateItem("冷玉", R.drawable.beautify_filter_coldjade, 0, "filter",
                    "material/filter/冷玉/configuration.plist", "filter", FILTER));
            items.add(generateItem("E100", R.drawable.beautify_filter_e100, 0, "filter",
                    "material/filter/E100/configuration.plist", "filter", FILTER));
            items.add(generateItem("苏打", R.drawable.beautify_filter_soda, 0, "filter",
                    "material/filter/苏打/configuration.plist", "filter", FILTER));
            items.add(generateItem("甜系", R.drawable.beautify_filter_sweetline, 0, "filter",
                    "material/filter/甜系/configuration.plist", "filter", FILTER));
            items.add(generateItem("半熟", R.drawable.beautify_filter_rare, 0, "filter",
                    "material/filter/半熟/configuration.plist", "filter", FILTER));
            allItems.put("filter", items);
        }
        beautifyAdatpter.setBeautifyItems(items);
        beautifyAdatpter.notifyDataSetChanged();
    }

    /**
     * Keeps the given params and passes a null arFeatureKey and isOriginal false.
     */
    private BeautifyItem generateItem(String name, int res, int selectedResId, String key, String url, int params, int type) {
        return generateItem(name, res, selectedResId, key, url, params, null, type,false);
    }

    /**
     * Sets params to -1, for entries that use arFeatureKey instead, and lets the caller mark the
     * entry as the original.
     */
    private BeautifyItem generateItem(String name, int res, int selectedResId, String key, String url, String arFeatureKey, int type,boolean isOriginal) {
        return generateItem(name, res, selectedResId, key, url, -1, arFeatureKey, type, isOriginal);
    }

    /**
     * Sets params to -1 and isOriginal to false. All makeup and filter entries other than the
     * first in each list go through this overload.
     */
    private BeautifyItem generateItem(String name, int res, int selectedResId, String key, String url, String arFeatureKey, int type) {
        return generateItem(name, res, selectedResId, key, url, -1, arFeatureKey, type, false);
    }

    /**
     * The other overloads all end here. Since selected is initialised from isOriginal, a newly
     * built list has only its original entry selected. Alpha starts at 0.5, which clickTab and
     * updateUI show as progress 50.
     */
    private BeautifyItem generateItem(String name, int res, int selectedResId, String key, String url, int params, String arFeatureKey, int type,boolean isOriginal) {
        BeautifyItem item = new BeautifyItem();
        item.setName(name);
        item.setResId(res);
        item.setResIdSelected(selectedResId);
        item.setKey(key);
        item.setConfig(url);
        item.setParams(params);
        item.setArFeatureKey(arFeatureKey);
        item.setType(type);
        item.setOriginal(isOriginal);
        item.setSelected(isOriginal);
        item.setAlpha(0.5f);
        return item;
    }

    /**
     * The adapter is created in init, so the null check only matters for calls made before init
     * finishes.
     */
    public void setItemClickListener(BeautifyAdatpter.OnRecyclerItemClickListener listener) {
        if (beautifyAdatpter != null) {
            beautifyAdatpter.setListener(listener);
        }
    }

    /**
     * Reuses the beauty tab as the filter title and hides the face tab and the makeup strip. The
     * bar stays hidden until an item is picked, because this method does not call clickTab.
     */
    public void displayFilter() {
        type = FILTER;
        setVisibility(View.VISIBLE);
        beautify_first_catalog.setVisibility(View.VISIBLE);
        beautify_face.setVisibility(View.GONE);
        beautify.setText("滤镜");
        beautify.setTextColor(selectColor);
        beautify_makeup_kinds.setVisibility(View.GONE);
        setSeekBarDegreeVis(View.INVISIBLE);

        // Loads the list before starting the appear animation, so the row is already filled while
        // the panel animates in.
        initFilter();
        startAnimation(false);

    }

    /**
     * Each button highlights itself, loads or reuses its category list, and then syncs the bar
     * through clickTab. The clicks do not change beautify_makeup_last_key.
     */
    private void setMakeupClickListener() {
        beautify_makeup_lip_gloss = (TextView) findViewById((R.id.beautify_makeup_lip_gloss));
        beautify_makeup_lip_gloss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initDefaultMakeupLipstick();

                clickTab("lipstick");
            }
        });

        beautify_makeup_eyelash = (TextView) findViewById((R.id.beautify_makeup_eyelash));
        beautify_makeup_eyelash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupEyelash();

                clickTab("eyelash");
            }
        });

        beautify_makeup_blush = (TextView) findViewById((R.id.beautify_makeup_blush));
        beautify_makeup_blush.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupBlusher();

                clickTab("blusher");
            }
        });

        beautify_makeup_eyebrow = (TextView) findViewById((R.id.beautify_makeup_eyebrow));
        beautify_makeup_eyebrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupEyebrow();

                clickTab("eyebrow");
            }
        });

        beautify_makeup_foundation = (TextView) findViewById((R.id.beautify_makeup_foundation));
        beautify_makeup_foundation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupFoundation();

                clickTab("foundation");
            }
        });

        beautify_makeup_eyeliner = (TextView) findViewById((R.id.beautify_makeup_eyeliner));
        beautify_makeup_eyeliner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupEyeliner();

                clickTab("eyeliner");
            }
        });

        beautify_makeup_beautiful_pupil = (TextView) findViewById((R.id.beautify_makeup_beautiful_pupil));
        beautify_makeup_beautiful_pupil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupEyepupil();

                clickTab("eyepupil");
            }
        });

        beautify_makeup_eye_shadow = (TextView) findViewById((R.id.beautify_makeup_eye_shadow));
        beautify_makeup_eye_shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupEyeshadow();

                clickTab("eyeshadow");
            }
        });

        beautify_makeup_double_fold_eyelids = (TextView) findViewById((R.id.beautify_makeup_double_fold_eyelids));
        beautify_makeup_double_fold_eyelids.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupDoubleeyelid();

                clickTab("doubleeyelid");
            }
        });

        beautify_makeup_dye_hair = (TextView) findViewById((R.id.beautify_makeup_dye_hair));
        beautify_makeup_dye_hair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMakeupButtonState(v);

                initMakeupHair();

                clickTab("hair");
            }
        });
        // The hair button is hidden but stays in makeupTextviews, so it is still recoloured and
        // can still be restored by rollBackState.
        beautify_makeup_dye_hair.setVisibility(GONE);

        // The map keys must match the item keys used in the init methods, because rollBackState
        // looks up buttons by BeautifyItem.getKey().
        makeupTextviews = new HashMap<>();
        makeupTextviews.put("lipstick",beautify_makeup_lip_gloss);
        makeupTextviews.put("eyelash",beautify_makeup_eyelash);
        makeupTextviews.put("blusher",beautify_makeup_blush);
        makeupTextviews.put("eyebrow",beautify_makeup_eyebrow);
        makeupTextviews.put("foundation",beautify_makeup_foundation);
        makeupTextviews.put("eyeliner",beautify_makeup_eyeliner);
        makeupTextviews.put("eyepupil",beautify_makeup_beautiful_pupil);
        makeupTextviews.put("eyeshadow",beautify_makeup_eye_shadow);
        makeupTextviews.put("doubleeyelid",beautify_makeup_double_fold_eyelids);
        makeupTextviews.put("hair",beautify_makeup_dye_hair);
    }

    /**
     * Records v as the last makeup button and colours by view id, so exactly one button in the map
     * gets selectColor. The cast requires v to be a TextView; every caller passes one of the
     * makeup buttons.
     */
    private void updateMakeupButtonState(View v) {
        beautify_makeup_last = (TextView) v;
        for (TextView temp : makeupTextviews.values()) {
            if (temp.getId() == v.getId()) {
                temp.setTextColor(selectColor);
            } else {
                temp.setTextColor(unSelectColor);
            }
        }
    }

    /**
     * Resets both last keys to empty, so the next display falls back to "beauty" and "lipstick",
     * and highlights the lip-gloss button. It also clears the cache, so every list is rebuilt with
     * only its original entry selected and alpha 0.5.
     */
    public void clearStatus() {
        beautify_beautify_face_last_key = "";
        beautify_makeup_last_key = "";
        updateMakeupButtonState(beautify_makeup_lip_gloss);
        allItems.clear();
    }

    //根据key 来点击相应的 分类的选中项
    public void clickTab(String key) {
        // A null or empty key, or a key with no cached list, does nothing. Otherwise the first
        // selected item decides: an original entry hides the bar, and any other entry becomes
        // currentItem, with its alpha shown as progress (0.5 gives 50). If no item is selected,
        // nothing changes.
        if (!TextUtils.isEmpty(key)) {
            List<BeautifyItem> items = allItems.get(key);
            if (items != null) {
                for (BeautifyItem item:items) {
                    if (item.isSelected()) {
                        if (item.isOriginal()) {
                            setSeekBarDegreeVis(INVISIBLE);
                        } else {
                            currentItem = item;
                            // Without a host seek bar, the item still becomes currentItem, but
                            // neither the progress nor the visibility changes.
                            if (seekBar != null) {
                                seekBar.setProgress((int)(item.getAlpha() * 100));
                                setSeekBarDegreeVis(VISIBLE);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Restores the last face tab. Only "beauty" and "facelift" recolour the tabs. If that key has
     * no cached list, it falls back to loading the beauty list even when the key is "facelift".
     */
    public void displayFace() {
        type = BEAUTIFY_FACE;
        setVisibility(View.VISIBLE);
        beautify_first_catalog.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(beautify_beautify_face_last_key)) {
            beautify_beautify_face_last_key = "beauty";
        }
        if (beautify_beautify_face_last_key.equals("beauty")) {
            beautify.setTextColor(selectColor);
            beautify_face.setTextColor(unSelectColor);
        } else if (beautify_beautify_face_last_key.equals("facelift")) {
            beautify.setTextColor(unSelectColor);
            beautify_face.setTextColor(selectColor);
        }
        List<BeautifyItem> items = allItems.get(beautify_beautify_face_last_key);
        if (items == null) {
            initBeautifyData();
        } else {
            beautifyAdatpter.setBeautifyItems(items);
            beautifyAdatpter.notifyDataSetChanged();
        }
        beautify_face.setVisibility(View.VISIBLE);
        beautify.setText("美颜");
        beautify_makeup_kinds.setVisibility(View.GONE);
        setSeekBarDegreeVis(View.INVISIBLE);
        startAnimation(false);

        // Runs after the next layout pass, so the logged height is the measured one and not 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"recyclerView height:" + recyclerView.getHeight());
            }
        });
    }

    /**
     * On first open it loads lipstick. Otherwise it shows the cached list for the last key. If
     * that list is missing, the adapter keeps whatever list it already had.
     */
    public void displayMakeUp() {
        type = MAKE_UP;
        setVisibility(View.VISIBLE);
        beautify_first_catalog.setVisibility(View.GONE);
        beautify_makeup_kinds.setVisibility(View.VISIBLE);
        setSeekBarDegreeVis(View.INVISIBLE);

        if (TextUtils.isEmpty(beautify_makeup_last_key)) {
            beautify_makeup_last_key = "lipstick";
            initDefaultMakeupLipstick();
        } else {
            List<BeautifyItem> items = allItems.get(beautify_makeup_last_key);
            if (items != null) {
                beautifyAdatpter.setBeautifyItems(items);
                beautifyAdatpter.notifyDataSetChanged();
            }
        }

        // On a first open, beautify_makeup_last is still null, so lip gloss is used to keep the
        // highlight step from receiving null.
        if (beautify_makeup_last == null) {
            beautify_makeup_last = beautify_makeup_lip_gloss;
        }
        updateMakeupButtonState(beautify_makeup_last);

        startAnimation(false);
    }

    public void startAnimation(boolean isDisappear) {
        startAnimation(isDisappear,null);
    }

    /**
     * The extra view is passed only to the disappear animation; the appear path ignores it.
     */
    public void startAnimation(boolean isDisappear,View view) {
        if (isDisappear) {
            disappearAnimation.setTarget2(view);
            disappearAnimation.startAnimation();
        } else {
            appearAnimation.startAnimation();
        }
    }

    public void setBeautifyDegree(TextView beautifyDegree) {
        this.beautifyDegree = beautifyDegree;
    }

    /**
     * Keeps the bar and its label in the same visibility, and skips whichever one the host has not
     * supplied.
     */
    public void setSeekBarDegreeVis(int visibility) {
        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
        if (beautifyDegree != null) {
            beautifyDegree.setVisibility(visibility);
        }
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setController(RelativeLayout controller) {
        this.controller = controller;
    }

    /**
     * Unlike clickTab, this reads seekBar without a null check, so setSeekBar must be called
     * before this method. Progress is set from alpha before the visibility is chosen.
     */
    public void updateUI(BeautifyItem beautifyItem) {
        this.currentItem = beautifyItem;
        seekBar.setProgress((int)(currentItem.getAlpha() * 100));
        if (beautifyItem.isOriginal()) {
            setSeekBarDegreeVis(View.INVISIBLE);
        } else {
            setSeekBarDegreeVis(View.VISIBLE);
        }
    }
    /**
     * This class does not implement the SeekBar listener, so the host must forward this call.
     * Progress 73 becomes alpha 0.73 on currentItem, and the item is then passed to the click
     * listener as if it had been tapped again.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        float degree = seekBar.getProgress() / 100.0f;
        Log.d(TAG,"Progress:" + seekBar.getProgress() + " degree:" + degree);
        // Nothing is applied until a listener is set and clickTab or updateUI has chosen
        // currentItem.
        if (beautifyAdatpter != null && beautifyAdatpter.getListener() != null && currentItem != null) {
            currentItem.setAlpha(degree);
            beautifyAdatpter.getListener().onItemClick(currentItem);
        }
    }

    /**
     * Takes the applied items in order and scans them from the end, so the most recent entry of
     * each kind wins. A null list does nothing, and an empty list only re-highlights lip gloss.
     */
    public void rollBackState(List<BeautifyItem> items) {
        if (items != null) {
            Log.d(TAG,"rollBackState items size:" + items.size());
            if (items.size() == 0) {
                updateMakeupButtonState(beautify_makeup_lip_gloss);
            }
            // Stops at the newest MAKE_UP item and takes its key and button. Each non-makeup item
            // passed on the way resets the button to lip gloss. For [beauty, lipstick, filter],
            // the filter sets lip gloss, and then lipstick sets the key "lipstick" with the
            // lip-gloss button.
            for (int i = items.size() - 1; i >= 0 && i < items.size();i--) {
                BeautifyItem tmp = items.get(i);
                if (tmp.getType() == MAKE_UP) {
                    beautify_makeup_last_key = tmp.getKey();
                    beautify_makeup_last = makeupTextviews.get(beautify_makeup_last_key);
                    break;
                } else {
                    beautify_makeup_last = beautify_makeup_lip_gloss;
                }
            }
            // Takes the newest item whose key is "beauty" or "facelift" as the face tab to reopen.
            // If there is none, the previous face key is kept.
            for (int i = items.size() - 1; i >= 0 && i < items.size();i--) {
                BeautifyItem tmp = items.get(i);
                String key = tmp.getKey();
                if (key.equals("beauty")) {
                    beautify_beautify_face_last_key = key;
                    break;
                } else if (key.equals("facelift")) {
                    beautify_beautify_face_last_key = key;
                    isBeautifyFaceDisplay = true;
                    break;
                }
            }
            // Repairs every cached makeup or filter list whose original entry (index 0) is not
            // selected. Lists that are empty, or whose first item has another type, are left
            // alone.
            Iterator<java.util.Map.Entry<String, List<BeautifyItem>>> it = allItems.entrySet().iterator();
            while(it.hasNext()) {
                java.util.Map.Entry<String, List<BeautifyItem>> entry = it.next();
                List<BeautifyItem> tmpItems = entry.getValue();
                //如果元素不为空 并且第一个 元素 是 美妆或者滤镜
                if (tmpItems.size() > 0) {
                    BeautifyItem firstItem = tmpItems.get(0);
                    if ((firstItem.getType() == MAKE_UP || firstItem.getType() == FILTER) && !firstItem.isSelected()) {
                        //检查是否有选择
                        boolean hasSelectedItem = false;
                        // Stops at the first selected item. Only a selected non-original entry
                        // counts as a real selection; since the original sits at index 0 and is
                        // known to be unselected here, the loop in practice looks for any selected
                        // non-original entry.
                        for (BeautifyItem tmp : tmpItems) {
                            boolean selected = tmp.isSelected();
                            if (tmp.isOriginal()) {
                                if (selected) {
                                    break;
                                }
                            } else {
                                if (selected) {
                                    hasSelectedItem = true;
                                    break;
                                }
                            }
                        }
                        //如果没有选中项 则 选中 原图
                        if (!hasSelectedItem) {
                            // For example, [original=false, a=false, b=false] becomes
                            // original=true, while [original=false, a=true] is left unchanged.
                            firstItem.setSelected(true);
                        }
                    }
                }

            }
        }
    }
}
