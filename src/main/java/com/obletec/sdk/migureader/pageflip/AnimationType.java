package com.obletec.sdk.migureader.pageflip;

/**
 * How a page turns: curl, cover, slide, scroll (browse) or no animation.
 */
public enum AnimationType {
    ANIM_SIMULATE,
    ANIM_TRANSLAT,
    ANIM_SLIDE,
    ANIM_BROWSE,
    ANIM_NONE
}
