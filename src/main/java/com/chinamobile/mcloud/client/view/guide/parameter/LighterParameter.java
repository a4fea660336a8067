package com.chinamobile.mcloud.client.view.guide.parameter;

import android.view.View;
import android.view.animation.Animation;

import com.chinamobile.mcloud.client.view.guide.shape.LighterShape;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;

/**
 * 一个引导高亮：被高亮的 View（或其 id）、高亮形状与偏移、提示布局及其相对方向
 * （0 左、1 上、2 右、3 下）与偏移
 */
public class LighterParameter {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public int highlightedViewId;
    public View highlightedView;
    public int tipLayoutId;
    public View tipView;
    public LighterShape lighterShape = new RectShape();
    public float shapeXOffset;
    public float shapeYOffset;
    public int tipViewRelativeDirection = BOTTOM;
    public MarginOffset tipViewRelativeOffset = new MarginOffset(0, 0, 0, 0);
    public Animation tipViewDisplayAnimation;

    public static class Builder {
        private final LighterParameter p = new LighterParameter();

        public Builder setHighlightedViewId(int id) {
            p.highlightedViewId = id;
            return this;
        }

        public Builder setHighlightedView(View view) {
            p.highlightedView = view;
            return this;
        }

        public Builder setTipLayoutId(int layoutId) {
            p.tipLayoutId = layoutId;
            return this;
        }

        public Builder setTipView(View view) {
            p.tipView = view;
            return this;
        }

        public Builder setLighterShape(LighterShape shape) {
            p.lighterShape = shape;
            return this;
        }

        public Builder setShapeXOffset(float offset) {
            p.shapeXOffset = offset;
            return this;
        }

        public Builder setShapeYOffset(float offset) {
            p.shapeYOffset = offset;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            p.tipViewRelativeDirection = direction;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset offset) {
            p.tipViewRelativeOffset = offset;
            return this;
        }

        public Builder setTipViewDisplayAnimation(Animation animation) {
            p.tipViewDisplayAnimation = animation;
            return this;
        }

        public LighterParameter build() {
            return p;
        }
    }
}
