/*
 * Lays out a non-wrapping marker element whose behaviour depends on its class name. The
 * "authorwords" class gets a detached float panel holding a shortened author name, an author image
 * and a semi-transparent rule. "pageBreakBefore" reserves no content and only re-enables page
 * input, and any other class gets a one-position rule panel. The constructor caches align, class
 * and author text, and measureLength then fixes offset and contentLength. applyStage compares
 * those two values with the page number to decide whether to draw, move the page number or stop,
 * and it passes the context cached by setPaint to every relayout call.
 */
package com.neusoft.html.elements.block;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.font.FontFamilyProperty;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.IconTextNode;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;

import java.util.List;

public class AuthorWordsElement extends StyledElement
{
    public AuthorWordsElement(ElementTag tag, String nodeName, NodeContext node)
    {
        super(tag, nodeName, node);
        align = getAlign();
        type = getClassName();
        // Only the authorwords class reads the author attribute here; other classes keep
        // authorText null until setAuthor fills it.
        if(CLASS_AUTHOR_WORDS.equals(type))
            authorText = abbreviatedAuthor();
    }

    /**
     * Builds the rule's solid border at the extra-title line width. For authorwords the color is
     * the cached context's font color at alpha 0x7f, so setPaint must already have set parent.
     * Otherwise an explicit CSS color is parsed with opaque black as the default, and without a
     * color only style and width are set. The Boolean given to BorderSpec is null, false and true
     * across the three cases.
     */
    private BorderSpec createBorder()
    {
        com.neusoft.html.elements.support.border.BorderSpec info = null;
        float width = Resource.getExtraTitleLineWidth();
        if(CLASS_AUTHOR_WORDS.equals(type))
        {
            info = new BorderSpec(null);
            info.setBorder(BorderStyle.SOLID, colorFromStyle(parent), width);
        } else
        {
            String borderColor = getColor();
            if(borderColor != null && borderColor.length() > 0)
            {
                info = new BorderSpec(Boolean.valueOf(false));
                info.setBorder(BorderStyle.SOLID, CssParser.parseColor(borderColor, 0xff000000), width);
            } else
            {
                info = new BorderSpec(Boolean.valueOf(true));
                info.setStyle(BorderStyle.SOLID);
                info.setWidth(width);
            }
        }
        return info;
    }

    /**
     * Returns the author attribute cut to six characters plus an ellipsis when it is longer, so
     * "ABCDEFGH" becomes "ABCDEF…"; a missing attribute gives an empty string, never null.
     */
    private String abbreviatedAuthor()
    {
        String authorName = getAttribute("author");
        if(authorName == null)
            authorName = "";
        else
        if(authorName.length() > 6)
            authorName = (new StringBuilder()).append(authorName.substring(0, 6)).append("\u2026").toString();
        return authorName;
    }

    // Font color of the style with its alpha replaced by 0x7f
    private int colorFromStyle(LayoutContext style)
    {
        FontProperty colorProperty = style.getFontColor();
        // Assumes the font color property holds an Integer; a null property or value throws here.
        int color = ((Integer)colorProperty.getValue()).intValue();
        try
        {
            // Formats the color as eight hex digits, drops the two alpha digits and prefixes 7f,
            // so 0xff336699 becomes 0x7f336699. Because 7f is below 0x80 the parsed value always
            // fits in an int; on a parse failure the unchanged color is returned.
            color = Integer.parseInt((new StringBuilder()).append("7f").append(String.format("%08x", color).substring(2)).toString(), 16);
        }
        catch(NumberFormatException numberformatexception) { }
        return color;
    }

    @Override
    public boolean isVisible()
    {
        return TextUtils.isEmpty(type);
    }

    @Override
    public boolean isWrappable()
    {
        return false;
    }

    public boolean getBackgroundImage()
    {
        return (owner instanceof TtsElement) && "pageBreakBefore".equals(type);
    }

    public boolean getBackgroundPosition()
    {
        return (owner instanceof TtsElement) && CLASS_AUTHOR_WORDS.equals(type);
    }

    public com.neusoft.html.elements.support.style.Align getBackgroundSize()
    {
        // Returns the parsed vertical-align style, or null when it is absent or empty.
        String style = styles.get("vertical-align");
        if(!TextUtils.isEmpty(style))
            return CssParser.parseVerticalAlign(style);
        else
            return null;
    }

    @Override
    public int measureLength(int offset, int breakLevel, boolean atLineStart)
    {
        int length;
        boolean isVisible;
        isVisible = CLASS_AUTHOR_WORDS.equals(type);
        super.setOffset(offset);
        if(isVisible)
        {
            // author text plus the icon and the rule
            length = authorText.length();
            // With offset 100 and a 7-character author, this gives 9 positions: text 100–106,
            // image 107 and rule 108. That matches how applyStage advances authorOffset.
            super.setContentLength(1 + length + 1);
        } else
        if("pageBreakBefore".equals(type))
            super.setContentLength(0);
        else
            super.setContentLength(1);
        // top keeps breakLevel because applyStage later passes it to the author text node's
        // measureLength.
        super.height = 0;
        super.top = breakLevel;
        return super.contentLength;
    }

    @Override
    public LayoutContext setPaint(LayoutContext parentContext)
    {
        // Built on the first call only and cached in parent, so later parentContext arguments are
        // ignored. The copy overrides alpha to 0xcc, base size to 16 dp converted to pixels with
        // the system display metrics, and the family to "normal".
        if(parent == null)
        {
            LayoutContext context = new LayoutContext(parentContext);
            FontProperty font = new FontProperty(StyleKey.FONT_ALPHA, Integer.valueOf(0xcc));
            context.setProperty(StyleKey.FONT_ALPHA, font);
            float size = TypedValue.applyDimension(1, 16F, Resources.getSystem().getDisplayMetrics());
            FontSizeProperty property = new FontSizeProperty(StyleKey.BASE_FONT_SIZE, size);
            context.setProperty(StyleKey.BASE_FONT_SIZE, property);
            FontFamilyProperty family = new FontFamilyProperty("normal");
            context.setProperty(StyleKey.FONT_FAMILY, family);
            parent = context;
        }
        return parent;
    }

    @Override
    public List getChildren()
    {
        return null;
    }

    @Override
    public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext style)
    {
        int pageNo = page.getPageNumber();
        // pageBreakBefore draws nothing. Because its contentLength is 0, input is re-enabled once
        // pageNo is below offset in reversed order, or above offset otherwise.
        if("pageBreakBefore".equals(type))
        {
            if(page.isReversed() ? pageNo < offset : pageNo > offset + contentLength)
                page.setInputEnabled(true);
        } else
        {
            BlockLayoutNode view = box.info;
            // In reversed order, a view not yet force-broken is marked by where pageNo lies. At
            // offset it indents and goes on to draw, and at or past the end it stops. Inside the
            // range, for example offset 100, length 9 and pageNo 104, it jumps the page number to
            // 109 and stops.
            if(page.isReversed())
            {
                if(!view.isForceBreak())
                    if(pageNo == offset)
                    {
                        view.setIndentFirst(true);
                        view.setForceBreak(true);
                    } else
                    if(pageNo >= offset + contentLength)
                    {
                        view.setIndentFirst(false);
                        view.setForceBreak(true);
                        return;
                    } else
                    if(pageNo >= offset)
                    {
                        view.setIndentFirst(false);
                        view.setForceBreak(true);
                        page.setPageNumber(offset + contentLength);
                        return;
                    }
                // Reached from the pageNo == offset case, when the view is already force-broken,
                // or when pageNo is below offset; drawing continues only below the end.
                if(pageNo >= offset + contentLength)
                    return;
            } else
            {
                // Forward order draws only past offset + contentLength. With offset 100 and length
                // 9, pageNo 100 returns, 105 rewinds the page number to 100, and 109 or 120 draws.
                if(pageNo <= offset)
                    return;
                if(pageNo != offset + contentLength && pageNo <= offset + contentLength)
                {
                    page.setPageNumber(offset);
                    return;
                }
            }
            view.pickEdgeChild(page, true, true);
            LayoutBox panelBox = new LayoutBox(page);
            // The panel is a FloatBlock starting at offset; it is detached only for authorwords,
            // which decides whether the author text and image precede the rule.
            FloatBlock panel = new FloatBlock(panelBox, offset);
            panelBox.item = panel;
            panelBox.setInfo(view);
            panel.setDetached(CLASS_AUTHOR_WORDS.equals(type));
            view.addFloat(page, view.getBox(), view.getPaint(), this, panel, panelBox, true);
            // When the block ends at this element's last position, the panel gets no bottom
            // margin.
            if(view.isAtEnd(offset + contentLength))
                panelBox.setMarginBottom(0.0F);
            panel.updateFloatPosition();
            // top records the float position before any inline content, so the rule's height can
            // later shrink by how far floatTop moved.
            float top = panel.floatTop;
            int authorOffset = offset;
            if(panel.isDetached())
            {
                // The author text is measured at offset with this.top and drawn with the given
                // style, then authorOffset moves past its characters.
                TextNode node = new TextNode(authorText, "");
                node.setPaint(style);
                node.measureLength(authorOffset, this.top, true);
                TextDrawer.drawText(page, node, box, null, null);
                authorOffset += authorText.length();
                panel.updateFloatPosition();
                LayoutBox imageBox = new LayoutBox(page);
                ImageWidget image = new ImageWidget(imageBox, page);
                imageBox.item = image;
                image.setSrc("file:///android_asset/author_words.png");
                image.setOffset(authorOffset);
                image.setContentLength(1);
                // The image is 53 by 14 dp converted to pixels; its width goes through setUrl and
                // its height through setTitle as decimal strings.
                int authorsDrawableWidth = (int)TypedValue.applyDimension(1, 53F, Resources.getSystem().getDisplayMetrics());
                int authorsDrawableHeight = (int)TypedValue.applyDimension(1, 14F, Resources.getSystem().getDisplayMetrics());
                image.setUrl((new StringBuilder()).append(authorsDrawableWidth).toString());
                image.setTitle((new StringBuilder()).append(authorsDrawableHeight).toString());
                imageBox.setX(panel.floatTop);
                imageBox.setY(panelBox.y);
                imageBox.setExtraHeight(panelBox.extraHeight);
                imageBox.setExtraWidth(panelBox.extraWidth);
                // 6 dp left and 8 dp right margins separate the image from the text and the rule.
                imageBox.setMarginLeft(TypedValue.applyDimension(1, 6F, Resources.getSystem().getDisplayMetrics()));
                imageBox.setMarginRight(TypedValue.applyDimension(1, 8F, Resources.getSystem().getDisplayMetrics()));
                HtmlConfig config = HtmlConfig.getInstance();
                // relayout sizes the image with the cached context, and the resulting width and
                // height become its content size.
                config.relayout(page, image, stage, parent);
                imageBox.setContentWidth(imageBox.getWidth());
                imageBox.setContentHeight(imageBox.getHeight());
                // If the panel can take the image's width past marginOffset, the image is shifted
                // to the current floatTop and the panel's y before it is added.
                boolean fit = panel.fitWidth(panel.marginOffset + imageBox.getWidth());
                panel.updateFloatPosition();
                if(fit)
                    image.shift(panel.floatTop - imageBox.x, panelBox.y - imageBox.y);
                panel.addInlineChild(image, imageBox.getHeight(), imageBox);
                // The image occupies one position, so the rule's node starts one past it.
                authorOffset++;
                panel.updateFloatPosition();
            }
            IconTextNode iconNode = new IconTextNode();
            LayoutBox iconBox = new LayoutBox(page, iconNode);
            iconNode.setBox(iconBox);
            iconNode.setOffset(authorOffset);
            iconNode.setContentLength(1);
            // The rule is a one-position IconTextNode carrying createBorder's border, placed 8 dp
            // right of the current float position.
            iconNode.setBorderSpec(createBorder());
            iconBox.setX(panel.floatTop);
            iconBox.setY(panelBox.y);
            iconBox.setMarginLeft(TypedValue.applyDimension(1, 8F, Resources.getSystem().getDisplayMetrics()));
            try
            {
                // A non-negative percentage width scales the rule's extra height; otherwise 100 is
                // used. The height is the panel's extra height minus the float movement, so
                // extraHeight 40, movement 10 and width 50% give (40 − 10) × 50 / 100 = 15.
                Length width = CssParser.parseDimension(getWidth());
                float percent = 100F;
                if(width != null && width.getValue() >= 0.0F && "%".equals(width.getUnit()))
                    percent = width.getValue();
                iconBox.setExtraHeight((panelBox.extraHeight - (panel.floatTop - top)) * percent / 100F);
            }
            catch(Exception e)
            {
                // A failure is printed and leaves the extra height unset, and layout continues.
                e.printStackTrace();
            }
            HtmlConfig cfg = HtmlConfig.getInstance();
            cfg.relayout(page, iconNode, stage, parent);
            // The outer box takes the rule's width as its content width.
            box.setContentWidth(iconBox.getWidth());
            boolean fitWidth = panel.fitWidth(iconBox.getWidth());
            panel.updateFloatPosition();
            if(fitWidth)
                iconNode.shift(panel.floatTop - iconBox.x, panelBox.y - iconBox.y);
            panel.addInlineChild(iconNode, iconBox.getHeight(), iconBox);
            // LEFT and RIGHT map directly and any other parsed value centers the panel; an
            // unparsable align leaves the display mode unset.
            com.neusoft.html.elements.support.style.Align blockAlign = CssParser.parseCellAlign(align);
            if(blockAlign != null)
                switch(blockAlign)
                {
                case LEFT:
                    panelBox.setDisplayMode(Align.LEFT);
                    break;

                case RIGHT:
                    panelBox.setDisplayMode(Align.RIGHT);
                    break;

                default:
                    panelBox.setDisplayMode(Align.CENTER);
                    break;
                }
            // The panel is laid out at STAGE1 only after all its inline children are added.
            panel.applyStage(page, panelBox, LayoutStage.STAGE1, null);
        }
    }

    /**
     * Fills authorText only while it is empty and value is not, with the same six-character cut as
     * abbreviatedAuthor, so an existing name is never replaced.
     */
    public void setAuthor(String value)
    {
        if(TextUtils.isEmpty(authorText) && !TextUtils.isEmpty(value))
            authorText = value.length() <= 6 ? value : (new StringBuilder()).append(value.substring(0, 6)).append("\u2026").toString();
    }

    @Override
    public boolean attachBox(HtmlPage page, LayoutBox parentBox, LayoutContext context)
    {
        // pageBreakBefore reports success without a box; authorwords is tagged HR_AUTHOR before
        // the normal attach.
        if("pageBreakBefore".equals(type))
            return true;
        if(CLASS_AUTHOR_WORDS.equals(type))
            noteType = ElementKind.HR_AUTHOR;
        return super.attachBox(page, parentBox, context);
    }

    @Override
    public void rebuild(HtmlPage page, LayoutBox box, LayoutContext context)
    {
    }

    /**
     * Compared case-sensitively with the class name to select the author layout.
     */
    private static final String CLASS_AUTHOR_WORDS = "authorwords";
    /**
     * Author name already shortened to six characters plus an ellipsis; null for other classes
     * until setAuthor runs.
     */
    private String authorText;
    /**
     * Raw align attribute, parsed into a display mode in applyStage.
     */
    private String align;
    /**
     * Class name that selects authorwords, pageBreakBefore or the plain rule in every method.
     */
    private String type;
}
