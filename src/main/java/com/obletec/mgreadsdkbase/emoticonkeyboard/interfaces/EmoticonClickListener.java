package com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces;

/**
 * A tap in the emoticon panel.
 */
public interface EmoticonClickListener {

    /**
     * @param o the EmoticonEntity tapped (null for the delete button)
     * @param actionType what kind of emoticon (MiguKeyboardHelper's ACTION_*)
     * @param isDelBtn true for the delete button
     */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
