package com.obletec.mgreadsdkbase.emoticonkeyboard.utils;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the emoticon panel: for a comment input (a tap types the emoticon, delete removes the
 * character before the cursor) or for a web page (taps go to the page's listener).
 */
public class MiguKeyboardHelper {

    /** 普通表情 */
    public static final int ACTION_EMOTICON = 1;
    /** 大图表情 */
    public static final int ACTION_BIG_EMOTICON = 3;

    private static final String[] EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E",
            "\uD83E\uDD14", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D",
            "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89",
            "\uD83D\uDCD6", "\u2615"};

    private static List<EmoticonEntity> emoticons() {
        List<EmoticonEntity> list = new ArrayList<EmoticonEntity>();
        for (String emoticon : EMOTICONS) {
            list.add(new EmoticonEntity(emoticon));
        }
        return list;
    }

    public static void initKeyBoard(Activity activity, final EmoticonsEditText editText, MiguEmoticonsKeyBoard keyBoard) {
        if (keyBoard == null || editText == null) {
            return;
        }
        keyBoard.setUp(emoticons(), ACTION_EMOTICON, editText, editText, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (o instanceof EmoticonEntity) {
                    Editable text = editText.getText();
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    text.replace(Math.min(start, end), Math.max(start, end), ((EmoticonEntity) o).getContent());
                }
            }
        });
    }

    public static void initKeyBoardForWeb(Activity activity, View webView, MiguEmoticonsKeyBoard keyBoard,
            EmoticonClickListener listener) {
        if (keyBoard == null) {
            return;
        }
        keyBoard.setUp(emoticons(), ACTION_BIG_EMOTICON, null, webView, listener);
    }
}
