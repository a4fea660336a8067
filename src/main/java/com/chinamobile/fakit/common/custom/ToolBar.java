/*
 * A bottom tool bar that shows a single row of action buttons; which buttons appear, and whether
 * each is enabled, depends on the current mode and on how many items of each kind are selected. A
 * caller first picks a mode with setMode, then reports counts through the setter for that mode.
 * Each setter stores the counts and calls applyModeAndSelectCount, which builds a fresh item list
 * through the per-mode apply method, sizes the grid to it and hands it to ItemAdapter. show and
 * dismiss drive visibility through updateVisibility, and some apply methods also hide or re-show
 * the bar while isShowing is true. A click on an enabled button reports its TYPE constant to
 * OnItemClickLisenter.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部工具栏
 *
 */

public class ToolBar extends RelativeLayout {
    /**
     * MODE：界面模式
     */
    public static final int MODE_FILE = 0;
    /**
     * Mode values are matched one by one in applyModeAndSelectCount; a value matching none of them
     * builds an empty list and a one-column grid.
     */
    public static final int MODE_MUSIC = 1;
    public static final int MODE_SEARCH = 2;
    public static final int MODE_CHARACTER_LIST = 4;
    public static final int MODE_CHARACTER_DETAIL = 5;
    /**
     * TYPE：点击类型
     */
    public static final int TYPE_ADDTO = 0;
    /**
     * Click types are stored in ToolBarItem.type and passed unchanged to
     * OnItemClickLisenter.onItemClick.
     */
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_RENAME = 4;
    public static final int TYPE_MORE = 5;
    public static final int TYPE_TOP = 6;
    public static final int TYPE_CANCEL_TOP = 7;
    public static final int TYPE_EDIT_NAME = 8;
    public static final int TYPE_MERGE_CHARACTER = 9;
    public static final int TYPE_ADDTO_PERSON = 10;
    public static final int TYPE_ADDTO_ALBUM = 11;
    public static final int TYPE_DETAIL = 12;
    /**
     * 局部变量：适配器
     */
    private ItemAdapter adapter;
    /**
     * 局部变量：布局管理器
     */
    private GridLayoutManager layoutManager;
    /**
     * 局部变量：回调监听
     */
    private OnItemClickLisenter lisenter;
    /**
     * UI：界面元素
     */
    private RecyclerView rvItem;
    /**
     * Only search mode shows this text, for a mixed selection that includes catalogs; every
     * rebuild first hides it again.
     */
    private TextView tvUnsupported;
    /**
     * 局部变量：模式
     */
    private int mode = MODE_FILE;
    /**
     * 局部变量：选哟文件数
     */
    private int selectFileCount = 0;
    /**
     * 局部变量：选中分类数
     */
    private int selectCatalogCount = 0;
    /**
     * 局部变量：选中音乐数
     */
    private int selectMusicCount = 0;
    /**
     * 局部变量：选中照片/视频数
     */
    private int selectPhotoCount = 0;
    /**
     * 局部变量：是否显示动画
     */
    private boolean isShowAnimation = false;
    /**
     * 局部变量：是否显示中
     */
    private boolean isShowing = false;

    /**
     * 构造函数
     *
     */
    public ToolBar(Context context) {
        super(context);
        // initView runs after super so that getContext, getResources and getVisibility are usable,
        // and it ends by building the default file-mode items.
        initView();
    }

    /**
     * 构造函数
     *
     */
    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 构造函数
     *
     */
    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 方法：应用角色详情
     *
     * @param: list-按钮集合
     * @return: void
     */
    private void applyCharacterDetailMode(List<ToolBarItem> list) {
        // With nothing selected the list stays empty and the bar is hidden if it was showing;
        // isShowing stays true, so a later non-zero count brings it back.
        if (selectFileCount == 0) {
            if (isShowing) {
                updateVisibility(false);
            }
            return;
        }
        list.add(new ToolBarItem(TYPE_ADDTO_PERSON, R.mipmap.fasdk_tool_bar_ic_addto_person_normal
                , R.string.fasdk_tool_bar_addto_person, true));
        list.add(new ToolBarItem(TYPE_ADDTO_ALBUM, R.mipmap.fasdk_tool_bar_ic_copy_normal
                , R.string.fasdk_tool_bar_addto_album, true));
        // Detail is offered only for a single selection, so one selected item gives four columns
        // and three selected give three (add to person, add to album, delete).
        if (selectFileCount == 1) {
            list.add(new ToolBarItem(TYPE_DETAIL, R.mipmap.fasdk_tool_bar_ic_detail_normal
                    , R.string.fasdk_tool_bar_detail, true));
        }
        list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                , R.string.fasdk_tool_bar_delete, true));
        // At this point at least three items exist, so a bar hidden by an earlier zero count is
        // shown again.
        if (isShowing && list.size() > 0) {
            updateVisibility(true);
        }
    }

    /**
     * 方法：应用角色列表
     *
     * @param: isTopped-是否置顶
     * @param: list-按钮集合
     * @return: void
     */
    private void applyCharacterListMode(boolean isTopped, List<ToolBarItem> list) {
        // Zero selection hides the bar exactly as in character detail mode, keeping isShowing so
        // it can reappear.
        if (selectFileCount == 0) {
            if (isShowing) {
                updateVisibility(false);
            }
            return;
        }
        // A single selection offers top or cancel-top plus edit name; several selections offer
        // cancel-top only when topped, plus merge. Example: two selected and topped gives
        // cancel-top and merge, a two-column grid.
        if (selectFileCount == 1) {
            if (isTopped) {
                list.add(new ToolBarItem(TYPE_CANCEL_TOP, R.drawable.fasdk_tool_bar_ic_cancel_top_selector
                        , R.string.fasdk_tool_bar_cancel_top, true));
            } else {
                list.add(new ToolBarItem(TYPE_TOP, R.drawable.fasdk_tool_bar_ic_top_selector
                        , R.string.fasdk_tool_bar_top, true));
            }
            list.add(new ToolBarItem(TYPE_EDIT_NAME, R.drawable.fasdk_tool_bar_ic_edit_name_selector
                    , R.string.fasdk_tool_bar_edit_name, true));
        } else {
            if (isTopped) {
                list.add(new ToolBarItem(TYPE_CANCEL_TOP, R.drawable.fasdk_tool_bar_ic_cancel_top_selector
                        , R.string.fasdk_tool_bar_cancel_top, true));
            }
            list.add(new ToolBarItem(TYPE_MERGE_CHARACTER, R.drawable.fasdk_tool_bar_ic_merge_character_selector
                    , R.string.fasdk_tool_bar_merge_character, true));
        }
        if (isShowing && list.size() > 0) {
            updateVisibility(true);
        }
    }

    /**
     * 方法：应用文件模式
     *
     * @param: list-按钮集合
     * @return: void
     */
    private void applyFileMode(List<ToolBarItem> list) {
        // No files selected: add-to and delete are enabled only when catalogs are selected,
        // download is always disabled, and rename appears for exactly one catalog. With nothing
        // selected at all this gives three disabled buttons, and file mode never hides the bar
        // itself.
        if (selectFileCount == 0) {
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, (selectCatalogCount > 0)));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, false));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, (selectCatalogCount > 0)));

            if (selectCatalogCount == 1) {
                list.add(new ToolBarItem(TYPE_RENAME, R.drawable.fasdk_tool_bar_ic_rename_selector
                        , R.string.fasdk_tool_bar_rename, true));
            }
        } else if (selectCatalogCount == 0) {
            // Files only: add-to, download and delete are all enabled, and More is added when
            // exactly one file is selected.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));

            if (selectFileCount == 1) {
                list.add(new ToolBarItem(TYPE_MORE, R.drawable.fasdk_tool_bar_ic_more_selector
                        , R.string.fasdk_tool_bar_more, true));
            }
        } else {
            // Files and catalogs together: download is listed but disabled, add-to and delete stay
            // enabled.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, false));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));
        }
    }

    /**
     * 方法：应用模式和选中数量
     *
     * @param: args(可变参数)-附带数据：角色列表：第一个参数为是否置顶
     * @return: void
     */
    private void applyModeAndSelectCount(Object... args) {
        // Search mode may have swapped the grid for the unsupported text on the last pass, so both
        // views are reset before each rebuild.
        rvItem.setVisibility(VISIBLE);
        tvUnsupported.setVisibility(GONE);
        // A new list is built on every call; the adapter copies it into its own list.
        List<ToolBarItem> list = new ArrayList<>();
        if (mode == MODE_FILE) {
            applyFileMode(list);
        } else if (mode == MODE_MUSIC) {
            applyMusicMode(list);
        } else if (mode == MODE_SEARCH) {
            applySearchMode(list);
        } else if (mode == MODE_CHARACTER_LIST) {
            boolean isTopped = false;
            // Only the first argument is read, and it must be a Boolean. Setters called without
            // arguments pass an empty array, which the length check handles.
            if (args != null && args.length >= 1 && (boolean) args[0]) {
                isTopped = true;
            }
            applyCharacterListMode(isTopped, list);
        } else if (mode == MODE_CHARACTER_DETAIL) {
            applyCharacterDetailMode(list);
        }
        // The span count equals the item count, so each button gets an equal column;
        // GridLayoutManager rejects a span below 1, so an empty list uses 1.
        layoutManager.setSpanCount(list.size() > 0 ? list.size() : 1);
        adapter.updateItemList(list);
    }

    /**
     * 方法：应用音乐模式
     *
     * @param: list-按钮集合
     * @return: void
     */
    private void applyMusicMode(List<ToolBarItem> list) {
        // Music mode looks only at selectMusicCount: with none selected it shows three disabled
        // buttons and never hides the bar, and rename is added for exactly one track.
        if (selectMusicCount == 0) {
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, false));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, false));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, false));
        } else {
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));

            if (selectMusicCount == 1) {
                list.add(new ToolBarItem(TYPE_RENAME, R.drawable.fasdk_tool_bar_ic_rename_selector
                        , R.string.fasdk_tool_bar_rename, true));
            }
        }
    }

    /**
     * 方法：应用搜索模式
     *
     * @param: list-按钮集合
     * @return: void
     */
    private void applySearchMode(List<ToolBarItem> list) {

        // In search mode an empty selection of every kind hides the bar and leaves the list empty.
        if (selectFileCount == 0 && selectCatalogCount == 0
                && selectMusicCount == 0 && selectPhotoCount == 0) {
            if (isShowing) {
                updateVisibility(false);
            }
            return;
        }

        // Files only: add-to, download and delete, plus More for a single file.
        if (selectCatalogCount == 0 && selectMusicCount == 0 && selectPhotoCount == 0) {
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));

            if (selectFileCount == 1) {
                list.add(new ToolBarItem(TYPE_MORE, R.drawable.fasdk_tool_bar_ic_more_selector
                        , R.string.fasdk_tool_bar_more, true));
            }
        } else if (selectFileCount == 0 && selectMusicCount == 0 && selectPhotoCount == 0) {
            // Catalogs only: add-to and delete, plus rename for a single catalog.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));

            if (selectCatalogCount == 1) {
                list.add(new ToolBarItem(TYPE_RENAME, R.drawable.fasdk_tool_bar_ic_rename_selector
                        , R.string.fasdk_tool_bar_rename, true));
            }
        } else if (selectMusicCount == 0 && selectPhotoCount == 0) {
            // Reached only when both files and catalogs are selected and no music or photos are,
            // since the two earlier branches ruled out every other combination.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));
        } else if (selectFileCount == 0 && selectCatalogCount == 0 && selectPhotoCount == 0) {
            // Music only: add-to, download and delete, plus More for a single track.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, true));
            list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                    , R.string.fasdk_tool_bar_delete, true));

            if (selectMusicCount == 1) {
                list.add(new ToolBarItem(TYPE_MORE, R.drawable.fasdk_tool_bar_ic_more_selector
                        , R.string.fasdk_tool_bar_more, true));
            }
        } else if (selectFileCount == 0 && selectCatalogCount == 0 && selectMusicCount == 0) {
            // Photos or videos only: add-to, share and download, then More for one item or Delete
            // for several. Either way the grid has four columns.
            list.add(new ToolBarItem(TYPE_ADDTO, R.drawable.fasdk_tool_bar_ic_addto_selector
                    , R.string.fasdk_tool_bar_addto, true));
            list.add(new ToolBarItem(TYPE_SHARE, R.drawable.fasdk_tool_bar_ic_share_selector
                    , R.string.fasdk_tool_bar_share, true));
            list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                    , R.string.fasdk_tool_bar_download, true));

            if (selectPhotoCount == 1) {
                list.add(new ToolBarItem(TYPE_MORE, R.drawable.fasdk_tool_bar_ic_more_selector
                        , R.string.fasdk_tool_bar_more, true));
            } else {
                list.add(new ToolBarItem(TYPE_DELETE, R.drawable.fasdk_tool_bar_ic_delete_selector
                        , R.string.fasdk_tool_bar_delete, true));
            }
        } else {
            // Any remaining mix includes music or photos alongside another kind. Without catalogs
            // only download is offered; with catalogs the grid is hidden and the unsupported text
            // is shown with an empty list.
            if (selectCatalogCount == 0) {
                list.add(new ToolBarItem(TYPE_DOWNLOAD, R.drawable.fasdk_tool_bar_ic_download_selector
                        , R.string.fasdk_tool_bar_download, true));
            } else {
                rvItem.setVisibility(GONE);
                tvUnsupported.setVisibility(VISIBLE);
            }
        }

        // In the unsupported case the list is empty, so the bar keeps its current visibility and
        // shows the text.
        if (isShowing && list.size() > 0) {
            updateVisibility(true);
        }
    }

    /**
     * 方法：初始化控件
     *
     * @return: void
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.fasdk_tool_bar, this);
        setBackgroundResource(R.mipmap.fasdk_bottom_bg);
        // Only top padding is set; the other sides are zero.
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.fasdk_tool_bar_padding_top), 0, 0);
        rvItem = findViewById(R.id.rv_item);
        tvUnsupported = findViewById(R.id.tv_unsupported);
        // The initial span of 1 is replaced on every rebuild by the item count.
        layoutManager = new GridLayoutManager(getContext(), 1);
        rvItem.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(getContext());
        rvItem.setAdapter(adapter);

        // Show and dismiss animations are on by default until setShowAnimation changes them.
        isShowAnimation = true;
        // isShowing starts from the view's visibility at construction rather than from a show
        // call.
        isShowing = getVisibility() == VISIBLE;
        // Mode is MODE_FILE with all counts zero here, so this builds the three disabled file-mode
        // buttons; the false argument matters only in character-list mode.
        applyModeAndSelectCount(false);
    }

    /**
     * 方法：更新显示状态
     *
     * @param: show
     * @return: void
     */
    private void updateVisibility(boolean show) {
        // Any running show or dismiss animation is cancelled before the state switches.
        clearAnimation();
        if (show) {
            if (getVisibility() != VISIBLE) {
                // super.setVisibility is required because this class's own setVisibility override
                // does nothing.
                super.setVisibility(VISIBLE);
                if (isShowAnimation) {
                    // The animation runs only when visibility actually changes, so repeated calls
                    // do not replay it.
                    startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fasdk_tool_bar_show_anim));
                }
            }
        } else {
            if (getVisibility() != GONE) {
                // The dismiss animation is likewise started only on a real change away from
                // visible.
                super.setVisibility(GONE);
                if (isShowAnimation) {
                    startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fasdk_tool_bar_dismiss_anim));
                }
            }
        }
    }

    /**
     * 方法：隐藏
     *
     * @return: void
     */
    public void dismiss() {
        // The mode is kept; the counts are cleared and the items rebuilt. isShowing is false from
        // here until show() is called.
        selectFileCount = 0;
        selectCatalogCount = 0;
        selectMusicCount = 0;
        selectPhotoCount = 0;
        isShowing = false;
        // The rebuild uses the kept mode with zero counts, and its false argument means "not
        // topped" in character-list mode.
        applyModeAndSelectCount(false);
        // File and music modes never hide themselves on zero counts, so the bar is hidden
        // explicitly here.
        updateVisibility(false);
    }

    /**
     * 方法：获取状态是否显示中
     *
     * @return: boolean
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 方法：设置角色详情选中模式
     *
     * @param: selectFileCount-选中数量
     * @return: void
     */
    public void setCharacterDetailSelectCount(int selectFileCount) {
        // Calls are ignored unless the mode already matches, so setMode(MODE_CHARACTER_DETAIL)
        // must come first.
        if (mode != MODE_CHARACTER_DETAIL) {
            return;
        }
        this.selectFileCount = selectFileCount;
        applyModeAndSelectCount();
    }

    /**
     * 方法：设置角色列表选中模式
     *
     * @param: selectFileCount-选中数量
     * @param: isTopped-是否置顶
     * @return: void
     */
    public void setCharacterListSelectCount(int selectFileCount, boolean isTopped) {
        // Ignored outside character-list mode; isTopped is passed on as the first vararg that
        // applyModeAndSelectCount reads.
        if (mode != MODE_CHARACTER_LIST) {
            return;
        }
        this.selectFileCount = selectFileCount;
        applyModeAndSelectCount(isTopped);
    }

    /**
     * 方法：设置文件列表和音乐列表选中模式
     *
     * @param: selectFileCount-选中数量
     * @param: selectCatalogCount-选中分类数量
     * @return: void
     */
    public void setFileMusicSelectCount(int selectFileCount, int selectCatalogCount) {
        // One setter serves two modes; any other mode ignores the call.
        if (mode != MODE_FILE && mode != MODE_MUSIC) {
            return;
        }
        if (mode == MODE_FILE) {
            this.selectFileCount = selectFileCount;
        } else if (mode == MODE_MUSIC) {
            // In music mode the first argument is stored as the music count, not the file count.
            selectMusicCount = selectFileCount;
        }
        // The catalog count is stored in both modes, but only file mode reads it.
        this.selectCatalogCount = selectCatalogCount;
        applyModeAndSelectCount();
    }

    /**
     * 方法：设置模式
     *
     * @param: mode
     * @return: void
     */
    public void setMode(int mode) {
        // Setting the same mode again keeps the counts. A new mode clears every count so none
        // carry over, and switching to a character or search mode while shown hides the bar,
        // because those modes hide on an empty selection.
        if (this.mode != mode) {
            this.mode = mode;
            selectFileCount = 0;
            selectCatalogCount = 0;
            selectMusicCount = 0;
            selectPhotoCount = 0;
            applyModeAndSelectCount(false);
        }
    }

    /**
     * 方法：设置回调监听
     *
     * @param: lisenter
     * @return: void
     */
    public void setOnItemClickLisenter(OnItemClickLisenter lisenter) {
        // May be null; clicks are then only tracked. The field is read at click time, so a
        // listener set after binding still receives clicks.
        this.lisenter = lisenter;
    }

    /**
     * 方法：设置搜索列表选中模式
     *
     * @param: selectFileCount-选中数量
     * @param: selectCatalogCount-选中分类数量
     * @param: selectMusicCount-选中音乐数量
     * @param: selectPhotoCount-选中照片/视频数量
     * @return: void
     */
    public void setSearchSelectCount(int selectFileCount, int selectCatalogCount, int selectMusicCount, int selectPhotoCount) {
        // Ignored outside search mode; all four counts are replaced together before the rebuild.
        if (mode != MODE_SEARCH) {
            return;
        }
        this.selectFileCount = selectFileCount;
        this.selectCatalogCount = selectCatalogCount;
        this.selectMusicCount = selectMusicCount;
        this.selectPhotoCount = selectPhotoCount;
        applyModeAndSelectCount();
    }

    /**
     * 方法：设置动画
     *
     * @param: isShowAnimation
     * @return: void
     */
    public void setShowAnimation(boolean isShowAnimation) {
        // The flag is read by updateVisibility at each later change; it does not affect an
        // animation already running.
        if (this.isShowAnimation != isShowAnimation) {
            this.isShowAnimation = isShowAnimation;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // 忽略外部设置，显示状态只由 show()/dismiss() 控制
    }

    /**
     * 方法：显示
     *
     * @return: void
     */
    public void show() {
        // isShowing is set before the visibility change, and the current item list is not rebuilt.
        // In a character mode with no selection, the bar therefore becomes visible with an empty
        // grid.
        isShowing = true;
        updateVisibility(true);
    }

    /**
     * 内部类：适配器
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * The adapter owns this list and replaces its contents wholesale on each update.
         */
        private List<ToolBarItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 方法：更新条目列表
         *
         * @param: list
         * @return: void
         */
        public void updateItemList(List<ToolBarItem> list) {
            // The caller's list is copied so later changes to it do not affect what is displayed;
            // a null list leaves the bar empty.
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            // A full refresh is used because the count, order and enabled state of items can all
            // change at once.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ToolBar.ItemViewHolder holder, int position) {
            ToolBarItem item = items.get(position);
            // Disabled items are still bound and clickable; only the icon's enabled state and the
            // label's half alpha mark them.
            holder.ivIcon.setImageResource(item.iconResId);
            holder.ivIcon.setEnabled(item.isEnabled);
            holder.tvName.setText(item.nameResId);
            holder.tvName.setAlpha(item.isEnabled ? 1.0f : 0.5f);
            // The lambda captures this position's item, so a click reports the type bound at the
            // last bind.
            holder.llRoot.setOnClickListener(view -> {
                // With no listener the click is only tracked.
                if (lisenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Clicks on disabled items reach no listener but are still tracked below.
                if (item.isEnabled) {
                    lisenter.onItemClick(item.type);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        @NonNull
        public ToolBar.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is not attached here because RecyclerView adds it to the parent itself.
            return new ItemViewHolder(inflater.inflate(R.layout.fasdk_tool_bar_item, parent, false));
        }
    }

    /**
     * 内部类：控件持有者
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView ivIcon;
        private TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a LinearLayout, or this cast fails when the holder is
            // created.
            llRoot = (LinearLayout) itemView;
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 内部类：底部工具栏条目
     *
     */
    private static class ToolBarItem {
        /**
         * 局部变量：点击类型
         */
        private int type;
        /**
         * 局部变量；图标
         */
        private int iconResId;
        /**
         * 局部变量：名称
         */
        private int nameResId;
        /**
         * 局部变量：是否可用
         */
        private boolean isEnabled;

        /**
         * Values are resource ids plus a TYPE constant; the item is never changed after
         * construction.
         */
        public ToolBarItem(int type, int iconResId, int nameResId, boolean isEnabled) {
            this.type = type;
            this.iconResId = iconResId;
            this.nameResId = nameResId;
            this.isEnabled = isEnabled;
        }
    }

    /**
     * 接口：条目点击监听
     *
     */
    public interface OnItemClickLisenter {
        /**
         * 方法：点击触发
         *
         * @param: type
         * @return: void
         */
        void onItemClick(int type);
    }
}
