/*
 * Leaf layout node for a single character: it counts as one unit of content at its offset, has no
 * children, and draws its character with the given paint at the box position plus a baseline.
 * Layout and shift only translate its box, while rebuild and applyStage just set the stage of the
 * box passed in. Its character list holds one CharacterInfo built from the character text, offset
 * and length.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.reader.page.CharacterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CharNode extends BaseLayoutNode {
    private char character;
    private float baseline;
    /**
     * Defaults to true in the constructors that do not take a visibility flag.
     */
    private boolean visible = true;
    private AntiAliasedPaint textPaint;
    /**
     * Optional colour resource name; when set and resolvable, draw applies it to the paint.
     */
    private String colorName;

    public CharNode(LayoutBox box, int offset, char character, float baseline, AntiAliasedPaint textPaint) {
        super();
        // Each character node spans exactly one content unit, which a parent's applyStageTwo uses
        // to compute its end.
        this.contentLength = 1;
        this.offset = offset;
        this.box = box;
        this.character = character;
        this.textPaint = textPaint;
        this.baseline = baseline;
    }

    public CharNode(LayoutBox box, int offset, char character, float baseline, AntiAliasedPaint textPaint, boolean visible) {
        super();
        this.contentLength = 1;
        this.offset = offset;
        this.box = box;
        this.character = character;
        this.textPaint = textPaint;
        this.baseline = baseline;
        this.visible = visible;
    }

    public CharNode(LayoutBox box, int offset, char character, float baseline, AntiAliasedPaint textPaint, boolean visible, String colorName) {
        super();
        this.contentLength = 1;
        this.offset = offset;
        this.box = box;
        this.character = character;
        this.textPaint = textPaint;
        this.baseline = baseline;
        this.visible = visible;
        this.colorName = colorName;
    }

    @Override
    public float measureHeight() {
        // Always 0, so a character node adds no height when it is the last child measured by a
        // parent.
        return 0;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getStart() {
        return startIndex;
    }

    @Override
    public int getEnd() {
        return endIndex;
    }

    @Override
    public LayoutContext setPaint(LayoutContext paint) {
        this.paint = paint;
        return this.paint;
    }

    @Override
    public LayoutResult layout(HtmlPage page, float deltaX, float deltaY, float startY, float footerY, boolean isDynamic, boolean startFromTop) {
        // getChildList returns null here, so this only moves the box and returns null, and the
        // applyStage step is never reached.
        LayoutResult result = null;
        if (box != null) {
            box.moveBy(deltaX, deltaY);
            List items = getChildList();
            float y1 = startY + box.marginTop + box.borderTop + box.paddingTop;
            float y2 = footerY - box.paddingBottom - box.borderBottom - box.marginBottom;
            if (items != null) {
                for (Iterator it = items.iterator(); it.hasNext(); startFromTop = false) {
                    LayoutResult r = ((LayoutItem) it.next()).
                            layout(page,
                                    deltaX,
                                    deltaY,
                                    y1,
                                    y2,
                                    isDynamic,
                                    startFromTop);

                    if (r != null && result == null) {
                        result = r;
                    }
                }
            }
        }

        if (result != null && result.type != 0) {
            applyStage(page, box, LayoutStage.STAGE1, null);
        }

        return result;
    }

    @Override
    public List getCharacters(boolean fast) {
        if (charCache == null) {
            charCache = new ArrayList();
            // A single entry with the character's text, this node's offset and its content length,
            // created once and cached.
            charCache.add(new CharacterInfo(getText(), offset, contentLength));
        }
        return charCache;
    }

    @Override
    public void shift(float deltaX, float deltaY) {
        // There are no children to move, so only this box is translated.
        if (box != null) {
            box.moveBy(deltaX, deltaY);
        }
    }

    @Override
    public List collectOverlays() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public int measureLength(int startIndex, int count, boolean continuation) {
        return contentLength;
    }

    @Override
    public List getChildren() {
        return null;
    }

    @Override
    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public void setBox(LayoutBox box) {
        this.box = box;
    }

    @Override
    public boolean attachBox(HtmlPage page, LayoutBox box, LayoutContext paint) {
        this.box = box;
        return true;
    }

    @Override
    public void relayoutStage(HtmlPage page, LayoutBox box, LayoutContext paint, LayoutItem parent, LayoutBox parentBox) {
    }

    @Override
    public void relayoutStageFlagged(HtmlPage page, LayoutBox box, LayoutContext paint, LayoutItem parent, LayoutBox parentBox, boolean isBody) {
    }

    @Override
    public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext paint) {
        // Sets the stage on the box passed in, not necessarily this node's own box.
        box.stage = LayoutStage.STAGE1;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return this.box != null && this.box.hitTest(x, y, 10);
    }

    @Override
    public void setParent(LayoutItem parent) {
        this.parent = parent;
    }

    @Override
    public List getChildList() {
        return null;
    }

    @Override
    public LayoutContext getPaint() {
        return paint;
    }

    @Override
    public void rebuild(HtmlPage page, LayoutBox box, LayoutContext paint) {
        // Marks the given box STAGE2 directly; a parent's applyStageTwo calls this with the
        // child's own box.
        box.stage = LayoutStage.STAGE2;
    }

    @Override
    public String getText() {
        // Built lazily from the character, so text set through setText takes precedence.
        if (this.text == null) {
            this.text = String.valueOf(character);
        }
        return this.text;
    }

    @Override
    public void clear() {
        // Disposes and drops the box but keeps the character, offset and cached lists.
        paint = null;
        if (box != null) {
            box.dispose();
        }
        box = null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn without a box, for a zero-width box, or for character 0xe004.
        if (box != null && box.contentWidth > 0 && character != 0xe004) {
            float x = box.x;
            float y = box.y;
            // The colour is set on the paint object passed to the constructor and stays on it
            // after this draw.
            if (!TextUtils.isEmpty(colorName)){
                Integer colorInt=Resource.getColor(colorName,null);
                if (colorInt!=null) {
                    textPaint.setColor(colorInt);
                }
            }
            // box.y is the top of the box, so the baseline offset places the text's baseline below
            // it.
            canvas.drawText(String.valueOf(character), x, y + baseline, textPaint);
        }
    }

    /**
     * Rejects control characters up to 0x1f, the range 0x7f to 0x9f, character 0xe004 and the
     * space.
     */
    boolean isPrintable() {
        return this.character > 0x0001f &&
                (this.character < 0x0007f || this.character > 0x00009f) &&
                this.character != 0xe004 &&
                this.character != 0x00020;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    @Override
    public LayoutBox getBox() {
        return box;
    }
}
