/*
 * Feeds a RecyclerView from two lists joined end to end: group rows (groupContents) come first,
 * then catalog and file rows (fileContents), and each row's view type comes from the data item
 * itself. Bar-type items in either list are drawn as section headers. The isSelectable flag
 * decides which loading overloads work: the two-list setDatas/appendDatas only run when it is
 * false, and the file-only ones only when it is true. Multi-select state lives in two Integer
 * lists that the row checkboxes, select-all, mode switching and the getSelect* readers share. Row
 * and checkbox clicks are passed to the two listener interfaces.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.util.GroupDataUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 共享群搜索结果列表适配器
 */
public class GroupSearchResultAdapter extends RecyclerView.Adapter<GroupSearchResultAdapter.ResultViewHolder> {
    /**
     * These values are compared with each item's getViewType(). CATALOG and FILE rows share one
     * layout, because onCreateViewHolder sends every type other than BAR and GROUP to the file
     * layout.
     */
    public static final int VIEW_TYPE_BAR = 0;    // 分类列表项条目 - 类型
    public static final int VIEW_TYPE_GROUP = 1;  // 共享群列表项条目 - 类型
    public static final int VIEW_TYPE_CATALOG = 2;  // 相册列表项条目 - 类型
    public static final int VIEW_TYPE_FILE = 3;   // 文件列表项条目 - 类型

    private Context context;
    /**
     * Highlighted in names through setTextAndKeyword. setKeyword does not refresh the list, so a
     * new keyword shows only when rows are next bound.
     */
    private String keyword;
    /**
     * True lets catalog and file names wrap to three lines with the ellipsis at the end. False
     * keeps them on one line with the ellipsis in the middle.
     */
    private boolean isNewline;

    private OnItemClickListener clickListener;
    private OnItemSelectListener selectListener;

    private List<GroupContent> groupContents;
    private List<GroupFileContent> fileContents;
    /**
     * Each add is guarded by a contains check, so entries stay unique. getSelectData,
     * getSelectContentType and getSelectItem read these same Integers back as indexes into
     * fileContents.
     */
    private List<Integer> selectPositions;  // 记录所有已选择数据在数据列表（由分类列表项、共享群列表项、相册列表项、文件列表项组成）中的位置
    /**
     * Kept as a subset of selectPositions, because every add or remove here happens alongside the
     * same change there. getSelectFileCount depends on that when it subtracts the two sizes.
     */
    private List<Integer> catalogPositions;  // 记录所有已选择数据中，属于相册的数据在数据列表（由分类列表项、共享群列表项、相册列表项、文件列表项组成）中的位置

    /**
     * Also decides whether catalog and file rows show the detail container (time, size, creator)
     * or the source line, and whether long presses are handled.
     */
    private boolean isSelectable; // 是否允许多选
    /**
     * While true, catalog and file rows show checkboxes, and a tap on the row toggles the checkbox
     * instead of opening the item.
     */
    private boolean isSelectMode; // 是否为多选模式
    private LayoutInflater inflater;

    /**
     * dateFormat1 parses the raw update time in the compact yyyyMMddHHmmss form. dateFormat2
     * re-renders that parsed value as the displayed last-update text.
     */
    private SimpleDateFormat dateFormat1;
    private SimpleDateFormat dateFormat2;

    /**
     * Only used so setSelectModeAndPosition can put off its refresh while the list is computing
     * its layout.
     */
    private RecyclerView recyclerView;

    /**
     * Starts with empty data and selection lists and with both flags false, so the two-list
     * loading methods are the ones that work until setSelectable(true) is called.
     */
    public GroupSearchResultAdapter(Context context, boolean isNewline, OnItemClickListener clickListener, OnItemSelectListener selectListener) {
        this.context = context;
        this.isNewline = isNewline;
        this.clickListener = clickListener;
        this.selectListener = selectListener;

        this.groupContents = new ArrayList<>();
        this.fileContents = new ArrayList<>();
        this.selectPositions = new ArrayList<>();
        this.catalogPositions = new ArrayList<>();

        this.isSelectable = false;
        this.isSelectMode = false;
        this.inflater = LayoutInflater.from(this.context);

        this.dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        this.dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    /**
     * All view types beyond BAR and GROUP get the file layout. The holder looks up every view id
     * whatever the layout, so views missing from the inflated layout stay null. Binding must
     * therefore touch only the views that belong to the row's type.
     */
    @Override
    @NonNull
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据view type填充列表项条目，返回对应的view holder
        if (viewType == VIEW_TYPE_BAR) { // 分类列表项条目
            View view = inflater.inflate(R.layout.activity_search_global_search_result_item_bar, parent, false);
            return new ResultViewHolder(view);
        } else if (viewType == VIEW_TYPE_GROUP) { // 共享群列表项条目
            View view = inflater.inflate(R.layout.activity_search_global_search_result_item_group, parent, false);
            return new ResultViewHolder(view);
        } else { // 文件列表项条目
            View view = inflater.inflate(R.layout.fasdk_family_file_item_list, parent, false);
            return new ResultViewHolder(view);
        }
    }

    /**
     * A position below groupContents.size() is bound as a group row, and any other position as a
     * catalog or file row. Example: with 3 groups and 5 files, getItemCount is 8, and position 4
     * binds fileContents index 1.
     */
    @Override
    public void onBindViewHolder(@NonNull final ResultViewHolder holder, int position) {
        // 初始化列表项条目
        if (position >= groupContents.size()) {
            // Subtracting the group count turns the adapter position into a fileContents index.
            // The lambdas below still capture the adapter position, not this index.
            final GroupFileContent item = fileContents.get(position - groupContents.size());
            final int itemViewType = item.getViewType();
            if (itemViewType == VIEW_TYPE_BAR) { // 分类 文件类型 列表项
                holder.ivTvBarName.setText(item.getGroupName());
            } else { // 相册或者文件 列表项
                // 相册名称或文件名
                if (isNewline) {
                    holder.mTvFileName.setSingleLine(false);
                    holder.mTvFileName.setMaxLines(3);
                    holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    holder.mTvFileName.setSingleLine(true);
                    holder.mTvFileName.setMaxLines(1);
                    holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }

                // 根据文件类型设置图片
                setFileTypeImage(item, itemViewType, holder);

                // 根据类型获取要显示的名称
                String fileName;
                // Catalog rows show the catalog name and file rows the content name. Both are
                // highlighted with the same keyword and highlight color as the group rows.
                if (itemViewType == VIEW_TYPE_CATALOG) {
                    fileName = item.getCatalogName();
                } else {
                    fileName = item.getContName();
                }
                holder.mTvFileName.setTextAndKeyword(fileName, keyword, 0xFF0065F2);

                // The selectable layout shows details and hides the source line. The
                // non-selectable layout does the reverse. Each branch resets the fields the other
                // one sets, so a recycled holder shows no stale values.
                if (isSelectable) {  // 允许多选
                    holder.mRlContainer.setVisibility(View.VISIBLE);
                    // 最后修改时间
                    String timestamp = "";
                    // A null time, or one that fails to parse, leaves the text empty. The
                    // ParseException is only printed.
                    if (item.getUpdTm() != null) {
                        try {
                            timestamp = dateFormat2.format(dateFormat1.parse(item.getUpdTm()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    holder.mTvLastUpdateTime.setText(timestamp);
                    // 文件大小
                    if (item.getViewType() == VIEW_TYPE_CATALOG) {
                        holder.mTvFileSize.setText("");
                    } else {
                        holder.mTvFileSize.setText(FileSizeUtil.formatSize(item.getContSize()));
                    }

                    // 文件创建者
                    String creatorName = item.getCreatorNickName();
                    if (creatorName == null || item.getCreatorNickName().isEmpty()) {
                        creatorName = TextUtils.isEmpty(item.getUploaderAccount())
                                ? item.getCreatorAccount()
                                : item.getUploaderAccount();
                        if (TextUtils.isEmpty(creatorName)) {
                            creatorName = "";
                        } else if (Util.isPhoneFormat(creatorName)) {
                            creatorName = creatorName.substring(0, 3)+"****"+creatorName.substring(7, 11);
                        }
                    }
                    // The suffix is added only when some name was found, so a row with no creator
                    // shows nothing at all.
                    if (!creatorName.isEmpty()) {
                        creatorName += "创建";
                    }
                    holder.mTvFileCreator.setText(creatorName);
                    // 文件来自
                    holder.mTvFileFrom.setVisibility(View.GONE);
                    holder.mTvFileFrom.setText("");
                    holder.mIvFileOptional.setImageResource(R.drawable.category_item_normal);
                } else {  // 不允许多选
                    // The detail fields are cleared, the source line shows the group name
                    // highlighted, and the trailing icon becomes an arrow.
                    holder.mRlContainer.setVisibility(View.GONE);
                    holder.mTvLastUpdateTime.setText("");
                    holder.mTvFileSize.setText("");
                    holder.mTvFileCreator.setText("");
                    holder.mTvFileFrom.setVisibility(View.VISIBLE);
                    // The group name is highlighted first, then the prefix is put in front of that
                    // text and also given to setNormalWord.
                    holder.mTvFileFrom.setTextAndKeyword(item.getGroupName(), keyword, 0xFF0065F2);
                    holder.mTvFileFrom.setText("来自共享群：" + holder.mTvFileFrom.getText());
                    holder.mTvFileFrom.setNormalWord("来自共享群：");
                    holder.mIvFileOptional.setImageResource(R.drawable.fasdk_activity_search_family_ic_arrow);
                }

                // Catalog rows. Checkbox state and listeners are set again on every bind because
                // the holder may last have shown another row.
                if (itemViewType == VIEW_TYPE_CATALOG) { // 相册
                    if (isSelectMode) {  // 多选模式
                        holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                        holder.mIvFileOptional.setOnClickListener(null);

                        // The checked state comes from selectPositions keyed by adapter position,
                        // so a row scrolled back into view shows its earlier choice.
                        holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                        holder.mChkFileSelected.setEnabled(true);
                        holder.mChkFileSelected.setVisibility(View.VISIBLE);

                        // Checking adds the position to both lists and unchecking removes it from
                        // both. That keeps catalogPositions a subset, and the listener is told
                        // after each change. Every data change calls notifyDataSetChanged, which
                        // rebinds rows so the captured position stays current.
                        holder.mChkFileSelected.setOnClickListener(v -> {
                            if (((CheckBox) v).isChecked()) {
                                if (!selectPositions.contains(position)) {
                                    selectPositions.add(position);
                                }
                                if (!catalogPositions.contains(position)) {
                                    catalogPositions.add(position);
                                }
                            } else {
                                if (selectPositions.contains(position)) {
                                    selectPositions.remove(Integer.valueOf(position));
                                }
                                if (catalogPositions.contains(position)) {
                                    catalogPositions.remove(Integer.valueOf(position));
                                }
                            }
                            if (selectListener != null) {
                                selectListener.onSelectChanged();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {  // 非多选模式
                        // Outside select mode the trailing icon is active, and a tap on it calls
                        // the same onCatalogLongClick callback as a long press.
                        holder.mIvFileOptional.setVisibility(View.VISIBLE);
                        holder.mIvFileOptional.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onCatalogLongClick(position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });

                        holder.mChkFileSelected.setChecked(false);
                        holder.mChkFileSelected.setEnabled(true);
                        holder.mChkFileSelected.setVisibility(View.GONE);
                        holder.mChkFileSelected.setOnClickListener(null);
                    }

                    // 设置列表项点击、长按事件
                    holder.itemView.setOnClickListener(v -> {
                        if (isSelectMode) {
                            holder.mChkFileSelected.performClick();
                        } else {
                            if (clickListener != null) {
                                clickListener.onCatalogClick(item);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Long press is consumed only when multi-select is allowed and a listener
                    // exists. Otherwise false is returned so the event is not consumed.
                    holder.itemView.setOnLongClickListener(v -> {
                        if (isSelectable) {
                            if (clickListener != null) {
                                return clickListener.onCatalogLongClick(position);
                            }
                        }
                        return false;
                    });
                } else if (itemViewType == VIEW_TYPE_FILE) { // 文件
                    // File rows follow the catalog logic, but selection changes touch only
                    // selectPositions, since files are not counted in catalogPositions.
                    if (isSelectMode) {   // 多选模式
                        holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                        holder.mIvFileOptional.setOnClickListener(null);

                        holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                        holder.mChkFileSelected.setEnabled(true);
                        holder.mChkFileSelected.setVisibility(View.VISIBLE);

                        holder.mChkFileSelected.setOnClickListener(v -> {
                            if (((CheckBox) v).isChecked()) {
                                if (!selectPositions.contains(position)) {
                                    selectPositions.add(position);
                                }
                            } else {
                                if (selectPositions.contains(position)) {
                                    selectPositions.remove(Integer.valueOf(position));
                                }
                            }
                            if (selectListener != null) {
                                selectListener.onSelectChanged();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {  // 非多选模式
                        holder.mIvFileOptional.setVisibility(View.VISIBLE);
                        // The trailing icon calls onFileLongClick, so a tap on it reaches the same
                        // callback as a long press.
                        holder.mIvFileOptional.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onFileLongClick(position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });

                        holder.mChkFileSelected.setChecked(false);
                        holder.mChkFileSelected.setEnabled(true);
                        holder.mChkFileSelected.setVisibility(View.GONE);
                        holder.mChkFileSelected.setOnClickListener(null);
                    }

                    // 设置列表项点击、长按事件
                    holder.itemView.setOnClickListener(v -> {
                        if (isSelectMode) {
                            holder.mChkFileSelected.performClick();
                        } else {
                            if (clickListener != null) {
                                // The listener gets the adapter's own fileContents list, not a
                                // copy, along with the adapter position.
                                clickListener.onFileClick(position, item, fileContents);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    holder.itemView.setOnLongClickListener(v -> {
                        if (isSelectable) {
                            if (clickListener != null) {
                                return clickListener.onFileLongClick(position);
                            }
                        }
                        return false;
                    });
                }
            }
        } else {
            // Positions below the group count index groupContents directly, with no offset.
            final GroupContent item = groupContents.get(position);
            if (item.getViewType() == VIEW_TYPE_BAR) {  // 分类 共享群 列表项
                holder.ivTvBarName.setText(item.getGroupName());
            } else {  // 共享群 列表项
                // 共享群头像
                GlidUtils.loadImagesWithDefault(context, item.getHeadUrl(), holder.ivGroupIcon, R.drawable.avatar_group_img_default);
                // 共享群展示：群名(群成员数)
                holder.tvGroupName.setTextAndKeyword(item.getGroupName() + "(" + item.getGroupNum() + "人)", keyword, 0xFF0065F2);
                // The member-count suffix added to the displayed name is the same text passed to
                // setNormalWord.
                holder.tvGroupName.setNormalWord("(" + item.getGroupNum() + "人)");
                holder.tvMemberList.setTextAndKeyword(item.getMembers(), keyword, 0xFF0065F2);

                // 设置列表项点击事件
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onGroupClick(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The group and file lists are counted as one sequence, matching the offset used in
        // onBindViewHolder and getItemViewType.
        return groupContents.size() + fileContents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 获取列表项view type
        if (position >= groupContents.size()) {
            // The view type is read from the item, so bar headers and catalog and file rows can
            // appear anywhere in fileContents.
            return fileContents.get(position - groupContents.size()).getViewType();
        }
        return groupContents.get(position).getViewType();
    }

    /**
     * 根据文件类型设置图片
     *
     * @param item          要设置图片的数据
     * @param itemViewType  数据的view type，用以区分数据是相册或文件
     * @param holder        要对其中的相册或文件图片进行设置的view holder
     */
    private void setFileTypeImage(GroupFileContent item, int itemViewType, ResultViewHolder holder) {
        // id 0 xlsx
        // id 1 xls
        // id 2 doc
        // id 3 docx
        // id 4 pptx
        // id 5 ppt
        // id 6 zip
        // id 7 rar
        // id 8 7z
        // id 9 pdf
        // id 10 txt
        // id 11 ai
        // id 12 apk
        // id 13 cdr
        // id 14 eml
        // id 15 exe
        // id 16 dmg
        // id 17 html
        // id 18 ipa
        // id 19 java
        // id 20 psd
        // id 21 rp
        // id 22 stp
        // id 23 vsdx
        // id 24 xmind
        if (itemViewType == VIEW_TYPE_CATALOG) {  // 数据为相册的情况
            // Catalogs always get the folder icon and skip the suffix and content-type checks.
            holder.mIvFileType.setImageResource(R.mipmap.fasdk_family_file_item_ic_folder_normal);
            holder.mIvVideo.setVisibility(View.GONE);
            return;
        }

        // 无后缀时显示未知类型图片
        if (TextUtils.isEmpty(item.getContSuffix())) {
            // The suffix is checked before contType, so an image or video with an empty suffix
            // still gets the unknown icon and no thumbnail.
            setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
            holder.mIvVideo.setVisibility(View.GONE);
            return;
        }

        // For images and videos the first non-empty thumbnail is used, trying small, then normal,
        // then large, with the placeholder color as the default. Only videos show the play
        // overlay.
        if (item.getContType() == 1) {  // 数据为图片的情况
            String imgurl = item.getSmallThumbnail();
            if (TextUtils.isEmpty(imgurl)) {
                imgurl = item.getThumbnail();
                if (TextUtils.isEmpty(imgurl)) {
                    imgurl = item.getLargeThumbnail();
                }
            }
            setImageResource(R.color.fasdk_family_file_placeholder, imgurl, holder.mIvFileType);
            holder.mIvVideo.setVisibility(View.GONE);
            return;
        } else if (item.getContType() == 2) {  // 数据为音乐的情况
            // Music gets a fixed icon and no URL, whatever its suffix.
            setImageResource(R.mipmap.fasdk_family_file_item_ic_music, "", holder.mIvFileType);
            holder.mIvVideo.setVisibility(View.GONE);
            return;
        } else if (item.getContType() == 3) {  // 数据为视频的情况
            String imgurl = item.getSmallThumbnail();
            if (TextUtils.isEmpty(imgurl)) {
                imgurl = item.getThumbnail();
                if (TextUtils.isEmpty(imgurl)) {
                    imgurl = item.getLargeThumbnail();
                }
            }
            setImageResource(R.color.fasdk_family_file_placeholder, imgurl, holder.mIvFileType);
            holder.mIvVideo.setVisibility(View.VISIBLE);
            return;
        }

        // 数据为其他类型文件的情况，设置默认图片
        String fileSuffix = item.getContSuffix().toLowerCase();
        // Stays at -1 for any suffix not in the first switch, which makes the second switch fall
        // to its default unknown icon.
        int fileTypeId = -1;
        switch (fileSuffix) {
            case "xlsx":
                fileTypeId = 0;
                break;
            case "xls":
                fileTypeId = 1;
                break;
            case "doc":
                fileTypeId = 2;
                break;
            case "docx":
                fileTypeId = 3;
                break;
            case "pptx":
                fileTypeId = 4;
                break;
            case "ppt":
                fileTypeId = 5;
                break;
            case "zip":
                fileTypeId = 6;
                break;
            case "rar":
                fileTypeId = 7;
                break;
            case "7z":
                fileTypeId = 8;
                break;
            case "pdf":
                fileTypeId = 9;
                break;
            case "txt":
                fileTypeId = 10;
                break;
            case "ai":
                fileTypeId = 11;
                break;
            case "apk":
                fileTypeId = 12;
                break;
            case "cdr":
                fileTypeId = 13;
                break;
            case "eml":
                fileTypeId = 14;
                break;
            case "exe":
                fileTypeId = 15;
                break;
            case "dmg":
                fileTypeId = 16;
                break;
            case "html":
                fileTypeId = 17;
                break;
            case "ipa":
                fileTypeId = 18;
                break;
            case "java":
                fileTypeId = 19;
                break;
            case "psd":
                fileTypeId = 20;
                break;
            case "rp":
                fileTypeId = 21;
                break;
            case "stp":
                fileTypeId = 22;
                break;
            case "vsdx":
                fileTypeId = 23;
                break;
            case "xmind":
                fileTypeId = 24;
                break;
        }
        // Both switches together map suffixes to icons. The xlsx/xls, doc/docx and pptx/ppt pairs
        // each share one icon.
        switch (fileTypeId) {
            case 0:
            case 1:
                // id 0 xlsx
                // id 1 xls
                setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx, "", holder.mIvFileType);
                break;
            case 2:
            case 3:
                // id 2 doc
                // id 3 docx
                setImageResource(R.mipmap.fasdk_family_file_item_ic_doc, "", holder.mIvFileType);
                break;
            case 4:
            case 5:
                // id 4 pptx
                // id 5 ppt
                setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt, "", holder.mIvFileType);
                break;
            case 6:
                // id 6 zip
                setImageResource(R.mipmap.fasdk_family_file_item_ic_zip, "", holder.mIvFileType);
                break;
            case 7:
                // id 7 rar
                setImageResource(R.mipmap.fasdk_family_file_item_ic_rar, "", holder.mIvFileType);
                break;
            case 8:
                // id 8 7z
                setImageResource(R.mipmap.fasdk_family_file_item_ic_7z, "", holder.mIvFileType);
                break;
            case 9:
                // id 9 pdf
                setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf, "", holder.mIvFileType);
                break;
            case 10:
                // id 10 txt
                setImageResource(R.mipmap.fasdk_family_file_item_ic_txt, "", holder.mIvFileType);
                break;
            case 11:
                // id 11 ai
                setImageResource(R.mipmap.fasdk_family_file_item_ic_ai, "", holder.mIvFileType);
                break;
            case 12:
                // id 12 apk
                setImageResource(R.mipmap.fasdk_family_file_item_ic_apk, "", holder.mIvFileType);
                break;
            case 13:
                // id 13 cdr
                setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr, "", holder.mIvFileType);
                break;
            case 14:
                // id 14 eml
                setImageResource(R.mipmap.fasdk_family_file_item_ic_eml, "", holder.mIvFileType);
                break;
            case 15:
                // id 15 exe
                setImageResource(R.mipmap.fasdk_family_file_item_ic_exe, "", holder.mIvFileType);
                break;
            case 16:
                // id 16 dmg
                setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg, "", holder.mIvFileType);
                break;
            case 17:
                // id 17 html
                setImageResource(R.mipmap.fasdk_family_file_item_ic_html, "", holder.mIvFileType);
                break;
            case 18:
                // id 18 ipa
                setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa, "", holder.mIvFileType);
                break;
            case 19:
                // id 19 java
                setImageResource(R.mipmap.fasdk_family_file_item_ic_java, "", holder.mIvFileType);
                break;
            case 20:
                // id 20 psd
                setImageResource(R.mipmap.fasdk_family_file_item_ic_psd, "", holder.mIvFileType);
                break;
            case 21:
                // id 21 rp
                setImageResource(R.mipmap.fasdk_family_file_item_ic_rp, "", holder.mIvFileType);
                break;
            case 22:
                // id 22 stp
                setImageResource(R.mipmap.fasdk_family_file_item_ic_stp, "", holder.mIvFileType);
                break;
            case 23:
                // id 23 vsdx
                setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx, "", holder.mIvFileType);
                break;
            case 24:
                // id 24 xmind
                setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind, "", holder.mIvFileType);
                break;
            default:
                setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
                break;
        }
        // Hidden on this path too, since a recycled holder may last have shown a video.
        holder.mIvVideo.setVisibility(View.GONE);
    }

    // 辅助方法，用于加载图片
    private void setImageResource(int defaultId, String url, RoundedImageView imageView) {
        // Icon-only callers pass an empty URL, so the result rests on the default resource id.
        // Thumbnail callers pass the chosen URL with a placeholder color as the default.
        GlidUtils.loadAndCacheDisk(context, url, imageView, defaultId);
    }

    // 追加分页数据
    public void appendDatas(List<GroupContent> groups, List<GroupFileContent> files) {
        // Adds a page of both lists under the adapter's lock. It does nothing when multi-select is
        // allowed, and refreshes only if a non-empty list was actually added. The selection lists
        // are left alone, since appending does not shift existing positions.
        synchronized (this) {
            if (isSelectable) {
                return;
            }

            boolean isChanged = false;
            if (groups != null && groups.size() > 0) {
                isChanged = true;
                groupContents.addAll(groups);
            }
            if (files != null && files.size() > 0) {
                isChanged = true;
                fileContents.addAll(files);
            }

            if (isChanged) {
                notifyDataSetChanged();
            }
        }
    }

    // 清空数据
    public void clearDatas() {
        // Empties all data and selections and leaves select mode, but keeps isSelectable as it
        // was.
        synchronized (this) {
            groupContents.clear();
            fileContents.clear();
            selectPositions.clear();
            catalogPositions.clear();

            isSelectMode = false;
            notifyDataSetChanged();
        }
    }

    // 清空已选择
    public void clearSelects() {
        // Both selectPositions and catalogPositions are cleared here.
        selectPositions.clear();
        // Select mode itself stays on. Only the checked states are reset on the next bind.
        catalogPositions.clear();
        notifyDataSetChanged();
    }

    // 将指定contIDs以及catalogIDs对应的数据从当前列表数据中移除
    public int deleteData(List<String> contIDs, List<String> catalogIDs) {
        // For each id, the whole of fileContents is scanned and every match is removed, so
        // duplicates are all removed and each one counted. Removal goes through the iterator so
        // the list can change during the loop. groupContents and the selection lists are not
        // updated here.
        int count = 0;
        // 移除指定contIDs对应的数据
        if (contIDs != null) {
            for (String contID : contIDs) {
                Iterator<GroupFileContent> iterator = fileContents.iterator();

                while (iterator.hasNext()) {
                    // TextUtils.equals treats two nulls as equal, so a null id matches items whose
                    // id is also null.
                    if (TextUtils.equals(iterator.next().getContID(), contID)) {
                        iterator.remove();
                        count++;
                    }
                }
            }
        }

        // 移除指定catalogIDs对应的数据
        if (catalogIDs != null) {
            for (String catalogID : catalogIDs) {
                Iterator<GroupFileContent> iterator = fileContents.iterator();

                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().getCatalogID(), catalogID)) {
                        iterator.remove();
                        count++;
                    }
                }
            }
        }

        // 有移除操作则刷新列表
        if (count > 0) {
            notifyDataSetChanged();
        }

        return count;
    }

    // 获取所有已选数据中相册的个数
    public int getSelectCatalogCount() {
        // Counts only selections made as catalogs, through checkboxes, select-all or the starting
        // position in setSelectModeAndPosition.
        return catalogPositions.size();
    }

    // 获取所有的已选数据的内容类型
    public List<CloudFileInfoModel> getSelectContentType() {
        if (fileContents == null) {
            return null;
        }

        List<CloudFileInfoModel> fileList = new ArrayList<>();
        // Builds one model per selected position, with only the content type filled in, in the
        // order the positions were selected.
        for (int position : selectPositions) {
            GroupFileContent item = fileContents.get(position);
            CloudFileInfoModel model = new CloudFileInfoModel();
            model.setContentType(item.getContType());
            fileList.add(model);
        }

        return fileList;
    }

    // 获取已选数据的个数（包括相册）
    public int getSelectCount() {
        // Includes catalogs, since every selection is recorded in selectPositions.
        return selectPositions.size();
    }

    // 获取所有已选数据
    public List<CloudFileInfoModel> getSelectData() {
        if (fileContents == null) {
            return null;
        }

        List<CloudFileInfoModel> fileList = new ArrayList<>();
        // Each selected position is converted on its own by GroupDataUtil, so the result follows
        // the order of selectPositions.
        for (int position : selectPositions) {
            fileList.add(
                    GroupDataUtil.convertCloudFileInfoModel(
                            fileContents.get(position)
                    )
            );
        }

        return fileList;
    }

    // 获取所有已选数据中文件的个数
    public int getSelectFileCount() {
        // Files are total selections minus catalogs. Example: 5 selected with 2 catalogs gives 3.
        return selectPositions.size() - catalogPositions.size();
    }

    // 获取单个已选数据
    public CloudFileInfoModel getSelectItem() {
        // Returns a model only when exactly one item is selected. With zero or several it returns
        // null.
        if (fileContents == null || selectPositions == null || selectPositions.size() != 1) {
            return null;
        }

        return GroupDataUtil.convertCloudFileInfoModel(
                fileContents.get(selectPositions.get(0))
        );
    }

    // 获取已选数据在列表中的位置的集合
    public List<Integer> getSelectPositionList() {
        // Returns the live list, so changes a caller makes to it change the adapter's selection
        // directly.
        return selectPositions;
    }

    // 判断列表是否处于多选模式
    public boolean isSelectMode() {
        return isSelectMode;
    }

    // 设置列表数据
    public void setDatas(List<GroupContent> groups, List<GroupFileContent> files) {
        // Replaces both lists and resets selection and mode. It is ignored when multi-select is
        // allowed, in which case the file-only setDatas must be used.
        synchronized (this) {
            if (isSelectable) {
                return;
            }

            groupContents.clear();
            if (groups != null && groups.size() > 0) {
                groupContents.addAll(groups);
            }

            fileContents.clear();
            if (files != null && files.size() > 0) {
                fileContents.addAll(files);
            }

            selectPositions.clear();
            catalogPositions.clear();

            isSelectMode = false;
            notifyDataSetChanged();
        }
    }

    // 设置关键词
    public void setKeyword(String key) {
        // No refresh happens here, so callers that need the new highlight must reload or notify.
        keyword = key;
    }

    // 设置列表view
    public void setRecyclerView(RecyclerView view) {
        // Optional. Without it, setSelectModeAndPosition always notifies at once.
        recyclerView = view;
    }

    // 切换多选模式，进入多选模式时选中指定位置
    public void setSelectModeAndPosition(boolean isSelect, int position) {
        // Acts only on an actual mode change. Entering the mode selects the given position only if
        // it is a valid fileContents index. Leaving it clears both lists. The refresh is posted if
        // the RecyclerView is computing its layout, because notifying during layout throws
        // IllegalStateException.
        if (isSelectMode != isSelect) {
            isSelectMode = isSelect;
            if (isSelectMode) {
                if (position >= 0 && position < fileContents.size()) {
                    selectPositions.add(position);
                    if (fileContents.get(position).getViewType() == VIEW_TYPE_CATALOG) {
                        catalogPositions.add(position);
                    }
                }
            } else {
                selectPositions.clear();
                catalogPositions.clear();
            }

            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(() -> notifyDataSetChanged());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    // 设置是否允许多选
    public void setSelectable(boolean selectable) {
        // Refreshes only on a real change, because the flag changes each catalog and file row's
        // layout.
        if (isSelectable != selectable) {
            isSelectable = selectable;
            notifyDataSetChanged();
        }
    }

    // 更新指定相册或文件的名称
    public void updateData(boolean isCatalog, String id, String name) {
        // Renames only the first match and then stops. A catalog matches only when isCatalog is
        // true. The file test runs whenever the catalog test fails, whatever isCatalog is. Empty
        // ids or names are ignored.
        synchronized (this) {
            if (fileContents != null && fileContents.size() > 0
                    && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {

                for (int i = 0; i < fileContents.size(); i++) {
                    GroupFileContent content = fileContents.get(i);
                    if (isCatalog && content.getViewType() == VIEW_TYPE_CATALOG
                            && id.equals(content.getCatalogID())) {
                        content.setCatalogName(name);
                        notifyDataSetChanged();
                        break;
                    } else if (content.getViewType() == VIEW_TYPE_FILE
                            && id.equals(content.getContID())) {
                        content.setContName(name);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    // 全选或取消全选
    public void updateSelectAll() {
        // Toggles select-all. If the selection count equals fileContents.size(), everything is
        // cleared. Otherwise every index is selected whatever its view type, and catalogs are
        // recorded too. Example: 4 items with 1 catalog and 2 selected gives 4 selected and 1
        // catalog.
        if (selectPositions.size() == fileContents.size()) {
            selectPositions.clear();
            catalogPositions.clear();
        } else {
            selectPositions.clear();
            catalogPositions.clear();
            for (int i = 0; i < fileContents.size(); i++) {
                selectPositions.add(i);
                if (fileContents.get(i).getViewType() == VIEW_TYPE_CATALOG) {
                    catalogPositions.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    // 允许多选时追加文件数据
    public void appendDatas(List<GroupFileContent> files) {
        // For multi-select mode only. It appends files without touching existing selections,
        // because appending does not shift earlier indexes.
        synchronized (this) {
            if (!isSelectable) {
                return;
            }

            if (files != null && files.size() > 0) {
                fileContents.addAll(files);
                notifyDataSetChanged();
            }
        }
    }

    // 允许多选时设置文件数据
    public void setDatas(List<GroupFileContent> files) {
        // Replaces fileContents and resets selection and mode. groupContents stays as it was, so
        // any group rows still come before the files.
        synchronized (this) {
            if (!isSelectable) {
                return;
            }

            fileContents.clear();
            if (files != null && files.size() > 0) {
                fileContents.addAll(files);
            }

            selectPositions.clear();
            catalogPositions.clear();

            isSelectMode = false;
            notifyDataSetChanged();
        }
    }

    // 共享群搜索结果界面列表项 - 相册或文件 的监听器的相关定义
    public interface OnItemClickListener {
        void onCatalogClick(GroupFileContent item);

        boolean onCatalogLongClick(int position);

        /**
         * Receives the adapter position, the item, and the live fileContents list.
         */
        void onFileClick(int position, GroupFileContent item, List<GroupFileContent> files);

        boolean onFileLongClick(int position);

        void onGroupClick(GroupContent item);
    }

    // 当选择发生改变时的监听器的相关定义，只有在多选模式下才有用
    public interface OnItemSelectListener {
        /**
         * Called after every checkbox toggle. It carries no data, so listeners read the adapter's
         * getSelect* methods.
         */
        void onSelectChanged();
    }

    // 列表项条目的view holder
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * One holder type serves every layout. Fields whose ids are missing from the inflated
         * layout are null, and binding touches only the fields of the row's own type.
         */
        private TextView ivTvBarName;

        private ImageView ivGroupIcon;
        private KeywordTextView tvGroupName;
        private KeywordTextView tvMemberList;

        private RoundedImageView mIvFileType;
        private ImageView mIvVideo;
        private KeywordTextView mTvFileName;
        private RelativeLayout mRlContainer;
        private TextView mTvLastUpdateTime;
        private TextView mTvFileSize;
        private TextView mTvFileCreator;
        private KeywordTextView mTvFileFrom;
        private ImageView mIvFileOptional;
        private CheckBox mChkFileSelected;

        /**
         * All lookups run once per holder, so recycled rows reuse the views without searching
         * again.
         */
        public ResultViewHolder(View itemView) {
            super(itemView);

            ivTvBarName = itemView.findViewById(R.id.tv_bar_name);

            ivGroupIcon = itemView.findViewById(R.id.iv_group_icon);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvMemberList = itemView.findViewById(R.id.tv_member_list);

            mIvFileType = itemView.findViewById(R.id.iv_file_type);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mRlContainer = itemView.findViewById(R.id.rl_container);
            mTvLastUpdateTime = itemView.findViewById(R.id.tv_last_update_time);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mTvFileCreator = itemView.findViewById(R.id.tv_file_creator);
            mTvFileFrom = itemView.findViewById(R.id.tv_file_from);
            mIvFileOptional = itemView.findViewById(R.id.iv_file_optional);
            mChkFileSelected = itemView.findViewById(R.id.chk_file_selected);
        }
    }

}
