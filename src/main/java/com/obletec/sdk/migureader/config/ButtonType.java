package com.obletec.sdk.migureader.config;

/**
 * The controls of the reader's tool bar and setting panels that report to the observers.
 */
public enum ButtonType {
    // title bar
    LEAVEREADERPAGE,
    CHAPTERANDBOOKMARK,
    DOWNLOADBUTTON,
    // bottom bar
    CONTENTSBUTTON,
    PROGRESSBUTTON,
    FONTSIZE,
    DAYMODEBUTTON,
    TTSBUTTON,
    // progress and light panels
    PREBUTTON,
    NEXTBUTTON,
    SEEKBAR,
    RESETBUTTON,
    // font size
    INCREASEBUTTON,
    DECREASEBUTTON,
    // themes
    THEMEWHITE,
    THEMESHEEPSKIN,
    THEMEPINK,
    THEMEGREEN,
    THEMEGRASSY,
    // flip modes
    FLIPSIMULATE,
    FLIPTRANSLATE,
    FLIPSMOOTH,
    FLIP_BROWSE,
    FLIP_NONE
}
