package com.obletec.mgreadsdkbase.emoticonkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.EmoticonsKeyboardUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.FuncLayout;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘: an emoticon panel that takes the place of the soft keyboard. A tap on an emoticon
 * (or on the last cell, delete) goes to the click listener that MiguKeyboardHelper sets.
 */
public class MiguEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout {

    private static final int COLUMNS = 7;
    private static final String DELETE = "\u232B";

    private final FuncLayout mFuncLayout;
    private final GridView mGridView;
    private final List<EmoticonEntity> mEmoticons = new ArrayList<EmoticonEntity>();
    private EmoticonClickListener mEmoticonClickListener;
    private int mActionType;
    private EmoticonsEditText mEditText;
    private View mFocusView;

    public MiguEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public MiguEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFuncLayout = new FuncLayout(context);
        mGridView = new GridView(context);
        mGridView.setNumColumns(COLUMNS);
        mFuncLayout.addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFuncLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEmoticonClickListener == null) {
                    return;
                }
                if (position == mEmoticons.size()) {
                    mEmoticonClickListener.onEmoticonClick(null, mActionType, true);
                } else {
                    mEmoticonClickListener.onEmoticonClick(mEmoticons.get(position), mActionType, false);
                }
            }
        });
    }

    /**
     * @param emoticons the emoticons of the panel
     * @param actionType the kind passed on with each tap
     * @param editText the input this panel types into (null for a web page)
     * @param focusView the view that has the soft keyboard
     */
    public void setUp(List<EmoticonEntity> emoticons, int actionType, EmoticonsEditText editText,
            View focusView, EmoticonClickListener listener) {
        mEmoticons.clear();
        mEmoticons.addAll(emoticons);
        mActionType = actionType;
        mEditText = editText;
        mFocusView = focusView;
        mEmoticonClickListener = listener;
        List<String> cells = new ArrayList<String>();
        for (EmoticonEntity emoticon : mEmoticons) {
            cells.add(emoticon.getContent());
        }
        cells.add(DELETE);
        mGridView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, cells));
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mFuncLayout.addOnKeyBoardListener(listener);
    }

    public boolean isEmotionKeyboardShow() {
        return mFuncLayout.isShown();
    }

    /** 显示键盘区域 (the panel stays closed until switched to) */
    public void showContainer() {
        setVisibility(VISIBLE);
    }

    /** 表情面板和软键盘之间切换 */
    public void switchKeyBoard() {
        if (isEmotionKeyboardShow()) {
            mFuncLayout.hide();
            if (mEditText != null) {
                EmoticonsKeyboardUtils.openSoftKeyboard(mEditText);
            }
        } else {
            EmoticonsKeyboardUtils.closeSoftKeyboard(mEditText != null ? mEditText : mFocusView);
            mFuncLayout.show(mSoftKeyboardHeight);
        }
    }

    /** 网页的表情面板: opens or closes it */
    public void switchKeyBoardForWeb() {
        setVisibility(VISIBLE);
        if (isEmotionKeyboardShow()) {
            mFuncLayout.hide();
        } else {
            EmoticonsKeyboardUtils.closeSoftKeyboard(mFocusView);
            mFuncLayout.show(mSoftKeyboardHeight);
        }
    }

    /** 收起表情面板和软键盘 */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(mEditText != null ? mEditText : mFocusView);
        mFuncLayout.hide();
    }
}
